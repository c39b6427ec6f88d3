/*
 * Drives the main chart screen for a Zi Wei reading. onCreate inflates a text layout, reads saved
 * place and text-size preferences, opens the record database and checks registration, then swaps
 * the visible content to the ZiWeiPic drawing view. Child dialogs are started with
 * startActivityForResult, and onActivityResult dispatches on the code each child returns. A
 * successful BenMing call is always followed by RunOk_Init, which refreshes the text, the flow
 * data and m_ganZhi. The comment text is passed between the chart and saved records through
 * PingYu.txt in the app's internal files directory. Chart, record and flag state live in public
 * static fields, so it outlives any one view.
 */
package me.MelteNex.ZiWei;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import me.MelteNex.ZiWei.AppSpace.MAppTools;

/**
 * Activity that also serves as the click listener for its three buttons.
 */
public class main extends Activity implements View.OnClickListener {
	// 子窗口返回码
	public static final int Ret_BaZiNumber = 1007;
	/**
	 * These codes are compared with the resultCode a child dialog returns, not with the
	 * requestCode, so each value must stay distinct.
	 */
	public static final int Ret_BirthPlace = 1003;
	public static final int Ret_ClearFile = 810;
	public static final int Ret_CloseActivity = 1010;
	/**
	 * Base for menu results: a child returning 20000+n, with n from 1 to 8, runs menu item n. None
	 * of the other codes fall in 20001..20008, so a result never triggers both a switch case and a
	 * menu item.
	 */
	public static final int Ret_Cus_Menu_One = 20000;
	public static final int Ret_CustomAddress = 1014;
	public static final int Ret_EditClass = 1013;
	public static final int Ret_Edit_Data = 1001;
	public static final int Ret_ExitApp = 11666;
	public static final int Ret_FanTui = 103;
	public static final int Ret_FastDate = 1002;
	public static final int Ret_FuzzyInput = 1006;
	public static final int Ret_LiuNianPan = 106;
	public static final int Ret_OtherYear = 1004;
	public static final int Ret_Pai = 100;
	public static final int Ret_PaiData = 101;
	public static final int Ret_PassWord_Error = 802;
	public static final int Ret_PassWord_Ok = 801;
	public static final int Ret_RecordStyle = 1012;
	public static final int Ret_RegOk = 104;
	public static final int Ret_SearchData = 1000;
	public static final int Ret_Select_Class = 1005;
	public static final int Ret_Set_Ok = 107;
	public static final int Ret_ShowControl = 1011;

	// 按钮
	private Button m_btoPan;
	private Button m_btoCopy;
	private Button m_btoZiWeiExplain;

	// 年龄SPIN控件
	private Spinner m_SpnAge;

	// 显示排盘信息的控件
	public static TextView m_txtShow;
	public static int g_scrWid, g_scrHei; // 屏幕宽高
	/**
	 * m_panFlag is true only after BenMing succeeds, and it gates saving, the flow-year chart and
	 * the explanation toggle.
	 */
	public static boolean m_panFlag, m_regFlag;
	public static int m_age;
	public static CSoftReg m_chkSoft; // 软件保护功能
	public static String g_sdPath;

	private ZiWeiPic m_view;
	/**
	 * m_iClickLiu skips the first spinner callback. m_iClickDec alternates between 1 and 0: at 1
	 * the explain button shows the yearly text, at 0 it shows the full chart text.
	 */
	private int m_iClickLiu = 0, m_iClickDec = 1; // 选择和勾选次数
	public static View layoutMain;
	public static MZiWeiEx m_ziWei;
	public static TLiuPan m_liuIn = new TLiuPan();
	public static TRecordMark m_mark = new TRecordMark();
	/**
	 * Starts with up to 300 record IDs counting down from the record count; each successful save
	 * appends its new ID.
	 */
	public static ArrayList<Integer> g_dataId = new ArrayList<Integer>(); // 数据库记录ID号
	public static TRecordData g_data = new TRecordData();
	public static MRecordBase g_record = null;
	/**
	 * Filled by LetGanZhi after each chart and sent to FanTuiDlg. Before any chart it holds Java's
	 * default zeros.
	 */
	public static short[] m_ganZhi = new short[4];

	/**
	 * Starts at 0, so the first back press is always more than 3000 ms after it and only shows the
	 * hint.
	 */
	private long mExitTime; // 计算再按一次退出程序的时间
	private int m_iTextSize = 0;
	private float m_defTextSize = -1.0f;
	private static int m_iLastId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated layout is kept in layoutMain so that menu item 4 can show it again after
		// the chart view replaces it.
		layoutMain = getLayoutInflater().inflate(R.layout.main, null);
		setContentView(layoutMain);

		m_btoPan = (Button) findViewById(R.id.BtoRetTu);
		m_btoPan.setOnClickListener(this);
		m_btoCopy = (Button) findViewById(R.id.BtoCopyText);
		m_btoCopy.setOnClickListener(this);
		m_btoZiWeiExplain = (Button) findViewById(R.id.BtoZiWeiExplain);
		m_btoZiWeiExplain.setOnClickListener(this);

		m_SpnAge = (Spinner) this.findViewById(R.id.SpnLiuNianAge);
		m_txtShow = (TextView) findViewById(R.id.TxtShowDecText); // 得到控件
		m_txtShow.setText("");
		// The default size is read in pixels before UiSetTextSize runs, because UiSetTextSize
		// falls back to it when no size is stored.
		m_defTextSize = m_txtShow.getTextSize();
		UiSetTextSize();
		MyInit();

		// The widgets looked up above stay referenced through layoutMain even though the drawing
		// view now fills the window.
		m_view = new ZiWeiPic(this);
		setContentView(m_view);

		m_SpnAge.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The explanation is shown only once a chart exists and the spinner has already
				// fired once. Setting m_iClickDec to 0 makes the next explain click return to the
				// full chart text.
				if (m_panFlag && m_ziWei != null && m_iClickLiu > 0) {
					m_txtShow.setText(m_ziWei.Explain_YunQi(position + 1));
					m_iClickDec = 0;
				}
				m_iClickLiu++;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	private void FillAgeSpinner() {
		// Entry i-1 is age i, which is why every caller passes position + 1 to Explain_YunQi.
		String[] s = new String[110];

		for (int i = 1; i <= 110; i++)
			s[i - 1] = String.format("%d岁运", i);
		// 为列表框提供数据
		@SuppressWarnings("unchecked")
		MySpinnerAdapter adapter = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, s);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The adapter takes the current m_iTextSize, so this runs only after UiSetTextSize has set
		// it.
		adapter.g_iTextSize = this.m_iTextSize;
		adapter.g_iColor = Color.BLUE;
		m_SpnAge.setAdapter(adapter);
		m_SpnAge.setSelection(0);
	}

	/**
	 * Turns "degrees minutes" text into decimal degrees. The two parts may be split by a space, a
	 * dot or a comma. For example, "120 30" gives 120.5, "-30 30" gives -30.5, and "120.5" gives
	 * 120 + 5/60 ≈ 120.083, because the dot is read as a separator and not as a decimal point.
	 */
	private float TextToNumber(String s) {
		float f = 0.0f;
		int ipos, i, sign;

		ipos = s.indexOf(" ");
		if (ipos <= 0)
			ipos = s.indexOf(".");
		if (ipos <= 0)
			ipos = s.indexOf(",");
		// A separator at index 0 is treated as absent. With no separator, " 0" is appended and
		// ipos points at the added space, so "120" parses as 120 degrees 0 minutes.
		if (ipos <= 0) {
			s += " 0";
			ipos = s.length() - 2;
		}
		i = Global.StrToIntDef(s.substring(0, ipos).trim(), 0);
		sign = i >= 0 ? 1 : -1;
		i = (i < 0) ? -i : i;
		f += i;
		i = Global.StrToIntDef(s.substring(ipos + 1, s.length()).trim(), 0);
		// Minutes wrap at 60, so "10 75" gives 10 + 15/60 = 10.25.
		i %= 60;
		f += i / 60.0f;
		return sign * f;
	}

	private void MyInit() {
		SharedPreferences setInfo = getSharedPreferences("xa_ziwei", MODE_PRIVATE);
		String sUsrAddr;
		float fJingDu, fWeiDu;

		// MAppTools is initialised before g_unkAddr is filled below.
		MAppTools.Init();
		// 申请手机存储卡权限
		ChkStoragPermission();
		m_ziWei = new MZiWeiEx(this);
		m_mark.isOld = 0;

		DisplayMetrics dm = new DisplayMetrics();

		// getRealMetrics reports the full display size, and it is given to both the chart engine
		// and the static fields.
		getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		m_ziWei.m_scrWid = width;
		m_ziWei.m_scrHei = height;
		g_scrWid = width;
		g_scrHei = height;

		// 打开紫微数据库
		g_sdPath = "";
		String path = "";
		String g_sDirPath = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{
			g_sdPath = Environment.getExternalStorageDirectory().getPath() + "/";
			g_sDirPath = Environment.getExternalStorageDirectory().getPath()
					+ "/MelteNex/";
			File f = new File(g_sDirPath);
			// If the folder can neither be found nor created, the path stays empty and MRecordBase
			// gets an empty path.
			if (!f.exists() && !f.mkdirs())
				g_sDirPath = "";
		}
		if (g_sDirPath.length() != 0) {
			path = g_sDirPath + String.format("%s.db", "ZiWei");
		}
		g_record = new MRecordBase(path, this);

		// A non-zero result from Create is reported through the message in g_sInfo, and startup
		// continues.
		if (g_record.Create(true) != 0) {
			Toast.makeText(this, g_record.g_sInfo, Toast.LENGTH_LONG).show();
		}

		g_dataId.clear();
		{// 初始化记录ID
			int i, j = g_record.GetRecordCount();
			// With 5 records the list becomes [5, 4, 3, 2, 1]. It stops at 300 entries.
			for (i = 0; i < 300 && j >= 1; i++, j--)
				g_dataId.add(j);
		}
		// 创建输出文件目录
		if (g_sdPath.length() >= 2) {
			// The export folder is made only when an external storage path was found; an empty
			// path fails the length test.
			String sf = g_sdPath + "AoMi_Export";
			File ff = new File(sf);
			if (!ff.exists())
				ff.mkdirs();
		}
		// 命局初始化
		g_data.ming.ZeroData();
		// A new, empty chart defaults to the current time, solar input and male.
		Global.GetNow(g_data.ming.date);
		g_data.ming.panShi = 0;
		g_data.ming.nlorgl = false;
		g_data.ming.nlrun = false;
		g_data.ming.sex = true;
		{
			String str = "某人";
			// Only the two characters of the placeholder name are copied into the name array.
			str.getChars(0, 2, g_data.ming.name, 0);
		}

		sUsrAddr = setInfo.getString("addr_name", "未知地");
		// The whole stored place name is copied into diname, so it must fit in that array or
		// getChars throws.
		sUsrAddr.getChars(0, sUsrAddr.length(), g_data.ming.diname, 0);
		g_data.ming.sheng = (short) setInfo.getInt("addr_province", 34);
		g_data.ming.shi = (short) setInfo.getInt("addr_city", 0);

		g_data.ming.jingdu = setInfo.getFloat("addr_long", 120.0f);
		g_data.ming.weidu = setInfo.getFloat("addr_lat", 30.0f);

		// Any saved commAddr_* values take priority for the unknown-place default. Without them,
		// the saved place is used only when its province value is 34.
		if (setInfo.contains("commAddr_name")) {
			sUsrAddr = setInfo.getString("commAddr_name", "未知地");
			MAppTools.g_unkAddr.cAddress = sUsrAddr;

			sUsrAddr = setInfo.getString("commAddr_long", "120 0");
			fJingDu = TextToNumber(sUsrAddr); // 得到经度
			MAppTools.g_unkAddr.fLong = fJingDu;

			sUsrAddr = setInfo.getString("commAddr_lat", "30 0");
			fWeiDu = TextToNumber(sUsrAddr); // 得到纬度
			MAppTools.g_unkAddr.fLat = fWeiDu;
		} else if (g_data.ming.sheng == 34) {
			MAppTools.g_unkAddr.cAddress = String.valueOf(g_data.ming.diname)
					.trim();
			MAppTools.g_unkAddr.fLong = g_data.ming.jingdu;
			MAppTools.g_unkAddr.fLat = g_data.ming.weidu;
		}
		for (int i = 0; i < 5; i++)
			g_data.iAddress[i] = -1;

		// 软件是否注册
		m_age = 1;
		m_regFlag = false;
		m_chkSoft = new CSoftReg(this);

		String sfile = getFilesDir().getAbsolutePath() + "/";
		sfile += "reg.dat";
		m_chkSoft.Create(sfile);
		if (m_chkSoft.Fsoftsn.length() == 0)
			Toast.makeText(this, "无法取得软件系列号,软件无法使用!", Toast.LENGTH_LONG)
					.show();
		// All three checks must pass to count as registered. The same three-part test is repeated
		// for reverse lookup and before every chart is computed.
		if (m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB() && m_chkSoft.ChkNumC()) {
			this.setTitle("玄奥紫微推命3.9");
			m_regFlag = true;
		} else {
			this.setTitle("玄奥紫微推命3.9未注册！");
			Toast.makeText(this, this.getResources()
					.getString(R.string.Id_StartInfo), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Handles items 1 to 8, whether they come from the menu or from a child result offset from
	 * Ret_Cus_Menu_One.
	 */
	public void MyOptionsMenu(int item) {
		switch (item) {
		case 1: // 设置
			startActivityForResult(new Intent(this, SetDlg.class),
					Ret_Set_Ok);
			break;
		case 2: // 保存命局
			if (!m_panFlag) {
				Toast.makeText(this, "请先点“新建”排一个正确的命盘才能保存！",
						Toast.LENGTH_LONG).show();
			} else if (m_mark.isOld != 0) {
				Toast.makeText(this, "这是已经保存过的案例，无需再保存，可以点“新建”再起一个新的案例！",
						Toast.LENGTH_LONG).show();
			} else {
				startActivityForResult(new Intent(this, SelectClassDlg.class),
						Ret_Select_Class);
			}
			break;
		case 3: // 流年盘
			if (!m_panFlag) {
				Toast.makeText(this, "请先排一个正确的先天盘才能排流年盘！",
						Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(this, LiuNianDlg.class);

				intent.putExtra("Age", m_age);
				startActivityForResult(intent, Ret_LiuNianPan);
			}
			break;
		case 4:
			setContentView(layoutMain);
			break;
		case 5: // 反推
			if (m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB()
					&& m_chkSoft.ChkNumC()) {
				Intent intent = new Intent(this, FanTuiDlg.class);
				intent.putExtra("BaZi_Style", 0);
				// The pillars from the last chart and the current sex are passed so the
				// reverse-lookup dialog can start from them.
				intent.putExtra("ganzhi", m_ganZhi);
				intent.putExtra("sex", g_data.ming.sex);
				startActivityForResult(intent, Ret_FanTui);
			} else {
				Toast.makeText(this, "请先注册！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 6: // 注册
		{
			Intent intent = new Intent(this, SoftRegDlg.class);
			intent.putExtra("reg", m_regFlag);
			startActivityForResult(intent, Ret_RegOk);
		}
			break;
		case 7: // 帮助
			startActivity(new Intent(this, SoftHelpDlg.class));
			break;
		case 8: // 退出
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		int item;
		// Dispatch is on the child's resultCode; requestCode is not used.
		switch (resultCode) {
		case Ret_Set_Ok: // 设置返回
			UiSetTextSize();
			m_view.invalidate();
			break;
		case Ret_Pai:
			if (!m_chkSoft.ChkNumA() || !m_chkSoft.ChkNumB()
					|| !m_chkSoft.ChkNumC())
				g_data.ming.date[0] = 1999;
			// The flag is cleared first, so a failed BenMing leaves no chart marked valid.
			m_panFlag = false;
			if (!m_ziWei.BenMing(g_data.ming)) {
				Toast.makeText(this, m_ziWei.g_sErr, Toast.LENGTH_LONG).show();
			} else {
				m_panFlag = true;
				RunOk_Init();
				// A freshly computed chart is unsaved (isOld 0, id -1), and the comment file is
				// reset to the prompt text.
				m_mark.isOld = 0;
				m_mark.id = -1;
				WriteRemarkFile("写上你的评语：");
			}
			break;
		case Ret_LiuNianPan: // 更新流年数据
			// Rebuilds m_strInfo from the flow data the dialog changed, then redraws.
			m_ziWei.LinkDecString();
			m_txtShow.setText(m_ziWei.m_strInfo);
			m_view.invalidate();
			break;
		case Ret_Select_Class: // 选案例保存
			g_data.sClass = data.getStringExtra("Select_Class_Name");
			SaveRecord();
			break;
		case Ret_ClearFile:
			this.finish();
			break;
		case Ret_PaiData: // 显示案例
			m_mark.id = data.getIntExtra("selId", 0);
			// ReadData fills g_data from record m_mark.id. Only on success is the chart drawn and
			// the ID remembered.
			if (g_record.ReadData(m_mark.id, g_data)) { // 排盘
				PaiData();
				m_iLastId = m_mark.id;
			} else {
				Toast.makeText(this, g_record.g_sInfo, Toast.LENGTH_LONG).show();
				m_panFlag = false;
			}
			break;
		case Ret_RegOk:
			m_regFlag = data.getBooleanExtra("reg", false);
			if (m_regFlag)
				this.setTitle("玄奥紫微推命3.9");
			break;
			case Ret_CloseActivity:
				this.finish();
				break;
		case Ret_ExitApp: // 完全退出程序
			this.finish();
			break;
		case Ret_FanTui:
			short[] ganzhi = data.getShortArrayExtra("date");
			g_data.ming.sex = data.getBooleanExtra("sex", true);

			// The returned date array must hold at least five elements. The place is reset to
			// province 0 at 120°, 30°, and InputDlg then hands back Ret_Pai to compute the chart.
			for (int i = 0; i < 5; i++)
				g_data.ming.date[i] = ganzhi[i];
			g_data.ming.nlorgl = false;
			g_data.ming.nlrun = false;
			g_data.ming.sheng = 0;
			g_data.ming.shi = 0;
			g_data.ming.jingdu = 120.0f;
			g_data.ming.weidu = 30.0f;
			startActivityForResult(new Intent(this, InputDlg.class), Ret_Pai);
			break;
		}// switch(resultCode)
		item = resultCode - Ret_Cus_Menu_One;
		if (item >= 1 && item <= 8)
			MyOptionsMenu(item);
	}

	// 排盘成功后初始化显示
	private void RunOk_Init() {
		// Order matters: the star data is initialised before LinkDecString builds m_strInfo.
		// LiuPan_Init fills m_liuIn and LetGanZhi fills m_ganZhi for later reverse lookup.
		m_ziWei.InitXingYun();
		m_ziWei.LinkDecString();
		m_txtShow.setText(m_ziWei.m_strInfo);
		m_ziWei.LiuPan_Init(m_liuIn);
		m_ziWei.LetGanZhi(m_ganZhi);
		m_view.invalidate();
	}

	// 读取对应命局的评语
	public String ReadRemarkFile() {
		// Returns an empty string if the file is missing or cannot be opened as UTF-8. Every line
		// read gets a trailing "\n", and a read error stops the loop, keeping the text read so
		// far.
		String str = "", str1;
		String fileName = getFilesDir().getAbsolutePath() + "/";
		fileName += "PingYu.txt";
		FileInputStream fis;

		try {
			fis = new FileInputStream(fileName);
		} catch (FileNotFoundException e1) {
			return str;
		}
		InputStreamReader isr;
		try {
			isr = new InputStreamReader(fis, "UTF-8");
		} catch (Exception e2) {
			return str;
		}
		BufferedReader br = new BufferedReader(isr);

		for (;;) {
			try {
				str1 = br.readLine();
			} catch (IOException e) {
				break;
			}
			if (str1 != null)
				str += str1 + "\n";
			if (str1 == null)
				break;
		}
		try {
			br.close();
		} catch (IOException e) {
		}
		return str;
	}

	// 写入对应命局的评语
	private boolean WriteRemarkFile(String str) {
		String fileName = getFilesDir().getAbsolutePath() + "/";
		boolean res;

		fileName += "PingYu.txt";
		res = false;
		try {
			// Each write replaces the whole file. The result is true only when write, flush and
			// close all succeed.
			FileOutputStream fso = new FileOutputStream(fileName);
			fso.write(str.getBytes());
			fso.flush();
			fso.close();
			res = true;
		} catch (IOException e1) {
		}
		return res;
	}

	// 选了分类后把记录写到数据库
	private void SaveRecord() {
		String sTxt;
		int iAddId = -1;

		// An empty comment file is replaced by prompt text before the record is stored.
		sTxt = ReadRemarkFile();
		if (sTxt.length() == 0) {
			sTxt = "写上自己的评语：";
		}

		g_data.sRemark = sTxt;
		g_data.sRemarkName = "n";
		iAddId = g_record.AddData(g_data);

		// AddData returns -1 on failure. In that case the chart stays unsaved and the database
		// message is shown.
		if (iAddId == -1) {
			Toast.makeText(this, g_record.g_sInfo, Toast.LENGTH_SHORT).show();
			return;
		}
		m_mark.id = iAddId;
		m_mark.isOld = 1;
		Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
		g_dataId.add(iAddId);
		m_iLastId = iAddId;
	}

	// 案例内容排盘
	private void PaiData() {
		// A loaded record counts as already saved, and its stored comment goes to the file so the
		// comment screen shows it.
		m_mark.isOld = 1;
		WriteRemarkFile(g_data.sRemark);
		if (!m_chkSoft.ChkNumA() || !m_chkSoft.ChkNumB()
				|| !m_chkSoft.ChkNumC())
			g_data.ming.date[0] = 1999;
		m_panFlag = false;
		if (!m_ziWei.BenMing(g_data.ming)) {
			Toast.makeText(this, m_ziWei.g_sErr, Toast.LENGTH_LONG).show();
		} else {
			m_panFlag = true;
			RunOk_Init();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		g_record.CloseBase();
		m_panFlag = false;
		SharedPreferences setInfo = getSharedPreferences("xa_ziwei", MODE_PRIVATE);
		// Saves the current place under the same keys MyInit reads, so the next start restores it.
		// commit writes synchronously.
		setInfo.edit().putString("addr_name", String.valueOf(g_data.ming.diname).trim())
				.putInt("addr_province", g_data.ming.sheng)
				.putInt("addr_city", g_data.ming.shi)
				.putFloat("addr_long", g_data.ming.jingdu)
				.putFloat("addr_lat", g_data.ming.weidu).commit();
	}

	// 设置字体大小
	private void UiSetTextSize() {
		SharedPreferences sp = getSharedPreferences("xa_ziwei", Context.MODE_PRIVATE);
		float fd = this.getResources().getDisplayMetrics().scaledDensity;
		int ig;

		m_iTextSize = 0;
		ig = sp.getInt("UiTextSize", 0);
		if (ig == 0) {
			// A stored 0 means "use the layout default", converted from pixels to sp and rounded.
			// For example, 28 px at scaledDensity 2.0 gives 14.5, which truncates to 14.
			ig = (int) (m_defTextSize / fd + 0.5f);
		}
		m_iTextSize = ig;

		m_btoPan.setTextSize(ig);
		m_btoCopy.setTextSize(ig);
		m_txtShow.setTextSize(ig);
		m_btoZiWeiExplain.setTextSize(ig);

		// The spinner is refilled because its adapter holds the text size; this also resets its
		// selection to the first age.
		FillAgeSpinner();
	}

	@Override
	public void onClick(View v) {
		// The chart button switches to the drawing view; menu item 4 switches back.
		if (v == m_btoPan) {
			setContentView(m_view);
		} // 交换界面
		if (v == m_btoCopy) {
			ClipboardManager cmb = (ClipboardManager) getSystemService(
					Context.CLIPBOARD_SERVICE);
			cmb.setText(m_txtShow.getText().toString());
			Toast.makeText(this, "复制完成！", Toast.LENGTH_LONG).show();
		}
		if (v == m_btoZiWeiExplain && m_panFlag) {
			// Alternates the text: 1 shows the yearly explanation for the selected age, 0 shows
			// the full chart text.
			if (m_iClickDec == 0)
				m_txtShow.setText(m_ziWei.m_strInfo);
			if (m_iClickDec == 1)
				m_txtShow.setText(m_ziWei.Explain_YunQi(m_SpnAge
						.getSelectedItemPosition() + 1));
			m_iClickDec++;
			m_iClickDec = m_iClickDec % 2;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two back presses within 3000 ms close the activity. A later press only restarts the
			// window.
			if ((System.currentTimeMillis() - mExitTime) > 3000) {
				Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();

			} else {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean ChkStoragPermission() {
		boolean bres = true;

		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			// Request code 1314 is matched in onRequestPermissionsResult. The method returns false
			// whenever a request was issued.
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1314);
			bres = false;
		}
		return bres;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1314) {
			// On grant the activity finishes, so the next launch runs MyInit with storage access
			// in place.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "已经开启存储权限，请重启软件！", Toast.LENGTH_LONG).show();
				finish();
			} else
				Toast.makeText(this, "只有开启了存储权限，才能把案例保存在手机上！", Toast.LENGTH_LONG).show();
		}
	}

	public static int GetMingId() {
		return m_mark.id;
	}

	/**
	 * m_iLastId is set both when a record is loaded and when one is saved.
	 */
	public static int GetLastId() {
		return m_iLastId;
	}
}
