/*
 * Drives the case store through the app's UI helpers: saving the current chart from the menu,
 * listing cases in DataRecordDlg, changing its style and sort order through RecordStyleDlg, and
 * charting, editing and deleting a selected row. Results are read from toasts, dialog titles, row
 * texts and main.g_record. The list tests build their data with SaveCase, whose last argument puts
 * a case in a class. Style keeps the list dialog open across a style change, so later assertions
 * read the same dialog.
 */
package me.MelteNex.ZiWei;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

/** Saving cases, the case list and what it does with a case. */
public class CaseTest extends AppTest {
    /**
     * Opens RecordStyleDlg from the list, sets the style and sort spinners by position, confirms
     * and returns control to dlg. With the cases below, sort 1 gives newest first, 2 oldest first,
     * 3 surnames a-z and 4 the reverse.
     */
    private void Style(DataRecordDlg dlg, int style, int sort) {
        Click(dlg, R.id.BtoSetShow);
        RecordStyleDlg st = Child(dlg, RecordStyleDlg.class);
        Select(st, R.id.SpnStyle, style);
        Select(st, R.id.SpnSort, sort);
        Click(st, R.id.BtoOk);
        Return(dlg, st);
    }

    /**
     * Keeps only the first character of each row, the one-character surname of these cases, so an
     * order compares as a short string such as "王张李". An empty row would make charAt throw.
     */
    private static String Names(List<String> rows) {
        StringBuilder s = new StringBuilder();
        for (String r : rows) s.append(r.charAt(0));
        return s.toString();
    }

    @Test
    public void aChartIsSavedOnce() {
        NewChart("张三", 1999, 5, 17, 8, 0, true, false);
        // Menu item 2 saves through SelectClassDlg the first time. The second time it only shows
        // the already-saved toast, which is how duplicates are kept out.
        Menu(2);
        SelectClassDlg sel = Child(SelectClassDlg.class);
        Click(sel, R.id.BtoClassSave);
        Return(sel);
        assertEquals("保存成功！", Toast());
        TRecordData d = new TRecordData();
        // The stored record is read back by the id held in main.m_mark. Its name is trimmed before
        // comparing.
        assertTrue(main.g_record.ReadData(main.m_mark.id, d));
        assertEquals("张三", String.valueOf(d.ming.name).trim());
        Menu(2);
        assertEquals("这是已经保存过的案例，无需再保存，可以点“新建”再起一个新的案例！", Toast());
    }

    @Test
    public void theListGroupsAndSortsTheCases() {
        // The last argument picks the class: 张三 and 李四 with 0 go under 家人, and 王五 with 1 goes
        // under 亲戚朋友.
        SaveCase("张三", 5, 17, true, 0);
        SaveCase("李四", 3, 2, false, 0);
        SaveCase("王五", 8, 9, true, 1);
        DataRecordDlg dlg = OpenList();
        assertEquals("共有3个案例", dlg.getTitle().toString());
        // In the folded view only the class headers show.
        List<String> rows = Rows(dlg); // 分类显示: the classes, folded
        assertEquals("家人", rows.get(0));
        assertEquals("亲戚朋友", rows.get(1));
        // Clicking a header unfolds it: its two cases take rows 1 and 2 and push 亲戚朋友 to row 3.
        // The order inside the class is not checked.
        ClickRow(dlg, "家人");
        rows = Rows(dlg);
        assertTrue(rows.toString(), rows.get(1).startsWith("张三") || rows.get(1).startsWith("李四"));
        assertTrue(rows.get(3).equals("亲戚朋友"));
        Style(dlg, 1, 1); // 列表显示, 时间降序
        assertEquals("王张李", Names(Rows(dlg)));
        // Dates show as yyyy-MM-dd HH:mm(公历); SaveCase's 8, 9 became 1999-08-09 08:00.
        assertTrue(Rows(dlg).get(0), Rows(dlg).get(0).contains("1999-08-09 08:00(公历)"));
        Style(dlg, 1, 2);
        // Oldest first: 李四 3-2, 张三 5-17, 王五 8-9.
        assertEquals("李张王", Names(Rows(dlg)));
        Style(dlg, 1, 3); // 姓氏 a-z: Li Wang Zhang
        assertEquals("李王张", Names(Rows(dlg)));
        Style(dlg, 1, 4);
        assertEquals("张王李", Names(Rows(dlg)));
        // This record goes into the store directly and its id is appended to main.g_dataId. The
        // reopened list shows four rows, one per case, so the nameless case is listed and the list
        // style chosen before carries over.
        TRecordData blank = new TRecordData(); // a stored case without a name
        blank.ming.date = new short[]{1999, 1, 1, 0, 0};
        blank.sClass = "家人";
        main.g_dataId.add(main.g_record.AddData(blank));
        assertEquals(4, Rows(OpenList()).size());
    }

    @Test
    public void aSelectedCaseIsChartedEditedAndDeleted() {
        SaveCase("张三", 5, 17, true, 0);
        SaveCase("李四", 3, 2, false, 0);
        NewChart("某人", 1999, 1, 1, 0, 0, true, false);
        DataRecordDlg dlg = OpenList();
        Style(dlg, 1, 0);
        ClickRow(dlg, "李四");
        // Selecting a row puts its number and name in the title.
        assertTrue(dlg.getTitle().toString(), dlg.getTitle().toString().matches("\\d+，李四.*"));
        // Charting the selection shows 李四 as female: SaveCase's false became 性别：女.
        Click(dlg, R.id.BtoPaiData);
        Return(dlg);
        assertTrue(main.m_txtShow.getText().toString().contains("姓名：李四　性别：女"));
        assertTrue(main.m_txtShow.getText().toString().contains("公历：1999年3月2日8时0分"));

        dlg = OpenList();
        ClickRow(dlg, "李四");
        Click(dlg, R.id.BtoEditData);
        EditDataDlg ed = Child(dlg, EditDataDlg.class);
        assertEquals("李四", Text(ed, R.id.EdtName));
        SetText(ed, R.id.EdtName, "李四娘");
        // Saving the edit replaces the name in the list row.
        Click(ed, R.id.BtoPai);
        Return(dlg, ed);
        assertTrue(Rows(dlg).toString(), Names(Rows(dlg)).contains("李"));
        assertTrue(Rows(dlg).toString(), Rows(dlg).toString().contains("李四娘"));

        ClickRow(dlg, "张三");
        // Deleting needs the confirmation. Afterwards both the row count and the title count drop
        // to 1.
        Click(dlg, R.id.BtoDel);
        Confirm();
        assertEquals(1, Rows(dlg).size());
        assertTrue(Rows(dlg).get(0).startsWith("李四娘"));
        assertEquals("共有1个案例", dlg.getTitle().toString());
    }

    @Test
    public void anEmptyBaseOpensAndChangesStyle() {
        // With no cases, the list still opens and changes style, and charting with nothing
        // selected only shows a toast.
        DataRecordDlg dlg = OpenList();
        assertEquals("共有0个案例", dlg.getTitle().toString());
        Style(dlg, 1, 3);
        assertEquals("共有0个案例", dlg.getTitle().toString());
        Click(dlg, R.id.BtoPaiData);
        assertEquals("请先选择一条命例！", Toast());
    }
}
