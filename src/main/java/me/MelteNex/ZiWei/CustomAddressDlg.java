/*
 * Edits a place name with its longitude and latitude, shown as "degrees minutes" text. onCreate
 * finds the views, applies the stored text size, then fills the fields from the shared
 * MAppTools.g_unkAddr. GetInput parses and range-checks the fields. OK copies the result back into
 * that same shared object and returns a result code. Save and Get store and restore the raw field
 * text in the "xa_ziwei" preferences, which also hold the "uisize" text size.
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

import me.MelteNex.ZiWei.AppSpace.MAppTools;

public class CustomAddressDlg extends Activity implements View.OnClickListener {
	private EditText EdtAddress;
	private EditText EdtLong;
	private EditText EdtLat;
	private Button BtoOk;
	private Button BtoCancel;
	private Button BtoSave;
	private Button BtoGet;
	
	private int m_iTextSize;
	/**
	 * Refers to the same object as MAppTools.g_unkAddr, so changes made through it reach the
	 * caller.
	 */
	private MAppTools.TUnknownAddress m_data;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customaddress);
		
		EdtAddress = (EditText)findViewById(R.id.EdtAddress);
		EdtLong = (EditText)findViewById(R.id.EdtLong);
		EdtLat = (EditText)findViewById(R.id.EdtLat);
		
		BtoOk = (Button)findViewById(R.id.BtoOk);
		BtoOk.setOnClickListener(this);
		BtoCancel = (Button)findViewById(R.id.BtoCancel);
		BtoCancel.setOnClickListener(this);
		BtoSave = (Button)findViewById(R.id.BtoSaveCommonly);
		BtoSave.setOnClickListener(this);
		BtoGet = (Button)findViewById(R.id.BtoGetCommonly);
		BtoGet.setOnClickListener(this);
		
		// Must run after every button and edit field has been looked up, because it resizes them.
		UiSetTextSize();
		
		int[] iIntSn = new int[1];
		int[] iDecSn = new int[1];
		m_data = MAppTools.g_unkAddr;
		
		EdtAddress.setText(m_data.cAddress);
		
		String text;
		
		SplitNumber(m_data.fLong, iIntSn, iDecSn);
		int iInt = iIntSn[0];
		int iDec = iDecSn[0];
		// SplitNumber returns magnitudes only, so the sign is added here. For example, -0.5
		// becomes 0 and 30, shown as "-0 30"; "%d" of 0 alone would lose the sign.
		text = String.format("%s%d %d", m_data.fLong >= 0 ? "" : "-", iInt, iDec);
		EdtLong.setText(text);
		
		SplitNumber(m_data.fLat, iIntSn, iDecSn);
		iInt = iIntSn[0];
		iDec = iDecSn[0];
		text = String.format("%s%d %d", m_data.fLat >= 0 ? "" : "-", iInt, iDec);
		EdtLat.setText(text);
	}
	
	// 分离出整数和分数的值
	private void SplitNumber(float f, int[] iInt, int[] iDec) {
		if (f < 0f) {
			f = -f;
		}
		
		int i = (int)f;
		iInt[0] = i;
		
		// Minutes are rounded, so a fraction of 59.5 minutes or more becomes 60 and carries a
		// degree. For example, 30.9999 gives 31 and 0.
		int d = (int)Math.round((f - i) * 60.0);
		if (d == 60) {
			iInt[0] = i + 1;
			d = 0;
		}
		iDec[0] = d;
	}
	
	// 把“度 分”格式的文本转换为数值
	private float TextToNumber(String text) {
		// The separator is searched in this order: space, then dot, then comma. A position of 0 or
		// less means the separator is absent or leads the text, so the next kind is tried.
		int pos = text.indexOf(" ");
		if (pos <= 0) pos = text.indexOf(".");
		if (pos <= 0) pos = text.indexOf(",");
		if (pos <= 0) {
			// With no separator the text is taken as whole degrees. For example, "120" becomes
			// "120 0", and pos is the index of the added space.
			text += " 0";
			pos = text.length() - 2;
		}
		
		String textInt = text.substring(0, pos).trim();
		String textDec = text.substring(pos + 1, text.length()).trim();
		
		int iInt = Global.StrToIntDef(textInt, 0);
		int iDec = Global.StrToIntDef(textDec, 0);
		
		// The text is checked for "-" because "-0 30" parses to 0, which has no sign; that input
		// gives -0.5.
		int iSign = (iInt < 0 || textInt.startsWith("-")) ? -1 : 1;
		if (iInt < 0) iInt = -iInt;
		// Minutes wrap instead of failing. For example, "10 75" gives 10 + 15/60 = 10.25.
		iDec = iDec % 60;
		
		return iSign * (iInt + iDec / 60f);
	}
	
	private boolean GetInput(MAppTools.TUnknownAddress data) {
		String text;
		
		text = EdtAddress.getText().toString().trim();
		if (text.length() < 1) {
			Toast.makeText(this, "请输入地名！", Toast.LENGTH_LONG).show();
			return false;
		}
		data.cAddress = text;
		
		text = EdtLong.getText().toString().trim();
		float f = TextToNumber(text);
		// The value is stored before the range check, so a rejected entry still leaves partial
		// data in the argument. The bounds are exclusive, so exactly 180 is rejected.
		data.fLong = f;
		if (f <= -180 || f >= 180) {
			Toast.makeText(this, "经度数据在-180到180之间！", Toast.LENGTH_LONG).show();
			return false;
		}
		
		text = EdtLat.getText().toString().trim();
		f = TextToNumber(text);
		data.fLat = f;
		if (f <= -90 || f >= 90) {
			Toast.makeText(this, "纬度数据在-90到90之间！", Toast.LENGTH_LONG).show();
			return false;
		}
		
		return true;
	}

	@Override
	public void onClick(View v) {
		// A fresh object is used so that a failed validation never changes m_data.
		MAppTools.TUnknownAddress data = new MAppTools.TUnknownAddress();
		SharedPreferences pref = getSharedPreferences("xa_ziwei", MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit(); 
		
		if (v == BtoCancel) finish();
		
		if (v == BtoOk && GetInput(data)) {
			m_data.CopyData(data);
			
			setResult(main.Ret_CustomAddress, getIntent());
			finish();
		}
		
		if (v == BtoSave && GetInput(data)) {
			// The trimmed field text is saved, not the parsed numbers, and only after it passes
			// validation.
			edit.putString("commAddr_name", EdtAddress.getText().toString().trim());
			edit.putString("commAddr_long", EdtLong.getText().toString().trim());
			edit.putString("commAddr_lat", EdtLat.getText().toString().trim());
			edit.commit();
			Toast.makeText(this, "已保存！", Toast.LENGTH_LONG).show();
		}		
		
		if (v == BtoGet) {
			if (pref.contains("commAddr_name")) {
				// Restored text is not validated here; it is validated when OK or Save is pressed.
				EdtAddress.setText(pref.getString("commAddr_name", "未知地"));
				EdtLong.setText(pref.getString("commAddr_long", "120 0"));
				EdtLat.setText(pref.getString("commAddr_lat", "30 0"));
				Toast.makeText(this, "已恢复常用地！", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "没有常用地数据！", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private void UiSetTextSize() {
		SharedPreferences pref = getSharedPreferences("xa_ziwei", MODE_PRIVATE);
		m_iTextSize = 0;
		int iTextSize = pref.getInt("uisize", 5);
		// A size of 5 means the layout's own text sizes are kept, and m_iTextSize stays 0.
		if (iTextSize == 5) return;
		m_iTextSize = iTextSize;
		
		TextView TextAddress = (TextView)findViewById(R.id.TextAddress);
		TextView TextLong = (TextView)findViewById(R.id.TextLong);
		TextView TextLat = (TextView)findViewById(R.id.TextLat);
		
		TextAddress.setTextSize(m_iTextSize);
		TextLong.setTextSize(m_iTextSize);
		TextLat.setTextSize(m_iTextSize);
		
		EdtAddress.setTextSize(m_iTextSize);
		EdtLong.setTextSize(m_iTextSize);
		EdtLat.setTextSize(m_iTextSize);
		
		BtoOk.setTextSize(m_iTextSize);
		BtoCancel.setTextSize(m_iTextSize);
		BtoSave.setTextSize(m_iTextSize);
		BtoGet.setTextSize(m_iTextSize);
	}
}
