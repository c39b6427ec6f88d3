/*
 * Lets the user edit the chart and display settings kept in the private SharedPreferences file
 * xa_ziwei, and writes them back only when every check passes. onCreate fills each spinner with a
 * fixed option list and then selects the stored index, so an item's position in its adapter is the
 * number saved under its key, and the lists must keep their order. onClick checks the UI font size
 * and the navigation bar height, puts all values into one editor and commits them together, then
 * returns Ret_Set_Ok to the caller and closes. The cancel button closes without writing anything.
 */
package me.MelteNex.ZiWei;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class SetDlg extends Activity implements View.OnClickListener
{
	private Spinner SpnDate = null; // 日期版本

	private Spinner SpnWu = null;
	private Spinner SpnGeng = null;
	private Spinner SpnRen = null;
	private Spinner SpnTianMa = null;
	private Spinner SpnRun = null;
	private Spinner SpnMiao = null;
	private Spinner SpnMiaoStyle = null;
	private Spinner SpnLi = null;
	private Spinner SpnZiShi = null;
	private CheckBox ChkClick = null; // 归纳到点击
	private CheckBox ChkZiHua = null; // 四化字颜色
	private CheckBox ChkHideFu = null; // 隐藏大限流年昌曲等
	private CheckBox ChkSiZheng = null; // 宫是否带颜色
	private Button BtoSet = null; // 设置到库
	private Button BtoCancel = null; // 取消本次设置
	private Spinner SpnFontSize = null; // 字体大小
	private Spinner SpnUiFontSize = null;
	/**
	 * Holds the navigation bar height as typed text; onClick accepts only whole numbers from 30 to
	 * 400.
	 */
	private EditText EdtMenuHei = null;
	private TextView TxtMenuHei = null;

	@Override
	// SET DIALOG
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Every findViewById below needs this layout set first, or each lookup returns null.
		setContentView(R.layout.set);

		SpnDate = (Spinner) findViewById(R.id.SpniDate);
		SpnWu = (Spinner) findViewById(R.id.SpnWuGan);
		SpnGeng = (Spinner) findViewById(R.id.SpnGengGan);
		SpnRen = (Spinner) findViewById(R.id.SpnRenGan);
		SpnTianMa = (Spinner) findViewById(R.id.SpnTianMa);
		SpnRun = (Spinner) findViewById(R.id.SpnRunYue);
		SpnMiao = (Spinner) findViewById(R.id.SpnMiaoWang);
		SpnMiaoStyle = (Spinner) findViewById(R.id.SpnMiaoWangStyle);
		SpnLi = (Spinner) findViewById(R.id.SpnYunLi);
		SpnZiShi = (Spinner) findViewById(R.id.SpnZiShi);

		ChkClick = (CheckBox) findViewById(R.id.ChkShowStar); // 归纳到点击
		ChkZiHua = (CheckBox) findViewById(R.id.ChkShowZiHua); // 四化字改色
		ChkHideFu = (CheckBox) findViewById(R.id.ChkHideFu);
		ChkSiZheng = (CheckBox) findViewById(R.id.ChkSiZheng);
		BtoSet = (Button) findViewById(R.id.BtoSet);
		BtoCancel = (Button) findViewById(R.id.BtoCancel);
		// Both buttons share this activity as listener, and onClick tells them apart by reference.
		BtoSet.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);

		// 设计日期版本
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Spinner positions are what gets saved, so the order of these adds fixes the meaning of
		// each stored number: for idate, 0, 1 and 2 follow this order.
		adapter.add("北京时间");
		adapter.add("真太阳时");
		adapter.add("地方时");
		SpnDate.setAdapter(adapter);

		ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter2.add("贪阴弼机"); // 戊干
		adapter2.add("贪阴阳机");
		SpnWu.setAdapter(adapter2);

		ArrayAdapter<CharSequence> adapter3 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter3.add("阳武同阴"); // 庚干
		adapter3.add("阳武阴同");
		adapter3.add("阳武府同");
		SpnGeng.setAdapter(adapter3);

		ArrayAdapter<CharSequence> adapter4 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter4.add("梁紫辅武"); // 壬干
		adapter4.add("梁紫府武");
		SpnRen.setAdapter(adapter4);

		ArrayAdapter<CharSequence> adapter5 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter5.add("按生月起");
		adapter5.add("按生年起");
		SpnTianMa.setAdapter(adapter5);

		ArrayAdapter<CharSequence> adapter6 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		adapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter6.add("当做下月");
		adapter6.add("当做上月");
		adapter6.add("月中分界");
		SpnRun.setAdapter(adapter6);

		ArrayAdapter<CharSequence> adapter7 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		adapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter7.add("起法一　");
		adapter7.add("起法二　");
		SpnMiao.setAdapter(adapter7);

		ArrayAdapter<CharSequence> adapter7b = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		adapter7b.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter7b.add("庙旺闲平陷");
		adapter7b.add("☆ ◎ ○ △ Ｘ");
		SpnMiaoStyle.setAdapter(adapter7b);

		ArrayAdapter<CharSequence> adapter8 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		adapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter8.add("公历精算");
		adapter8.add("农历精算");
		adapter8.add("民间简算");
		adapter8.add("盲派起法");
		SpnLi.setAdapter(adapter8);

		ArrayAdapter<CharSequence> adapter9 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		adapter9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter9.add("明日明时");
		adapter9.add("明日今时");
		adapter9.add("今日明时");
		adapter9.add("今日今时");
		SpnZiShi.setAdapter(adapter9);

		SpnFontSize = (Spinner) findViewById(R.id.SpnFontSize);
		ArrayAdapter<CharSequence> adapter10 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		adapter10.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Position p holds p+20 pixels, giving 181 entries for 20 to 200; onCreate and onClick
		// convert with this same offset of 20.
		for (int k = 20; k <= 200; k++)
		{
			adapter10.add(String.format("%d像素", k));
		}
		SpnFontSize.setAdapter(adapter10);

		SpnUiFontSize = (Spinner) findViewById(R.id.SpnUiFontSize);
		ArrayAdapter<CharSequence> adapter10b = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		adapter10b.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Position 0 means keep the default size; position p from 1 upward shows 19+p pixels, the
		// offset Px_Sp applies.
		adapter10b.add("默认"); // 正常尺寸的按钮文字大小
		for (int k = 20; k <= 200; k++)
		{
			adapter10b.add(String.format("%d像素", k));
		}
		SpnUiFontSize.setAdapter(adapter10b); // 字体大小

		// SET PREFERENCE(SETCFG)
		SharedPreferences SP = getSharedPreferences("xa_ziwei", MODE_PRIVATE);
		// The stored fontsize is in pixels, so 20 is subtracted to get the spinner position: 36
		// becomes 16. A stored value outside 20 to 200 falls back to position 0, the 20 pixel
		// entry.
		int kindex = SP.getInt("fontsize", Global.G_DefFontSize) - 20;
		if (kindex < 0 || kindex >= SpnFontSize.getCount())
			kindex = 0;
		SpnFontSize.setSelection(kindex); // 盘面字体大小的索引

		// The spinner is restored from the saved position UiTextSize_Ind, not from the sp value
		// UiTextSize; an out-of-range position falls back to 0, the default entry.
		kindex = SP.getInt("UiTextSize_Ind", 0); // 按钮字体大小的位置
		if (kindex < 0 || kindex >= SpnUiFontSize.getCount())
			kindex = 0;
		SpnUiFontSize.setSelection(kindex);

		// Each of these keys, when absent from the file, gives position 0; absent check box keys
		// give the defaults shown.
		SpnDate.setSelection(SP.getInt("idate", 0));
		SpnWu.setSelection(SP.getInt("tg5", 0));
		SpnGeng.setSelection(SP.getInt("tg7", 0));
		SpnRen.setSelection(SP.getInt("tg9", 0));
		SpnRun.setSelection(SP.getInt("run", 0));
		SpnTianMa.setSelection(SP.getInt("tm", 0));
		SpnMiao.setSelection(SP.getInt("miaoxian", 0));
		SpnMiaoStyle.setSelection(SP.getInt("miaoXianStyle", 0));
		SpnLi.setSelection(SP.getInt("iYunLi", 0));
		SpnZiShi.setSelection(SP.getInt("iZiShi", 0));
		ChkClick.setChecked(SP.getBoolean("clickText", true));
		ChkZiHua.setChecked(SP.getBoolean("bZiHua", true));
		ChkHideFu.setChecked(SP.getBoolean("bHideFu", false));
		ChkSiZheng.setChecked(SP.getBoolean("bCellColor", true));

		EdtMenuHei = (EditText) findViewById(R.id.EdtMenuHei);
		TxtMenuHei = (TextView) findViewById(R.id.TextViewMenuHei);
		// If menuHei has never been saved, Global.G_DefMenuHei fills the edit box.
		int meHei = SP.getInt("menuHei", Global.G_DefMenuHei);
		EdtMenuHei.setText(String.format("%d", meHei));
	}

	// 下拉索引换算为 sp 字号，0 表示默认
	private int Px_Sp(int tmpSize)
	{
		// scaledDensity is pixels per sp, including the user font scale, so dividing a pixel size
		// by it gives sp.
		float fontScale = getResources().getDisplayMetrics().scaledDensity;
		if (tmpSize == 0)
			return 0;
		tmpSize += 19; // position 1 is 20 pixels
		// Adding 0.5 before the cast rounds to nearest: position 1 is 20 px, and with
		// scaledDensity 2.0 that is 10 + 0.5 = 10.5, cast to 10 sp.
		tmpSize = (int) ((tmpSize) / fontScale + 0.5f);
		if (tmpSize <= 0) // 字号过小，提示并返回 -1
		{
			Toast.makeText(this, "设置的字体过小，请用默认字体比较合适！", Toast.LENGTH_LONG).show();
			return -1;
		}
		return tmpSize;
	}

	@Override
	public void onClick(View v)
	{
		// kps is reused in turn for the font size, the UI size and the menu height.
		int kps = 0;
		// Cancel only finishes; the save branch below is skipped because v is a different button.
		if (v == BtoCancel)
			finish();

		// SAVE&SHOW 点击设置按钮，确定更改到设置
		if (v == BtoSet)
		{
			// 自定义 SharedPreferences 名称，名称为xa_ziwei
			SharedPreferences sp = getSharedPreferences("xa_ziwei", MODE_PRIVATE);
			// Name值：fontsize，Value由当前字体的大小来确定
			kps = SpnFontSize.getSelectedItemPosition();
			// Nothing reaches the preferences file until the commit at the end, so each early
			// return below drops every change made in this click.
			SharedPreferences.Editor spe = sp.edit();
			// Reverses the offset used on load: position 16 is saved as 36 pixels.
			kps += 20;
			spe.putInt("fontsize", kps);
			// ----------------------------字体(FontSizeUi)
			kps = Px_Sp(SpnUiFontSize.getSelectedItemPosition());
			// Px_Sp returns 0 for the default entry, which is kept, and -1 when the size rounds to
			// nothing; in that case the spinner resets to default and the save stops, with the
			// toast from Px_Sp as the only message.
			if (kps >= 0)
			{
				spe.putInt("UiTextSize", kps);
				// The position is saved beside the sp value so onCreate can restore the spinner.
				spe.putInt("UiTextSize_Ind", SpnUiFontSize.getSelectedItemPosition());
			} else
			{
				SpnUiFontSize.setSelection(0);
				return;
			}
			spe.putInt("idate", SpnDate.getSelectedItemPosition());
			spe.putInt("tg5", SpnWu.getSelectedItemPosition());
			spe.putInt("tg7", SpnGeng.getSelectedItemPosition());
			spe.putInt("tg9", SpnRen.getSelectedItemPosition());
			spe.putInt("run", SpnRun.getSelectedItemPosition());
			spe.putInt("tm", SpnTianMa.getSelectedItemPosition());
			spe.putInt("miaoxian", SpnMiao.getSelectedItemPosition());
			spe.putInt("miaoXianStyle", SpnMiaoStyle.getSelectedItemPosition());
			spe.putInt("iYunLi", SpnLi.getSelectedItemPosition());
			spe.putInt("iZiShi", SpnZiShi.getSelectedItemPosition());
			spe.putBoolean("clickText", ChkClick.isChecked());
			spe.putBoolean("bZiHua", ChkZiHua.isChecked());
			spe.putBoolean("bHideFu", ChkHideFu.isChecked());
			spe.putBoolean("bCellColor", ChkSiZheng.isChecked());
			// -----------导航栏
			String strMen = EdtMenuHei.getText().toString().trim();
			// Blank input is refused before parsing, with the same message as an out-of-range
			// value.
			if (strMen.length() < 1)
			{
				Toast.makeText(this, "导航栏高度，数字在 30-400之间！！", Toast.LENGTH_LONG).show();
				return;
			}
			// Text that is not a number becomes 0, which the range check refuses.
			kps = Global.StrToIntDef(strMen, 0);
			// Bounds are inclusive: 30 and 400 pass, while 29 and 401 show the message and save
			// nothing.
			if (kps < 30 || kps > 400)
			{
				Toast.makeText(this, "导航栏高度，数字在 30-400之间！！", Toast.LENGTH_LONG).show();
				return;
			}
			spe.putInt("menuHei", kps);
			// Global.MyMenuHei changes only after the check passes, so the running program sees
			// the new height at once.
			Global.MyMenuHei = kps;

			// -----------导航栏
			spe.commit();

			Toast.makeText(this, "已经保存软件设置，请重新输入生日排盘！", Toast.LENGTH_LONG).show();
			// The launching intent goes back with Ret_Set_Ok so the caller can tell a save from a
			// cancel, which finishes without setting a result.
			setResult(main.Ret_Set_Ok, getIntent());
			finish();
		}
	}

	// 设置文字尺寸(UiTextSize)
	private void UiSetTextSize()
	{
		SharedPreferences sp = getSharedPreferences("xa_ziwei", MODE_PRIVATE);
		int kpw = sp.getInt("uisize", 5);
		if (kpw == 5)
			return; // 不改变
		TextView TxtPan = (TextView) findViewById(R.id.TextViewWu);
		TextView TxtPan2 = (TextView) findViewById(R.id.TextViewPanFont);
		TextView PanFont = (TextView) findViewById(R.id.TextViewUiFont);
		TextView TxtGeng = (TextView) findViewById(R.id.TextViewGeng);
		TextView TxtRen = (TextView) findViewById(R.id.TextViewRen);
		TextView TxtTianMa = (TextView) findViewById(R.id.TextViewTianMa);
		TextView TxtRunYue = (TextView) findViewById(R.id.TextViewRunYue);
		TextView TxtTime = (TextView) findViewById(R.id.TextViewTime);
		TextView TxtMiao = (TextView) findViewById(R.id.TextViewXingYao);

		TxtPan2.setTextSize(kpw);
		PanFont.setTextSize(kpw);
		TxtPan.setTextSize(kpw);
		TxtGeng.setTextSize(kpw);
		TxtRen.setTextSize(kpw);
		TxtTianMa.setTextSize(kpw);
		TxtRunYue.setTextSize(kpw);
		TxtTime.setTextSize(kpw);
		TxtMiao.setTextSize(kpw);
		BtoSet.setTextSize(kpw);
		BtoCancel.setTextSize(kpw);
		EdtMenuHei.setTextSize(kpw);
		TxtMenuHei.setTextSize(kpw);
	}
}
