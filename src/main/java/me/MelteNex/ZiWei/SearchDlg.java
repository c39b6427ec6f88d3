/*
 * Collects search conditions for stored records and hands the chosen record numbers back to the
 * calling activity. The condition object m_search and the id list m_id are the ones held by
 * DataRecordDlg and main, so onCreate fills the widgets from the last search and GetInputSearch
 * writes the new conditions back into that same object. Each action button fills m_id with the
 * newest record numbers (RecentDataId), the matches from main.g_record.SearchData, or the matches
 * from main.g_record.FuzzySearch. ShowSearch then ends the activity with result
 * main.Ret_SearchData and the selected class index.
 */
package me.MelteNex.ZiWei;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class SearchDlg extends Activity implements View.OnClickListener {
    private EditText EdtStart, EdtEnd, EdtName, EdtFuzzy;
    private EditText EdtComment;
    private CheckBox ChkClass, ChkName;
    private Spinner SpnSex, SpnSheng, SpnClass;

    private Button BtoAll, BtoSearch, BtoClose, BtoRecent, BtoFuzzy;

    /**
     * This initial object is replaced in onCreate by the shared DataRecordDlg.m_search, so changes
     * made here are seen by every holder of that object.
     */
    private TSearchData m_search = new TSearchData();// 输入的查找复合条件
    /**
     * Refers to main.g_dataId. RecentDataId clears and refills it in place, and the search calls
     * receive it as their output list, so the caller reads the result from the same list.
     */
    private ArrayList<Integer> m_id;
    /**
     * Position in the class spinner, where 0 is the 不用此项 entry. It arrives as the classInd extra
     * and is sent back by ShowSearch.
     */
    private int m_iClass = 0;

    /**
     * Stays 0 unless UiSetTextSize finds a stored size, and is copied into each spinner adapter.
     */
    private int m_iTextSize = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);

        m_id = main.g_dataId;
        m_search = DataRecordDlg.m_search;

        Bundle bundle = this.getIntent().getExtras();
        // getExtras() is used without a null check, so the starting intent must carry the classInd
        // extra.
        m_iClass = bundle.getInt("classInd");

        BtoAll = findViewById(R.id.BtoAll);
        BtoSearch = findViewById(R.id.BtoSearchData);
        BtoClose = findViewById(R.id.BtoClose);
        BtoAll.setOnClickListener(this);
        BtoSearch.setOnClickListener(this);
        BtoClose.setOnClickListener(this);
        BtoRecent = findViewById(R.id.BtoRecent);
        BtoRecent.setOnClickListener(this);
        BtoFuzzy = findViewById(R.id.BtoFuzzy);
        BtoFuzzy.setOnClickListener(this);

        SpnSex = findViewById(R.id.SpnSex);
        SpnSheng = findViewById(R.id.SpnShengFen);
        SpnClass = findViewById(R.id.SpnClassBie);

        EdtStart = findViewById(R.id.EdtStartY);
        EdtEnd = findViewById(R.id.EdtEndY);

        EdtName = findViewById(R.id.EdtNameS);
        ChkClass = findViewById(R.id.ChkClass);
        ChkName = findViewById(R.id.ChkName);
        EdtComment = findViewById(R.id.EdtComment);
        EdtFuzzy = findViewById(R.id.EdtFuzzy);

        // Runs after every widget field is looked up, because it resizes them. It also runs before
        // the adapters are built, because they copy m_iTextSize.
        UiSetTextSize();

        // The class list gets an extra first item, so a class at list index k appears at spinner
        // position k + 1. With no classes, the spinner holds only 不用此项.
        ArrayList<String> className = new ArrayList<>();
        main.g_record.ReadClass(className);
        String[] className1 = new String[className.size()];
        String[] sItems = new String[className1.length + 1];
        sItems[0] = "不用此项";
        int i = 0;
        while (i < className.size()) {
            sItems[i + 1] = className.get(i);
            i = i + 1;
        }
        MySpinnerAdapter adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnClass.setAdapter(adapter);

        // 性别 1 男 2女
        String[] sItemsSex = new String[]{"不用此项", "男", "女"};
        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sItemsSex);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnSex.setAdapter(adapter);

        // 35 province names follow the placeholder, so stored province index p maps to spinner
        // position p + 1, and position 0 means no province.
        String[] sItemsSmall = new String[36];// 省份，第一个是不用此项
        sItemsSmall[0] = "不用此项";
        int j = 0;
        while (j < 35) {
            sItemsSmall[j + 1] = Global.StrProvince[j];
            j = j + 1;
        }
        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sItemsSmall);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnSheng.setAdapter(adapter);

        // 设置初始值
        int iSex = 0;
        // Sex is shown only when Bsex is set: sex true selects position 1 (男), false selects
        // position 2 (女), and otherwise position 0 stays selected.
        if (m_search.Bsex)
            if (m_search.sex) {
                iSex = 1;
            } else {
                iSex = 2;
            }
        SpnSex.setSelection(iSex);
        // A stored sheng of -1 (no province) selects position 0.
        SpnSheng.setSelection(m_search.sheng + 1);
        // 小于等于0的年份显示时减一年。
        if (m_search.Bdate) {
            // For example, a stored 0 is shown as -1 and a stored -1 as -2. GetInputSearch adds
            // one back to negative input, so entering -1 stores 0 again.
            int yh = m_search.y1;
            if (yh <= 0)
                yh = yh - 1;
            String s = String.format("%d", yh);
            EdtStart.setText(s);
            yh = m_search.y2;
            if (yh <= 0)
                yh = yh - 1;
            s = String.format("%d", yh);
            EdtEnd.setText(s);
        } else {
            EdtStart.setText("");
            EdtEnd.setText("");
        }
        // Iname 0 means no name condition. Iname 1 is shown with ChkName cleared and 2 with it
        // checked, matching how GetInputSearch encodes the box.
        if (m_search.Iname == 0) {
            EdtName.setText("");
        } else {
            ChkName.setChecked(m_search.Iname == 1 ? false : true);
            // String.trim drops every char at or below U+0020, which includes trailing '\0' chars
            // left in the array.
            EdtName.setText(String.valueOf(m_search.name).trim());
        }

        if (m_search.Icname == 0) {
            // The spinner position comes from classInd in both branches; Icname only decides the
            // check box state.
            SpnClass.setSelection(m_iClass);
        } else {
            ChkClass.setChecked(m_search.Icname == 1 ? false : true);
            SpnClass.setSelection(m_iClass);
        }

        if (m_search.iComment == 0) {
            EdtComment.setText("");
        } else
            EdtComment.setText(String.valueOf(m_search.cComment).trim());
        // The last fuzzy keyword text is restored whether or not the previous action was a fuzzy
        // search.
        EdtFuzzy.setText(String.valueOf(m_search.cKeyWord).trim());
    }

    // 把FindText字符串切开，找到对应的空格，切到数组中。
    private void SplitFindText(String FindText, ArrayList<String> strArray) {
        // Example: "  a bc " yields ["a", "bc"]. Leading spaces are skipped to index 2, the token
        // ends at the space at 3, and scanning resumes at 4. "bc" ends at 6, and start 7 reaches
        // the end. Runs of spaces give no empty tokens, and only ' ' separates tokens, not tabs.
        strArray.clear();
        int start = 0;// 位置指针。
        do {
            // 跳过空格到非空格开始位置
            while (start < FindText.length()) {
                if (FindText.charAt(start) != ' ') {
                    break;
                }
                start = start + 1;
            }
            if (start >= FindText.length())
                break;// 到末尾了，结束。
            int iend = start + 1;
            while (iend < FindText.length()) {
                if (FindText.charAt(iend) == ' ') {
                    break;
                }
                iend = iend + 1;
            }// 到空格或者最后。
            String s = FindText.substring(start, iend);// 截取一段，添加到数组。
            strArray.add(s);
            // Stepping past iend is fine because it is either a space or past the end, which the
            // length check at the top of the next pass catches.
            start = iend + 1;// 下一个循环
        } while (true);
    }

    @Override
    public void onClick(View v) {
        if (v == BtoClose) {
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
        if (v == BtoAll) {
            // The All and Recent buttons differ only in the cap on how many newest record numbers
            // go into m_id before returning.
            RecentDataId(5000);
            ShowSearch();
            Toast.makeText(this, "显示最近的最多5000个案例！", Toast.LENGTH_LONG).show();
        }
        if (v == BtoRecent) {
            RecentDataId(1000);
            ShowSearch();
            Toast.makeText(this, "显示最近的最多1000个案例！", Toast.LENGTH_LONG).show();
        }
        if (v == BtoSearch) {
            // An empty store is refused before any condition is parsed.
            if (main.g_record.GetRecordCount() == 0) {
                Toast.makeText(this, "没有记录，无从查找。", Toast.LENGTH_LONG).show();
                return;
            }
            // GetInputSearch returns false only for a rejected year range, and it has already
            // shown a toast in that case.
            if (GetInputSearch() == true) {
                // The return value is used as the number of matches. Zero keeps the dialog open so
                // the conditions can be changed.
                int id = main.g_record.SearchData(m_search, m_id);
                if (id == 0) {
                    Toast.makeText(this, "没有找到符合条件的命例。", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    String s = String.format("共找到%d条记录！总记录数大致%d条。", id, main.g_record.GetRecordCount());
                    Toast.makeText(this, s, Toast.LENGTH_LONG).show();
                }
                ShowSearch();
            }
        }
        if (v == BtoFuzzy) {
            if (main.g_record.GetRecordCount() == 0) {
                Toast.makeText(this, "没有记录，无从查找。", Toast.LENGTH_LONG).show();
                return;
            }
            if (FuzzySearch())
                ShowSearch();
        }
    }

    private void ShowSearch() {
        // The starting intent is reused as the result, so the caller gets back its own extras plus
        // the possibly changed classInd.
        Intent i = getIntent();
        i.putExtra("classInd", m_iClass);
        setResult(main.Ret_SearchData, i);
        finish();
    }

    // true表示找到，false表示没有找到。
    private boolean FuzzySearch() {
        // Trimming first means input of only spaces counts as empty and returns false without a
        // message.
        String FindText = EdtFuzzy.getText().toString().trim();
        if (FindText.length() == 0) {
            return false;
        }
        // The keyword is stored in m_search even when nothing is found, so onCreate shows it again
        // next time.
        Global.ZeroCharArray(m_search.cKeyWord);
        FindText.getChars(0, FindText.length(), m_search.cKeyWord, 0);
        ArrayList<String> strArray = new ArrayList<>();
        SplitFindText(FindText, strArray);
        if (strArray.size() == 0) {
            Toast.makeText(this, "请输入要查找的关键字，多个关键字可以用空格隔开！", Toast.LENGTH_LONG).show();
            return false;
        }
        // All tokens go to g_record.FuzzySearch together, and its return value is used as the
        // match count.
        int id = main.g_record.FuzzySearch(strArray, m_id);
        if (id == 0) {
            Toast.makeText(this, "没有找到符合条件的命例。", Toast.LENGTH_LONG).show();
            return false;
        } else {
            String s = String.format("共找到%d条记录！总记录数大致%d条。", id, main.g_record.GetRecordCount());
            Toast.makeText(this, s, Toast.LENGTH_LONG).show();
        }
        return true;
    }

    private boolean GetInputSearch() {
        // Spinner position 0 becomes -1 (no province), and position p becomes province index p -
        // 1.
        if (SpnSheng.getSelectedItemPosition() == 0) {
            m_search.sheng = -1;
        } else
            m_search.sheng = (short) (SpnSheng.getSelectedItemPosition() - 1);
        // Position 1 sets sex true and position 2 sets it false. Bsex false switches the sex
        // condition off.
        if (SpnSex.getSelectedItemPosition() == 0)
            m_search.Bsex = false;
        else {
            m_search.Bsex = true;
            m_search.sex = (SpnSex.getSelectedItemPosition() == 1 ? true
                    : false);
        }

        // The date condition is used only when both year boxes are filled; one empty box turns it
        // off.
        if (EdtStart.getText().toString().trim().length() == 0
                || EdtEnd.getText().toString().trim().length() == 0)
            m_search.Bdate = false;
        else {
            m_search.Bdate = true;
            // Text that is not a number becomes Integer.MIN_VALUE, which the range check refuses.
            int y1 = Global.StrToIntDef(EdtStart.getText().toString()
                    .trim(), Integer.MIN_VALUE);
            int y2 = Global.StrToIntDef(EdtEnd.getText().toString()
                    .trim(), Integer.MIN_VALUE);
            // When this check fails, the province and sex fields set above are already written
            // into m_search, but the years are not.
            if (y1 < -4713 || y1 > 9999 || y2 < -4713 || y2 > 9999) {
                Toast.makeText(this, "年份必须在-4713到9999年之间",
                        Toast.LENGTH_LONG).show();
                return false;
            }
            if (y1 > y2) {
                Toast.makeText(this, "结束年必须大于或等于起始年",
                        Toast.LENGTH_LONG).show();
                return false;
            }
            // Negative entries move up by one, so -1 is stored as 0 and -4713 as -4712. The whole
            // range fits in a short.
            if (y1 < 0)
                y1++;
            if (y2 < 0)
                y2++;
            m_search.y1 = (short) y1;
            m_search.y2 = (short) y2;
        }

        String Name = EdtName.getText().toString().trim();
        if (Name.length() == 0)
            m_search.Iname = 0;
        else {
            // Iname 1 means the name box was unchecked, and 2 that it was checked.
            m_search.Iname = (byte) (ChkName.isChecked() ? 2 : 1);
            Global.ZeroCharArray(m_search.name);
            Name.getChars(0, Name.length(), m_search.name, 0);
        }

        if (SpnClass.getSelectedItemPosition() == 0)
            m_search.Icname = 0;
        else {
            // 类别
            String cname;
            cname = (String) SpnClass.getItemAtPosition(SpnClass
                    .getSelectedItemPosition());
            // Icname 1 or 2 follows ChkClass the same way Iname follows ChkName.
            m_search.Icname = (byte) (ChkClass.isChecked() ? 2 : 1);
            Global.ZeroCharArray(m_search.cname);
            cname.getChars(0, cname.length(), m_search.cname, 0);
        }
        // Recorded even at position 0, so ShowSearch returns the class last chosen in the spinner.
        m_iClass = SpnClass.getSelectedItemPosition();

        // Event conditions are always switched off here.
        m_search.Ievent = 0;

        String fch = EdtComment.getText().toString().trim();
        if (fch.length() == 0) {
            m_search.iComment = 0;
            // Only the first char is cleared, because onCreate checks iComment 0 before it would
            // read the array.
            m_search.cComment[0] = 0;
        } else {
            m_search.iComment = 1;
            Global.ZeroCharArray(m_search.cComment);
            fch.getChars(0, fch.length(), m_search.cComment, 0);
        }// 自述
        return true;
    }

    /**
     * Fills m_id with record numbers counting down from GetRecordCount. With 3 records and a cap
     * of 1000, the list is 3, 2, 1. With 8000 records and a cap of 5000, it runs from 8000 down to
     * 3001. An empty store leaves the list empty.
     */
    private void RecentDataId(int iMaxRecords) {
        m_id.clear();
        int n = main.g_record.GetRecordCount();
        int i = 0;
        while (i < iMaxRecords && n >= 1) {
            m_id.add(n);
            n = n - 1;
            i = i + 1;
        }
    }

    // 设置界面字体大小。
    private void UiSetTextSize() {
        SharedPreferences mySharedPreferences = getSharedPreferences(
                "xa_ziwei", Activity.MODE_PRIVATE);
        // A stored size of 0, which is also the default when the key is missing, leaves every
        // widget at its layout size.
        int iSize = mySharedPreferences.getInt("UiTextSize", 0);
        if (iSize == 0)
            return;
        m_iTextSize = iSize;
        TextView tv1 = findViewById(R.id.TextViewSex);
        tv1.setTextSize(iSize);
        TextView tv2 = findViewById(R.id.TextViewSheng);
        tv2.setTextSize(iSize);
        TextView tv3 = findViewById(R.id.TextViewStartY);
        tv3.setTextSize(iSize);
        TextView tv4 = findViewById(R.id.TextViewToY);
        tv4.setTextSize(iSize);
        TextView tv5 = findViewById(R.id.TextViewClass2);
        tv5.setTextSize(iSize);
        TextView tv6 = findViewById(R.id.TextViewName2);
        tv6.setTextSize(iSize);
        TextView tv7 = findViewById(R.id.TextViewComment);
        tv7.setTextSize(iSize);
        TextView tv8 = findViewById(R.id.TextViewFuzzy);
        tv8.setTextSize(iSize);

        EdtStart.setTextSize(iSize);
        EdtEnd.setTextSize(iSize);
        EdtName.setTextSize(iSize);
        ChkClass.setTextSize(iSize);
        ChkName.setTextSize(iSize);
        BtoAll.setTextSize(iSize);
        BtoSearch.setTextSize(iSize);
        BtoClose.setTextSize(iSize);
        EdtComment.setTextSize(iSize);
        BtoFuzzy.setTextSize(iSize);
        EdtFuzzy.setTextSize(iSize);
        BtoRecent.setTextSize(iSize);
    }
}
