/*
 * Activity that shows a one-line text prompt. The caller passes a title, hint, initial value and
 * result code as Intent extras. On OK, the trimmed text goes back under InputBox_Return with that
 * code as the result. Cancel finishes without setting a result, and a non-zero UiTextSize
 * preference is applied to the hint, field and both buttons.
 */
package me.MelteNex.ZiWei;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class InputBoxDlg extends Activity implements View.OnClickListener {

    private int m_iTextSize;
    private int m_iRetCode;
    private TextView TxtHint;
    private EditText EdtIn;
    private Button BtoOk;
    private Button BtoCancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inputbox);
        TxtHint = (TextView) findViewById(R.id.TextView_BoxHint);
        EdtIn = (EditText) findViewById(R.id.Edt_BoxInput);
        BtoOk = (Button) findViewById(R.id.Bto_BoxOk);
        BtoOk.setOnClickListener(this);
        BtoCancel = (Button) findViewById(R.id.Bto_BoxCancel);
        BtoCancel.setOnClickListener(this);
        // Must follow the findViewById calls, because it sets sizes on those widgets.
        UiSetTextSize();
        Intent it = getIntent();
        // Each string extra must be present, since a missing one gives null and .length() throws.
        // An empty string keeps the layout's default.
        String strTitle = it.getStringExtra("InputBox_Title");
        if (strTitle.length() > 0) {
            setTitle(strTitle);
        }
        strTitle = it.getStringExtra("InputBox_Hint");
        if (strTitle.length() > 0) {
            TxtHint.setText(strTitle);
        }
        strTitle = it.getStringExtra("InputBox_Value");
        if (strTitle.length() > 0) {
            EdtIn.setText(strTitle);
        }
        // Defaults to 0 when absent and is passed back as the result code, so the caller receives
        // the code it chose.
        m_iRetCode = it.getIntExtra("InputBox_ReturnCode", 0);
    }

    @Override
    public void onClick(View src) {
        if (src == BtoCancel) {
            finish();
        }

        if (src == BtoOk) {
            String sRet;
            // Reuses the launching Intent, so the caller's extras come back alongside
            // InputBox_Return.
            Intent newInt = getIntent();
            sRet = EdtIn.getText().toString().trim();
            if (sRet == null) {
                sRet = "";
            }
            newInt.putExtra("InputBox_Return", sRet);
            setResult(m_iRetCode, newInt);
            finish();
        }
    }

    /**
     * A stored 0, which is also the value when unset, leaves the layout sizes untouched.
     */
    private void UiSetTextSize() {
        SharedPreferences preferences=getSharedPreferences("xa_ziwei",MODE_PRIVATE);
        int GridTextSize = preferences.getInt("UiTextSize", 0);
        m_iTextSize = 0;
        if (GridTextSize == 0) {
            return;
        }
        m_iTextSize = GridTextSize;
        TxtHint.setTextSize((float) GridTextSize);
        EdtIn.setTextSize((float) GridTextSize);
        BtoOk.setTextSize((float) GridTextSize);
        BtoCancel.setTextSize((float) GridTextSize);
    }
}
