/*
 * Collects the birth data for a chart (name, year, month, day, hour, minute, calendar type, leap
 * flag, sex, a three-way 盘 choice, province and city) and writes it into the shared TMlInfo record
 * main.g_data.ming, then returns Ret_Pai. onCreate fills the spinners, loads the stored record
 * with SetComponent and then attaches listeners. A province pick runs ShengToShi, which rebuilds
 * the city list and its coordinate tables, and a city pick copies coordinates and place name into
 * the record through GetJingWei. Helper dialogs report back through onActivityResult, and the
 * fields m_bOneProvince, m_bManualYear, m_lSelBirth and m_iSelCity tell code-made selections apart
 * from user picks.
 */
package me.MelteNex.ZiWei;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import me.MelteNex.ZiWei.AppSpace.MAppTools;

/**
 * Handles clicks of its own buttons itself; the spinner listeners are anonymous classes registered
 * at the end of onCreate.
 */
public class InputDlg extends Activity implements View.OnClickListener 
{    
	private Spinner SpnY;
	private Spinner SpnM;
	private Spinner SpnD;
	private Spinner SpnH;
	private Spinner SpnMinute;
	private Spinner SpnSheng;
	private Spinner SpnShi;
	private Spinner SpnPanShi;
	private Spinner SpnClassName;
	private RadioButton RdoGong;
	private RadioButton RdoNong;
	private RadioButton RdoNan;
	private RadioButton RdoNv;
	private CheckBox ChkRun;
	private Button BtoPai;
	private Button BtoCancel;
	private Button BtoFast;
	private Button BtoFanTui;
	private EditText EdtName;
    private Button BtoBirth;
	private Button BtoOtherY;
	/**
	 * Counts city-spinner callbacks; GetJingWei clears the stored birthplace indices only once
	 * this exceeds 1, so the first callback, caused by the initial city list, keeps them.
	 */
	private int m_iSelCity = 0;
	/**
	 * Year typed into the other-year box; 0 means the year spinner's 1800–2100 value applies.
	 * SetComponent decrements stored values of 0 or below and GetInputData increments negative
	 * entries, so an entered -120 is stored as -119 and shown again as -120.
	 */
	private int m_iOtherYear;
	/**
	 * False right after SetComponent(TMlInfo), so the year callback caused by that load does not
	 * clear m_iOtherYear; after that, any pick of a listed year resets m_iOtherYear to 0.
	 */
	private boolean m_bManualYear; 
	/**
	 * True while the province selection comes from code; the province listener then opens no
	 * custom address dialog, ShengToShi restores m_mlin.shi instead of the first city, and the
	 * listener sets it back to false after each callback.
	 */
	private boolean m_bOneProvince;
	/**
	 * Millisecond time from System.nanoTime; city callbacks within 2000 ms of it leave the
	 * coordinates alone, so a birthplace result is not overwritten by the city table.
	 */
	private long m_lSelBirth;
	/**
	 * Text size read from preferences; 0 keeps the layout's sizes and is also passed to each
	 * adapter.
	 */
	private int m_iTextSize = 0;
	/**
	 * Longitude and latitude in decimal degrees for each city index of the current province,
	 * filled by ShengToShi; 230 slots bound the cities one province string may hold.
	 */
	private float m_jing[] = new float[230];
	private float m_wei[] = new float[230];
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input);
        // m_mlin aliases the shared record, so every write through it lands where the caller reads
        // after Ret_Pai.
        m_mlin = main.g_data.ming;
        // Set before SetComponent selects the stored province, so that first province callback
        // keeps the saved city and opens no dialog.
        m_bOneProvince = true;
        BtoPai = (Button)findViewById(R.id.BtoPai);
        BtoPai.setOnClickListener(this);
        BtoCancel = (Button)findViewById(R.id.BtoCancel);
        BtoCancel.setOnClickListener(this);
        BtoFanTui = (Button)findViewById(R.id.BtoFanTuiInput);
        BtoFanTui.setOnClickListener(this);
        BtoFast = (Button)findViewById(R.id.BtoFastDate);
        BtoFast.setOnClickListener(this);
        BtoBirth = (Button)findViewById(R.id.BtoBirthPlace);
        BtoBirth.setOnClickListener(this);
        SpnY = (Spinner)findViewById(R.id.SpnY);
        SpnM = (Spinner)findViewById(R.id.SpnM);
        SpnD = (Spinner)findViewById(R.id.SpnD);
        SpnH = (Spinner)findViewById(R.id.SpnH);
        SpnMinute = (Spinner)findViewById(R.id.SpnMinute);
        SpnSheng = (Spinner)findViewById(R.id.SpnSheng);
        SpnShi = (Spinner)findViewById(R.id.SpnShi);
        RdoGong = (RadioButton)findViewById(R.id.RdoGong);
        RdoNong = (RadioButton)findViewById(R.id.RdoNong);
        RdoNan = (RadioButton)findViewById(R.id.RdoNan);
        RdoNv = (RadioButton)findViewById(R.id.RdoNv);
        ChkRun = (CheckBox)findViewById(R.id.ChkRun);
		EdtName = (EditText)findViewById(R.id.EdtName);
		BtoOtherY = (Button)findViewById(R.id.BtoOtherYear);
		BtoOtherY.setOnClickListener(this);
		// A birthplace from the birthplace dialog (its indices kept) also opens the window, so the
		// setup city callback does not replace it with the city table.
		m_lSelBirth = main.g_data.iAddress[0] >= 0 ? System.nanoTime() / 1000000 : 0;
		SpnClassName = (Spinner)findViewById(R.id.SpnClassName);
		// The class-name spinner is found but kept hidden.
		SpnClassName.setVisibility(View.GONE);
		SpnPanShi = (Spinner)findViewById(R.id.SpnPanShi);
		// Must run before the adapters are made, because each adapter copies m_iTextSize.
		UiSetTextSize();
 
        int i;
        // 302 year labels: the 301 years 1800–2100 plus a blank last entry that stands for a year
        // typed in through the other-year button. Position p is year 1800 + p.
        String s1800[] = new String[302];
        String s12[] = new String[12];
        String s31[] = new String[31];
        String s24[] = new String[24];
        String s60[] = new String[60];
        String s35[] = new String[35];
        
        // 增加“其他年份”
        for(i=1;i<=301;i++)
        {
        	// i runs 1..301, so the labels cover 1800..2100; the shorter arrays are filled from
        	// the same loop while i is within their size.
        	int year = 1799 + i;
        	s1800[i-1] = String.format("%d年", year);
        	if(i<=12)
        	{
        		String sTmp = String.format("　%d月", i);
        		// Single-digit labels get an extra space so they line up with two-digit ones.
        		if(i<10) sTmp = " " + sTmp;
        		s12[i-1] = sTmp;
        	}
        	if(i<=31)
        	{
        		String sTmp = String.format("　%d日", i);
        		if(i<10) sTmp = " " + sTmp;
        		s31[i-1] = sTmp;
        	}
        	if(i<=24)
        	{
        		String sTmp = String.format("%d时", i-1);
        		if(i<=10) sTmp = " " + sTmp;
        		int j = i - 1;
        		// Each hour label gets a branch name: odd hours round up to the next even hour (23
        		// wraps to 0), are halved, then 1 is added modulo 12. So hours 23 and 0 give index
        		// 1, 1 and 2 give index 2, 21 and 22 give index 0.
        		if(j%2 == 1) j = (j + 1) % 24;
        		j /= 2;
        		j ++;
        		j %= 12;
        		s24[i-1] = sTmp + Global.DiZhi[j];
        	}
        	if(i<=60)
        	{
        		String sTmp = String.format("　%d分", i-1);
        		if(i<=10) sTmp = " " + sTmp;
        		s60[i-1] = sTmp;
        	}
        	// The province list takes the first 35 names; its last entry is treated as the custom
        	// address by ShengToShi, GetJingWei and the province listener.
        	if(i<=35) s35[i-1] = Global.StrProvince[i-1];
        }
        // After the loop i is 302, so this fills the last slot with the blank entry.
        s1800[i-1] = "  ";//后添一空串
        MySpinnerAdapter adapter;
        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, s1800);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnY.setAdapter(adapter);
        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, s12);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnM.setAdapter(adapter);
        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, s31);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnD.setAdapter(adapter);
        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, s24);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnH.setAdapter(adapter);
        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, s60);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnMinute.setAdapter(adapter);
        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, s35);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnSheng.setAdapter(adapter);
		// Labels for SpnPanShi; its position is stored as m_mlin.panShi.
		String[] s1={"天盘","地盘","人盘"};
		adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, s1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnPanShi.setAdapter(adapter);
        // 地址修改中，“省”要选“其他地址”才改成“自定义的”
        SetComponent(m_mlin);			// 放在这里是为了得到adapter
        
		SpnY.setOnItemSelectedListener(
			new AdapterView.OnItemSelectedListener()
	        {
	            @Override
	            public void onItemSelected(AdapterView<?> arg, View view, int position, long id)
	            {
				    // The blank last entry keeps m_iOtherYear; a listed year clears it, but not on
				    // the first callback after a load.
				    if(m_bManualYear && position<SpnY.getCount()-1) m_iOtherYear = 0;
				    m_bManualYear = true;
	            }
	            @Override
	            public void onNothingSelected(AdapterView<?> arg)
	            {
	            }
	        }
		);
		
		SpnSheng.setOnItemSelectedListener
		(
			new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> arg, View view, int position, long id)
                {
                	// ShengToShi ignores its argument and reads the current selection.
                	ShengToShi(position);
                	// The custom address dialog opens only for a user pick of the last province
                	// entry; its result returns as Ret_CustomAddress.
                	if(   !m_bOneProvince 
                		&& SpnSheng.getSelectedItemPosition() == SpnSheng.getCount()-1)
                	{
                		Intent intent = new Intent(InputDlg.this, CustomAddressDlg.class);
              		    startActivityForResult(intent, main.Ret_CustomAddress);
                	}
                	m_bOneProvince = false;
                }
                @Override
                public void onNothingSelected(AdapterView<?> arg)
                {
                }
            }
		);
		
        SpnShi.setOnItemSelectedListener
        (
			new AdapterView.OnItemSelectedListener()
	        {
	            @Override
	            public void onItemSelected(AdapterView<?> arg, View view, int position, long id)
	            {
	            	// Counted before the time check, so suppressed callbacks count too.
	            	m_iSelCity ++;
	            	long lNow = System.nanoTime() / 1000000;
	            	// A city pick more than 2 s after a birthplace selection reloads coordinates
	            	// and place name from the table.
	            	if(position >= 0 && lNow-m_lSelBirth > 2000) GetJingWei(position);	// 手动修改城市
	            }
	            
	            @Override
	            public void onNothingSelected(AdapterView<?> arg) 
	            {
	            }
	        }
        );       
    }

    /**
     * Copies coordinates and place name for city pos into m_mlin. In the custom province they come
     * from MAppTools.g_unkAddr; otherwise from m_jing/m_wei, with the name built as
     * "province-city".
     */
    private void GetJingWei(int pos)
    {
    	String sShi;
    	if(SpnSheng.getSelectedItemPosition() == SpnSheng.getCount()-1)	// 自定义
    	{
    		m_mlin.jingdu = MAppTools.g_unkAddr.fLong;
    		m_mlin.weidu = MAppTools.g_unkAddr.fLat;
    		sShi = MAppTools.g_unkAddr.cAddress;
    	}
    	else
    	{
    		m_mlin.jingdu = m_jing[pos];
    		m_mlin.weidu = m_wei[pos];
    		sShi = ((String)SpnSheng.getItemAtPosition(SpnSheng.getSelectedItemPosition()) + "-");
    		sShi += ((String)SpnShi.getItemAtPosition(SpnShi.getSelectedItemPosition()));
    		sShi = sShi.trim();
    	}
    	
        int i,j;
        // Zeroed first so a shorter name leaves no characters of the previous one; String.getChars
        // throws if the name is longer than diname.
        Global.ZeroCharArray(m_mlin.diname);
    	j = sShi.length();
    	sShi.getChars(0, j, m_mlin.diname, 0);
    	// Setting all five indices to -1 marks the birthplace indices as gone, so the birthplace
    	// button then sends province and city names instead.
    	if(m_iSelCity > 1)
	    {
    		for(i=0;i<5;i++) main.g_data.iAddress[i] = -1;
	    }
    }
    
    /**
     * Rebuilds the city spinner for the selected province and fills m_jing/m_wei with the same
     * indices as the list items.
     */
    private void ShengToShi(int pos)
    {
        String s = null;
        pos = SpnSheng.getSelectedItemPosition();
    	if(pos == SpnSheng.getCount()-1)	// 其他地址
    	{
    		String[] less = {Global.StrProvince[Global.StrProvince.length-1]};
            MySpinnerAdapter adapter;
            adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, less);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            adapter.g_iTextSize = m_iTextSize;
            SpnShi.setAdapter(adapter);
            SpnShi.setSelection(0);
            m_jing[0] = 120;
            m_wei[0] = 30;
    		return;
    	}
    	// Position p loads string resource id(p+1), so the first province uses R.string.id1.
    	pos ++;
    	switch(pos)
    	{
    	case 1:		s=getResources().getString(R.string.id1);  break;
		case 2:		s = getResources().getString(R.string.id2);break;
		case 3:		s = getResources().getString(R.string.id3);break;
		case 4:		s = getResources().getString(R.string.id4);break;
		case 5:		s = getResources().getString(R.string.id5);break;
		case 6:		s = getResources().getString(R.string.id6);break;
		case 7:		s = getResources().getString(R.string.id7);break;
		case 8:		s = getResources().getString(R.string.id8);break;
		case 9:		s = getResources().getString(R.string.id9);break;
    	case 10:	s = getResources().getString(R.string.id10);break;
    	case 11:	s = getResources().getString(R.string.id11);break;
    	case 12:	s = getResources().getString(R.string.id12);break;
    	case 13:	s = getResources().getString(R.string.id13);break;
    	case 14:	s = getResources().getString(R.string.id14);break;
    	case 15:	s = getResources().getString(R.string.id15);break;
    	case 16:	s = getResources().getString(R.string.id16);break;
    	case 17:	s = getResources().getString(R.string.id17);break;
    	case 18:	s = getResources().getString(R.string.id18);break;
    	case 19:	s = getResources().getString(R.string.id19);break;
    	case 20:	s = getResources().getString(R.string.id20);break;
    	case 21:	s = getResources().getString(R.string.id21);break;
    	case 22:	s = getResources().getString(R.string.id22);break;
    	case 23:	s = getResources().getString(R.string.id23);break;
    	case 24:	s = getResources().getString(R.string.id24);break;
    	case 25:	s = getResources().getString(R.string.id25);break;
    	case 26:	s = getResources().getString(R.string.id26);break;
    	case 27:	s = getResources().getString(R.string.id27);break;
    	case 28:	s = getResources().getString(R.string.id28);break;
    	case 29:	s = getResources().getString(R.string.id29);break;
    	case 30:	s = getResources().getString(R.string.id30);break;
    	case 31:	s = getResources().getString(R.string.id31);break;
    	case 32:	s = getResources().getString(R.string.id32);break;
    	case 33:	s = getResources().getString(R.string.id33);break;
    	case 34:	s = getResources().getString(R.string.id34);break;
    	}

    	// 将“蚌埠=117:20*32:58-合肥=117:12*31:45-”拆成城市名和经纬度
    	ArrayAdapter<String>adp=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);//第二个参数是风格
    	adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//下拉时样式
	         
    	int i,k;
    	int iShi = -1;
    	String str;
    	// Each '-'-terminated segment "name=deg:min*deg:min" adds one city. Example
    	// 蚌埠=117:20*32:58 gives longitude 117 + 20/60 ≈ 117.333 and latitude 32 + 58/60 ≈ 32.967.
    	// Segments without '=' after their first character add nothing and do not advance iShi,
    	// keeping the tables aligned with the list; text after the last '-' is ignored.
    	for(i=k=0;i<s.length();i++)
    	{
    		if(s.charAt(i) != '-') continue;
    		str = s.substring(k, i);
    		k = i + 1;
    		int iPos = str.indexOf("=");
    		if(iPos > 0)
    		{
    			adp.add(str.substring(0, iPos));
    			iShi ++;
    			str = str.substring(iPos+1);
    			iPos = str.indexOf(":");
    			int iPos2 = str.indexOf("*");
    			String sNum = str.substring(0, iPos);
        		// The minutes are divided by 60.0, so the division is done in floating point
        		// rather than integer.
        		m_jing[iShi] = Integer.parseInt(sNum);
        		sNum = str.substring(iPos+1,iPos2);
        		m_jing[iShi] += Integer.parseInt(sNum) / 60.0;

        		str = str.substring(iPos2+1);
    			iPos = str.indexOf(":");
    			int iLen = str.length();
    			sNum = str.substring(0, iPos);
    			m_wei[iShi] = Integer.parseInt(sNum);
    			sNum = str.substring(iPos+1,iLen);
    			m_wei[iShi] += Integer.parseInt(sNum) / 60.0;    
    		}
    	}
    	// Copies the names into a String array because MySpinnerAdapter is built from one.
    	int iCount = adp.getCount();
    	String s2[] = new String[iCount];
    	for(i=0;i<iCount;i++) s2[i] = (String)adp.getItem(i);
        MySpinnerAdapter adapter;
        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, s2);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnShi.setAdapter(adapter);
        // On a code-made province change the saved city index is restored when it is in range; a
        // user change starts at the first city.
        if(m_bOneProvince)
        {
        	if(m_mlin.shi >= 0 && m_mlin.shi < SpnShi.getCount()) SpnShi.setSelection(m_mlin.shi);
        }
        else SpnShi.setSelection(0);
    }

    @Override
    public void onClick(View v)
    {
        // The checks are separate ifs, but each view matches at most one button.
        if(v == BtoCancel)
        {
            setResult(RESULT_CANCELED,getIntent());
            this.finish();
        }
        
        if(v == BtoPai)
        {
        	// GetInputData validates and fills m_mlin; on failure it shows a toast and the dialog
        	// stays open.
        	if(GetInputData())
        	{
                setResult(main.Ret_Pai,getIntent());
                this.finish();        		
        	}
        }
        if(v == BtoFanTui)
        {
			Intent intent = new Intent(this,FanTuiDlg.class);
			// Style 0 sends main.m_ganZhi and the stored sex; the answer comes back with result
			// code Ret_FanTui.
			intent.putExtra("BaZi_Style", 0);
	    	intent.putExtra("ganzhi", main.m_ganZhi);
	    	intent.putExtra("sex", main.g_data.ming.sex);
	        startActivityForResult(intent,main.Ret_FanTui);
        }
        if(v == BtoFast)
        {
        	Intent intent = new Intent(this, FastDateDlg.class);
    		startActivityForResult(intent,main.Ret_FastDate);
        }
        if(v == BtoBirth)
        {
        	Intent intent = new Intent(this, BirthPlaceDlg.class);
        	int i=0;
        	// If any of the first four stored birthplace indices is set, they are sent (ShowStyle
        	// 0); otherwise the current province and city names are sent (ShowStyle 1).
        	for(i=0;i<4;i++)
        	{
        		if(main.g_data.iAddress[i] != -1) break;
        	}
        	if(i < 4)
        	{
		    	intent.putExtra("ShowStyle", 0);
	    		intent.putExtra("AddressIndex", main.g_data.iAddress);
        	}
        	else
        	{
		    	intent.putExtra("ShowStyle",1);
		    	int pos = SpnSheng.getSelectedItemPosition();
		    	String s = (String)SpnSheng.getItemAtPosition(pos);
		    	intent.putExtra("SelProv", s);
		    	pos = SpnShi.getSelectedItemPosition();
		    	s = (String)SpnShi.getItemAtPosition(pos);
		    	intent.putExtra("SelAddr", s);
        	}
    		startActivityForResult(intent,main.Ret_BirthPlace);
        }
    	if(v == BtoOtherY)
    	{
        	Intent intent = new Intent(this, InputBoxDlg.class);
        	intent.putExtra("InputBox_Title", "输入年份");
        	intent.putExtra("InputBox_Hint", "-4713到9999年");
        	// Shows "0" when no other year is set.
        	String sYear = String.format("%d", m_iOtherYear);
        	intent.putExtra("InputBox_Value", sYear);
        	intent.putExtra("InputBox_ReturnCode", main.Ret_OtherYear);
		    startActivityForResult(intent,main.Ret_OtherYear);
    	}
    }

    // InputBox(输入框)*******************************************
    // 返回是否为自定义的年份
    private boolean IsOtherYear(int iValue)
    {
        // Rejects years outside -4713..9999 and year 0, which is also what a failed parse leaves.
        // A year within 1800..2100 only moves the spinner, e.g. 1900 selects position 100, and
        // returns false; only years outside that range select the blank entry and return true.
        if(iValue < -4713 || iValue > 9999 || iValue == 0)
        {
		    Toast.makeText(this, "输入年份在公元前4713 到 9999年之间，并且没有公元0年。比如公元前120，就输入 -120 ", Toast.LENGTH_LONG).show();
	    	return false;
        }
        if(iValue >= 1800 && iValue <= 2100)
	    {
        	SpnY.setSelection(iValue - 1800);
        	BtoOtherY.setText("其他年份");
        	return false;
	    }
	    SpnY.setSelection(SpnY.getCount()-1);
	    BtoOtherY.setText(String.format("%d年", iValue));
	    return true;
    }
    private String CorrectSign(String sValue)
    {
    	// Replaces a leading full-width minus with an ASCII one so Integer.parseInt accepts it;
    	// single-character input is returned as is.
    	if(sValue.length() > 1)
        {
        	String sTmp = sValue.substring(0,1);
        	if(sTmp.equals("－")) sValue = "-" + sValue.substring(1,sValue.length());
        }
    	return sValue;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	// Dispatches on resultCode, not requestCode; the reverse-lookup result is handled before
    	// the switch and returns.
    	if(resultCode == main.Ret_FanTui)
    	{
    		SetComponent(data.getShortArrayExtra("date"), data.getBooleanExtra("sex",true));	
    		return;
    	}
    	switch(resultCode)
    	{
    	case main.Ret_OtherYear:
    		int iIsYear = 0;
    		try
    		{
        	    // A parse failure leaves 0, which IsOtherYear rejects with its toast.
        	    iIsYear = Integer.parseInt(CorrectSign(data.getStringExtra("InputBox_Return")));
    		}
    		catch(NumberFormatException nfe){}
        	if(IsOtherYear(iIsYear)) 
        	{
        		// For a year within 1800..2100 m_iOtherYear is not changed here; the year listener
        		// clears it when the spinner lands on that year.
        		m_iOtherYear = iIsYear;
        	}
        	break;
    	case main.Ret_BirthPlace:	// 出生地址
    		String sProv, sCity, sCounty, sAddress = "";
    		sProv = data.getExtras().getString("GetProv");
    		sCity = data.getExtras().getString("GetCity");
    		sCounty = data.getExtras().getString("GetCounty");
    		sAddress = data.getExtras().getString("GetAddress");
    		int iAddress[] = data.getIntArrayExtra("AddressIndex");
    		// Stamped before SelectAddressIndex so the city callbacks it causes do not replace the
    		// coordinates and name set just after.
    		m_lSelBirth = System.nanoTime() / 1000000;
    		SelectAddressIndex(sProv, sCity, sCounty);
    		m_mlin.jingdu = data.getExtras().getFloat("fLongitude");
    		m_mlin.weidu = data.getExtras().getFloat("fLatitude");
    		Global.ZeroCharArray(m_mlin.diname);
    		sAddress.getChars(0, sAddress.length(), m_mlin.diname, 0);
    		// Keeps the birthplace indices so a later birthplace click reopens the dialog on them.
    		for(int i=0;i<iAddress.length;i++) main.g_data.iAddress[i] = iAddress[i];
        	break;
    	case main.Ret_FastDate:	// 带出日期
    		SetBirthDate(data.getIntArrayExtra("Birth_Date"));
        	break;
    	case main.Ret_BaZiNumber:
        	// Forwards the stems and branches left in FastDateDlg's static fields to FanTuiDlg in
        	// style 1; its answer arrives as Ret_FanTui.
        	Intent intent = new Intent(this,FanTuiDlg.class);
        	intent.putExtra("BaZi_Style", 1);
	    	intent.putExtra("tianGan", FastDateDlg.g_iGan);
    		intent.putExtra("diZhi", FastDateDlg.g_iZhi);
	        startActivityForResult(intent,main.Ret_FanTui);
	        break;
    	case main.Ret_CustomAddress:			// 自定义地址
			m_mlin.jingdu = MAppTools.g_unkAddr.fLong;
			m_mlin.weidu = MAppTools.g_unkAddr.fLat;
    		Global.ZeroCharArray(m_mlin.diname);
    		MAppTools.g_unkAddr.cAddress.getChars(0, MAppTools.g_unkAddr.cAddress.length(), m_mlin.diname, 0);
    		// A custom address drops the birthplace indices.
    		for(int i=0;i<5;i++) main.g_data.iAddress[i] = -1;
        	break;
    	case main.Ret_FuzzyInput:		// 快速出生日期
    		// The province callback comes only when SetComponent changes the province.
    		m_bOneProvince = FastDateDlg.g_input.sheng >= 0 && FastDateDlg.g_input.sheng != SpnSheng.getSelectedItemPosition();
    		SetComponent(FastDateDlg.g_input);
    		break;
    	}
    }
    /**
     * Fills the date controls from [year, month, day, hour, minute], selects the solar calendar
     * and clears the leap box. A year outside 1800–2100 goes to the other-year button, with values
     * of 0 or below shifted down by one: stored -119 shows -120.
     */
    private void SetComponent(short date[], boolean bSex)
    {
    	if(date[0] >= 1800 && date[0] <= 2100)	// 常用日期范围
        {
    		SpnY.setSelection((int)(date[0] - 1800)); 
    		m_iOtherYear = 0;
    		BtoOtherY.setText("其他年份");
        }
        else			// 一般日期范围
        {
        	SpnY.setSelection(SpnY.getCount()-1); 
        	m_iOtherYear = date[0];
        	if(m_iOtherYear<=0) m_iOtherYear--;		// 没有公元0年
        	BtoOtherY.setText(String.format("%d", m_iOtherYear));
        }
        SpnM.setSelection(date[1] - 1);
        SpnD.setSelection(date[2] - 1);
        // The hour and minute positions equal their values, so they are used directly.
        SpnH.setSelection(date[3]);
        SpnMinute.setSelection(date[4]);
        RdoGong.setChecked(true);
        ChkRun.setChecked(false);
        if(bSex) RdoNan.setChecked(true);
        else RdoNv.setChecked(true);
    }
    private TMlInfo m_mlin;
    private void SetComponent(TMlInfo in)
    {
        // Each date field, province and city equal to this constant is skipped, leaving that
        // control unchanged.
        if(in.date[0] != 0xffff8ad0)
        {
        	if (in.date[0] >= 1800 && in.date[0] <= 2100)
        	{
        		SpnY.setSelection((int) (in.date[0] - 1800));
        		m_iOtherYear = 0;
        		BtoOtherY.setText("其他年份");
        	} else {
        		SpnY.setSelection(SpnY.getCount() - 1);
        		m_iOtherYear = in.date[0];
        		if (m_iOtherYear <= 0) m_iOtherYear--; // 没有公元0年
        		BtoOtherY.setText(String.format("%d", m_iOtherYear));
        	}
        }
        if(in.date[1] != 0xffff8ad0) SpnM.setSelection((int)(in.date[1]-1));
        if(in.date[2] != 0xffff8ad0) SpnD.setSelection((int)(in.date[2]-1));
        if(in.date[3] != 0xffff8ad0) SpnH.setSelection((int)(in.date[3]-0));
        if(in.date[4] != 0xffff8ad0) SpnMinute.setSelection((int)(in.date[4]-0));
        if(in.nlorgl) RdoNong.setChecked(true);
        else RdoGong.setChecked(true);
        ChkRun.setChecked(in.nlrun);
        if(in.sex) RdoNan.setChecked(true);
        else RdoNv.setChecked(true);
        // The name array is turned into a trimmed string; an empty name leaves the field as it is.
        String s = (new String(in.name)).trim();
        if(s.length() > 0) EdtName.setText(s);

        if(in.sheng != 0xffff8ad0) SpnSheng.setSelection(in.sheng);
        // The city is only saved here; ShengToShi selects it when the province callback arrives
        // with m_bOneProvince true.
        if(in.shi != 0xffff8ad0) m_mlin.shi = in.shi;
        SpnPanShi.setSelection(m_mlin.panShi);
        // Lets the year callback from this load pass without clearing m_iOtherYear.
        m_bManualYear = false;
    }
    /**
     * Fills the controls from a fast-date result [year, month, day, hour, minute, type]: type 1
     * selects the solar calendar, any other the lunar one, and 3 also ticks the leap box. Unlike
     * SetComponent, the year is not shifted for values of 0 or below.
     */
    private void SetBirthDate(int date[])
    {
    	if(date[0] >= 1800 && date[0] <= 2100)	// 常用日期范围
        {
    		SpnY.setSelection((int)(date[0] - 1800)); 
    		BtoOtherY.setText("其他年份");
        }
        else			// 一般日期范围
        {
        	SpnY.setSelection(SpnY.getCount()-1); 
        	m_iOtherYear = date[0];
        	BtoOtherY.setText(String.format("%d年", m_iOtherYear));
        }
        SpnM.setSelection(date[1] - 1);
        SpnD.setSelection(date[2] - 1);
        SpnH.setSelection(date[3]);
        SpnMinute.setSelection(date[4]);
        if(date[5]==1) RdoGong.setChecked(true);
        else RdoNong.setChecked(true);
        ChkRun.setChecked((date[5]==3));
    }
    
    private boolean GetInputData()
    {
        // The corrected name is written back so the field shows what is stored; the name is stored
        // in m_mlin before the year check, even when that check later fails.
        String s = Global.CorrectStr(EdtName.getText().toString().trim(), 10);
        EdtName.setText(s);
        if(s.length() == 0)
        {
		    Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
	    	return false;
        }
        Global.ZeroCharArray(m_mlin.name);
        s.getChars(0, s.length(), m_mlin.name, 0);
        int iIsYear = m_iOtherYear;
        if(iIsYear == 0)
        {
        	// With no other year, the spinner position gives the year; the blank last position 301
        	// would give 2101, which clamps to 2100.
        	iIsYear = SpnY.getSelectedItemPosition() + 1800;
	        if(iIsYear < 1800 || iIsYear > 2100) iIsYear = 2100;		// 公元1800年-2100年
	        m_mlin.date[0] = (short)iIsYear;
        }
        else
        {
        	if(iIsYear < -4713 || iIsYear > 9999 || iIsYear == 0)
            {
    		    Toast.makeText(this, "输入年份在公元前4713 到 9999年之间，并且没有公元0年。比如公元前120，就输入 -120 ", Toast.LENGTH_LONG).show();
    	    	return false;
            }
        	else			// 一般日期范围
        	{
        		// Negative entries are shifted up by one, e.g. -120 is stored as -119, matching
        		// the shift SetComponent undoes.
        		if(iIsYear<0) iIsYear ++;		// 没有公元0年
    	        m_mlin.date[0] = (short)iIsYear;
        	}
        }
        m_mlin.date[1] = (short)(SpnM.getSelectedItemPosition() + 1);
        m_mlin.date[2] = (short)(SpnD.getSelectedItemPosition() + 1);
        m_mlin.date[3] = (short)(SpnH.getSelectedItemPosition() );
        m_mlin.date[4] = (short)(SpnMinute.getSelectedItemPosition() );
        m_mlin.sex = RdoNan.isChecked();
        m_mlin.nlorgl = RdoNong.isChecked();
        m_mlin.nlrun = ChkRun.isChecked();
        m_mlin.sheng = (short)SpnSheng.getSelectedItemPosition();
        m_mlin.shi = (short)SpnShi.getSelectedItemPosition();
        m_mlin.panShi = (byte)SpnPanShi.getSelectedItemPosition();
        return true;
    }

    /**
     * Selects the province whose name equals sProv; if none matches nothing changes. ShengToShi is
     * called directly so the city list is rebuilt before the city is matched. The city is the
     * first item contained in sCounty, else in sCity, else the first one.
     */
    private void SelectAddressIndex(String sProv, String sCity, String sCounty)
    {
        int i;
        // 只需要选中SpnSheng和SpnShi
    	for(i=0;i<SpnSheng.getCount();i++)
    	{
    		if(((String)SpnSheng.getItemAtPosition(i)).equals(sProv)) break;
    	}
    	if(i >= SpnSheng.getCount()) return;
    	int iOld = SpnSheng.getSelectedItemPosition();
    	SpnSheng.setSelection(i);
    	ShengToShi(i);
    	int ii,jj;
    	for(ii=0;ii<SpnShi.getCount();ii++)
    	{
    		// String.indexOf finds the list item anywhere inside the county name, so the first
    		// item contained in it wins.
    		jj = sCounty.indexOf(((String)SpnShi.getItemAtPosition(ii)));
    		if(jj >= 0) break;
    	}
    	if(ii >= SpnShi.getCount()) ii = -1;
    	if(ii == -1)
    	{
        	for(jj=0;jj<SpnShi.getCount();jj++)
        	{
        		ii = sCity.indexOf(((String)SpnShi.getItemAtPosition(jj)));
        		if(ii >= 0) break;
        	}
        	if(jj >= SpnShi.getCount()) jj = -1;
        	ii = jj;
    	}
    	
    	if(i < 0 || ii < 0)		// 判断不出市，就选第一个
    	{
    		ii = 0;
    		jj = 0;
    	}
    	else jj = ii;
    	// Saved so ShengToShi restores this city when the province callback arrives.
    	m_mlin.shi = (short)jj;
    	// When the province selection below fires the callback, ShengToShi keeps m_mlin.shi and no
    	// custom address dialog opens. The callback comes only when the province changes.
    	m_bOneProvince = (i != iOld);
    	SpnSheng.setSelection(i);
    	SpnShi.setSelection(ii);
    }
    
	private void UiSetTextSize()
	{
		// Reads "UiTextSize" from the private preferences "xa_ziwei"; 0 returns without changing
		// any view.
		SharedPreferences pre = getSharedPreferences("xa_ziwei", MODE_PRIVATE);
		TextView TvName;
		TvName = (TextView)findViewById(R.id.TextViewName);
		m_iTextSize = pre.getInt("UiTextSize", 0);
		if(m_iTextSize == 0) return;
		// TextView.setTextSize takes the value in scaled pixels.
		TvName.setTextSize(m_iTextSize);
		EdtName.setTextSize(m_iTextSize);
		RdoNan.setTextSize(m_iTextSize);
		RdoNv.setTextSize(m_iTextSize);
		RdoGong.setTextSize(m_iTextSize);
		RdoNong.setTextSize(m_iTextSize);
		ChkRun.setTextSize(m_iTextSize);
		BtoPai.setTextSize(m_iTextSize);
		BtoCancel.setTextSize(m_iTextSize);
		BtoFanTui.setTextSize(m_iTextSize);
		BtoFast.setTextSize(m_iTextSize);
		BtoBirth.setTextSize(m_iTextSize);
		BtoOtherY.setTextSize(m_iTextSize);
	}
}
