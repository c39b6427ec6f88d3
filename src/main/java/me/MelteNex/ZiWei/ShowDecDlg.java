/*
 * Shows the chart analysis text. LinkDecString on main.m_ziWei builds it into the shared static
 * MZiWeiEx.m_strInfo, which is read right after, once on create and again on each press of the
 * refresh button. The return button just closes.
 */
package me.MelteNex.ZiWei;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ShowDecDlg extends Activity implements View.OnClickListener
{
	private TextView TxtDec = null;
	private Button BtoRet = null;
	private Button BtoDec = null;

	@Override
	// 解析盘面对话框
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showdec);
		BtoDec = (Button) findViewById(R.id.BtoShowDec);
		BtoRet = (Button) findViewById(R.id.BtoRetDec);
		TxtDec = (TextView) findViewById(R.id.TxtShowDec);
		BtoDec.setOnClickListener(this);
		BtoRet.setOnClickListener(this);
		// Must run after the findViewById calls, because it sizes the views held in those fields.
		UiSetTextSize();

		main.m_ziWei.LinkDecString(); // 解析宫位到统一字符串
		TxtDec.setText(MZiWeiEx.m_strInfo);
	}

	@Override
	public void onClick(View v)
	{
		if (v == BtoRet)
			finish();
		if (v == BtoDec)
		{
			main.m_ziWei.LinkDecString(); // 解析宫位到统一字符串
			TxtDec.setText(MZiWeiEx.m_strInfo);
		}
	}

	// 设置文字尺寸(UiTextSize)
	private void UiSetTextSize()
	{
		SharedPreferences sp = getSharedPreferences("xa_ziwei", MODE_PRIVATE);
		int kpw = sp.getInt("UiTextSize", 0);
		// Zero is both what SetDlg saves for the default entry and the value when nothing was
		// saved, so both cases keep the layout sizes.
		if (kpw == 0)
			return; // 不改变
		BtoDec.setTextSize(kpw);
		BtoRet.setTextSize(kpw);
		TxtDec.setTextSize(kpw);
	}
}
