/*
 * Lets the user edit an existing birth record in place. onCreate fills the year, month, day, hour,
 * minute, province, SpnPanShi and class-name spinners and preloads them from the record shared
 * through DataRecordDlg.m_mData; saving copies the widgets back into that same object. Picking a
 * province reloads the city spinner through ShengToShi, which also parses each city's longitude
 * and latitude into arrays that GetInputData reads by city position. Years outside 1800–2100 are
 * typed in InputBoxDlg and come back in onActivityResult. m_iOtherYear and the year spinner's
 * blank last row mark that such a year is in use.
 */
package me.MelteNex.ZiWei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Works on the record object it shares with DataRecordDlg, so saved edits land in
 * DataRecordDlg.m_mData directly and no data travels in the result intent.
 */
public class EditDataDlg extends Activity implements View.OnClickListener {

    private Button BtoPai, BtoCancel, BtoFanTui, BtoFast, BtoBirth, BtoOtherY;
    private Spinner SpnY, SpnM, SpnD, SpnH, SpnMinute;
    private Spinner SpnClassName;
    private Spinner SpnSheng, SpnShi;
    private RadioButton RdoGong, RdoNong, RdoNan, RdoNv;
    private CheckBox ChkRun;
    private EditText EdtName;
    private Spinner SpnPanShi;
    private TRecordData m_mlin;
    /**
     * Counts province-spinner selection events. The first comes from the preload and must restore
     * the saved city; later ones reset the city to the first row.
     */
    private int m_selCount = 0;
    /**
     * User text size from preferences, with 0 meaning the default. It is copied into every
     * adapter, so it must be set before the adapters are built.
     */
    private int m_iTextSize = 0;
    /**
     * Year typed through InputBoxDlg, with no year zero and negative values before the common era;
     * 0 means the year spinner's own value is used.
     */
    private int m_iOtherYear;
    /**
     * False until the year spinner's first selection callback, which comes from the preload and
     * must not clear m_iOtherYear.
     */
    private boolean m_bManualYear;
    /**
     * Longitude and latitude in decimal degrees for each city of the current province, indexed by
     * city spinner position. A province's city list must not exceed 230 entries.
     */
    private float[] m_jing = new float[230];
    private float[] m_wei = new float[230];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input);

        // Edits are written into this shared object, so DataRecordDlg sees them without any
        // copying.
        m_mlin = DataRecordDlg.m_mData;

        BtoPai = (Button) findViewById(R.id.BtoPai);
        BtoPai.setText("保存修改");
        BtoPai.setOnClickListener(this);
        BtoCancel = (Button) findViewById(R.id.BtoCancel);
        BtoCancel.setOnClickListener(this);
        BtoFanTui = (Button) findViewById(R.id.BtoFanTuiInput);
        BtoFanTui.setVisibility(View.GONE);
        BtoFast = (Button) findViewById(R.id.BtoFastDate);
        BtoFast.setVisibility(View.GONE);
        BtoBirth = (Button) findViewById(R.id.BtoBirthPlace);
        BtoBirth.setVisibility(View.GONE);

        SpnY = (Spinner) findViewById(R.id.SpnY);
        SpnM = (Spinner) findViewById(R.id.SpnM);
        SpnD = (Spinner) findViewById(R.id.SpnD);
        SpnH = (Spinner) findViewById(R.id.SpnH);
        SpnMinute = (Spinner) findViewById(R.id.SpnMinute);

        SpnClassName = (Spinner) findViewById(R.id.SpnClassName);

        SpnSheng = (Spinner) findViewById(R.id.SpnSheng);
        SpnShi = (Spinner) findViewById(R.id.SpnShi);

        RdoGong = (RadioButton) findViewById(R.id.RdoGong);
        RdoNong = (RadioButton) findViewById(R.id.RdoNong);
        RdoNan = (RadioButton) findViewById(R.id.RdoNan);
        RdoNv = (RadioButton) findViewById(R.id.RdoNv);

        ChkRun = (CheckBox) findViewById(R.id.ChkRun);

        EdtName = (EditText) findViewById(R.id.EdtName);
        BtoOtherY = (Button) findViewById(R.id.BtoOtherYear);
        BtoOtherY.setOnClickListener(this);
        SpnPanShi = (Spinner) findViewById(R.id.SpnPanShi);

        // Runs after the widget lookups it resizes and before the adapters below, which copy
        // m_iTextSize.
        UiSetTextSize();

        // Holds 301 years, 1800 to 2100, plus one extra row at index 301 that stands for a year
        // outside that range.
        String[] sYear = new String[301 + 1];
        String[] sMonth = new String[12];
        String[] sDay = new String[31];
        String[] sHour = new String[24];
        String[] sMinute = new String[60];
        String[] sProvince = new String[35];
        int i;
        for (i = 1; i <= 301; i++) {
            String x = String.format("%d年", 1799 + i);
            sYear[i - 1] = x;
            if (i <= 12) {
                x = String.format("　%d月", i);
                // Single-digit values get an extra leading space so the labels line up. Hours and
                // minutes test i <= 10 because their labels start at 0.
                if (i < 10) x = " " + x;
                sMonth[i - 1] = x;
            }
            if (i <= 31) {
                x = String.format("　%d日", i);
                if (i < 10) x = " " + x;
                sDay[i - 1] = x;
            }
            if (i <= 24) {
                // Hour labels start at 0, so the spinner position equals the hour, as the record's
                // hour is set and read back.
                x = String.format("%d时", i - 1);
                if (i <= 10) x = " " + x;
                // For an odd hour h the DiZhi index is ((h+1)%24/2+1)%12, and for an even hour it
                // is (h%24/2+1)%12, so each odd hour shares an index with the next even one. For
                // example, hours 1 and 2 both give 2, and hours 23 and 0 both give 1.
                if ((i - 1) % 2 == 1) {
                    x += Global.DiZhi[((i - 1 + 1) % 24 / 2 + 1) % 12];
                } else {
                    x += Global.DiZhi[((i - 2 + 1) % 24 / 2 + 1) % 12];
                }
                sHour[i - 1] = x;
            }
            if (i <= 60) {
                x = String.format("　%d分", i - 1);
                if (i <= 10) x = " " + x;
                sMinute[i - 1] = x;
            }
            if (i <= 35) {
                sProvince[i - 1] = Global.StrProvince[i - 1];
            }
        }
        // After the loop i is 302, so this fills index 301, the blank last row used for other
        // years.
        sYear[i - 1] = "  ";

        MySpinnerAdapter adapter = new MySpinnerAdapter(this,
                android.R.layout.simple_spinner_item, sYear);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;

        SpnY.setAdapter(adapter);

        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,
                sMonth);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;

        SpnM.setAdapter(adapter);

        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,
                sDay);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;

        SpnD.setAdapter(adapter);

        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,
                sHour);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;

        SpnH.setAdapter(adapter);

        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,
                sMinute);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;

        SpnMinute.setAdapter(adapter);

        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,
                sProvince);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;

        SpnSheng.setAdapter(adapter);

        String[] sPanShi = {
                "天盘", "地盘", "人盘"
        };
        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,
                sPanShi);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;

        SpnPanShi.setAdapter(adapter);

        ArrayList<String> lstItem = new ArrayList<String>();
        main.g_record.ReadClass(lstItem);
        String[] str = new String[lstItem.size()];
        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,
                lstItem.toArray(str));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;

        SpnClassName.setAdapter(adapter);
        // A stored class name that is not in the list falls back to the last entry.
        int index = lstItem.indexOf(m_mlin.sClass);
        if (index < 0) {
            index = lstItem.size() - 1;
        }
        SpnClassName.setSelection(index);

        // Years outside the spinner range select the blank row and show the year on the button. A
        // stored year of 0 or less is shown one lower because there is no year zero: stored -119
        // shows as -120, the reverse of GetInputData.
        if (m_mlin.ming.date[0] >= 1800 && m_mlin.ming.date[0] <= 2100) {
            SpnY.setSelection(m_mlin.ming.date[0] - 1800);
            m_iOtherYear = 0;
        } else {
            SpnY.setSelection(SpnY.getCount() - 1);
            m_iOtherYear = m_mlin.ming.date[0] <= 0 ? m_mlin.ming.date[0] - 1
                    : m_mlin.ming.date[0];
            BtoOtherY.setText(String.format("%d", m_iOtherYear));
        }
        // Months and days are 1-based in the record, while hours and minutes are 0-based, matching
        // the label offsets above.
        SpnM.setSelection(m_mlin.ming.date[1] - 1);
        SpnD.setSelection(m_mlin.ming.date[2] - 1);
        SpnH.setSelection(m_mlin.ming.date[3]);
        SpnMinute.setSelection(m_mlin.ming.date[4]);
        if (m_mlin.ming.nlorgl == true) {
            RdoNong.setChecked(true);
        } else {
            RdoGong.setChecked(true);
        }
        ChkRun.setChecked(m_mlin.ming.nlrun);
        if (m_mlin.ming.sex == true) {
            RdoNan.setChecked(true);
        } else {
            RdoNv.setChecked(true);
        }
        EdtName.setText(String.valueOf(m_mlin.ming.name).trim());
        // This selection makes the province listener fire once, which builds the city list and
        // restores the saved city.
        SpnSheng.setSelection(m_mlin.ming.sheng);
        SpnPanShi.setSelection(m_mlin.ming.panShi);

        // Cleared here so the callback caused by the preload only arms the flag. A later pick of
        // any real year row resets m_iOtherYear to 0, while picking the blank row keeps the typed
        // year.
        m_bManualYear = false;
        SpnY.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                if (m_bManualYear && arg2 < SpnY.getCount() - 1) {
                    m_iOtherYear = 0;
                }
                m_bManualYear = true;
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        SpnSheng.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
                                       long arg3) {
                // Incremented before ShengToShi runs, so ShengToShi sees 1 on the preload callback
                // and more than 1 on user picks.
                m_selCount++;
                ShengToShi(pos);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /**
     * Rebuilds the city spinner for the selected province and refills m_jing/m_wei. The pos
     * argument is not used; the position is read from SpnSheng again.
     */
    private void ShengToShi(int pos) {
        int id = 0;
        int shengPos = SpnSheng.getSelectedItemPosition();
        // The last province has no city resource. It gets a single row reusing its own label and
        // the fixed coordinates 120, 30, which GetInputData also hard-codes.
        if (shengPos == SpnSheng.getCount() - 1) {
            String[] shi = new String[]{Global.StrProvince[Global.StrProvince.length - 1]};
            MySpinnerAdapter adapter = new MySpinnerAdapter(this,
                    android.R.layout.simple_spinner_item, shi);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            adapter.g_iTextSize = m_iTextSize;
            SpnShi.setAdapter(adapter);
            SpnShi.setSelection(0);

            m_jing[0] = 120f;
            m_wei[0] = 30f;

            return;
        }

        // Positions 0 to 33 map to the string resources id1 to id34; position 34 was handled
        // above.
        switch (shengPos + 1) {
            case 1:
                id = R.string.id1;
                break;
            case 2:
                id = R.string.id2;
                break;
            case 3:
                id = R.string.id3;
                break;
            case 4:
                id = R.string.id4;
                break;
            case 5:
                id = R.string.id5;
                break;
            case 6:
                id = R.string.id6;
                break;
            case 7:
                id = R.string.id7;
                break;
            case 8:
                id = R.string.id8;
                break;
            case 9:
                id = R.string.id9;
                break;
            case 10:
                id = R.string.id10;
                break;
            case 11:
                id = R.string.id11;
                break;
            case 12:
                id = R.string.id12;
                break;
            case 13:
                id = R.string.id13;
                break;
            case 14:
                id = R.string.id14;
                break;
            case 15:
                id = R.string.id15;
                break;
            case 16:
                id = R.string.id16;
                break;
            case 17:
                id = R.string.id17;
                break;
            case 18:
                id = R.string.id18;
                break;
            case 19:
                id = R.string.id19;
                break;
            case 20:
                id = R.string.id20;
                break;
            case 21:
                id = R.string.id21;
                break;
            case 22:
                id = R.string.id22;
                break;
            case 23:
                id = R.string.id23;
                break;
            case 24:
                id = R.string.id24;
                break;
            case 25:
                id = R.string.id25;
                break;
            case 26:
                id = R.string.id26;
                break;
            case 27:
                id = R.string.id27;
                break;
            case 28:
                id = R.string.id28;
                break;
            case 29:
                id = R.string.id29;
                break;
            case 30:
                id = R.string.id30;
                break;
            case 31:
                id = R.string.id31;
                break;
            case 32:
                id = R.string.id32;
                break;
            case 33:
                id = R.string.id33;
                break;
            case 34:
                id = R.string.id34;
                break;
        }
        String sCityList = getResources().getString(id);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Each resource entry has the form name=deg:min*deg:min followed by '-'. Only text up to a
        // '-' is parsed, so the last entry needs a trailing '-'. An entry with no '=' after its
        // first character is skipped without taking a coordinate slot.
        int iJing = -1;
        int n = 0;
        int nStart = 0;
        for (int i = 0; i < sCityList.length(); i++) {
            if (sCityList.charAt(i) == '-') {
                String sTemp = sCityList.substring(nStart, i);
                nStart = i + 1;

                n = sTemp.indexOf("=");
                if (n > 0) {
                    adapter.add(sTemp.substring(0, n));

                    // Keeps the coordinate index in step with the adapter row just added.
                    iJing++;
                    n++;
                    sTemp = sTemp.substring(n);
                    n = sTemp.indexOf(":");
                    int n2 = sTemp.indexOf("*");
                    String s = sTemp.substring(0, n);
                    m_jing[iJing] = Integer.parseInt(s);
                    s = sTemp.substring(n + 1, n2);
                    // Each value is degrees plus minutes over 60, so '116:30*40:15' gives
                    // longitude 116.5 and latitude 40.25.
                    m_jing[iJing] = (float) (m_jing[iJing] + Integer.parseInt(s) / 60.0);

                    sTemp = sTemp.substring(n2 + 1);
                    n = sTemp.indexOf(":");
                    n2 = sTemp.length();
                    s = sTemp.substring(0, n);
                    m_wei[iJing] = Integer.parseInt(s);
                    s = sTemp.substring(n + 1, n2);
                    m_wei[iJing] = (float) (m_wei[iJing] + Integer.parseInt(s) / 60.0);
                }
            }
        }

        // Copy the city names out of the adapter into an array
        int i;
        // MySpinnerAdapter takes a String array, so the names are copied out of the temporary
        // ArrayAdapter to apply the text size.
        int n2 = adapter.getCount();
        String[] sa = new String[n2];
        for (i = 0; i < n2; i++) {
            sa[i] = (String) adapter.getItem(i);
        }

        MySpinnerAdapter adapter2 = new MySpinnerAdapter(this,
                android.R.layout.simple_spinner_item, sa);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter2.g_iTextSize = m_iTextSize;
        SpnShi.setAdapter(adapter2);

        // Only the first call, from the preload, restores the saved city; a province the user
        // picks starts at its first city.
        if (m_selCount > 1) {
            SpnShi.setSelection(0);
        } else {
            SpnShi.setSelection(m_mlin.ming.shi);
        }
    }

    public void onClick(View v) {
        if (v == BtoPai) {
            // On success the result carries no data of its own; the caller reads the edits from
            // the shared record.
            if (GetInputData() == true) {
                setResult(main.Ret_Edit_Data, getIntent());
                finish();
            }
        }
        if (v == BtoCancel) {
            // Finishing without setResult leaves the result as cancelled, and the shared record is
            // not touched.
            finish();
        }
        if (v == BtoOtherY) {
            Intent intent = new Intent(this, InputBoxDlg.class);
            intent.putExtra("InputBox_Title", "输入年份");
            intent.putExtra("InputBox_Hint", "-4713到9999年");
            // The current typed year, or 0 if there is none, is offered as the starting value; the
            // reply comes back in onActivityResult.
            intent.putExtra("InputBox_Value", String.format("%d", m_iOtherYear));
            intent.putExtra("InputBox_ReturnCode", main.Ret_OtherYear);
            startActivityForResult(intent, main.Ret_OtherYear);
        }
    }

    /**
     * Validates the form and writes it into m_mlin. It returns false after showing a toast when
     * the name is empty or the typed year is out of range.
     */
    private boolean GetInputData() {
        String str = EdtName.getText().toString().trim();
        str = Global.CorrectStr(str, 10);
        // The corrected name is put back so the user sees what will be stored.
        EdtName.setText(str);
        if (str.length() == 0) {
            Toast.makeText(EditDataDlg.this, "姓名不能为空", Toast.LENGTH_LONG).show();
            return false;
        } else {
            // The name array is cleared first so a shorter name leaves none of the old name's
            // characters behind.
            Global.ZeroCharArray(m_mlin.ming.name);
            str.getChars(0, str.length(), m_mlin.ming.name, 0);
        }

        int y;
        if (m_iOtherYear == 0) {
            y = SpnY.getSelectedItemPosition() + 1800;
            // Only the blank last row gives an out-of-range value here: 301 + 1800 = 2101, which
            // is clamped to 2100.
            if (y < 1800 || y > 2100) {
                y = 2100;
            }
            m_mlin.ming.date[0] = (short) y;
        } else {
            if (m_iOtherYear < -4713 || m_iOtherYear > 9999 || m_iOtherYear == 0) {
                Toast.makeText(EditDataDlg.this,
                        "输入年份在公元前4713 到 9999年之间，并且没有公元0年。比如公元前120，就输入 -120 ",
                        Toast.LENGTH_LONG).show();
                return false;
            }

            // Converts to the stored form with no gap at zero, so a typed -120 is stored as -119
            // and -1 as 0; positive years stay as typed.
            y = m_iOtherYear < 0 ? m_iOtherYear + 1 : m_iOtherYear;
            m_mlin.ming.date[0] = (short) y;
        }
        m_mlin.ming.date[1] = (short) (SpnM.getSelectedItemPosition() + 1);
        m_mlin.ming.date[2] = (short) (SpnD.getSelectedItemPosition() + 1);
        m_mlin.ming.date[3] = (short) SpnH.getSelectedItemPosition();
        m_mlin.ming.date[4] = (short) SpnMinute.getSelectedItemPosition();

        m_mlin.ming.sex = RdoNan.isChecked();
        m_mlin.ming.nlorgl = RdoNong.isChecked();
        m_mlin.ming.nlrun = ChkRun.isChecked();

        m_mlin.ming.sheng = (short) SpnSheng.getSelectedItemPosition();
        m_mlin.ming.shi = (short) SpnShi.getSelectedItemPosition();
        // The city position indexes the coordinates that ShengToShi parsed for the current
        // province.
        short of = m_mlin.ming.shi;
        if (m_mlin.ming.sheng == SpnSheng.getCount() - 1) {
            m_mlin.ming.jingdu = 120;
            m_mlin.ming.weidu = 30;
        } else {
            m_mlin.ming.jingdu = m_jing[of];
            m_mlin.ming.weidu = m_wei[of];
        }
        // The place name is stored as "province-city" in the zeroed diname array.
        str = (String) SpnSheng.getItemAtPosition(SpnSheng.getSelectedItemPosition())
                + "-";
        str += (String) SpnShi.getItemAtPosition(SpnShi.getSelectedItemPosition());
        str = str.trim();
        Global.ZeroCharArray(m_mlin.ming.diname);
        str.getChars(0, str.length(), m_mlin.ming.diname, 0);

        // DataRecordDlg.m_mData is the same object as m_mlin, so these five entries of the edited
        // record are set to -1 on every save.
        for (int i = 0; i < 5; i++) {
            DataRecordDlg.m_mData.iAddress[i] = -1;
        }

        m_mlin.sClass = (String) SpnClassName.getItemAtPosition(SpnClassName
                .getSelectedItemPosition());

        m_mlin.ming.panShi = (byte) SpnPanShi.getSelectedItemPosition();

        return true;
    }

    /**
     * Applies a year returned from InputBoxDlg. A year in 1800–2100 selects its spinner row and
     * returns false; that moves the selection off the blank row, so the year listener then clears
     * m_iOtherYear. Other valid years select the blank row, show the year on the button and return
     * true. Invalid years, including 0, show a toast and leave the state unchanged.
     */
    private boolean IsOtherYear(int y) {
        if (y >= -4713 && y <= 9999 && y != 0) {
            if (y >= 1800 && y <= 2100) {
                SpnY.setSelection(y - 1800);
                BtoOtherY.setText("其他年份");
                return false;
            } else {
                SpnY.setSelection(SpnY.getCount() - 1);
                BtoOtherY.setText(String.format("%d", y));
                return true;
            }
        } else {
            Toast.makeText(this,
                    "输入年份在公元前4713 到 9999年之间，并且没有公元0年。比如公元前120，就输入 -120 ",
                    Toast.LENGTH_LONG).show();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // InputBoxDlg is given main.Ret_OtherYear as its return code, so the reply is recognised
        // by the result code, not the request code.
        if (resultCode == main.Ret_OtherYear) {
            int y = 0;
            try {
                // Input that cannot be parsed becomes 0, which IsOtherYear rejects with a toast.
                y = Integer.parseInt(data.getStringExtra("InputBox_Return"));
            } catch (NumberFormatException e) {
                y = 0;
            }

            if (IsOtherYear(y)) {
                m_iOtherYear = y;
            }
        }
    }

    /**
     * Resizes EdtName and the other looked-up widgets, so it must run after their findViewById
     * calls.
     */
    private void UiSetTextSize() {
        SharedPreferences preUiTextSize = getSharedPreferences("xa_ziwei",
                Context.MODE_PRIVATE);
        TextView TextViewName = (TextView) findViewById(R.id.TextViewName);
        int iTextSize = preUiTextSize.getInt("UiTextSize", 0);
        m_iTextSize = 0;
        // A value of 0 means no size was saved, so the widgets keep their layout size and the
        // adapters receive 0.
        if (iTextSize == 0) return;

        m_iTextSize = iTextSize;
        TextViewName.setTextSize(iTextSize);
        EdtName.setTextSize(iTextSize);
        RdoNan.setTextSize(iTextSize);
        RdoNv.setTextSize(iTextSize);
        RdoGong.setTextSize(iTextSize);
        RdoNong.setTextSize(iTextSize);
        ChkRun.setTextSize(iTextSize);
        BtoPai.setTextSize(iTextSize);
        BtoCancel.setTextSize(iTextSize);
        BtoFanTui.setTextSize(iTextSize);
        BtoOtherY.setTextSize(iTextSize);
    }
}
