/*
 * Shows a registration dialog: the serial number from main.m_chkSoft.Fsoftsn can be copied, and a
 * 15-digit code can be typed or pasted and checked through m_chkSoft when OK is pressed. onCreate
 * wires the four buttons to onClick, loads help text from R.raw.softreg, applies the saved text
 * size and asks for storage permission. The "reg" extra sets the starting mode, and the result
 * intent carries the updated flag back to the caller. The permission answer arrives later in
 * onRequestPermissionsResult, which can close the dialog with its own result code.
 */
package me.MelteNex.ZiWei;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.InputStream;

public class SoftRegDlg extends Activity implements View.OnClickListener {

	private Button BtoOk, BtoClose, BtoCopy, BtoPaste;
	private EditText EdtSer, EdtReg;
	/**
	 * Read from the "reg" extra (false when it is missing); true puts the dialog into
	 * already-registered mode, and it is set true again after a successful check.
	 */
	private boolean m_bFlag;
	private TextView TxtSoftReg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.softreg);
		setTitle("玄奥紫微推命 3.9.61 ");
		Intent it = getIntent();
		m_bFlag = it.getBooleanExtra("reg", false);
		BtoOk = (Button) findViewById(R.id.BtoRegOk);
		BtoClose = (Button) findViewById(R.id.BtoRegClose);
		EdtSer = (EditText) findViewById(R.id.EdtSerNum);
		EdtReg = (EditText) findViewById(R.id.EdtRegNum);
		BtoCopy = (Button) findViewById(R.id.BtoSerCopy);
		BtoPaste = (Button) findViewById(R.id.BtoRegPaste);
		BtoOk.setOnClickListener(this);
		BtoClose.setOnClickListener(this);
		BtoCopy.setOnClickListener(this);
		BtoPaste.setOnClickListener(this);
		// In registered mode both fields show a fixed label instead of the serial, and OK only
		// closes the dialog.
		if (m_bFlag) {
			EdtSer.setText("已注册");
			EdtReg.setText("已注册");
		} else {
			EdtSer.setText(main.m_chkSoft.Fsoftsn);
			EdtReg.setText("");
		}
		TxtSoftReg = (TextView) findViewById(R.id.TxtSoftReg);
		ShowText(R.raw.softreg, TxtSoftReg);

		// Runs after every view field has been found, because UiSetTextSize resizes TxtSoftReg and
		// the buttons directly.
		UiSetTextSize();

		// The request is asynchronous, so this only reports the current state; the serial field is
		// overwritten with a prompt, which Copy would then copy.
		if (CheckPhonePremssion() == false) {// 申请直接权限
			EdtSer.setText("请打开需要的权限！");
		}
	}

	private void ShowText(int nid, TextView view) {
		try {
			InputStream is = getResources().openRawResource(nid);
			// The buffer is ten bytes larger than available() reports, and the unused bytes stay
			// zero; the bytes are decoded with the platform default charset.
			int size = is.available() + 10;
			byte[] buffer = new byte[size];
			for (int i = size - 1; i >= 0; i--) {
				buffer[i] = 0;
			}
			is.read(buffer);
			String msg = new String(buffer).replace("\r", "");// 替换掉回车符号，防止出现方框

			view.setText(msg);
		} catch (Exception e) {
			view.setText("文件丢失，无法读取！");
		}
	}

	@Override
	public void onClick(View v) {
		// These are separate ifs, but v is a single view and so matches at most one button.
		if (v == BtoClose) {
			setResult(0);
			finish();
		}
		if (v == BtoCopy) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(EdtSer.getText().toString());
			Toast.makeText(SoftRegDlg.this, "系列号复制完成！", Toast.LENGTH_LONG).show();
		}
		if (v == BtoPaste) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			EdtReg.setText(clipboard.getText().toString());
		}
		if (v == BtoOk) {
			if (m_bFlag) {
				setResult(0);
				finish();
				return;
			}
			// Only a trimmed string of exactly 15 ASCII digits is accepted; for example,
			// "12345678901234A" has length 15 but fails the digit loop, and the dialog stays open.
			String str = EdtReg.getText().toString().trim();
			if (str.length() == 15) {
				for (int i = 0; i < 15; i++) {
					if (str.charAt(i) < '0' || str.charAt(i) > '9') {
						Toast
							.makeText(SoftRegDlg.this,
								"请输入数字。", Toast.LENGTH_LONG)
							.show();
						return;
					}
				}
				// Fregcode is assigned before the checks are called; && stops at the first check
				// that fails, so WriteRegCode runs only when all three pass.
				main.m_chkSoft.Fregcode = str;
				if (main.m_chkSoft.ChkNumA() && main.m_chkSoft.ChkNumB() && main.m_chkSoft.ChkNumC()) {
					main.m_chkSoft.WriteRegCode(str);
					m_bFlag = true;
				}
				// The dialog closes with result 104 whether or not the code passed, and the "reg"
				// extra tells the caller which happened.
				Intent it = getIntent();
				it.putExtra("reg", m_bFlag);
				setResult(104, it);
				finish();

			} else {
				Toast
					.makeText(SoftRegDlg.this, "请输入注册号。",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	// 加载设置中的界面字号
	private void UiSetTextSize() {
		SharedPreferences pre = getSharedPreferences("xa_ziwei",
			Context.MODE_PRIVATE);
		// Zero, which is also the value when the key is missing, keeps the sizes from the layout.
		int iTextSize = pre.getInt("UiTextSize", 0);
		if (iTextSize == 0) {
			return;
		}
		TextView XiLieHao = (TextView) findViewById(R.id.TextViewXiLieHao);
		TextView ZhuCeHao = (TextView) findViewById(R.id.TextViewZhuCeHao);
		XiLieHao.setTextSize(iTextSize);
		ZhuCeHao.setTextSize(iTextSize);
		
		TxtSoftReg.setTextSize(iTextSize);
		BtoOk.setTextSize(iTextSize);
		BtoClose.setTextSize(iTextSize);
		EdtSer.setTextSize(iTextSize);
		EdtReg.setTextSize(iTextSize);
		BtoCopy.setTextSize(iTextSize);
		BtoPaste.setTextSize(iTextSize);
	}

	private boolean CheckPhonePremssion() {
		// Returns false right after asking; the answer comes later through
		// onRequestPermissionsResult with request code 1314.
		if (ContextCompat.checkSelfPermission(this,
			Manifest.permission.WRITE_EXTERNAL_STORAGE) 
			!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, 
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
				1314);
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1314) {//私人定义常数
			boolean b = grantResults[0] == PackageManager.PERMISSION_GRANTED;
			if (!b) {
				Toast.makeText(SoftRegDlg.this, "没有开启存储权限，将影响软件注册！", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(SoftRegDlg.this, "已经开启存储权限，请重启软件！", Toast.LENGTH_LONG).show();
				// Only a grant closes the dialog, returning 11666 with the launching intent; a
				// denial only shows a message.
				setResult(11666, getIntent());
				finish();				
			}
		}
	}	
	
}
