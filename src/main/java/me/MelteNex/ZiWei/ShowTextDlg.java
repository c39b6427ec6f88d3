/*
 * Displays the text passed in the ClickInfo extra of the launching intent, with a button that
 * closes the screen, and applies the saved UI text size.
 */
package me.MelteNex.ZiWei;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ShowTextDlg extends Activity implements View.OnClickListener
{
	private Button BtoRet = null;
	private TextView TxtShow = null;

	@Override // 显示点击信息的对话框
	public void onCreate(Bundle savedInstanceState)
	{
		String strShow = new String();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showtext);
		BtoRet = (Button) findViewById(R.id.BtoRetShow);
		TxtShow = (TextView) findViewById(R.id.TxtShowText);
		BtoRet.setOnClickListener(this);
		Intent it = getIntent();
		// The caller must put ClickInfo in the intent; the empty string assigned above is replaced
		// by whatever the extra holds.
		strShow = it.getStringExtra("ClickInfo");
		TxtShow.setText(strShow);
		UiSetTextSize();
	}

	@Override
	public void onClick(View v)
	{
		if (v == BtoRet)
			finish();
	}

	// 设置文字尺寸(UiTextSize)
	private void UiSetTextSize()
	{
		SharedPreferences sp = getSharedPreferences("xa_ziwei", MODE_PRIVATE);
		int kpw = sp.getInt("UiTextSize", 0);
		// Zero, the default entry or an unsaved key, keeps the layout sizes.
		if (kpw == 0)
			return; // 不改变
		BtoRet.setTextSize(kpw);
		TxtShow.setTextSize(kpw);
	}
}
