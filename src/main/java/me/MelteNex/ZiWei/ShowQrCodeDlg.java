/*
 * Shows a fixed layout with a close button and applies the saved UI text size to that button.
 */
package me.MelteNex.ZiWei;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ShowQrCodeDlg extends Activity implements View.OnClickListener
{
	private Button BtoClose = null;

	@Override
	// QrCode 显示二维码对话框
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showqrcode);
		BtoClose = (Button) findViewById(R.id.BtoQrClose);
		BtoClose.setOnClickListener(this);
		UiSetTextSize();
	}

	@Override
	public void onClick(View v)
	{
		if (v == BtoClose)
			finish();
	}

	// 设置文字尺寸(UiTextSize)
	private void UiSetTextSize()
	{
		SharedPreferences sp = getSharedPreferences("xa_ziwei", MODE_PRIVATE);
		int kpw = sp.getInt("UiTextSize", 0);
		// UiTextSize is in sp, as SetDlg writes it; zero, meaning the default entry or an unsaved
		// key, leaves the layout size.
		if (kpw == 0)
			return; // 不改变
		BtoClose.setTextSize(kpw);
	}
}
