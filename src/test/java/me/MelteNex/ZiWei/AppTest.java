package me.MelteNex.ZiWei;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.MelteNex.util.tree.Node;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Drives the app as it joins itself: main starts each screen and takes its result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected main m_main;
    /**
     * Keeps the Intent each child was built from, because Return hands the parent that original
     * request.
     */
    private final java.util.Map<Activity, Intent> m_started = new java.util.HashMap<>();
    private ZiWeiPic m_pic;

    @Before
    public void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage
        ZiWeiPic.m_calSize = true;
        main.m_panFlag = false; // static: a new process starts without a chart
        m_main = Robolectric.buildActivity(main.class).setup().get();
        // Lays the view out once, so TapMenu can read a nonzero width.
        Draw(1080, 1600);
    }

    /** The chart view main shows. */
    protected ZiWeiPic Pic() {
        if (m_pic == null)
            m_pic = (ZiWeiPic) ((ViewGroup) m_main.findViewById(android.R.id.content)).getChildAt(0);
        return m_pic;
    }

    /** Draws the chart view into a bitmap of the given size. */
    protected Bitmap Draw(int w, int h) {
        ZiWeiPic v = Pic();
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        return bmp;
    }

    /** A tap on the chart view at (x, y). */
    protected void Tap(float x, float y) {
        // Sends ACTION_DOWN alone, with no ACTION_UP following.
        Pic().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** Taps menu bar cell k (0 分析 .. 4 菜单) of a view already laid out by Draw. */
    protected void TapMenu(int k) {
        // The bar has five equal cells; x sits 10 px inside cell k and y at mid-bar. With width
        // 1080, cell 4 is tapped at x = 874.
        Tap(Pic().getWidth() / 5 * k + 10, Global.MyMenuHei / 2);
    }

    /** Picks item n (1..8) of the app menu and hands its result to main. */
    protected void Menu(int n) {
        TapMenu(4);
        CusMenuDlg menu = Child(CusMenuDlg.class);
        ListView lst = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        // Menu items are numbered from 1, list rows from 0.
        lst.performItemClick(null, n - 1, n - 1);
        Return(menu);
    }

    protected void Click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected void SetText(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    protected void Select(Activity a, int id, int position) {
        ((android.widget.Spinner) a.findViewById(id)).setSelection(position);
        // Runs any callbacks posted to the main looper, so the selection has taken effect before
        // the next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected String Text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Builds the Activity main started last, from its Intent. */
    protected <T extends Activity> T Child(Class<T> cls) {
        return Child(m_main, cls);
    }

    /** Builds the Activity that parent started last, from its Intent. */
    protected <T extends Activity> T Child(Activity parent, Class<T> cls) {
        // Removes and returns main's earliest start request still unread; the assert below fails
        // if it is not cls.
        Intent it = shadowOf(parent).getNextStartedActivity();
        assertEquals(cls.getName(), it.getComponent().getClassName());
        T child = Robolectric.buildActivity(cls, it).setup().get();
        m_started.put(child, it);
        return child;
    }

    /** Hands a child's result back to main for the request it was started with. */
    protected void Return(Activity child) {
        Return(m_main, child);
    }

    protected void Return(Activity parent, Activity child) {
        int code = shadowOf(child).getResultCode();
        Intent data = shadowOf(child).getResultIntent();
        // The child must come from Child, otherwise its request is absent from the map.
        shadowOf(parent).receiveResult(m_started.get(child), code, data);
    }

    /** 新建 → InputDlg: fills the form and charts it (year from 1800 to 2100). */
    protected void NewChart(String name, int y, int m, int d, int h, int mi, boolean male, boolean lunar) {
        NewChart(name, y, m, d, h, mi, male, lunar, -1);
    }

    /** The same with province row sheng and its first city as birthplace. */
    protected void NewChart(String name, int y, int m, int d, int h, int mi, boolean male, boolean lunar, int sheng) {
        TapMenu(1);
        InputDlg in = Child(InputDlg.class);
        SetText(in, R.id.EdtName, name);
        ((android.widget.RadioButton) in.findViewById(male ? R.id.RdoNan : R.id.RdoNv)).setChecked(true);
        ((android.widget.RadioButton) in.findViewById(lunar ? R.id.RdoNong : R.id.RdoGong)).setChecked(true);
        // The year spinner starts at 1800 and month and day at 1; hour and minute rows are the
        // values themselves.
        Select(in, R.id.SpnY, y - 1800);
        Select(in, R.id.SpnM, m - 1);
        Select(in, R.id.SpnD, d - 1);
        Select(in, R.id.SpnH, h);
        Select(in, R.id.SpnMinute, mi);
        if (sheng >= 0) {
            Select(in, R.id.SpnSheng, sheng);
            // Chosen after the province selection has been idled, so the city list follows the
            // province.
            Select(in, R.id.SpnShi, 0);
        }
        Click(in, R.id.BtoPai);
        Return(in);
    }

    /** Charts and saves a case in class row cls of SelectClassDlg. */
    protected void SaveCase(String name, int m, int d, boolean male, int cls) {
        // Every case is charted as solar 1999 at 08:00, so only month, day and sex tell cases
        // apart.
        NewChart(name, 1999, m, d, 8, 0, male, false);
        Menu(2);
        SelectClassDlg sel = Child(SelectClassDlg.class);
        Select(sel, R.id.SpnClassSelect, cls);
        Click(sel, R.id.BtoClassSave);
        Return(sel);
    }

    protected DataRecordDlg OpenList() {
        TapMenu(3);
        return Child(DataRecordDlg.class);
    }

    protected static List<String> Rows(DataRecordDlg dlg) {
        ListView lst = dlg.findViewById(R.id.list);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < lst.getAdapter().getCount(); i++)
            r.add(((String) ((Node) lst.getAdapter().getItem(i)).getObject()).trim());
        return r;
    }

    protected static void ClickRow(DataRecordDlg dlg, String start) {
        List<String> r = Rows(dlg);
        for (int i = 0; i < r.size(); i++)
            if (r.get(i).startsWith(start)) {
                ((ListView) dlg.findViewById(R.id.list)).performItemClick(null, i, i);
                return;
            }
        // The message lists every row, so a failure shows what was on screen.
        fail(start + " not in " + r);
    }

    /** The chart text of main's text page (menu 4, 文字). */
    protected String ChartText() {
        Menu(4);
        return Text(m_main, R.id.TxtShowDecText);
    }

    /** Presses the positive button of the dialog shown last. */
    protected void Confirm() {
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted by the button's handler finish before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected String Toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
