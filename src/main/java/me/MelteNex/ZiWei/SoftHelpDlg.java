/*
 * Shows the help text from the raw resource help, with buttons that open the home page in a
 * browser, open ShowQrCodeDlg, or close the screen. onCreate hides the share button, wires the
 * other three to onClick, loads the text, and then applies the saved UI text size, which needs the
 * views already found.
 */
package me.MelteNex.ZiWei;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;

public class SoftHelpDlg extends Activity implements View.OnClickListener
{
	private Button BtoClose = null;
	private TextView TxtHelp = null;
	private Button BtoShare = null;
	private Button BtoCode = null;
	private Button BtoHome = null;

	@Override
	// SOFTHELP 软件功能帮助
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softhelp);
		BtoClose = (Button) findViewById(R.id.BtoHelpOk);
		TxtHelp = (TextView) findViewById(R.id.TxtHelp);
		BtoClose.setOnClickListener(this);
		BtoShare = (Button) findViewById(R.id.BtoShare);
		// The share button is hidden and gets no listener.
		BtoShare.setVisibility(View.GONE);
		// -----------------------二维码
		BtoCode = (Button) findViewById(R.id.BtoQrCode);
		BtoCode.setOnClickListener(this);
		// ----------------------主页
		BtoHome = (Button) findViewById(R.id.BtoHome);
		BtoHome.setOnClickListener(this);
		ShowText(R.raw.help, TxtHelp);
		UiSetTextSize();
	}

	@Override
	public void onClick(View v)
	{
		Intent it = new Intent();
		if (v == BtoHome)
		{
			// ACTION_VIEW with an http address lets the system choose an app that can show the
			// page.
			it.setData(Uri.parse("http://www.app-home.example/DownAnd/And.html"));
			it.setAction(Intent.ACTION_VIEW);
			startActivity(it);
		}
		if (v == BtoCode)
		{
			startActivity(new Intent(this, ShowQrCodeDlg.class)); // 显示二维码
		}
		if (v == BtoClose)
			finish();
	}

	// 分享安装包文件
	private boolean ShareApkFile(String pkName)
	{
		PackageManager pm = this.getPackageManager();
		try
		{
			PackageInfo info = pm.getPackageInfo(pkName, 0);
			String apkPath = info.applicationInfo.sourceDir;
			File file = new File(apkPath);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			if (Build.VERSION.SDK_INT >= 24)
			{
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try
				{
					Uri ui = FileProvider.getUriForFile(this, pkName + ".fileProvider", file);
					intent.putExtra(Intent.EXTRA_STREAM, ui);
				} catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
			} else
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			intent.setType("application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, "Share to..."));
			return true;
		} catch (PackageManager.NameNotFoundException e1)
		{
			return false;
		}
	}

	private void ShowText(int rid, TextView TView)
	{
		try
		{
			InputStream input = this.getResources().openRawResource(rid);
			// available() gives the bytes readable without blocking, used here as the resource
			// size; 10 spare bytes are added.
			int tot = input.available() + 10;
			int cIndex = 0;
			byte[] w = new byte[tot];
			// The buffer is zero-filled first, so any bytes the single read leaves untouched stay
			// zero.
			for (cIndex = tot - 1; cIndex >= 0; cIndex--)
				w[cIndex] = '\0';
			// One read call fills the buffer; the bytes are then decoded with the platform default
			// charset, and carriage returns are removed so CRLF line ends show as single breaks.
			input.read(w);
			input.close();
			String text = new String(w);
			TView.setText(text.replace("\r", ""));
		} catch (Exception e)
		{
			TView.setText("文件丢失，无法读取！");
		}
	}

	private void UiSetTextSize()
	{
		SharedPreferences sp = getSharedPreferences("xa_ziwei", MODE_PRIVATE);
		// Zero, the value for the default entry or an unsaved key, leaves every view at its layout
		// size.
		int kpw = sp.getInt("UiTextSize", 0);
		if (kpw == 0)
			return; // 不改变
		TextView TxtShow0 = (TextView) findViewById(R.id.TextViewShow0);
		TextView TxtShow1 = (TextView) findViewById(R.id.TextViewShow1);
		TextView TxtShow2 = (TextView) findViewById(R.id.TextViewShow2);
		TxtShow0.setTextSize(kpw);
		TxtShow1.setTextSize(kpw);
		TxtShow2.setTextSize(kpw);
		BtoClose.setTextSize(kpw);
		TxtHelp.setTextSize(kpw);
		BtoHome.setTextSize(kpw);
		BtoCode.setTextSize(kpw);
		BtoShare.setTextSize(kpw);
	}
}
