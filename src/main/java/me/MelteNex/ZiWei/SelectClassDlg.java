/*
 * Lets the user pick one record class and returns its name to the caller, with options to add or
 * delete classes first. The class names are read once from main.g_record into m_strClass. Add and
 * delete change that list, write it back through SaveClass, and only then rebuild the spinner with
 * UpdateSpnClass. The save button returns the selected name as the Select_Class_Name extra with
 * result main.Ret_Select_Class; the cancel button finishes without setting a result.
 */
package me.MelteNex.ZiWei;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

// 用于选择记录的类别，并把选中的类别返回。
public class SelectClassDlg extends Activity implements View.OnClickListener {
    /**
     * In-memory copy of the stored class list; spinner positions follow its order.
     */
    private ArrayList<String> m_strClass = new ArrayList<>();
    private Button BtoNewOk, BtoNewCancel, BtoAdd, BtoDel, BtoOk, BtoCancel;
    private EditText EdtIn;
    private Spinner SpnClass;

    /**
     * LayoutNew holds the input for a new class name and starts hidden. BtoAdd shows it, and
     * BtoNewCancel or a saved add hides it.
     */
    private LinearLayout LayoutNew, LayoutSave;

    /**
     * Stays 0 unless UiSetTextSize finds a stored size, and is passed into each spinner adapter.
     */
    private int m_iTextSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectclass);
        setTitle("选择类别保存：");

        EdtIn = findViewById(R.id.EdtClassIn);
        BtoNewOk = findViewById(R.id.BtoNewClassOk);
        BtoNewOk.setOnClickListener(this);
        BtoNewCancel = findViewById(R.id.BtoNewClassCancel);
        BtoNewCancel.setOnClickListener(this);

        BtoAdd = findViewById(R.id.BtoClassAdd);
        BtoAdd.setOnClickListener(this);
        BtoDel = findViewById(R.id.BtoClassDel);
        BtoDel.setOnClickListener(this);

        SpnClass = findViewById(R.id.SpnClassSelect);
        BtoOk = findViewById(R.id.BtoClassSave);
        BtoOk.setOnClickListener(this);
        BtoCancel = findViewById(R.id.BtoClassReturn);
        BtoCancel.setOnClickListener(this);

        LayoutNew = findViewById(R.id.LayoutClassNew);
        LayoutSave = findViewById(R.id.LayoutClassSave);

        // Must run before UpdateSpnClass, which copies m_iTextSize into the adapter.
        UiSetTextSize();
        LayoutNew.setVisibility(View.GONE);

        String s;
        // When reading fails, the spinner gets no adapter and g_record.g_sInfo is shown as the
        // message.
        if (main.g_record.ReadClass(m_strClass) == false) {
            s = main.g_record.g_sInfo;
            Toast.makeText(this, s, Toast.LENGTH_LONG).show();
        } else {
            UpdateSpnClass();
        }
    }

    private void SetWindowHeight(boolean Full) {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);

        int screenHeight = metrics.heightPixels;
        int newh = screenHeight;
        if (!Full)
            newh = screenHeight / 4;
        Window window = this.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // Sets the window to full width, centred, with its height fitted to the content.
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.CENTER; // 设置重力
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
    }

    private void UpdateSpnClass() {
        // The adapter gets an array copy of m_strClass, so it must be rebuilt after every change
        // to the list.
        String[] sItems = new String[m_strClass.size()];
        MySpinnerAdapter adapter = new MySpinnerAdapter(this,
                android.R.layout.simple_spinner_item, m_strClass.toArray(sItems));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnClass.setAdapter(adapter);
        // With an empty list nothing is selected and getSelectedItem returns null, which the save
        // button turns into a prompt.
        if (SpnClass.getCount() > 0) {
            SpnClass.setSelection(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == BtoCancel) {
            finish();
        }
        if (v == BtoOk) {
            // 返回选中的类别。
            String record;
            record = (String) SpnClass.getSelectedItem();
            Intent i = getIntent();
            if (record == null) {
                Toast.makeText(this, "请选择一个类别！", Toast.LENGTH_LONG).show();
                return;
            }
            i.putExtra("Select_Class_Name", record);
            setResult(main.Ret_Select_Class, i);
            finish();
        }
        if (v == BtoAdd || v == BtoNewCancel)
            LayoutNew.setVisibility(v == BtoAdd ? View.VISIBLE : View.GONE);
        // The && chain saves only after AddClass accepted the name, and refreshes the spinner only
        // after the save succeeded.
        if (v == BtoNewOk && AddClass() && SaveClassFile()) {
            UpdateSpnClass();
            LayoutNew.setVisibility(View.GONE);
        }
        if (v == BtoDel)
            Dialog_DelClassButton_Ok();
    }

    /**
     * Deletion is reported only once the class file is saved; SaveClassFile shows its own error.
     */
    private void Dialog_DelClassButton_Ok() {
        // 点击确定按钮
        if (DeleteClass() && SaveClassFile()) {
            UpdateSpnClass();
            Toast.makeText(this, "删除完成！", Toast.LENGTH_LONG).show();
        }
    }

    private boolean SaveClassFile() {
        // On failure, g_record.g_sInfo is shown as the message.
        if (main.g_record.SaveClass(m_strClass) == false) {
            Toast.makeText(this, main.g_record.g_sInfo, Toast.LENGTH_LONG)
                    .show();
            return false;
        }
        return true;
    }

    private boolean DeleteClass() {
        String cname;
        cname = (String) SpnClass.getSelectedItem();
        // Removal is by the first equal name. A name not in the list returns false, so nothing is
        // saved.
        int m = m_strClass.indexOf(cname);
        if (m < 0)
            return false;
        m_strClass.remove(m);// 删除。
        return true;
    }

    private boolean AddClass() {
        String sClass = EdtIn.getText().toString().trim();
        sClass = Global.CorrectStr(sClass, 10);
        // The corrected text is written back to the box so the user sees what will be stored
        // before its length of 1 to 10 chars is checked.
        EdtIn.setText(sClass);
        if (sClass.length() < 1 || sClass.length() > 10) {
            Toast.makeText(this, "请输入类别名，长度1-10个文字！", Toast.LENGTH_LONG)
                    .show();
            return false;
        }
        // Duplicates are found by exact string equality, so names that differ only in case are
        // both kept.
        if (m_strClass.indexOf(sClass) >= 0) {
            Toast.makeText(this, "有同名类别名，请修改！", Toast.LENGTH_LONG).show();
            return false;
        }
        m_strClass.add(sClass);
        return true;
    }

    private void UiSetTextSize() {
        SharedPreferences mySharedPreferences = getSharedPreferences("xa_ziwei",
                Activity.MODE_PRIVATE);
        // Reads the key uisize with default 5. A value of 5 leaves every widget at its layout
        // size.
        int iSize = mySharedPreferences.getInt("uisize", 5);
        if (iSize == 5)
            return;
        m_iTextSize = iSize;
        TextView tv = findViewById(R.id.TextClassTitle);
        tv.setTextSize(iSize);
        EdtIn.setTextSize(iSize);
        BtoNewOk.setTextSize(iSize);
        BtoNewCancel.setTextSize(iSize);
        BtoAdd.setTextSize(iSize);
        BtoDel.setTextSize(iSize);
        BtoOk.setTextSize(iSize);
        BtoCancel.setTextSize(iSize);
    }
}
