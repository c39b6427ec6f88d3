/*
 * Lets the user pick a target date and time and then recomputes the chart for it. The date state
 * is shared with the main activity, so whatever this screen selects is written straight back into
 * that shared object. On create, one spinner list is built for each of year, month, day, hour and
 * minute, and each spinner is preselected from the stored date. Pressing the confirm button copies
 * the selections back, converts them to the second date form, and hands the date to the chart
 * engine. If the engine fails, its error is shown in a toast and the screen stays open.
 */
package me.MelteNex.ZiWei;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Date;

//InputDialog
public class LiuNianDlg extends Activity implements View.OnClickListener {
    private TLiuPan m_liu;
    private int m_iTextSize = 0;

    private Button BtoPai;
    private Button BtoCancel;
    private Button BtoNow;
    private Spinner SpnY;
    private Spinner SpnM;
    private Spinner SpnD;
    private Spinner SpnH;
    private Spinner SpnMinute;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liunian);
        // This is the same object held by the main activity, not a copy, so every write to date
        // and nDate below is seen by the caller after finish.
        m_liu=main.m_liuIn;

        BtoPai = (Button) findViewById(R.id.BtoPaiLiu);
        BtoPai.setOnClickListener(this);
        BtoCancel = (Button) findViewById(R.id.BtoCancelLiu);
        BtoCancel.setOnClickListener(this);
        BtoNow = (Button) findViewById(R.id.BtoNow2);
        BtoNow.setOnClickListener(this);
        SpnY = (Spinner) findViewById(R.id.SpnY2);
        SpnM = (Spinner) findViewById(R.id.SpnM2);
        SpnD = (Spinner) findViewById(R.id.SpnD2);
        SpnH = (Spinner) findViewById(R.id.SpnH2);
        SpnMinute = (Spinner) findViewById(R.id.SpnMinute2);

        // Called after the buttons are looked up, because it sets their text size, and before the
        // adapters are built, because they copy m_iTextSize.
        UiSetTextSize();

        String[] adsy = new String[130];//130年
        String[] adsm = new String[12];
        String[] adsd = new String[31];
        String[] adsh = new String[24];
        String[] adsr = new String[60];
        for (int i = 1; i <= 130; i++) {
            // Position i-1 shows year iShengNian+i-1; for example, with iShengNian 1990, position
            // 0 shows 1990 and position 129 shows 2119. Year zero is skipped, so 0 becomes -1, and
            // years outside -4712..9998 leave a null entry.
            int n = m_liu.iShengNian + i - 1;
            if (n <= 0) n--;
            if (n >= -4712 && n < 9999) adsy[i - 1] = String.format("%d年", n);

            if (i <= 12) {
                String s = String.format("　%d月", i);
                // The extra leading space pads single-digit numbers so the labels line up.
                if (i < 10) s = " " + s;
                adsm[i - 1] = s;
            }
            if (i <= 31) {
                String s = String.format("　%d日", i);
                if (i < 10) s = " " + s;
                adsd[i - 1] = s;
            }
            if (i <= 24) {
                String s = String.format("%d时", i - 1);
                if (i <= 10) s = " " + s;
                int xi=i-1;
                // Each odd hour is paired with the next even hour. Hour 1 becomes 2 and then index
                // 2, hour 2 stays 2 and gives index 2, and hour 23 becomes 24 and gives (12+1)%12
                // = 1, the same index as hour 0.
                if(xi%2==1) xi++;
                xi=(xi/2+1)%12;
                adsh[i - 1] = s+Global.DiZhi[xi];
            }
            if (i <= 60) {
                String s = String.format("　%d分", i - 1);
                if (i <= 10) s = " " + s;
                adsr[i - 1] = s;
            }
        }

        MySpinnerAdapter adaY = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, adsy);
        adaY.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adaY.g_iTextSize = m_iTextSize;
        SpnY.setAdapter(adaY);

        MySpinnerAdapter adaM = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, adsm);
        adaM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adaM.g_iTextSize = m_iTextSize;
        SpnM.setAdapter(adaM);

        MySpinnerAdapter adaD = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, adsd);
        adaD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adaD.g_iTextSize = m_iTextSize;
        SpnD.setAdapter(adaD);

        MySpinnerAdapter adaH = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, adsh);
        adaH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adaH.g_iTextSize = m_iTextSize;
        SpnH.setAdapter(adaH);

        MySpinnerAdapter adaR = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, adsr);
        adaR.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adaR.g_iTextSize = m_iTextSize;
        SpnMinute.setAdapter(adaR);


        // Spinner positions map directly to the stored fields: year minus the start year, month
        // and day minus one, and hour and minute as they are.
        SpnY.setSelection(m_liu.date[0]- m_liu.iShengNian);
        SpnM.setSelection( m_liu.date[1]-1);
        SpnD.setSelection( m_liu.date[2]-1);
        SpnH.setSelection( m_liu.date[3]);
        SpnMinute.setSelection( m_liu.date[4]);
    }

    public void onClick(View v) {
        if (v == BtoCancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
        if (v == BtoNow) {
            Date now = new Date();
            // Date.getYear counts years since 1900. A year outside the 130-entry list falls back
            // to the first position.
            int i = now.getYear() + 1900 - m_liu.iShengNian;
            if (i < 0 || i >= 130) i = 0;
            SpnY.setSelection(i);
            // getMonth is 0-based, which already matches the month spinner positions.
            SpnM.setSelection(now.getMonth());
            SpnD.setSelection(now.getDate()-1);
            SpnH.setSelection(now.getHours());
            SpnMinute.setSelection(now.getMinutes());
        }
        // Because of short-circuit order, the input is written into m_liu before RunLiuPanel uses
        // it. The success result returns the launching intent unchanged.
        if (v == BtoPai && GetInputData() && RunLiuPanel()){
            setResult(main.Ret_LiuNianPan,getIntent());
            finish();
        }
    }

    private boolean GetInputData() {
        final MYiDateEx yiDate=main.m_ziWei.m_yiDate;
        // The year is position plus the start year; for example, position 34 with start year 1990
        // gives 2024.
        m_liu.date[0] = (short) (SpnY.getSelectedItemPosition()+ m_liu.iShengNian);
        m_liu.date[1] = (short) (SpnM.getSelectedItemPosition() + 1);
        m_liu.date[2] = (short) (SpnD.getSelectedItemPosition() + 1);
        m_liu.date[3] = (short) (SpnH.getSelectedItemPosition());
        m_liu.date[4] = (short) (SpnMinute.getSelectedItemPosition());
        // This fills m_liu.nDate from the date just stored, so it must come after all five
        // assignments.
        yiDate.Gong_Nong(m_liu.date, m_liu.nDate);
        return true;
    }

    private boolean RunLiuPanel() {
        main.m_ziWei.Set_LiuPan_Date( m_liu.date);
        // The engine needs the date to be set first, because the Julian value it reads is the one
        // derived from that date.
        boolean bRet=main.m_ziWei.LiuNian(main.m_ziWei.Get_LiuJulian());
        if(!bRet) {
            Toast.makeText(this,main.m_ziWei.g_sErr, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    //UI 设置字体大小
    private void UiSetTextSize() {
        SharedPreferences mSp_ui = getSharedPreferences("xa_ziwei", MODE_PRIVATE);
        m_iTextSize = 0;
        int iTextSize=mSp_ui.getInt("UiTextSize", 0);
        // A stored value of 0 means no size is set, so the buttons and adapters keep their default
        // size.
        if(iTextSize==0) return;
        m_iTextSize=iTextSize;

        BtoNow.setTextSize(iTextSize);
        BtoPai.setTextSize(iTextSize);
        BtoCancel.setTextSize(iTextSize);
    }
}
