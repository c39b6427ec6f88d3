/*
 * Lets the user manage record categories across all saved cases. It counts the records in each
 * category, lists the categories in their saved order, and lets rows be reordered, added, renamed,
 * merged into another category, or deleted along with their records. onCreate builds m_map
 * (category name to record numbers) from main.g_record, and ShowClass turns it into the row maps
 * in m_lstItem that back the list adapter. Later edits update both structures and then notify the
 * adapter. Add, rename and move get their text from InputBoxDlg and resume in onActivityResult,
 * with the chosen category kept in m_sClass between the steps.
 */
package me.MelteNex.ZiWei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class EditClassDlg extends Activity implements View.OnClickListener
{
	/**
	 * Position of the highlighted row in m_lstItem, or -1 before any click. After a delete it can
	 * point past the end, so every reader checks the range first.
	 */
	private int			m_iSelIndex;
	private ListView	Lst;
	private Button		BtoUp;
	private Button		BtoDown;
	private Button		BtoAdd;
	private Button		BtoDelete;
	private Button		BtoRename;
	private Button		BtoMove;
	private Button		BtoClose;
	/**
	 * Rows shown by the adapter, each holding itemId, itemText and itemImg. The category name is
	 * encoded only inside itemText, and SaveClass, FindKey and MoveClass recover it from there.
	 */
	private ArrayList<HashMap<String, Object>>	m_lstItem;		//表格
	/**
	 * Category name mapped to the record numbers (from 1 to GetRecordCount) that carry it. A
	 * category with no records maps to an empty list rather than being absent.
	 */
	private HashMap<String, ArrayList<Integer>>	m_map;			//同组索引
	private String		m_sClass;								//操作对象
	/**
	 * Set by any change to categories or their order. On close it decides whether SaveClass runs,
	 * and it is returned to the caller as the ClassModify extra.
	 */
	public boolean		g_bModify;								//是否更改了类别
	/**
	 * Zero means the layout's own text sizes are kept; otherwise it is the size read from
	 * preferences and handed to the list adapter.
	 */
	private int			m_iTextSize;
	
	/**
	 * Creates the collections early so StatisRecord and ShowClass can clear and refill them
	 * without null checks.
	 */
	public EditClassDlg()
	{
		m_lstItem = new ArrayList<HashMap<String, Object>>();
		m_map     = new HashMap<String, ArrayList<Integer>>();
		m_iTextSize = 0;
	}
	
	//======================================================================================================================================================
	// 对话框创建
	//======================================================================================================================================================
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editclass);
		this.setTitle("编辑类别（全部案例）");
		
		BtoUp = (Button)findViewById(R.id.BtoUpMove);
		BtoUp.setOnClickListener(this);
		BtoDown = (Button)findViewById(R.id.BtoDownMove);
		BtoDown.setOnClickListener(this);
		BtoAdd = (Button)findViewById(R.id.BtoAddClass);
		BtoAdd.setOnClickListener(this);
		BtoDelete = (Button)findViewById(R.id.BtoDeleteClass);
		BtoDelete.setOnClickListener(this);
		BtoRename = (Button)findViewById(R.id.BtoRenameClass);
		BtoRename.setOnClickListener(this);
		BtoMove = (Button)findViewById(R.id.BtoMoveClass);
		BtoMove.setOnClickListener(this);
		BtoClose = (Button)findViewById(R.id.BtoCloseClass);
		BtoClose.setOnClickListener(this);
		Lst = (ListView)findViewById(R.id.LstClass);
		
		// Must run after the buttons are looked up, because it resizes them, and before ShowClass,
		// which copies m_iTextSize into the adapter.
		UiSetTextSize();
		
		g_bModify = false;
		m_iSelIndex = -1;

		// StatisRecord may set g_bModify back to true, and so may ShowClass, so the reset above
		// has to come first.
		StatisRecord();
		ShowClass();
		
		//设置选中事件
		Lst.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override public void onItemClick(AdapterView<?> a, View v, int position, long id)
			{
				// The previously highlighted row view is kept in the ListView tag, so its
				// background can be cleared before the new row is marked.
				ListView lst = (ListView)a;
				if(lst.getTag() != null) ((View)lst.getTag()).setBackgroundDrawable(null);
				lst.setTag(v);
				v.setBackgroundColor(Color.rgb(0x00, 0x98, 0xd7));
				m_iSelIndex = position;		//记录当前选项
			}
		});
	}
	
	/**
	 * Pads the name with full-width spaces to six characters, then adds two more full-width spaces
	 * and the count; "财运" with 3 records becomes "财运" plus four padding spaces, then two spaces
	 * and "3 案例". The name is later cut back out at the first full-width space, so a name must not
	 * itself contain one.
	 */
	private String ItemText(String szClass, ArrayList<Integer> arr)
	{
		while (szClass.length() < 6)
			szClass = szClass + "　";
		return (szClass + String.format("　　%d 案例", arr.size()));
	}
	
	//======================================================================================================================================================
	// 类别统计
	//======================================================================================================================================================
	private void StatisRecord()
	{
		final TRecordData Data = new TRecordData();
		ArrayList<String> arr = new ArrayList<String>();
		int i;
		
		//读取类别
		m_map.clear();
		main.g_record.ReadClass(arr);
		for(i = 0; i < arr.size(); i++)
		{
			ArrayList<Integer> lst = new ArrayList<Integer>();
			lst.clear();
			m_map.put(arr.get(i), lst);
		}

		//读取案例，统计分类
		int n = main.g_record.GetRecordCount();
		main.g_record.Batch_Start();
		for(i = 1; i <= n; i++)
		{
			// Unreadable record numbers are left out of every list, so later rename, move and
			// delete never touch them.
			if(!main.g_record.Batch_ReadData(i, Data)) continue;
			
			if (m_map.containsKey(Data.sClass)) m_map.get(Data.sClass).add(i);
			else
			{
				ArrayList<Integer> lst = new ArrayList<Integer>();
				lst.clear();
				lst.add(i);
				m_map.put(Data.sClass, lst);
				g_bModify = true;
			}
		}
		main.g_record.Batch_End();
	}

	//======================================================================================================================================================
	// 类别显示
	//======================================================================================================================================================
	private void ShowClass()
	{
		int i, n;
		String szIndex;
		HashMap<String, ArrayList<Integer>> map;
		ArrayList<String> arr = new ArrayList<String>();
		
		// Working copy of m_map; each category shown in the first pass is removed, so whatever
		// remains is exactly the set of categories missing from the saved order.
		map = new HashMap<String, ArrayList<Integer>>();
		map.clear();
		map.putAll(m_map);
		
		//按已存类别的顺序显示
		main.g_record.ReadClass(arr);
		m_lstItem.clear();
		
		for(n = 0, i = 0; i < arr.size(); i++)
		{
			szIndex = arr.get(i);
			// Every saved category was already added to m_map by StatisRecord, so this check
			// normally passes.
			if(m_map.containsKey(szIndex))
			{
				HashMap<String, Object> map2 = new HashMap<String, Object>();
				String szTxt = ItemText(szIndex, m_map.get(szIndex));
				map2.put("itemId", i);
				map2.put("itemText", szTxt);		//列表项的内容
				map2.put("itemImg", R.drawable.tree_root);
				m_lstItem.add(map2);
				n += m_map.get(szIndex).size();		//总计案例数
				map.remove(szIndex);				//删除已处理完的项
				continue;
			}
		}

		//对剩余的无序项处理
		if(map.size() > 0)
		{
			for(String szKey : map.keySet())
			{
				HashMap<String, Object> map2 = new HashMap<String, Object>();
				String szTxt = ItemText(szKey, map.get(szKey));
				map2.put("itemId", i);
				map2.put("itemText", szTxt);		//列表项的内容
				map2.put("itemImg", R.drawable.tree_root);
				m_lstItem.add(map2);
				n += m_map.get(szKey).size();		//总计案例数
			}
			// Leftover categories mean the saved order is incomplete, so the list must be saved
			// again on close.
			g_bModify = true;
		}
		
		//列表显示
		MyListItemAdapter myLst = new MyListItemAdapter(this,
		       		  m_lstItem, 
		              R.layout.list_item,	//ListItem的列表布局
		              new String[] { "itemId", "itemText", "itemImg" },
		              new int[] { R.id.ItemTitle, R.id.ItemText, R.id.image }
		);
		// The adapter is built afresh here, so the text size has to be copied in before it is
		// attached.
		myLst.g_iTextSize = m_iTextSize;
		Lst.setAdapter(myLst);
		this.setTitle(String.format("编辑类别（全部案例，共%d个）", n));
	}
	
	//======================================================================================================================================================
	// 增加新的类别
	//======================================================================================================================================================
	private void AddClass(String szNewClass)
	{
		//新的类别名
		if(szNewClass.length()==0)
		{
	        Toast toast = Toast.makeText(this, "请输入新类别名称！", Toast.LENGTH_LONG);
	        toast.show();
	        return;
		}
		
		String szTxt = Global.CorrectStr(szNewClass, 10);
		if(szTxt.length() != szNewClass.length())
		{
			Toast toast = Toast.makeText(this, "类别名中包含：\"、*、<、>、?、\\、/、|、'、：等字符。，已经处理为合适的文本！", Toast.LENGTH_LONG);
	        toast.show();
		}
		
		//是否存在？
		if(m_map.containsKey(szTxt))
		{
			Toast toast = Toast.makeText(this, szTxt+"：这个类别已经存在，请另外起一个名称！", Toast.LENGTH_LONG);
			toast.show();
			return;
		}
		
		//新增类别
		ArrayList<Integer> lst = new ArrayList<Integer>();
		lst.clear();
		m_map.put(szTxt, lst);
		
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		String szTxt2 = ItemText(szTxt, lst);
		map2.put("itemId", 0);
		map2.put("itemText", szTxt2);		//列表项的内容
		map2.put("itemImg", R.drawable.tree_root);
		m_lstItem.add(map2);
		
		//列表刷新
		g_bModify = true;
		Toast toast = Toast.makeText(this, "新增完成！", Toast.LENGTH_LONG);
        toast.show();
		MyListItemAdapter lst2 = (MyListItemAdapter)Lst.getAdapter();
		// The adapter holds m_lstItem itself, so adding the row and notifying is enough; ShowClass
		// is not rerun.
		lst2.notifyDataSetChanged();
	}
	
	//======================================================================================================================================================
	// 消息处理
	//======================================================================================================================================================
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent intent2)
	{
		super.onActivityResult(requestCode, resultCode, intent2);
		switch(resultCode)
		{
		case 1000:		//增加类别
			AddClass(intent2.getStringExtra("InputBox_Return"));
			break;
		case 1001:		//重命名类别
			RenameClass(intent2.getStringExtra("InputBox_Return"));
			break;
		case 1002:		//转移类别中的案例
			MoveClass(intent2.getStringExtra("InputBox_Return"));
			break;
		}
	}
	
	//======================================================================================================================================================
	// 对话框消息处理
	//======================================================================================================================================================
	@Override public void onClick(View v)
	{
		Intent intent2;
		
		//关闭
		if(v == BtoClose)
		{
			// Only a modified list is written back; the flag is also returned so the caller can
			// tell whether anything changed.
			if(g_bModify) SaveClass();
			intent2 = getIntent();
			intent2.putExtra("ClassModify", g_bModify);
			setResult(main.Ret_EditClass, intent2);
			finish();
		}
		
		//上移
		if(v == BtoUp) UpDownClass(-1);
		
		//下移
		if(v == BtoDown) UpDownClass(1);
		
		//增加分类
		if(v == BtoAdd)
		{
			intent2 = new Intent(this, InputBoxDlg.class);
			intent2.putExtra("InputBox_Title", "新类别名");
			intent2.putExtra("InputBox_Hint", "输入新类别名");
			intent2.putExtra("InputBox_Value", "");
			intent2.putExtra("InputBox_ReturnCode", 1000);
			startActivityForResult(intent2, 1000);
		}
		
		//删除分类与其中的案例
		if(v == BtoDelete)
		{
			m_sClass = FindKey();
			if(m_sClass.length()==0)
			{
		        Toast toast = Toast.makeText(this, "请先点击选择一个类别！", Toast.LENGTH_LONG);
		        toast.show();
			}
			else Alert_Delete();
		}
		
		//修改分类名称
		if(v == BtoRename)
		{
			m_sClass = FindKey();
			if(m_sClass.length()==0)
			{
		        Toast toast = Toast.makeText(this, "请先点击选择一个类别！", Toast.LENGTH_LONG);
		        toast.show();
			}
			else Alert_Rename();
		}

		//转移分类中的案例
		if(v == BtoMove)
		{
			m_sClass = FindKey();
			if(m_sClass.length()==0)
			{
		        Toast toast = Toast.makeText(this, "请先点击选择一个类别！", Toast.LENGTH_LONG);
		        toast.show();
			}
			else
			{
				// An empty category has nothing to move, so the move dialog is not shown.
				if(m_map.get(m_sClass).size()==0)
				{
			        Toast toast = Toast.makeText(this, "这个类别没有可以移动的案例！", Toast.LENGTH_LONG);
			        toast.show();
				}
				else Alert_Move();
			}
		}
	}
	
	//======================================================================================================================================================
	// 存储类别（按列表顺序）
	//======================================================================================================================================================
	private void SaveClass()
	{
		ArrayList<String> arr = new ArrayList<String>();
		HashMap<String, Object> map;
		String szTxt;
		arr.clear();
		for(int i = 0; i < m_lstItem.size(); i++)
		{
			map = m_lstItem.get(i);
			szTxt = (String)map.get("itemText");
			szTxt = szTxt.substring(0, szTxt.indexOf("　"));
			arr.add(szTxt);
		}
		main.g_record.SaveClass(arr);
	}
	
	//======================================================================================================================================================
	// 重命名类别名称
	//======================================================================================================================================================
	private void RenameClass(String szNewClass)
	{
		TRecordData Data = new TRecordData();
		String szOldClass;
		String szTxt;
		
		//修改的类别名
		szOldClass = m_sClass;
		
		//新的类别名
		if(szNewClass.length()==0)
		{
	        Toast toast = Toast.makeText(this, "请输入新类别名称！", Toast.LENGTH_LONG);
	        toast.show();
	        return;
		}
		
		//更正后可能会与原名相同
		szTxt = Global.CorrectStr(szNewClass, 10);
		if(szTxt.length() != szNewClass.length())
		{
			Toast toast = Toast.makeText(this, "类别名中包含：\"、*、<、>、?、\\、/、|、'、：等字符。，已经处理为合适的文本！", Toast.LENGTH_LONG);
	        toast.show();
		}
		szNewClass = szTxt;
		// Correction happens before this check, so an input that corrects back to the current name
		// is also rejected as unchanged.
		if(szNewClass.equals(szOldClass))
		{
			Toast toast = Toast.makeText(this, "类别名称没有改变，请输入新的名称！", Toast.LENGTH_LONG);
			toast.show();
			return;
		}
		
		//是否存在？
		if(m_map.containsKey(szNewClass))
		{
			Toast toast = Toast.makeText(this, szNewClass+"：这个类别已经存在，请另外起一个名称！", Toast.LENGTH_LONG);
			toast.show();
			return;
		}
		
		//修改（案例索引的老类别）
		ArrayList<Integer> arrError = new ArrayList<Integer>();
		ArrayList<Integer> arr = m_map.get(szOldClass);
		arrError.clear();
		main.g_record.Batch_Start();
		for(int i = 0; i < arr.size(); i++)
		{
			int m = arr.get(i);
			//读取案例
			if(!main.g_record.Batch_ReadData(m, Data)) arrError.add(m);
			else
			{
				//更新为新类别
				Data.sClass = szNewClass;
				if(!main.g_record.Batch_EditData(m, Data)) arrError.add(m);
			}
		}
		main.g_record.Batch_End();
		
		// Some records could not be read or edited. The old category keeps only those record
		// numbers, and its row keeps the old name with the reduced count.
		if(arrError.size()!=0)		//来不及更新类别的案例部分还没有修改！
		{
			Toast toast = Toast.makeText(this, szOldClass+"：这个类别的案例没有修改完！", Toast.LENGTH_LONG);
	        toast.show();
			
			arr.clear();					//更新索引，应该只剩下没有改动的
			arr.addAll(arrError);
			m_map.put(szOldClass, arr);
			
			//列表刷新（保留原类别名）
			HashMap<String, Object> map2 = m_lstItem.get(m_iSelIndex);
			String szTxt2 = ItemText(szOldClass, arr);
			map2.put("itemText", szTxt2);
			MyListItemAdapter lst2 = (MyListItemAdapter)Lst.getAdapter();
			lst2.notifyDataSetChanged();
			g_bModify = true;		//the records already renamed have changed
			return;
		}
		else							//全部正常完成、重置类别
		{
			// The old key's list is copied under the new name and the old key is removed. The row
			// at m_iSelIndex keeps its position, so the saved order is unchanged.
			arr = new ArrayList<Integer>();	//更新全部索引
			arr.addAll(m_map.get(szOldClass));
			m_map.put(szNewClass, arr);
			m_map.remove(szOldClass);
		}
		
		//列表刷新
		HashMap<String, Object> map2 = m_lstItem.get(m_iSelIndex);
		String szTxt2 = ItemText(szNewClass, arr);
		map2.put("itemText", szTxt2);
		MyListItemAdapter lst2 = (MyListItemAdapter)Lst.getAdapter();
		lst2.notifyDataSetChanged();
		
		//完成标记
		g_bModify = true;
        Toast toast = Toast.makeText(this, "改名完成！", Toast.LENGTH_LONG);
        toast.show();
	}
	
	//======================================================================================================================================================
	// 移动类别到新类中
	//======================================================================================================================================================
	private void MoveClass(String szNewClass)
	{
		int i;
		TRecordData Data = new TRecordData();
		String szOldClass;
		String szTxt;
		
		//修改的类别名
		szOldClass = m_sClass;
		
		//新的类别名
		if(szNewClass.length()==0)
		{
	        Toast toast = Toast.makeText(this, "请输入目的类别名称（必须已经存在）！", Toast.LENGTH_LONG);
	        toast.show();
	        return;
		}
		
		szTxt = Global.CorrectStr(szNewClass, 10);
		if(szTxt.length() != szNewClass.length())
		{
			Toast toast = Toast.makeText(this, "类别名中包含：\"、*、<、>、?、\\、/、|、'、：等字符。，已经处理为合适的文本！", Toast.LENGTH_LONG);
	        toast.show();
		}
		szNewClass = szTxt;
		if(szNewClass.equals(szOldClass))
		{
			Toast toast = Toast.makeText(this, "同组类别不能移动，请输入已经存在的其他类别名称！", Toast.LENGTH_LONG);
			toast.show();
			return;
		}
		
		//新类别必须存在
		if(!m_map.containsKey(szNewClass))
		{
			Toast toast = Toast.makeText(this, szNewClass+"：这个类别不存在，无法移动！", Toast.LENGTH_LONG);
			toast.show();
			return;
		}
		
		//定位类别的对应列表索引
		int ListIndex = -1;
		// Finds the destination row by decoding each itemText. If none matches, ListIndex ends
		// equal to the list size, and that case is rejected below.
		for(ListIndex = 0; ListIndex < m_lstItem.size(); ListIndex++)
		{
			HashMap<String, Object> map2 = m_lstItem.get(ListIndex);
			szTxt = (String)map2.get("itemText");
			szTxt = szTxt.substring(0, szTxt.indexOf("　"));
			if(szNewClass.equals(szTxt)) break;
		}
		if(ListIndex >= m_lstItem.size())
		{
			Toast toast = Toast.makeText(this, szNewClass+"：这个类别不存在，无法移动！", Toast.LENGTH_LONG);
			toast.show();
			return;
		}
		
		//逐个修改记录的类别
		ArrayList<Integer> arrError = new ArrayList<Integer>();
		ArrayList<Integer> arr    = m_map.get(szOldClass);		//原来的分类
		// This is the same list object held in m_map, so each successful move is recorded in the
		// destination as the loop runs.
		ArrayList<Integer> arrNew = m_map.get(szNewClass);		//目标分类

		arrError.clear();
		main.g_record.Batch_Start();
		for(i = 0; i < arr.size(); i++)
		{
			int m = arr.get(i);
			//读取案例
			if(!main.g_record.Batch_ReadData(m, Data)) arrError.add(m);
			else
			{
				//更新为新类别
				Data.sClass = szNewClass;
				if(!main.g_record.Batch_EditData(m, Data)) arrError.add(m);
				else arrNew.add(m);
			}
		}
		main.g_record.Batch_End();
		
		if(arrError.size()!=0)		//来不及更新类别的案例部分还没有修改！
		{
			Toast toast = Toast.makeText(this, szOldClass+"：这个类别的案例没有移动完！", Toast.LENGTH_LONG);
	        	toast.show();
		}
		
		//更新
		arr.clear();					//更新索引，应该只剩下没有改动的
		arr.addAll(arrError);
		m_map.put(szOldClass, arr);
		
		//列表刷新
		HashMap<String, Object> map2 = m_lstItem.get(m_iSelIndex);
		String szTxt2 = ItemText(szOldClass, arr);
		map2.put("itemText", szTxt2);
		
		// Stores the list that was already under this key, so the map is unchanged here.
		m_map.put(szNewClass, arrNew);
		map2 = m_lstItem.get(ListIndex);
		szTxt2 = ItemText(szNewClass, arrNew);
		map2.put("itemText", szTxt2);
		
		MyListItemAdapter lst2 = (MyListItemAdapter)Lst.getAdapter();
		lst2.notifyDataSetChanged();
		
		//完成标记
		g_bModify = true;
        Toast toast = Toast.makeText(this, "移动完成！", Toast.LENGTH_LONG);
        toast.show();
	}
	
	//======================================================================================================================================================
	// 删除分类与其中的案例
	//======================================================================================================================================================
	private void DeleteClass()
	{
		String szClass = m_sClass;
		
		//删除类别中的案例
		ArrayList<Integer> arrError = new ArrayList<Integer>();
		ArrayList<Integer> arr = m_map.get(szClass);		//类别的索引
		arrError.clear();
		main.g_record.Batch_Start();
		for(int i = 0; i < arr.size(); i++)
		{
			int m = arr.get(i);
			//删除记录
			if(!main.g_record.Batch_DelData(m)) arrError.add(arr.get(i));
		}
		main.g_record.Batch_End();
		
		//类别中有未删去的案例
		if(arrError.size()!=0)
		{
			Toast toast = Toast.makeText(this, szClass+"：这个类别的案例没有删除完！", Toast.LENGTH_LONG);
	        toast.show();
			
			// On partial failure the category stays, holding only the undeleted record numbers,
			// and its row shows the smaller count.
			arr.clear();					//更新索引，应该只剩下没有删除的
			arr.addAll(arrError);
			m_map.put(szClass, arr);
			
			HashMap<String, Object> map2 = m_lstItem.get(m_iSelIndex);
			String szTxt2 = ItemText(szClass, arr);
			map2.put("itemText", szTxt2);
			
			MyListItemAdapter lst2 = (MyListItemAdapter)Lst.getAdapter();
			lst2.notifyDataSetChanged();
		}
		else
		{
			m_map.remove(szClass);
			// m_iSelIndex is left as it was, so it may now point past the end or at the row that
			// moved up into this position.
			m_lstItem.remove(m_iSelIndex);
			MyListItemAdapter lst2 = (MyListItemAdapter)Lst.getAdapter();
			lst2.notifyDataSetChanged();
			
			//完成标记
			g_bModify = true;
			Toast toast = Toast.makeText(this, "删除完成！", Toast.LENGTH_LONG);
			toast.show();
			
			// The title's total from ShowClass is now out of date, so the count is dropped rather
			// than recalculated.
			this.setTitle("编辑类别（全部案例）");
		}
	}
	
	//======================================================================================================================================================
	// 上移/下移列表项
	//======================================================================================================================================================
	private void UpDownClass(int iPos)
	{
		HashMap<String, Object> map, map2, map3;
		
		//必须先选中一项 (after the last row is deleted the index is past the end)
		if(m_iSelIndex<0 || m_iSelIndex >= m_lstItem.size())
		{
	        Toast toast = Toast.makeText(this, "请先点击选择一个类别！", Toast.LENGTH_LONG);
	        toast.show();
	        return;
		}
		
		//移动后的位置
		int i = m_iSelIndex + iPos;
		if(i < 0 || i >= m_lstItem.size())
		{
	        Toast toast = Toast.makeText(this, "移动超出列表范围！", Toast.LENGTH_LONG);
	        toast.show();
	        return;
		}
		map = new HashMap<String, Object>();
		map2 = m_lstItem.get(m_iSelIndex);		//当前项
		map3 = m_lstItem.get(i);				//移动后的位置（与当前项交换）
		map.clear();
		map.putAll(map3); map3.clear();
		map3.putAll(map2); map2.clear();
		map2.putAll(map);
		MyListItemAdapter lst2 = (MyListItemAdapter)Lst.getAdapter();
		lst2.notifyDataSetChanged();
		// Selection follows the moved row, so repeated presses keep moving the same category.
		m_iSelIndex = i;			//选中移动后的位置
		g_bModify = true;
	}
	
	//======================================================================================================================================================
	// 获得当前类别
	//======================================================================================================================================================
	private String FindKey()
	{
		if(m_iSelIndex < 0 || m_iSelIndex >= m_lstItem.size()) return("");
		HashMap<String, Object> map = m_lstItem.get(m_iSelIndex);
		String szTxt = (String)map.get("itemText");
		return(szTxt.substring(0, szTxt.indexOf("　")));
	}

	//======================================================================================================================================================
	// 删除类别
	//======================================================================================================================================================
	private void Alert_Delete()
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		
		AlertDialog alert = ad.create();
		alert.setTitle("删除类别");
		alert.setTitle("确定要删除：" + m_sClass + "，这个类别吗？");

		//设置确定按钮
		alert.setButton(AlertDialog.BUTTON_POSITIVE, "　　确定　　", new DialogInterface.OnClickListener()
		{
			@Override public void onClick(DialogInterface arg0, int arg1)
			{
				DeleteClass();
			}
		});

		//设置取消按钮
		alert.setButton(AlertDialog.BUTTON_NEGATIVE,"　　取消　　",new DialogInterface.OnClickListener()
		{
			@Override public void onClick(DialogInterface arg0, int arg1)
			{
			}
		});

		alert.show();
	}

	//======================================================================================================================================================
	// 改类名
	//======================================================================================================================================================
	private void Alert_Rename()
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		
		AlertDialog alert = ad.create();
		alert.setTitle("修改类名");
		alert.setTitle("确定要修改：" + m_sClass + "，这个类别名称吗？");

		//设置确定按钮
		alert.setButton(AlertDialog.BUTTON_POSITIVE, "　　确定　　", new DialogInterface.OnClickListener()
		{
			@Override public void onClick(DialogInterface arg0, int arg1)
			{
				Intent intent2 = new Intent(EditClassDlg.this, InputBoxDlg.class);
				intent2.putExtra("InputBox_Title", "新类别名");
				intent2.putExtra("InputBox_Hint", "输入新类别名");
				intent2.putExtra("InputBox_Value", m_sClass);
				intent2.putExtra("InputBox_ReturnCode", 1001);
				startActivityForResult(intent2, 1001);
			}
		});

		//设置取消按钮
		alert.setButton(AlertDialog.BUTTON_NEGATIVE,"　　取消　　",new DialogInterface.OnClickListener()
		{
			@Override public void onClick(DialogInterface arg0, int arg1)
			{
			}
		});

		alert.show();
	}

	//======================================================================================================================================================
	// 移动类别
	//======================================================================================================================================================
	private void Alert_Move()
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		
		AlertDialog alert = ad.create();
		alert.setTitle("移动类别");
		alert.setTitle("确定要移动：" + m_sClass + "，这个类别吗？");

		//设置确定按钮
		alert.setButton(AlertDialog.BUTTON_POSITIVE, "　　确定　　", new DialogInterface.OnClickListener()
		{
			@Override public void onClick(DialogInterface arg0, int arg1)
			{
				Intent intent2 = new Intent(EditClassDlg.this, InputBoxDlg.class);
				intent2.putExtra("InputBox_Title", "目的类别（必须已经存在）");
				intent2.putExtra("InputBox_Hint", "输入目的类别名");
				intent2.putExtra("InputBox_Value", "");
				intent2.putExtra("InputBox_ReturnCode", 1002);
				startActivityForResult(intent2, 1002);
			}
		});

		//设置取消按钮
		alert.setButton(AlertDialog.BUTTON_NEGATIVE,"　　取消　　",new DialogInterface.OnClickListener()
		{
			@Override public void onClick(DialogInterface arg0, int arg1)
			{
			}
		});

		alert.show();
	}
	
	//======================================================================================================================================================
	// 界面布局通用字号设置
	//======================================================================================================================================================
	private void UiSetTextSize()
	{
		SharedPreferences user = getSharedPreferences("xa_ziwei", MODE_PRIVATE);
		
		m_iTextSize = 0;
		int iTextSize = user.getInt("uisize", 5);
		if(iTextSize == 5) return;		//字号不修改
		
		m_iTextSize = iTextSize;
		BtoUp.setTextSize(iTextSize);
		BtoDown.setTextSize(iTextSize);
		BtoAdd.setTextSize(iTextSize);
		BtoDelete.setTextSize(iTextSize);
		BtoRename.setTextSize(iTextSize);
		BtoMove.setTextSize(iTextSize);
		BtoClose.setTextSize(iTextSize);
	}
}
