/*
 * Shows the saved case records as a list in one of two layouts: grouped under class headings, or
 * one flat row per record. Record ids come from the shared list main.g_dataId, or, after a restyle
 * or class edit, from the ids already in the tree. Tree_MakeItem reads each record in one batch
 * and sorts it into a flat list, counting records per class. ShowRecord then builds the Tree and
 * adapter from that list. The buttons open the search, edit, style, class and manage activities,
 * and onActivityResult either rebuilds the list or passes a result code back to the caller and
 * finishes.
 */
package me.MelteNex.ZiWei;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.MelteNex.util.tree.Node;
import me.MelteNex.util.tree.Tree;
import me.MelteNex.util.tree.TreeListViewAdapter;

public class DataRecordDlg extends Activity implements View.OnClickListener, TreeListViewAdapter.OnTreeNodeClickListener
{
	/**
	 * Public static so other classes can reach it; BtoEdit fills it with ReadData before
	 * EditDataDlg starts, and the Ret_Edit_Data result writes it back with EditData.
	 */
	public static TRecordData m_mData = new TRecordData();
	/**
	 * Search criteria, reset in onCreate each time this activity is created.
	 */
	public static TSearchData m_search = new TSearchData();
	private Button BtoRet, BtoDel, BtoPai, BtoSearch, BtoEdit, BtoDelAll, BtoSetShow,BtoEditClass;
	/**
	 * Class index sent to SearchDlg as "classInd" and replaced by the value the search returns.
	 */
	private int m_iClass = 0;
	private ListView m_treeView;
	/**
	 * Record id of the selected leaf, or -1 when nothing is selected; the delete, pai and edit
	 * buttons refuse to act on -1.
	 */
	private int m_selId;
	/**
	 * Filled by ShowRecord when a record matches m_selId: [group index, position in group] in
	 * grouped style, or [-1, list index] in flat style.
	 */
	private ArrayList<Integer> m_lastPos = new ArrayList<Integer>();
	/**
	 * m_iTextSize is 0 for the default font size; m_iNodeId is the tree node id of the selected
	 * leaf, used by DelMingLi to remove just that node.
	 */
	private int m_iTextSize = 0,m_iNodeId;
	
	private MImCode m_imCode = new MImCode();
	/**
	 * Style 0 is grouped by class, anything else is flat; sort 0 keeps the incoming order, 1/2
	 * sort by date, and 3/4 sort by name key.
	 */
	private int m_iRdCount, m_iTreeShowStyle, m_iTreeShowSort;
	private Tree<String> m_tree = null;
	private TreeListViewAdapter m_adapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datarecord);
		
		Intent intent = getIntent();
		// Before the first ShowRecord, m_selId holds the caller's last record, so that build
		// records its position in m_lastPos.
		m_selId = intent.getIntExtra("LastId", -1);

		BtoRet = (Button) findViewById(R.id.BtoRet);
		BtoDel = (Button) findViewById(R.id.BtoDel);
		BtoDelAll = (Button) findViewById(R.id.BtoDelAll);
		BtoPai = (Button) findViewById(R.id.BtoPaiData);
		BtoSearch = (Button) findViewById(R.id.BtoSearch);
		BtoRet.setOnClickListener(this);
		BtoDel.setOnClickListener(this);
		BtoDelAll.setOnClickListener(this);
		BtoPai.setOnClickListener(this);
		BtoSearch.setOnClickListener(this);

		BtoEdit = (Button) findViewById(R.id.BtoEditData);
		BtoEdit.setOnClickListener(this);
		
		BtoSetShow = (Button) findViewById(R.id.BtoSetShow);
		BtoSetShow.setOnClickListener(this);
		
		BtoEditClass = (Button) findViewById(R.id.BtoEditClass);
		BtoEditClass.setOnClickListener(this);		
		
		m_treeView = findViewById(R.id.list);

		//如果有设置，根据设置大小调用按钮字大小
		UiSetTextSize();		

		// Must be read before ShowRecordArr, because the tree layout and sort depend on these two
		// values.
		SharedPreferences settings = getSharedPreferences("xa_ziwei", MODE_PRIVATE);
		m_iTreeShowStyle = settings.getInt("tree_style",0);
		m_iTreeShowSort = settings.getInt("tree_sort", 0);
		
		ShowRecordArr();
		
		//延迟第一次显示,绘制listView
	    m_treeView.postDelayed(new Runnable() 
		{
			public void run() 
			{
				//显示上次修改选中状态
				int pos;
				// In flat style the saved list index is used; in grouped style only the group
				// index is used, so the group row is selected, not the record inside it.
				int sz = m_lastPos.size();
				if (sz != 0 && m_lastPos.get(0)==-1)
					pos = m_lastPos.get(1);
				else if (sz==0)
					return;
				else pos = m_lastPos.get(0);

				int count = m_treeView.getCount();
				//防止pos超范围
				if (pos<0 || pos>=count) pos = 0;
				
				//防止前面已经释放完
				if (m_treeView.getCount() > 0) m_treeView.setSelection(pos);
				
			}
		}, 500);

		// ZeroData runs first, so the sheng = -1 below is not overwritten.
		m_search.ZeroData();
		//搜索结构体数据初始化
		m_search.sheng = -1;

		// On grant, onRequestPermissionsResult finishes this activity with Ret_ExitApp.
		CheckStroagePremssion();
	}	

	/**
	 * main.g_dataId is shared, so filling it here persists: later calls and search results reuse
	 * it rather than rebuilding the default list.
	 */
	private void ShowRecordArr()
	{
		int ind;
		ArrayList<Integer> arr_Id = main.g_dataId;
		if (arr_Id.size() == 0)
		{
			int iSize = main.g_record.GetRecordCount();
			//只显示最后添加的前1000项命例,更多的数据请使用查询
			int count = 0;
			// Takes the newest ids first, for example 1500 records give ids 1500 down to 501; an
			// empty store gives an empty list.
			for (ind = iSize; count < 1000 && ind >= 1; ind--, count++)
			{
				arr_Id.add(Integer.valueOf(ind));
			}
		}
		Tree_UpdateShow(arr_Id);
	}

	public DataRecordDlg(){}
	
	/**
	 * A leaf is at level 2 in grouped style (below a class root) and level 1 in flat style;
	 * clicking a group clears the selection and sets an empty title.
	 */
	@Override
	public void onClickTreeNode(Node node, int pos)
	{
		//找到选中的叶节点
		int leaf = m_iTreeShowStyle ==0 ? 2 : 1;
		int level;
		String s="";
		
		level = node.get_level();
		if (level==leaf)
		{
			//叶节点，保存iId值，刷新TITLE
			m_selId = node.Get_Data().iId;
			m_iNodeId = node.get_id();
			s = String.format("%d，%s", m_selId, node.getObject());
		}
		else
		{
			m_selId = -1;
			m_iNodeId = -1;			
		}
		this.setTitle(s);
		
		
	}

	public void UpdateRdCount()
	{

		String s = String.format("共有%d个案例", m_iRdCount);
		this.setTitle(s);
		
	}

	// 加大空间,对齐字符串
	private String Tree_RecordString(TMlInfo mi)
	{
		// Pads the name with full-width spaces to at least four characters so the date columns
		// line up.
		String s = String.valueOf(mi.name).trim();
		while (s.length() < 4)
		{
			s =s + "　";
		}

		int y = mi.date[0];
		// Years at or below zero are shown one lower, so 0 displays as -1 and -5 as -6.
		if (y <= 0)
		{
			y -= 1;
		}

		String s1 = String.format("　%04d-%02d-%02d %02d:%02d", y,
				mi.date[1], mi.date[2], mi.date[3], mi.date[4]);
		if (mi.nlorgl)
		{
			s1 = s1+"(农历";
			s1 = mi.nlrun ? s1+"闰)" : s1+")";
		}
		else
		{
			s1 = s1+"(公历)";
		}

		s1 = s1+"　　　";
		s =s+s1;
		return s;

	}

	//在相等的记录中确定插入位置,日期排序和名字排序都使用该函数
	//这个函数先进行一次顺序查找，决定左右分区
	private int Tree_SortPos(int pos, TCusTreeItem it, ArrayList<TCusTreeItem> vec, int sort)
	{
		// vec is already sorted, and pos is an index whose primary key equals it's key; the result
		// is the index to insert at and may equal vec.size().
		int i, index = pos;
		//左边找到第一上一条非相等记录
		TCusTreeItem tree_item;
		// Walks left to the last item with a different primary key, so index becomes the start of
		// the run of equal keys.
		for (i = index - 1; i >= 0 && i < vec.size(); i--)
		{
			tree_item = vec.get(i);
			//如果是按日期,直接比日期,否则比名字
			if (sort == 1 || sort == 2)
			{
				if (tree_item.fDate != it.fDate)
					break;
			}
			else
			{	//按名字
				if (tree_item.iName != it.iName)
					break;
			}
		}
		index = i + 1;
		// Within the equal run, date sorts order ties by ascending name key, and name sorts order
		// ties by descending date.
		for (i = index; i >= 0 && i < vec.size(); i++)
		{
			tree_item = vec.get(i);
			if (sort == 1 || sort == 2)
			{
				//日期相同再比名字
				if (tree_item.fDate != it.fDate)
					break;
				else if (it.iName < tree_item.iName)
					break;
			}
			else{
				if (tree_item.iName != it.iName)
					break;
				else if (it.fDate > tree_item.fDate)
					break;
			}
		}
		// For example, with dates [5,3,1], inserting date 3 with a smaller name key than the
		// existing 3 returns 1; with a larger one, the scan reaches date 1 and returns 2.
		return i;
	}

	/**
	 * Binary search for the insert point, so building the list one item at a time keeps vec sorted
	 * at every step; when keys are equal, Tree_SortPos picks the exact slot.
	 */
	private void Tree_Sort(TCusTreeItem it, ArrayList<TCusTreeItem> vec, int sort)
	{
		TCusTreeItem c_item;
		//使用自己的二分法查找
		int h, m, l;
		l = 0;
		h = vec.size() - 1;
		m = (h + l) / 2;
		int name;

		while (l <= h)
		{
			//防止大值溢出
			// mid = (high-low) /2+low
			m = ((h - l) / 2) + l;
			c_item = vec.get(m);
			// Sort 1 puts larger dates first and 2 smaller first; below, 3 puts smaller name keys
			// first and 4 larger first.
			if (sort == 1 || sort == 2)
			{	
				double dd = c_item.fDate;
				if (sort == 1)
				{ //下降顺序，大值放在头部
					if (it.fDate > c_item.fDate)
					{
						h = m - 1;
					}
					else if (it.fDate < c_item.fDate)
						l = m + 1;
					else
					{
						//到临界值了,确定插入位置,向左找到第一个不相等的N
						l = Tree_SortPos(m, it, vec, sort);
						//往下等于的往右插入
						break;
					}
				}
				else
				{
					if (it.fDate < c_item.fDate)
					{
						h = m - 1;
					}
					else if (it.fDate > c_item.fDate)
					{
						l = m + 1;
					}
					else
					{
						l = Tree_SortPos(m, it, vec, sort);
						break;
					}
				}

			}
			//排序名字
			if (sort == 3 || sort == 4)
			{	
				name = c_item.iName;

				if (sort == 3)
				{ //上升顺序，小值放在头部
					if (it.iName < name)
					{
						h = m - 1;
					}
					else if (it.iName > name)
						l = m + 1;
					else
					{
						//到临界值了,确定插入位置,向左找到第一个不等的N
						l = Tree_SortPos(m, it, vec, sort);
						break;
					}
				}
				else
				{
					if (it.iName > name)
					{
						h = m - 1;
					}
					else if (it.iName < name)
					{
						l = m + 1;
					}
					else
					{
						l = Tree_SortPos(m, it, vec, sort);
						break;
					}
				}
			}
		}

		// When no equal key is found, l is where the search ended, which is the first slot that
		// keeps the order; for an empty vec it is 0.
		vec.add(l, it);
	}

	//这个函数的工作就是做排序,同时做分类统计,用于形成树(分类)
	private void Tree_MakeItem(ArrayList<Integer> arr_Id, int sort, ArrayList<TCusTreeItem> tree_list, ArrayList<String> class_arr)
	{
		// Fills tree_list with one item per readable record, sorted when sort != 0, and fills
		// class_arr with the stored classes in stored order, keeping only classes that got at
		// least one record.
		short[] adDt = new short[5];
		TRecordData data = new TRecordData();
		MYiDateEx di = new MYiDateEx();

		StringBuffer sbNong = new StringBuffer();

		//标识为分类是否有数据
		ArrayList<String> arr_String = new ArrayList<String>();
		ArrayList<Integer> arr_Int = new ArrayList<Integer>();

		TCusTreeItem treeItem = null;
		
		// arr_Int holds one counter per stored class, in the same order as arr_String.
		main.g_record.ReadClass(arr_String);
		//以下代码用于统计类别是否有数据，如果没有数据，将不显示
		arr_Int.clear();
		for (int i = 0; i < arr_String.size(); i++)
		{
			arr_Int.add(0);
		}
		int tt=0;

		tree_list.clear();

		int iFind = 0;
		int index = 0;

		// Every Batch_ReadData call sits between this Batch_Start and the Batch_End below.
		main.g_record.Batch_Start();	//打开一个大块
		while (index<arr_Id.size())
		{
			iFind = arr_Id.get(index);
			if (main.g_record.Batch_ReadData(iFind, data))
			{
				treeItem = new TCusTreeItem();
				treeItem.iId = iFind;
				treeItem.sParentText = data.sClass;
				if(sort!=0)
				{
					//如果是农历,按农历时间转换为公历以排序,否则,直接按时间排序
					
					if (data.ming.nlorgl)
					{
						// If the lunar-to-solar conversion fails, the record is dropped from the
						// list entirely, not just left unsorted.
						if (!di.Nong_Gong(data.ming.date, adDt, data.ming.nlrun, sbNong))
						{
							index++;
							continue;
						}
					}
					else
					{
						for (int i = 0; i < 5; i++)
							adDt[i] = data.ming.date[i];
					}
					treeItem.fDate = di.Cal2Julian(adDt);
					//把姓名首字母进行排序，首字母拼音转换为数字,后取姓名的第一个汉字,将其汉字的顺序转换为数字
					String sName = String.valueOf(data.ming.name).trim();
					if (sName.length() > 0) sName = sName.substring(0, 1);
					// The GetAlpha value times 1000 plus NameIndex, for example 3 and 42 give
					// 3042, so a higher GetAlpha value outranks any NameIndex below 1000.
					treeItem.iName = m_imCode.GetAlpha(sName) * 1000;
					int nm = m_imCode.NameIndex(sName);
					treeItem.iName += nm;
				}
				else
				{
					treeItem.fDate = 0;
					treeItem.iName=0;
				}
				
				treeItem.sText = Tree_RecordString(data.ming);
				treeItem.iIcon = data.ming.sex ? R.drawable.man : R.drawable.woman;//记录图标
				//排序
				if (sort != 0)
					Tree_Sort(treeItem, tree_list, sort);
				else
					tree_list.add(treeItem);
				
				// Records whose class is not in the stored list are not counted; ShowRecord adds a
				// root for them later.
				int ind = arr_String.indexOf(treeItem.sParentText);
				//如果找到相同的字符串 
				if (ind>=0)
				{
					tt = arr_Int.get(ind);
					tt++;
					arr_Int.set(ind, tt);
				}

			}
			
			index++;
		}
		
		main.g_record.Batch_End();		//关闭当前打开的库

		//见上面说明
		class_arr.clear();
		int ind = 0;
		// For example, classes [A,B,C] with counts [2,0,5] give class_arr [A,C].
		while (ind<arr_Int.size())
		{
			if (arr_Int.get(ind)>0)
				class_arr.add(arr_String.get(ind));
			ind+=1;
		}
	}
	
	/**
	 * Rebuilds the whole tree from scratch for the given ids, using the current sort and style.
	 */
	private void Tree_UpdateShow(ArrayList<Integer> arr_Id)
	{
		ArrayList<TCusTreeItem> tree_list = new ArrayList<TCusTreeItem>();
		ArrayList<String> class_arr = new ArrayList<String>();

		Tree_MakeItem(arr_Id,m_iTreeShowSort, tree_list, class_arr);

		ShowRecord(tree_list,class_arr);

	}
	
	/**
	 * Node ids come from one counter, child_n, shared by roots and leaves, so every node in the
	 * tree gets a distinct id and DelMingLi can address a node by it.
	 */
	private void ShowRecord(ArrayList<TCusTreeItem> valueArr,ArrayList<String> arr_String)
	{
		//map将根节点插成一条记录
		Map<String, Integer> map =new HashMap<String, Integer>();
		ArrayList<String> Max=new ArrayList<String>();
		Map<String, Integer> count =new HashMap<String, Integer>();
		Max.clear();
		count.clear();
		m_lastPos.clear();

		// 创建树形结构的数据源,需要全部重新插入
		m_tree = new Tree<String>();
		// 根节点列表
		map.clear();
		// In grouped style the class roots take ids 0..n-1, and each later node continues from n.
		int parindex = 0, child_n = 0;
		m_iRdCount = 0;

		MTreeNode_Data dat;

		// 装入根节点
		if (m_iTreeShowStyle == 0)
		{
			for (child_n = 0; child_n < arr_String.size(); child_n++)
			{
				String st;
				st = arr_String.get(child_n);
				map.put(st, child_n);
				// 插入根节点
				dat = new MTreeNode_Data();
				dat.iIcon = R.drawable.tree_group;
				dat.iId = 0;
				m_tree.addRoot(child_n, st, dat);
				// 创建一个列表以便后面删除还有统计用
				Max.add(st);
				count.put(st, 0);

			}
		}

		for (int i = 0; i < valueArr.size(); i++)
		{
			TCusTreeItem item = valueArr.get(i);
			if (m_iTreeShowStyle == 0){
				//如果已经找到字符串，更新父节点值到最新
				if (map.containsKey(item.sParentText)){
					parindex = map.get(item.sParentText);
				}
				else{
					// A class found on a record but missing from arr_String gets its own root,
					// appended after the others.
					map.put(item.sParentText, child_n);
					dat = new MTreeNode_Data();
					dat.iIcon = R.drawable.tree_group;
					dat.iId = 0;
					// 插入根节点
					m_tree.addRoot(child_n, item.sParentText, dat);
					parindex = child_n;
					child_n++;

					//最大项数也加1
					Max.add(item.sParentText);
					//表统计的个数也在最后一个添加一个统计个数
					count.put(item.sParentText, 0);

				}
			}

			if (m_iTreeShowStyle == 0)
			{	//统计该分类下的个数
				int t = count.get(item.sParentText).intValue();
				t++;
				count.put(item.sParentText, t);

			}
			m_iRdCount++;

			//插入子结点
			dat = new MTreeNode_Data();
			dat.iIcon = item.iIcon;
			dat.iId = item.iId;
			if (m_iTreeShowStyle == 0)
			{
				m_tree.addLeaf(child_n, parindex, item.sText, dat);
				child_n++;
			}
			else
			{
				m_tree.addRoot(child_n, item.sText,dat); 
				child_n++;
			}

			//记录最后修改的那一项的位置
			if (item.iId == m_selId)
			{
				if (m_iTreeShowStyle == 0)
				{
					// The count already includes this record, so count minus one is its zero-based
					// position in its group.
					m_lastPos.add(Max.indexOf(item.sParentText));
					m_lastPos.add(count.get(item.sParentText).intValue() - 1);
				}
				else
				{
					m_lastPos.add(-1);
					m_lastPos.add(i);
				}

			}
		}
		
		// use your self defined Adapter class
		m_adapter = new MyAdapter(m_treeView, this,m_tree);
		// Set the setTextSize to the root
		m_adapter.g_iTextSize = m_iTextSize;
		
		// The adapter must be set before the listener and the expand calls, which work through it.
		m_treeView.setAdapter(m_adapter);
		
		// call back when each expand icons be clicked
		m_adapter.setOnTreeNodeClickListener(this);

		// 将父节点展开
		if (m_iTreeShowStyle == 0)
		{
			// Every class root is expanded, so all leaves are visible after a rebuild.
			for (int p : map.values())
			{
				m_tree.expandOrCollapse_id(p);

			}
		}

		UpdateRdCount();
		// A rebuild clears the selection, so the user must pick a record again before using
		// delete, pai or edit.
		m_selId = -1;
	}

	/**
	 * These are separate ifs, so only the early returns in the edit branch stop the later checks.
	 */
	@Override
	public void onClick(View v)
	{
		if (v == BtoRet)
		{
			setResult(Activity.RESULT_CANCELED, getIntent());
			finish();
		}

		if (v==BtoSetShow)
		{
			Intent inSet1 = new Intent(DataRecordDlg.this, RecordStyleDlg.class);
			startActivityForResult(inSet1, main.Ret_RecordStyle);
		}
		
		if (v == BtoDel)
		{
			if (m_selId == -1)
				Toast.makeText(this, "请先选择一条命例！", Toast.LENGTH_LONG).show();
			else
				DelMingDialog();
		}

		if (v == BtoPai)
		{
			if (m_selId == -1)
				Toast.makeText(this, "请先选择一条命例！", Toast.LENGTH_LONG).show();
			else
			{
				//返回subact选择窗口
				
				getIntent().putExtra("selId", m_selId);
				// The selected id goes back to the caller in the launching intent under "selId".
				setResult(main.Ret_PaiData, getIntent());
				finish();
			}
		}
		if (v == BtoSearch)
		{
			Intent inSearch = new Intent(DataRecordDlg.this, SearchDlg.class);
			//传递当前的类别到搜索窗口

			inSearch.putExtra("classInd", m_iClass);
			startActivityForResult(inSearch, main.Ret_SearchData);
		}

		if (v == BtoDelAll)
		{
			Intent inSearch = new Intent(DataRecordDlg.this, ManagRecordDlg.class);
			startActivityForResult(inSearch, main.Ret_ClearFile);
		}

		if (v == BtoEdit)
		{
			// The record is loaded into the static m_mData before EditDataDlg starts.
			if (m_selId == -1)
			{
				Toast.makeText(this, "请先选择一条命例！", Toast.LENGTH_LONG).show();
				return;
			}
			else
				main.g_record.ReadData(m_selId, m_mData);
			Intent intent = new Intent(DataRecordDlg.this, EditDataDlg.class);
			startActivityForResult(intent, main.Ret_Edit_Data);
			return;
		}

		if (v==BtoEditClass)
		{
			Intent intent = new Intent(DataRecordDlg.this, EditClassDlg.class);
			startActivityForResult(intent, main.Ret_EditClass);
		}

		
	}

	/**
	 * The first two checks are separate ifs; the else-if chain starts at Ret_ExitApp, so each
	 * later branch runs only when the result is not Ret_ExitApp.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_CANCELED)
			return;

		if (resultCode == main.Ret_ClearFile)
		{
			setResult(main.Ret_ClearFile, getIntent());
			finish();
		}
		
		if (resultCode==main.Ret_CloseActivity)
		{
			setResult(main.Ret_CloseActivity, getIntent());
			finish();
		}
		if (resultCode==main.Ret_ExitApp)
		{
			setResult(main.Ret_ExitApp, getIntent());
			finish();
		}
		else if (resultCode == main.Ret_SearchData)// 成功查询，需要显示当前记录
		{
			Bundle b = data.getExtras();
			m_iClass = b.getInt("classInd");
			// SearchDlg is expected to have refilled main.g_dataId with the matching ids.
			Tree_UpdateShow(main.g_dataId);
		}
		else if (resultCode == main.Ret_Edit_Data)// 从修改返回成功
		{
			//在数据库中替换成功
			if (!main.g_record.EditData(m_selId, m_mData))
				Toast.makeText(this, main.g_record.g_sInfo, Toast.LENGTH_LONG).show();
			else
				ShowRecordArr();
		}
		else if (resultCode == main.Ret_RecordStyle)//从修改列表风格设置返回
		{
			// Uses the values returned in the result intent; this method does not read the saved
			// settings again.
			m_iTreeShowStyle = data.getIntExtra("TreeStyle", 0);
			m_iTreeShowSort = data.getIntExtra("TreeSort", 0);
			
			ArrayList<Integer> arr_Id = new ArrayList<Integer>();
			// Rebuilds from the ids now in the tree, so a searched subset stays the same subset
			// under the new style.
			m_tree.AllRecordId(arr_Id);
			Tree_UpdateShow(arr_Id);
		}
		else if (resultCode==main.Ret_EditClass)
		{
			if (data.getBooleanExtra("ClassModify", false))
			{
				ArrayList<Integer> arr_Id = new ArrayList<Integer>();
				m_tree.AllRecordId(arr_Id);

				Tree_UpdateShow(arr_Id);

			}
			
		}
	}

	// 删除命例
	public void DelMingDialog()
	{
		// The negative button does nothing, so cancelling leaves the selection as it was.
		new AlertDialog.Builder(this)
				.setTitle("删除")
				.setMessage("确认要删除命例吗!")
				.setPositiveButton("　　删除　　",
						new android.content.DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								DelMingLi();
							}
						})
				.setNegativeButton("　　取消　　",
						new android.content.DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
							}
						}).show();
	}

	//个人删除命例
	public void DelMingLi()
	{
		// Removes only the selected node and refreshes the adapter without a full rebuild; the
		// group counts used for positions are not recomputed.
		if (!main.g_record.DelData(m_selId))
		{
			Toast.makeText(this, main.g_record.g_sInfo, Toast.LENGTH_LONG).show();
			return;
		}
		
		//删除选中的节点,其它节点不受影响
		m_tree.deleteNode(m_iNodeId);
		//更新其他的节点，实际上这一步就是BaseAdapter的NOTIFY操作
        m_adapter.notifyDataSetChanged();
		
		m_selId = -1;	
		m_iRdCount--;
		UpdateRdCount();
	}
	
	//使用设置的字体大小
	private void UiSetTextSize()
	{
		SharedPreferences settings = getSharedPreferences("xa_ziwei", MODE_PRIVATE);
		// A stored 0 means no custom size, so the buttons and tree keep their default sizes.
		int pos = settings.getInt("UiTextSize", 0);
		//如果没有设置过,则可以不用设置界面显示文本字体大小
		m_iTextSize = 0;
		if (pos == 0) return;
		//设置树形显示的大小,0为原始字体大小
		m_iTextSize = pos;
		
		BtoRet.setTextSize(pos);
		BtoDel.setTextSize(pos);
		BtoPai.setTextSize(pos);
		BtoSearch.setTextSize(pos);
		BtoDelAll.setTextSize(pos);
		BtoEdit.setTextSize(pos);
		
		BtoSetShow.setTextSize(pos);
	}

	private void CheckStroagePremssion()
	{
		// A value other than 0 (PERMISSION_GRANTED) means not granted; request code 1314 links
		// this request to the handler below.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0)
		{
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1314);
		}
	}

	@Override 
	public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] results)
	{
		// An empty results array counts as denied.
		if (requestCode==1314)
		{
			boolean hasPermission=results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED;
			if (!hasPermission)
			{
				Toast.makeText(this, "没有开启存储权限，无法查看外部存储案例！", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(this, "已经开启存储权限，请重启软件！", Toast.LENGTH_LONG).show();
				//返回上层,通知mainActivity刷新内容
				setResult(main.Ret_ExitApp, getIntent());
				finish();
			}
		}
	}
}
