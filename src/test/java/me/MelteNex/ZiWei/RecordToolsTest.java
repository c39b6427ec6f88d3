/*
 * Runs the case-record tools from the start: class editing, search, export, import, backup and
 * delete, conversion of an old data file, and remarks. Cases are saved through the app, then each
 * dialog is driven by clicks and checked through toasts, list rows and main.g_record. Child and
 * Return bracket every dialog so that its result reaches the parent, and Restart builds a new main
 * activity so that data loaded at start is read again.
 */
package me.MelteNex.ZiWei;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Classes, search, data management and remarks, each run from the start. */
public class RecordToolsTest extends AppTest {
    /**
     * The asserts below show class 0 as 家人 and class 1 as 亲戚朋友, so 张三 and 李四 are family and 王五 is
     * a friend.
     */
    private void Cases() {
        SaveCase("张三", 5, 17, true, 0);
        SaveCase("李四", 3, 2, false, 0);
        SaveCase("王五", 8, 9, true, 1);
    }

    /**
     * Scans record ids from 1 up to GetRecordCount and returns the class of the first case whose
     * trimmed name matches; null means no such case, which is how deleted or skipped cases are
     * detected.
     */
    private String ClassOf(String name) {
        for (int id = 1; id <= main.g_record.GetRecordCount(); id++) {
            TRecordData d = new TRecordData();
            if (main.g_record.ReadData(id, d) && String.valueOf(d.ming.name).trim().equals(name)) return d.sClass;
        }
        return null;
    }

    /**
     * Returns the class names in stored order, which the reordering assert relies on.
     */
    private List<String> Classes() {
        ArrayList<String> c = new ArrayList<>();
        main.g_record.ReadClass(c);
        return c;
    }

    // picks the row of EditClassDlg's list that starts with name
    private void PickClass(EditClassDlg ec, String name) {
        ListView lst = ec.findViewById(R.id.LstClass);
        for (int i = 0; i < lst.getAdapter().getCount(); i++) {
            android.view.View v = lst.getAdapter().getView(i, null, lst);
            // Rows show the class name followed by a full-width space, so matching with that space
            // keeps one name from matching another that merely starts with it.
            if (((android.widget.TextView) v.findViewById(R.id.ItemText)).getText().toString().startsWith(name + "　")) {
                lst.performItemClick(v, i, i);
                return;
            }
        }
        fail(name);
    }

    /**
     * Fills the InputBoxDlg opened by parent with text, confirms it and hands its result back to
     * parent.
     */
    private void Input(android.app.Activity parent, String text) {
        InputBoxDlg box = Child(parent, InputBoxDlg.class);
        SetText(box, R.id.Edt_BoxInput, text);
        Click(box, R.id.Bto_BoxOk);
        Return(parent, box);
    }

    @Test
    public void classesAreAddedRenamedMovedDeletedAndReordered() {
        Cases();
        DataRecordDlg dlg = OpenList();
        Click(dlg, R.id.BtoEditClass);
        EditClassDlg ec = Child(dlg, EditClassDlg.class);
        // The title counts all three saved cases across every class.
        assertEquals("编辑类别（全部案例，共3个）", ec.getTitle().toString());
        PickClass(ec, "临时保存"); // the last row: deleted, nothing stays selected
        Click(ec, R.id.BtoDeleteClass);
        Confirm();
        // After the delete nothing is selected, so moving up is refused with the pick-a-class
        // message.
        Click(ec, R.id.BtoUpMove);
        assertEquals("请先点击选择一个类别！", Toast());
        Click(ec, R.id.BtoAddClass);
        Input(ec, "同学");
        assertEquals("新增完成！", Toast());
        PickClass(ec, "亲戚朋友");
        Click(ec, R.id.BtoRenameClass);
        Confirm();
        Input(ec, "朋友");
        assertEquals("改名完成！", Toast());
        assertEquals("朋友", ClassOf("王五"));
        PickClass(ec, "家人");
        Click(ec, R.id.BtoMoveClass);
        Confirm();
        Input(ec, "朋友");
        assertEquals("移动完成！", Toast());
        assertEquals("朋友", ClassOf("张三"));
        assertEquals("朋友", ClassOf("李四"));
        PickClass(ec, "同学");
        Click(ec, R.id.BtoUpMove);
        PickClass(ec, "朋友");
        Click(ec, R.id.BtoDeleteClass);
        Confirm();
        assertEquals("删除完成！", Toast());
        // Deleting class 朋友, which by now holds all three cases, deletes the cases too, so the
        // list title shows 0.
        assertNull(ClassOf("张三"));
        Click(ec, R.id.BtoCloseClass);
        Return(dlg, ec);
        List<String> c = Classes();
        assertFalse(c.contains("朋友"));
        assertEquals(c.size() - 2, c.indexOf("同学")); // moved up one place from the end
        assertEquals("共有0个案例", dlg.getTitle().toString());

        NewChart("赵六", 1999, 1, 2, 3, 0, true, false);
        Menu(2);
        SelectClassDlg sel = Child(SelectClassDlg.class);
        assertEquals(android.view.View.GONE, sel.findViewById(R.id.LayoutClassNew).getVisibility());
        Click(sel, R.id.BtoClassAdd);
        assertEquals(android.view.View.VISIBLE, sel.findViewById(R.id.LayoutClassNew).getVisibility());
        SetText(sel, R.id.EdtClassIn, "同事");
        Click(sel, R.id.BtoNewClassOk);
        assertTrue(Classes().contains("同事"));
        android.widget.Spinner sp = sel.findViewById(R.id.SpnClassSelect);
        // The class just added is the last spinner entry; deleting it removes it from the stored
        // list.
        Select(sel, R.id.SpnClassSelect, sp.getCount() - 1);
        assertEquals("同事", sp.getSelectedItem());
        Click(sel, R.id.BtoClassDel);
        assertFalse(Classes().contains("同事"));
    }

    /**
     * Opens search from the record list, lets fill set fields, presses button and returns the rows
     * shown; null means the dialog stayed open, either on bad input or on no hits, each reported
     * by a toast.
     */
    private List<String> Search(java.util.function.Consumer<SearchDlg> fill, int button) {
        DataRecordDlg dlg = OpenList();
        Click(dlg, R.id.BtoSearch);
        SearchDlg s = Child(dlg, SearchDlg.class);
        fill.accept(s);
        Click(s, button);
        if (!s.isFinishing()) return null;
        Return(dlg, s);
        return Rows(dlg);
    }

    @Test
    public void searchShowsJustTheHits() {
        m_main.getSharedPreferences(Global.PreName, 0).edit().putInt("tree_style", 1).commit();
        Cases();
        NewChart("钱七", 1999, 2, 3, 4, 0, false, false, 0); // 福建省-福州
        Menu(2);
        SelectClassDlg sel = Child(SelectClassDlg.class);
        Select(sel, R.id.SpnClassSelect, 2);
        // The case is saved into a class, then remark 少年得志 is stored on it so the remark search
        // can find it.
        Click(sel, R.id.BtoClassSave);
        Return(sel);
        TapMenu(2);
        PingYu py = Child(PingYu.class);
        SetText(py, R.id.EdtPingYu, "少年得志");
        Click(py, R.id.BtoSave);

        // Sex index 2 finds the two female cases, 李四 and 钱七.
        assertEquals("[李, 钱]", Names(Search(s -> Select(s, R.id.SpnSex, 2), R.id.BtoSearchData)));
        assertEquals("[钱]", Names(Search(s -> Select(s, R.id.SpnShengFen, 1), R.id.BtoSearchData)));
        assertEquals(4, Search(s -> { SetText(s, R.id.EdtStartY, "1999"); SetText(s, R.id.EdtEndY, "1999"); }, R.id.BtoSearchData).size());
        assertEquals("[王]", Names(Search(s -> SetText(s, R.id.EdtNameS, "王"), R.id.BtoSearchData)));
        assertEquals("[王]", Names(Search(s -> Select(s, R.id.SpnClassBie, 2), R.id.BtoSearchData))); // 0 不用此项
        assertEquals("[钱]", Names(Search(s -> SetText(s, R.id.EdtComment, "得志"), R.id.BtoSearchData)));
        // Every space-separated term must match: 男, 家人 and 5月 together leave only 张三, while 男 with
        // 8月 leaves only 王五.
        assertEquals("[张]", Names(Search(s -> SetText(s, R.id.EdtFuzzy, "男 家人 5月"), R.id.BtoFuzzy)));
        assertEquals("[王]", Names(Search(s -> SetText(s, R.id.EdtFuzzy, "男 8月"), R.id.BtoFuzzy)));
        assertNull(Search(s -> { SetText(s, R.id.EdtStartY, "2000"); SetText(s, R.id.EdtEndY, "2001"); }, R.id.BtoSearchData));
        assertEquals("没有找到符合条件的命例。", Toast());
        // "-" and 70000 both fall outside the allowed years and trigger the range message.
        assertNull(Search(s -> { SetText(s, R.id.EdtStartY, "-"); SetText(s, R.id.EdtEndY, "70000"); }, R.id.BtoSearchData));
        assertEquals("年份必须在-4713到9999年之间", Toast());
        assertEquals(4, Search(s -> {}, R.id.BtoAll).size());
        assertEquals(4, Search(s -> {}, R.id.BtoRecent).size());
    }

    /**
     * Keeps the first character of each row and sorts them, so row order does not matter: rows for
     * 钱七 and 李四 give "[李, 钱]".
     */
    private static String Names(List<String> rows) {
        List<String> n = new ArrayList<>();
        for (String r : rows) n.add(r.substring(0, 1));
        java.util.Collections.sort(n);
        return n.toString();
    }

    /**
     * The data management dialog is opened from the list's BtoDelAll button.
     */
    private ManagRecordDlg Manage() {
        DataRecordDlg dlg = OpenList();
        Click(dlg, R.id.BtoDelAll);
        return Child(dlg, ManagRecordDlg.class);
    }

    /**
     * Returns the first folder under g_sdPath whose name contains 导出, or null when there is none.
     */
    private File ExportDir() {
        for (File f : new File(main.g_sdPath).listFiles())
            if (f.isDirectory() && f.getName().contains("导出")) return f;
        return null;
    }

    // a new start of the app, as after the restart the screens ask for
    private void Restart() {
        m_main = Robolectric.buildActivity(main.class).setup().get();
    }

    @Test
    public void dataManagementExportsImportsBacksUpAndDeletes() throws Exception {
        Cases();
        ManagRecordDlg m = Manage();
        Click(m, R.id.BtoExportTxt);
        Confirm();
        File exp = ExportDir();
        // Text export writes one file per class, here 家人.txt, one line per case: name, sex, then
        // year-month-day-hour:minute.
        File txt = new File(exp, "家人.txt");
        String lines = new String(java.nio.file.Files.readAllBytes(txt.toPath()), "UTF-8");
        assertTrue(lines, lines.contains("张三 男 1999-5-17-8:0") && lines.contains("李四 女 1999-3-2-8:0"));
        Click(m, R.id.BtoExporDb);
        Confirm();
        Click(m, R.id.BtoExportRecord2); // 备份
        Confirm();
        Click(m, R.id.BtoSweepData);
        Confirm();
        // With only three cases the sweep is refused.
        assertEquals("案例数据过少，无需整理！", Toast());

        SetText(m, R.id.EdtDelNum, "x");
        Click(m, R.id.BtoDelAll);
        // A wrong delete code keeps the dialog open and repeats the prompt for the code.
        assertTrue(Toast(), Toast().startsWith("请输入删除码："));
        assertFalse(m.isFinishing());
        // The correct code is read from TextViewShowDelNum with its label removed.
        SetText(m, R.id.EdtDelNum, Text(m, R.id.TextViewShowDelNum).replace("删除码：", ""));
        Click(m, R.id.BtoDelAll);
        // Delete-all ends with result code 810, and the restart re-reads an empty store.
        assertEquals(810, shadowOf(m).getResultCode());
        Restart();
        assertEquals(0, main.g_record.GetRecordCount());

        // The import folder has the export folder's name with 导出 replaced by 导入.
        File imp = new File(exp.getParentFile(), exp.getName().replace("导出", "导入"));
        assertTrue(imp.createNewFile()); // not a folder: it cannot be listed
        Draw(1080, 1600);
        m = Manage();
        Click(m, R.id.BtoImportTxt);
        Confirm();
        assertEquals("导入文件打开失败！", Toast());
        assertTrue(imp.delete() && imp.mkdir());
        java.nio.file.Files.write(new File(imp, "家人.txt").toPath(),
                (lines + "赵九 男 1999-5-x-8:0\n").getBytes("UTF-8")); // a day that is no number: skipped
        m = Manage();
        Click(m, R.id.BtoImportTxt);
        Confirm();
        assertEquals(1010, shadowOf(m).getResultCode());
        // Only 家人.txt is imported, so 李四 returns in 家人, 王五 from 亲戚朋友 stays missing and the
        // malformed 赵九 line is skipped.
        assertEquals("家人", ClassOf("李四"));
        assertNull(ClassOf("王五"));
        assertNull(ClassOf("赵九"));

        // The exported .db files are copied into the import folder, and the database import brings
        // 王五 back in 亲戚朋友.
        for (File f : exp.listFiles()) if (f.getName().endsWith(".db")) java.nio.file.Files.copy(f.toPath(), new File(imp, f.getName()).toPath());
        m = Manage();
        Click(m, R.id.BtoImportDb);
        Confirm();
        assertEquals(1010, shadowOf(m).getResultCode());
        assertEquals("亲戚朋友", ClassOf("王五"));

        m = Manage();
        Click(m, R.id.BtoImportRecord2); // 还原 the backup: the three cases as saved
        Confirm();
        assertEquals(1010, shadowOf(m).getResultCode());
        Restart();
        // After the restart the store holds the three cases restored from the backup, with 王五
        // still in 亲戚朋友.
        assertEquals(3, main.g_record.GetRecordCount());
        assertEquals("亲戚朋友", ClassOf("王五"));
    }

    @Test
    public void anOldDataFileIsConvertedAtStart() {
        MDataBase old = new MDataBase();
        old.Create(main.g_sdPath + "MelteNex/", (byte) 0);
        TDataStruct r = new TDataStruct();
        "孙八".getChars(0, 2, r.name, 0);
        "家人".getChars(0, 2, r.className, 0);
        r.date = new short[]{1980, 7, 1, 9, 30};
        r.sex = true;
        r.sheng = 1; // old numbering: 福建省
        r.jingdu = 119.3f;
        r.weidu = 26.1f;
        old.AddData(r);
        Restart();
        // After the restart the old ZiWei.dat is gone and its record is the last one in the new
        // store.
        assertFalse(new File(main.g_sdPath + "MelteNex/ZiWei.dat").exists());
        TRecordData d = new TRecordData();
        assertTrue(main.g_record.ReadData(main.g_record.GetRecordCount(), d));
        assertEquals("孙八", String.valueOf(d.ming.name).trim());
        // The province is renumbered on conversion: old 1 becomes 0.
        assertEquals(0, d.ming.sheng);
        assertEquals(1980, d.ming.date[0]);
    }

    @Test
    public void aRemarkIsSavedIntoTheCaseAndShownAgain() throws Exception {
        SaveCase("张三", 5, 17, true, 0);
        // The id of the case just saved is taken from m_mark and must reach PingYu as the mingId
        // extra.
        int id = main.m_mark.id;
        TapMenu(2);
        PingYu py = Child(PingYu.class);
        assertEquals(id, py.getIntent().getIntExtra("mingId", 0));
        SetText(py, R.id.EdtPingYu, "晚年安乐");
        Click(py, R.id.BtoSave);
        assertEquals("历史记录评语，保存更新完成！", Toast());
        File f = new File(m_main.getFilesDir(), "PingYu.txt");
        // The remark is also written to PingYu.txt in the files folder, read back here with the
        // platform's default charset.
        assertEquals("晚年安乐", new String(java.nio.file.Files.readAllBytes(f.toPath())));
        // Another chart is cast first, so the remark shown later has to come from reopening 张三 out
        // of the list.
        NewChart("某人", 1999, 1, 1, 0, 0, true, false);
        DataRecordDlg dlg = OpenList();
        ClickRow(dlg, "家人");
        ClickRow(dlg, "张三");
        Click(dlg, R.id.BtoPaiData);
        Return(dlg);
        TapMenu(2);
        assertEquals("晚年安乐", Text(Child(PingYu.class), R.id.EdtPingYu).trim());
    }
}
