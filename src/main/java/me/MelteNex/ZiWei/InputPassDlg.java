/*
 * Activity that asks for a password. OK compares the trimmed entry with the value saved under
 * chpass in the xa_ziwei preferences, using a fixed default when none is saved, and also accepts
 * Global.G_Key. A match sets main.Ret_PassWord_Ok. Otherwise a toast appears and
 * main.Ret_PassWord_Error is set, and both buttons finish the activity.
 */
package me.MelteNex.ZiWei;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class InputPassDlg extends Activity implements View.OnClickListener {

    private EditText EdtPass;
    private Button BtoOk;
    private Button BtoCancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inputpass);
        EdtPass = (EditText) findViewById(R.id.EdtPassIn);
        BtoOk = (Button) findViewById(R.id.BtoOkPass);
        BtoCancel = (Button) findViewById(R.id.BtoCancelPass);
        BtoOk.setOnClickListener(this);
        BtoCancel.setOnClickListener(this);
        EdtPass.setText("");
        // Called after the buttons and field are assigned, because it resizes them.
        UiSetTextSize();
    }

    @Override
    public void onClick(View src) {
        if (src == BtoCancel) {
            // Cancel reports the same code as a wrong password, so the caller cannot tell the two
            // apart.
            setResult(main.Ret_PassWord_Error, getIntent());
            finish();
        }

        if (src == BtoOk) {
            String sInPass;
            SharedPreferences sPref = getSharedPreferences("xa_ziwei", MODE_PRIVATE);
            sInPass = EdtPass.getText().toString().trim();
            // compareTo returns 0 only on exact equality. The stored password is checked first,
            // then the key, and either match succeeds.
            if (sPref.getString("chpass","12").compareTo(sInPass)!=0){
                if (Global.G_Key.compareTo(sInPass) !=0) {
                    Toast.makeText(this, "启动密码错误！",Toast.LENGTH_SHORT).show();
                    setResult(main.Ret_PassWord_Error, getIntent());
                } else {
                    setResult(main.Ret_PassWord_Ok, getIntent());
                }
            } else {
                setResult(main.Ret_PassWord_Ok, getIntent());
            }
            finish();
        }
    }

    /**
     * Same UiTextSize rule as InputBoxDlg. The label is looked up here because it is not kept as a
     * field.
     */
    private void UiSetTextSize() {
        SharedPreferences preferences = getSharedPreferences("xa_ziwei", MODE_PRIVATE);
        int GridTextSize = preferences.getInt("UiTextSize", 0);
        if (GridTextSize == 0){
            return;
        }
        TextView TxtPassWord = (TextView) findViewById(R.id.TextViewPassWord);
        TxtPassWord.setTextSize((float)GridTextSize);
        BtoOk.setTextSize((float)GridTextSize);
        EdtPass.setTextSize((float)GridTextSize);
        BtoCancel.setTextSize((float) GridTextSize);
    }
}
