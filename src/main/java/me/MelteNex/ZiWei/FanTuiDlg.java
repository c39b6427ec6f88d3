/*
 * Shows stem and branch spinners for four pillars, fills them from the launching intent or from
 * pasted clipboard text, and searches forward from a start year for a moment whose pillars match.
 * onCreate seeds the spinners through SetZhuComponent. The paste button runs GetBoardText,
 * ExtractBaZi and SetZhuComponent. The search button checks each pillar in onClick, stores
 * sexagenary indices in m_iGanZhi, then fantui scans years 60 apart using MYiDateEx solar-term and
 * Julian conversions. A found date is kept in m_iDate, and the return button, enabled only after a
 * success, sends it back with the sex choice as result main.Ret_FanTui.
 */
package me.MelteNex.ZiWei;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class FanTuiDlg extends Activity implements Button.OnClickListener{

	private Button BtoFanTui;
	private Button BtoPai;
	private Button BtoClose;
	private Button BtoPaste;
	private Spinner SpnTian0, SpnDi0, SpnDi1, SpnTian2, SpnDi2, SpnDi3;
	private EditText EdtStart;
	private RadioButton RdoNan, RdoNv;
	private TextView TxtOut;
	/**
	 * Initial sex choice taken from the intent; true checks RdoNan, false checks RdoNv.
	 */
	private boolean m_bSex;

	/**
	 * Sexagenary index 0..59 of the year, month, day and hour pillars from gzxushu; onClick writes
	 * all four before calling fantui, which reads them.
	 */
	private int[] m_iGanZhi = new int[4];
	/**
	 * Found date as year, month, day, hour, minute, with the year as Julian2Cal gives it; returned
	 * by BtoPai.
	 */
	private short[] m_iDate = new short[5];
	private MYiDateEx m_yiDate = new MYiDateEx();
	/**
	 * Text size from preferences, 0 meaning layout defaults; copied into each spinner adapter.
	 */
	private int m_iTextSize = 0;

	/**
	 * Selects spinner items from stem values 0..9 and branch values 0..11, where 0 stands for the
	 * last item: position is (value-1) mod 10 or 12, so stem 1 selects position 0 and stem 0
	 * position 9. Entries of -1 leave a spinner unchanged, and month and hour stems are ignored
	 * because those pillars have no stem spinner.
	 */
	private void SetZhuComponent(short[] iTianGan, short[] iDiZhi)
	{
		int t1, t2;
		Spinner spnt = null, spnd = null;

		for ( int i = 0; i < 4; i++ )
		{
			t1 = iTianGan[i] - 1;
			// Adding 10 keeps value 0 from becoming -1 under Java's signed remainder.
			t1 = (t1 + 10) % 10;
			t2 = iDiZhi[i] - 1;
			t2 = (t2 + 12) % 12;

			switch ( i )
			{
			case 0:
				spnt = SpnTian0;
				spnd = SpnDi0;
				break;
			case 1:
				spnt = null;
				spnd = SpnDi1;
				break;
			case 2:			
				spnt = SpnTian2;
				spnd = SpnDi2;
				break;
			case 3:
				spnt = null;
				spnd = SpnDi3;
				break;			
			}

			if ( null != spnt && iTianGan[i] != -1 )
			{
				spnt.setSelection(t1);
			}
			if ( null != spnd && iDiZhi[i] != -1 )
			{
				spnd.setSelection(t2);
			}
		}
	}

	/**
	 * Returns k in 0..59 with k%10 == tg and k%12 == dz: adding 10 keeps the stem and moves the
	 * branch by -2 mod 12, so diff/2 steps of 10 bring the branch from tg to dz. Example: tg 1, dz
	 * 11 gives diff 2 and k 11. Needs equal parity, which onClick checks first.
	 */
	private int gzxushu(short tg, short dz) 
	{
		short diff = (short)(tg - dz);
		if ( diff < 0 ) 
		{
			diff = (short)(diff + 12);
		}

		return tg + (diff/2) * 10;
	}

	/**
	 * Returns the first clipboard item as text, or an empty string when there is no service, clip
	 * or item, so callers only test the length.
	 */
	private String GetBoardText()
	{
		ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
		
		ClipData.Item item = null;
		ClipData clipData;
		String s = null;
		
		if (clipboardManager != null) 
		{
			clipData = clipboardManager.getPrimaryClip();
			if (clipData != null && clipData.getItemCount() > 0) 
			{
				item = clipData.getItemAt(0);
			}
			if ( item != null )
			{
				s = item.coerceToText(this).toString();
			}
		}
		
		if ( null == s )
		{
			s = "";
		}
		
		return s;
	}
	
	/**
	 * Reads pillar characters from free text into 1-based stem and branch values. Other characters
	 * are dropped, newlines split lines and empty lines are skipped; reading stops at the fourth
	 * non-empty line. One line is read as stem-branch pairs, two as a stem row over a branch row,
	 * four as one pillar per line; zero or three lines return false. Pillars not supplied stay -1.
	 */
	private boolean ExtractBaZi(String szOld, short[] iTianGan, short[] iDiZhi)
	{
		ArrayList<String> list = new ArrayList<String>();
		String szText = "";
		String szGan = "";
		String s1 = "";
		int i, j, n;
		
		// szGan holds stems TianGan[1..9], TianGan[0], then branches DiZhi[1..11], DiZhi[0], so
		// indexOf+1 is 1..10 for a stem and 11..22 for a branch.
		for ( i = 1; i <= 22; i++)
		{
			if ( i <= 10 )
			{
				szGan = szGan + Global.TianGan[i%10];
			}
			else
			{
				szGan = szGan + Global.DiZhi[(i-10)%12];
			}
		}
		
		for ( i = 0; i < szOld.length(); i++ )
		{
			s1 = szOld.substring(i, i+1);
			
			if ( szGan.indexOf(s1) >= 0 )
			{
				szText = szText + s1;
			}
			
			if ( s1.equalsIgnoreCase("\n") )
			{//断行		
				if ( szText.length() > 0 )
				{
					list.add(szText);
				}
				// Clearing szText here keeps the trailing add below from making a fifth entry.
				if ( list.size() >= 4 )
				{
					szText = "";
					break;
				}
				szText = "";
			}			
		}
		
		if ( szText.length() > 0 )
		{
			list.add(szText);
		}
		
		final int MODE_UNKNOWN = 0;
		final int MODE_HEN = 1;
		final int MODE_SHU = 2;
		final int MODE_4 = 3;
		int iMode = MODE_UNKNOWN;
		
		if ( list.size() == 0 )
		{
			return false;
		}
		else if ( list.size() == 1 )
		{//横八字，没有断行
			iMode = MODE_HEN;
		}
		else if ( list.size() == 2 )
		{//竖八字，由两行组成
			iMode = MODE_SHU;
		}
		else if ( list.size() == 4 )
		{//四行八字，一行一柱
			iMode = MODE_4;
		}
		else
		{//不知道什么八字
			iMode = MODE_UNKNOWN;		
		}
		
		if ( MODE_UNKNOWN == iMode )
		{
			return false;
		}
		
		//初始化八字
		int ii = 0;
		for ( n = 0; n < 4; n++ )
		{
			iDiZhi[n] = -1;
			iTianGan[n] = -1;
		}
		
		for ( n = 0; n < list.size(); n++ )
		{
			szText = list.get(n);
			// ii counts pillars; only four-line input carries it across lines, other layouts
			// restart at the first pillar on each line.
			if ( iMode != MODE_4 )
			{
				ii = 0;
			}
			for ( i = 0; i < szText.length() && ii < 4; i++ )
			{
				s1 = szText.substring(i, i+1);
				j = szGan.indexOf(s1);
				j++;// 甲 乙 丙 丁 戊 己 庚 辛 壬 癸 子 丑 寅 卯 辰 巳 午 未 申 酉 戌 亥
				
				// j%10 maps stem positions 1..10 to values 1..9,0; (j-10)%12 maps branch positions
				// 11..22 to 1..11,0.
				switch ( iMode )
				{
				case MODE_HEN:	
					if ( i%2 == 0 )
					{//天干要取偶数
						iTianGan[ii] = (short) (j%10);
					}
					else
					{
						iDiZhi[ii++] = (short) ((j-10)%12);
					}
					break;
				case MODE_SHU:			
					if ( n == 0 )
					{//第一个是天干
						iTianGan[ii++] = (short) (j%10);
					}
					else
					{//第二个是地支
						iDiZhi[ii++] = (short) ((j-10)%12);
					}
					break;
				case MODE_4:
					if ( i == 0 )
					{
						iTianGan[ii] = (short) (j%10);
					}
					else
					{
						iDiZhi[ii++] = (short) ((j-10)%12);
						break;					
					}
					break;
				}//switch
				// In four-line mode only the first two characters of a line are used.
				if ( iMode == MODE_4 && i == 1 )
				{//一行只取一柱
					break;
				}
			}
		}
		
		return true;
	}
	
	private void PasteBaZi()
	{
		short[] iTianGan = new short[4];
		short[] iDiZhi = new short[4];
		String szOld;
		
		szOld = GetBoardText();
		if ( 0 == szOld.length() )
		{
			Toast.makeText(this, "没有可以粘贴的文本！", Toast.LENGTH_LONG).show();
			return;
		}
		
		if ( ExtractBaZi(szOld, iTianGan, iDiZhi) )
		{
			SetZhuComponent(iTianGan, iDiZhi);
		}
		else
		{
			Toast.makeText(this, "没有可以识别的八字，只支持横排、竖排、四行排八字！", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fantui);
		
		short[] iTianGan = new short[4];
		short[] iDiZhi = new short[4];
		short[] iGanZhi;
		int mMode = 0;
		Intent intent = getIntent();
		// Style 0 passes sexagenary indices in ganzhi, split into stem %10 and branch %12; any
		// other style passes stem and branch arrays directly and sets m_bSex to true.
		mMode = intent.getIntExtra("BaZi_Style", 0);
		if ( 0 == mMode )
		{//数字八字
			iGanZhi = intent.getShortArrayExtra("ganzhi");
			m_bSex = intent.getBooleanExtra("sex", true);
			for ( short i = 0; i < 4; i++ )
			{
				iTianGan[i] = (short)(iGanZhi[i]%10);
				iDiZhi[i] = (short) (iGanZhi[i]%12);
			}
		}
		else
		{//汉字八字
			iTianGan = intent.getShortArrayExtra("tianGan");
			iDiZhi = intent.getShortArrayExtra("diZhi");
			m_bSex = true;
		}
		
		BtoFanTui = (Button)this.findViewById(R.id.BtoFanTui);
		BtoPai = (Button)this.findViewById(R.id.BtoFanPai);
		BtoClose = (Button)this.findViewById(R.id.BtoRetFanTui);
		BtoFanTui.setOnClickListener(this);
		BtoPai.setOnClickListener(this);
		BtoClose.setOnClickListener(this);
		BtoPaste = (Button)findViewById(R.id.BtoRPasteFanTui);
		BtoPaste.setOnClickListener(this);

		SpnTian0 = (Spinner)this.findViewById(R.id.SpnTian0);
		SpnDi0 = (Spinner)this.findViewById(R.id.SpnDi0);
		SpnDi1 = (Spinner)this.findViewById(R.id.SpnDi1);
		SpnTian2 = (Spinner)this.findViewById(R.id.SpnTian2);
		SpnDi2 = (Spinner)this.findViewById(R.id.SpnDi2);
		SpnDi3 = (Spinner)this.findViewById(R.id.SpnDi3);
		
		EdtStart = (EditText)this.findViewById(R.id.EdtStartYear);
		
		RdoNan = (RadioButton)this.findViewById(R.id.RdoNanFan);
		RdoNv = (RadioButton)this.findViewById(R.id.RdoNvFan);
		
		TxtOut = (TextView)this.findViewById(R.id.TextViewOut);
		
		// Must follow the findViewById calls because it resizes those views, and precede the
		// adapters, which copy m_iTextSize.
		UiSetTextSize();
		
		// Spinner position p shows stem (p+1)%10 and branch (p+1)%12, the mapping used by
		// SetZhuComponent and onClick.
		String[] sTianGan = new String[10];
		String[] sDiZhi = new String[12];
		
		for ( short i = 1; i <= 12; i++)
		{
			if ( i < 11 )
			{
				sTianGan[i-1] = Global.TianGan[i%10];
			}
			sDiZhi[i-1] = Global.DiZhi[i%12];
		}
		
		MySpinnerAdapter mSpinnerAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sTianGan);		
		mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerAdapter.g_iTextSize = m_iTextSize;
		SpnTian0.setAdapter(mSpinnerAdapter);		
		mSpinnerAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sTianGan);		
		mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerAdapter.g_iTextSize = m_iTextSize;
		SpnTian2.setAdapter(mSpinnerAdapter);
		mSpinnerAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sDiZhi);		
		mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerAdapter.g_iTextSize = m_iTextSize;
		SpnDi0.setAdapter(mSpinnerAdapter);
		MySpinnerAdapter mDi0Adapter = mSpinnerAdapter;
		mSpinnerAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sDiZhi);		
		mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerAdapter.g_iTextSize = m_iTextSize;
		SpnDi1.setAdapter(mSpinnerAdapter);		
		mSpinnerAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sDiZhi);		
		mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerAdapter.g_iTextSize = m_iTextSize;
		//SpnDi2 与 SpnDi0 共用适配器
		SpnDi2.setAdapter(mDi0Adapter);
		mSpinnerAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sDiZhi);		
		mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerAdapter.g_iTextSize = m_iTextSize;
		SpnDi3.setAdapter(mSpinnerAdapter);
		
		EdtStart.setText("1800");
		// Stays disabled until fantui finds a date, so m_iDate is filled before it can be
		// returned.
		BtoPai.setEnabled(false);
		if ( m_bSex )
		{
			RdoNan.setChecked(true);
		}		
		else
		{
			RdoNv.setChecked(true);
			
		}
		SetZhuComponent(iTianGan, iDiZhi);
		
	}

	@Override
	public void onClick(View v) 
	{
		int j, i, k, n, t1, t2, jm, jz, dz, diff;
		int cyr;
		String str;
		String[] szZhu = {"年", "月", "日", "时"};
		
		if ( v == BtoClose )
		{
			setResult(RESULT_CANCELED);
			finish();
		}
		if ( v == BtoPai )
		{
			Intent intent = getIntent();
			intent.putExtra("date", m_iDate);
			intent.putExtra("sex", RdoNan.isChecked());
			setResult(main.Ret_FanTui, intent);
			finish();
		}
		if ( v == BtoPaste )
		{//粘贴八字
			PasteBaZi();
		}
		if ( v == BtoFanTui )
		{
			str = EdtStart.getText().toString().trim();
			if ( str.length() == 0 )
			{
				cyr = -1;
			}
			else
			{
				cyr = Global.StrToIntDef(str, 0);	// not a number: 0, refused below
			}
			if ( cyr < -4713 || cyr > 9999 || 0 == cyr )
			{
				Toast.makeText(this, "起始年必须在-4713到9999年之间，并且没有公元0年\n注意：公元前用负数，比如公元前120年，就输入-120", Toast.LENGTH_LONG).show();
				return;
			}
			BtoPai.setEnabled(false);

			// Order matters: the month stem uses m_iGanZhi[0] and the hour stem m_iGanZhi[2], both
			// written earlier in this loop.
			for ( n = 0; n < 4; n++ )
			{
				t1 = 0;
				t2 = 0;
				
				switch ( n )
				{
				case 0:
					t1 = SpnTian0.getSelectedItemPosition() + 1;
					t1 = (t1 % 10);
					t2 = (SpnDi0.getSelectedItemPosition() + 1) % 12;
					break;
				case 1:			
					// The month stem follows from the year stem: jm folds stems 1..10 into 1..5,
					// (jm-1)*2+3 is the stem at branch position 2, and k counts months from there.
					// Example: year stem 1 gives i 3; position 0 gives k 10, t1 13%10 = 3, t2 1.
					jm = m_iGanZhi[0]%10;
					if ( jm == 0 )
					{
						jm = 10;
					}
					if ( jm > 5 )
					{
						jm = jm - 5;
					}
					j = (jm - 1) * 2 + 3;
					i = j % 10;
					k = SpnDi1.getSelectedItemPosition() - 2;
					k = (k + 12) % 12;
					t1 = (i + k) % 10;
					t2 = (SpnDi1.getSelectedItemPosition() + 1) % 12;
					break;
				case 2:			
					t1 = SpnTian2.getSelectedItemPosition() + 1;
					t1 = (t1 % 10);
					t2 = (SpnDi2.getSelectedItemPosition() + 1) % 12;
					break;
				case 3:
					// Same scheme for the hour from the day stem, based at position 0. Example:
					// day stem 7 folds to jm 2, i 3; position 4 gives t1 7, t2 5.
					jm = m_iGanZhi[2]%10;
					if ( jm == 0 )
					{
						jm = 10;
					}
					if ( jm > 5 )
					{
						jm = jm - 5;
					}
					j = (jm - 1) * 2 + 1;
					i = j % 10;
					t1 = (i + SpnDi3.getSelectedItemPosition()) % 10;
					t2 = (SpnDi3.getSelectedItemPosition() + 1) % 12;
					break;
				}//switch
				
				// A stem and branch of different parity share no sexagenary index.
				i = t1 % 2;
				j = t2 % 2;
				if ( j != i )
				{
					Toast.makeText(this, "不存在这个" + szZhu[n] + "柱！", Toast.LENGTH_LONG).show();
					return;
				}
				k = gzxushu((short) t1, (short) t2);
				m_iGanZhi[n] = k;
				if ( n == 1 )
				{
					// Recomputes the month stem from the year stem, with dz folded into 6..10, and
					// compares. Example: year stem 1, month branch 3 gives jz 0, dz 6, diff 3.
					jz = m_iGanZhi[1]%12 - 3;
					if ( jz < 0 )
						jz = jz + 12;					   
					dz = m_iGanZhi[0]%10;
					if ( dz < 6 )
						dz = dz + 5;
					if ( dz == 5 )
						dz = 10;						   
					diff = 3 + (dz-6) * 2;
					diff = diff % 10;
					diff = (diff + jz) % 10;
					if ( m_iGanZhi[1] % 10 == diff )
						i = 0;
					else
						i = 1;
				}
				else if ( n == 3 )	
				{
					// The same check for the hour, with the branch offset from 1 and base
					// 1+(dz-6)*2.
					jz = m_iGanZhi[3] % 12 - 1;
					if ( jz < 0 )
						jz = jz + 12;					   
					dz = m_iGanZhi[2]%10;
					if ( dz < 6 )
						dz = dz + 5;
					if ( dz == 5 )
						dz = 10;						   
					diff = 1 + (dz-6)*2;
					diff = diff % 10;
					diff = (diff + jz) % 10;
					if ( m_iGanZhi[3] % 10 == diff )
						i = 0;
					else
						i = 1;
				}
				else
					i = 0;
				if ( i != 0 )
				{
					Toast.makeText(this, "不存在这个" + szZhu[n] + "柱！", Toast.LENGTH_LONG).show();
					return;
				}
			}
			
			fantui();
		}
	}

	/**
	 * Finds the first moment from the start year whose four pillars equal m_iGanZhi, stepping 60
	 * years because the year pillar repeats with that period. On success it shows the date,
	 * enables BtoPai and advances EdtStart so another press finds the next match; past year 9999
	 * it reports none.
	 */
	private void fantui()
	{
		int j, k, dz, diff, s0, nDays;
		long dy;
		double ed, dm, t;
		String str, s;
		short[] iDate = new short[5];

		str = EdtStart.getText().toString().trim();
		if ( str.length() == 0 )
		{
			dy = -9000;
		}
		else
		{
			dy = Integer.parseInt(str);
		}
		if ( dy < -4713 || dy > 9999 || dy == 0 )
		{
			Toast.makeText(this, "起始年必须在-4713到 9999年之间，并且没有公元0年\n注意：公元前用负数，比如公元前120年，就输入-120", Toast.LENGTH_LONG).show();
			return;
		}					
		
		// Negative years move up by one, closing the gap at year 0: -1 becomes 0, -120 becomes
		// -119.
		if ( dy < 0L )
		{
			dy = dy + 1L;
		}
		
		// The first line gives the index of year dy, with 6000 keeping the sum positive down to
		// -4712; subtracting it from the wanted index mod 60 gives the years to advance. Example:
		// start 1800 gives 57, wanted index 1 gives dz 4 and dy 1804.
		dz = (short)((897 + dy + 6000) % 60);
		dz = (short)(m_iGanZhi[0] - dz);
		if ( dz < 0 )
		{
			dz = (short)(dz + 60);
		}
		
		dy = dy + dz;

		str = "";
		BtoPai.setEnabled(false);
		do 
		{
			j = (short) dy;
			
			// Maps the month branch to GetJieQiDate's month number: branch 3 gives 2, 1 gives 12,
			// 0 gives 11; branch 2 gives 1, looked up in year j+1.
			s0 = m_iGanZhi[1] %12-1;
			if ( s0 < 1 )
				s0 = s0 + 12;
			if ( s0 == 1 )
				j++;
			
			// dm is the month's starting term, ed that day at 12:30, t the next term and nDays the
			// whole days between the two 12:30 instants.
			m_yiDate.GetJieQiDate((short) j, (short) s0, true, iDate);
			dm = m_yiDate.Cal2Julian(iDate);
			iDate[3] = 12;
			iDate[4] = 30;
			ed = m_yiDate.Cal2Julian(iDate);
			
			k = s0 + 1;
			if ( k > 12 )
			{
				j++;
				k = 1;
			}
			m_yiDate.GetJieQiDate((short) j, (short) k, true, iDate);
			t = m_yiDate.Cal2Julian(iDate);
			iDate[3] = 12;
			iDate[4] = 30;
			nDays = (int) Math.floor(m_yiDate.Cal2Julian(iDate)- ed);
			m_yiDate.Julian2Cal(ed, iDate);
			// diff is the number of days after the term day that the wanted day pillar falls;
			// beyond nDays it is outside this month, so the search jumps 60 years.
			dz = (short) m_yiDate.GetRiZhu(iDate);
			diff = m_iGanZhi[2] - dz;
			if ( diff < 0 )
			{
				diff = diff + 60;
			}
			if ( diff < 0 || diff > nDays )
			{
				dy = dy+60;			
				if ( dy >= 9999 )
				{
					str = "";
					break;
				}
				continue;
			}
			//从12:30退回到当日0:00
			ed = ed - 0.5208333333333334 + diff;			
			// Hour branch b starts at 2*(b-1) mod 24 hours: branch 1 is 0:00, 2 is 2:00, 0 is
			// 22:00.
			s0 = m_iGanZhi[3]%12 - 1;
			if ( s0 < 0 )
				s0 = s0 + 12;
			
			ed = ed + s0 * 2 / 24.0;			

			// The moment must lie from the starting term up to, not including, the next term.
			if ( ed < dm || ed >= t )
			{
				diff = 60;
				dy = dy+diff;			
				if ( dy >= 9999 )
				{
					str = "";
					break;
				}
				continue;
			}

			m_yiDate.Julian2Cal(ed, m_iDate);
			m_iDate[4] = 0;
			// Only the displayed year drops by one at 0 and below; m_iDate keeps the converted
			// year.
			j = m_iDate[0];
			if ( j <= 0 )
				j = j - 1;
			
			//0 0 正子 1 1 丑 2 2 寅 3 3 卯 4 4 辰 5 5 巳 
			//6 6 午 7 7 未 8 8 申 9 9 酉 10 10 戌 11 11 亥			
			str = String.format("%d年 %d月 %d日 %d时 %d分", (short) j, (short) m_iDate[1],
					(short) m_iDate[2], (short) m_iDate[3], (short) m_iDate[4]);
			
			break;
		} while (true);
		
		if ( str.length() == 0 )
		{
			TxtOut.setText("没有符合的八字，改变起始年反推，或许可以找到");
		}
		else
		{		
			s = "符合命例\n" + str + "\n"; 
			TxtOut.setText(s);
			BtoPai.setEnabled(true);
			// 59 years on is one short of the next year with the same pillar; years at 0 and below
			// drop by one to undo the shift fantui applies to the input.
			j = m_iDate[0] + 59;
			//跳过0年
			j = j <= 0 ? j-1 : j;
			EdtStart.setText(String.format("%d", (short) j));
		}	
	}
	
	/**
	 * Reads UiTextSize from the xa_ziwei preferences; 0 leaves layout sizes and m_iTextSize at 0,
	 * any other value is applied to the labels, buttons, start field, radio buttons and output.
	 */
	private void UiSetTextSize()
	{
		int i;
		SharedPreferences sp = this.getSharedPreferences("xa_ziwei", Activity.MODE_PRIVATE);
		i = 0;
		m_iTextSize = i;
		i = sp.getInt("UiTextSize", 0);
		if ( 0 == i )
			return;
		m_iTextSize = i;

		TextView y1 = (TextView) findViewById(R.id.TextViewY);
		TextView m1 = (TextView) findViewById(R.id.TextViewM);
		TextView d1 = (TextView) findViewById(R.id.TextViewD);
		TextView h1 = (TextView) findViewById(R.id.TextViewH);
		TextView s1 = (TextView) findViewById(R.id.TextViewStartYear);
		
		y1.setTextSize((float)m_iTextSize);
		m1.setTextSize((float)m_iTextSize);
		d1.setTextSize((float)m_iTextSize);
		h1.setTextSize((float)m_iTextSize);
		s1.setTextSize((float)m_iTextSize);			
		
		BtoFanTui.setTextSize((float)m_iTextSize);
		BtoPai.setTextSize((float)m_iTextSize);
		BtoClose.setTextSize((float)m_iTextSize);
		BtoPaste.setTextSize((float)m_iTextSize);
		
		EdtStart.setTextSize((float)m_iTextSize);
		
		RdoNan.setTextSize((float)m_iTextSize);
		RdoNv.setTextSize((float)m_iTextSize);
		TxtOut.setTextSize((float)m_iTextSize);
	
	}	
}
