package me.MelteNex.ZiWei;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The app menu: lists the eight items and returns main.Ret_Cus_Menu_One + n for item n (1..8);
 * main opens the chosen screen. Back returns nothing.
 */
public class CusMenuDlg extends Activity implements AdapterView.OnItemClickListener
{
	/**
	 * A row's position maps to result main.Ret_Cus_Menu_One + position + 1. Inserting or
	 * reordering entries shifts every code that main acts on.
	 */
	public static final String[] MenuItems = {"设置", "保存命局", "流年盘", "文字", "反推", "注册", "帮助", "退出"};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("菜单");
		ListView lst = new ListView(this);
		MySpinnerAdapter adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, MenuItems);
		// 0 is used when the "UiTextSize" key has never been stored.
		adapter.g_iTextSize = getSharedPreferences("xa_ziwei", MODE_PRIVATE).getInt("UiTextSize", 0);
		lst.setAdapter(adapter);
		lst.setOnItemClickListener(this);
		setContentView(lst);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position is 0-based, so + 1 makes the first item 1.
		setResult(main.Ret_Cus_Menu_One + position + 1);
		finish();
	}
}
