/*
 * Lets the user pick a birthplace through four chained spinners (province, city, county, town) and
 * returns its name and longitude/latitude to the calling activity. Place data comes from one
 * string-array resource per province, which ReadAddressString looks up by key; the Show methods,
 * Is_Exclude, ExtractPosition and the search methods then split the value on separators. Selecting
 * an item in one spinner clears the lower spinners and refills the next one, so choices cascade
 * from province down to town. m_iMatch holds preset indices, and each one is applied only on the
 * first refill at its level, as counted in m_iSelCount. A county entry marked with '*' carries its
 * own coordinates and has no town list; m_bExclude tracks that case.
 */
package me.MelteNex.ZiWei;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class BirthPlaceDlg extends Activity implements OnClickListener {
	private Spinner SpnProv,SpnCity,SpnCounty,SpnTown;
	private Button BtoSearch,BtoOk,BtoRet; 
	private EditText EdtSearch;
	/**
	 * Results filled in by the OK handler (and by the county listener for '*' counties), then
	 * copied into the returned intent.
	 */
	public float g_fLng, g_fLat;
	public String g_sAddress, g_sProv, g_sCity, g_sCounty;
	/**
	 * True when the selected county has its own coordinates and no town level; the town spinner is
	 * disabled while it holds.
	 */
	private boolean m_bExclude;
	
	/**
	 * Counts selection events per level; a refill applies the preset from m_iMatch only when the
	 * parent level's count is exactly 1.
	 */
	private int m_iSelCount[] = new int[4];
	/**
	 * Preset province, city, county and town indices from the intent, name matching or search.
	 */
	private int m_iMatch[]    = new int[4];
	/**
	 * Text size from preferences; 0 leaves the layout's default size and is also handed to every
	 * spinner adapter.
	 */
	private int m_iTextSize = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birthplace);
		setTitle("选择详细出生地，以便精确计算真太阳时");
		
		EdtSearch = (EditText)findViewById(R.id.EdtBirthIn);
		BtoSearch = (Button)findViewById(R.id.BtoBirthIn);
		BtoSearch.setOnClickListener(this);
		SpnProv   = (Spinner)findViewById(R.id.SpnProv2);
		SpnCity   = (Spinner)findViewById(R.id.SpnCity2);
		SpnCounty = (Spinner)findViewById(R.id.SpnCounty2);
		SpnTown   = (Spinner)findViewById(R.id.SpnTown2);
		
	    BtoOk     = (Button)findViewById(R.id.BtoBirthOk);
		BtoOk.setOnClickListener(this);
		BtoRet    = (Button)findViewById(R.id.BtoBirthCancel);
		BtoRet.setOnClickListener(this);
		
		// Must run after the views above are found, because it sets text sizes on them.
		UiSetTextSize();
		
		int show,i;
		
		Intent intent = getIntent();
	    
	    // Counts start at zero so the first selection event at each level brings the count to 1
	    // and applies the preset index.
	    for(i=0;i<4;i++) m_iSelCount[i] = 0;
	    
	    show = intent.getIntExtra("ShowStyle", 0);
	    
	    // Style 0 passes the four indices directly; the AddressIndex array must have at least four
	    // entries.
	    if(show==0){
	    	int iniMatch[] = intent.getIntArrayExtra("AddressIndex");
	        for(i=0;i<4;i++) m_iMatch[i] = iniMatch[i];
	        Show(iniMatch);
	    }else{
	    	String prov = getIntent().getExtras().getString("SelProv");
	        String addr = getIntent().getExtras().getString("SelAddr");
	    	// Resolves the names into indices and calls Show itself.
	    	MatchAddress(prov, addr);
	    }
	    
	    // These listeners are attached after Show has already set a selection; the spinner reports
	    // that selection when it lays out, so the cascade still starts from the preset province.
	    SpnProv.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, 
						View view, int i, long arg3) {
					if (i < 0) return;
			        m_iSelCount[0]++;
					Spinner_Clear(SpnCity);
					Spinner_Clear(SpnCounty);
					Spinner_Clear(SpnTown);
					
					// A new province resets the town level to enabled until a county decides
					// otherwise.
					m_bExclude = false;
					SpnTown.setEnabled(!m_bExclude);
					
					ShowCity(i);
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}   			
			});
	    
	    SpnCity.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, 
						                   View view, int i, long arg3) {
					if (i < 0) return;
					m_iSelCount[1]++;
					Spinner_Clear(SpnCounty);
					Spinner_Clear(SpnTown);
					
					m_bExclude = false;
					SpnTown.setEnabled(!m_bExclude);
					ShowCounty(i);
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}   			
			});
		
		SpnCounty.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0,View arg1,int arg2,long arg3){
				// One-element arrays act as out-parameters for ExtractPosition.
				float Lng[] = new float[1];
				float Lat[] = new float[1];
				m_iSelCount[2]++;
				
				//先判断当前是否有直辖乡镇。
				int iProv = SpnProv.getSelectedItemPosition();
				int iCity = SpnCity.getSelectedItemPosition();
				int iCounty = SpnCounty.getSelectedItemPosition();
				// For a '*' county there are no towns, so the coordinates are read from the county
				// entry right away and stored without waiting for OK.
				m_bExclude = Is_Exclude(iProv, iCity, iCounty);
				SpnTown.setEnabled(!m_bExclude);
				if(m_bExclude){
					Spinner_Clear(SpnTown);
					if(!ExtractPosition(Lng,Lat)){
						Toast.makeText(BirthPlaceDlg.this, "请选择出生地！", Toast.LENGTH_LONG).show();
						return;
					}
					g_fLng = Lng[0];
					g_fLat = Lat[0];
					return;
				}
				
				int i = SpnCounty.getSelectedItemPosition();
				if(i < 0) return;
				Spinner_Clear(SpnTown);
				// ShowTown repeats the '*' check for the given county before loading towns.
				ShowTown(i);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}    			
		});
	    
	}
	
	/**
	 * Walks the '-'-separated county list of the city and tests whether the entry at iCounty has a
	 * '*' after its name. Example: a value of "A-B*100:30*30:15#-" gives false for index 0 ("A"),
	 * true for index 1, and false for any index past the last '-'.
	 */
	public boolean Is_Exclude(int iProv, int iCity, int iCounty)
	{
		int eqPos=-1,xhPos=-1,iCount=0;
    	String cfg, cntStr = ReadAddressString(iProv, String.format("county%d",iCity));
    	do{
    		eqPos = cntStr.indexOf("-");
    		if(eqPos>0){
    			if((iCount++)==iCounty){
    			    cfg = cntStr.substring(0, eqPos);
    			    xhPos = cfg.indexOf("*");
        			if(xhPos>0) return true;
        			else        return false;
    			}
    			cntStr = cntStr.substring(eqPos+1,cntStr.length());
    		}
    	}while(eqPos>0);
    	
    	return false;
	}
	
	/**
	 * Reads the coordinates of the current selection: from the county list when m_bExclude is set,
	 * otherwise from the town list of the selected county. Returns false when a needed spinner has
	 * no selection or the index is beyond the list.
	 */
	public boolean ExtractPosition(float [] Lng, float[] Lat)
    {
    	int iProv = SpnProv.getSelectedItemPosition();
    	int iCity = SpnCity.getSelectedItemPosition();
    	if(iCity < 0) return false;
    	int iCounty = SpnCounty.getSelectedItemPosition();
    	if(iCounty < 0) return false;
    	int iTown = 0;
    	if(!m_bExclude){
    		iTown = SpnTown.getSelectedItemPosition();
    		if(iTown < 0) return false;
    	}
    	
    	String strTmp, locInfo;
    	if(m_bExclude){
    		strTmp = ReadAddressString(iProv, String.format("county%d",iCity));
    	}else{
    	    strTmp = ReadAddressString(iProv, String.format("town%d_%d",iCity,iCounty));
    	    // From here on, iCounty is the target position in whichever list was read, so one loop
    	    // serves both cases.
    	    iCounty = iTown;
    	}
    	int eqPos=-1,dePos=0,xhPos=0,iCount=0;
    	do{
    		if(m_bExclude) eqPos = strTmp.indexOf("-");    		
    		else           eqPos = strTmp.indexOf("#");
    		if(eqPos>0){
    			if((++iCount)==(iCounty+1)){
    				// strTmp has already been cut to start at the wanted entry, so its first '*'
    				// begins that entry's coordinates.
    				locInfo = strTmp.substring(strTmp.indexOf("*")+1,strTmp.length());
    				dePos = locInfo.indexOf(":");
    				xhPos = locInfo.indexOf("*");
    				// Each coordinate is degrees:minutes. Example: "100:30*30:15#" gives Lng = 100
    				// + 30/60 = 100.5, then the rest after '*' gives Lat = 30 + 15/60 = 30.25.
    				Lng[0] = Integer.parseInt(locInfo.substring(0,dePos));
    				Lng[0] += Integer.parseInt(locInfo.substring(dePos+1,xhPos))/60.0f;
    				
    				locInfo = locInfo.substring(xhPos+1,locInfo.length());
    				dePos = locInfo.indexOf(":");
    				xhPos = locInfo.indexOf("#");
    				Lat[0] = Integer.parseInt(locInfo.substring(0,dePos));
    				Lat[0]+= Integer.parseInt(locInfo.substring(dePos+1,xhPos))/60.0f;
    				return true;
    			}
    			strTmp = strTmp.substring(eqPos+1,strTmp.length());
    		}
    	}while(eqPos>0);
    	
    	return false;
    }
	
	/**
	 * Returns the value part of the "key=value" item whose key equals strID, or "" when no key
	 * matches.
	 */
	public String ReadAddressString(int iProv, String strID)
    {  
   	  int iResId = 0;
   	  // Maps province positions 0 to 33 to their resource arrays; any other position leaves iResId
   	  // at 0.
   	  switch(iProv){
   	      case 0:  iResId = R.array.id18100;break;
   		  case 1:  iResId = R.array.id18101;break;
   		  case 2:  iResId = R.array.id18102;break;
   		  case 3:  iResId = R.array.id18103;break;
   		  case 4:  iResId = R.array.id18104;break;
   		  case 5:  iResId = R.array.id18105;break;
   		  case 6:  iResId = R.array.id18106;break;
   		  case 7:  iResId = R.array.id18107;break;
   		  case 8:  iResId = R.array.id18108;break;
   		  case 9:  iResId = R.array.id18109;break;
   		  case 10: iResId = R.array.id18110;break;
   		  case 11: iResId = R.array.id18111;break;
   		  case 12: iResId = R.array.id18112;break;
   		  case 13: iResId = R.array.id18113;break;
   		  case 14: iResId = R.array.id18114;break;
   		  case 15: iResId = R.array.id18115;break;
   		  case 16: iResId = R.array.id18116;break;
   		  case 17: iResId = R.array.id18117;break;
   		  case 18: iResId = R.array.id18118;break;
   		  case 19: iResId = R.array.id18119;break;
   		  case 20: iResId = R.array.id18120;break;
   		  case 21: iResId = R.array.id18121;break;
   		  case 22: iResId = R.array.id18122;break;
   		  case 23: iResId = R.array.id18123;break;
   		  case 24: iResId = R.array.id18124;break;
   		  case 25: iResId = R.array.id18125;break;
   		  case 26: iResId = R.array.id18126;break;
   		  case 27: iResId = R.array.id18127;break;
   		  case 28: iResId = R.array.id18128;break;
   		  case 29: iResId = R.array.id18129;break;
   		  case 30: iResId = R.array.id18130;break;
   		  case 31: iResId = R.array.id18131;break;
   		  case 32: iResId = R.array.id18132;break;
   		  case 33: iResId = R.array.id18133;break;
   	  }

   	  ArrayAdapter<CharSequence> adAddr = ArrayAdapter.
   			  createFromResource(this, iResId, android.R.layout.simple_spinner_item);
   	  
   	  String strTmp,strID1,strID2;
   	  int i,index=-1;
   	  // Item 0 is skipped; only items from index 1 are searched, and the first exact key match
   	  // wins.
   	  for(i=1;i<adAddr.getCount();i++){
   		  strTmp = (String)adAddr.getItem(i);
   		  index = strTmp.indexOf("=");
   		  strID1 = strTmp.substring(0, index);
   		  strID2 = strID1;
   		  if(strID.equals(strID2)){
   			  strID2 = strTmp.substring(index+1,strTmp.length());
   			  return strID2;
   		  }
   	  }
   	  
   	  // An empty result makes every parsing loop here end at once, because indexOf returns -1, so
   	  // the lists come out empty.
   	  return "";
    }
	
  	// clear Spinner
  	public void Spinner_Clear(Spinner spnClear)
  	{
  		// Setting an empty adapter empties the spinner, and getSelectedItemPosition then reports
  		// no selection.
  		String [] temp=new String[0];
  		MySpinnerAdapter myAdapte=new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,
  				temp);
  		myAdapte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  		myAdapte.g_iTextSize = m_iTextSize;
  		spnClear.setAdapter(myAdapte);
  		
  	}
	
	/**
	 * Fills the province spinner with the first 34 names of Global.StrProvince, matching the 34
	 * cases in ReadAddressString.
	 */
	public void ShowProv()
    {
        String [] temp=new String[34];
        int i;
        for(i=0;i<34;i++)
        	temp[i]=Global.StrProvince[i];
        MySpinnerAdapter adapter=new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,
                temp);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnProv.setAdapter(adapter);
    }
	
	public void ShowCity(int iProv)
	{
		//根据省份列出城市。
		List<String> list=new ArrayList<String>();
        int i=-1;
         
        // The city value is a list of names, each ending with '-'; text after the last '-' is not
        // added. Example: "A-B-" yields [A, B].
        String cityStr = ReadAddressString(iProv, "city");

        list.clear();
        do{
        	i = cityStr.indexOf("-");
        	if(i>0){
        		list.add(cityStr.substring(0,i));
        		cityStr = cityStr.substring(i+1,cityStr.length());
        	}
        }while(i>0);
        
        String[] temp=new String[list.size()];
        for(i=0;i<list.size();i++) temp[i] = list.get(i);
        
        MySpinnerAdapter adapter=new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,
                temp);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnCity.setAdapter(adapter);
        
        // The preset city applies only on the first province event; any later province change
        // starts at city 0.
        if(m_iSelCount[0] == 1) SpnCity.setSelection(m_iMatch[1]);
        else                    SpnCity.setSelection(0);
	}
	
	public void ShowCounty(int iCity)
	{
		String strTmp="";
		List<String> list=new ArrayList<String>();
        int i=-1,j=-1;
        
        int iProv = SpnProv.getSelectedItemPosition();
        String cntStr = ReadAddressString(iProv,String.format("county%d",iCity));

        list.clear();
        do{
        	i = cntStr.indexOf("-");
        	if(i>0){
        		strTmp = cntStr.substring(0,i);
        		j = strTmp.indexOf("*");
        		// Drops the '*' and coordinates so only the county name is shown.
        		if(j>0) strTmp = strTmp.substring(0,j);
        		list.add(strTmp);
        		cntStr = cntStr.substring(i+1,cntStr.length());
        	}
        }while(i>0);
        
        String[] temp=new String[list.size()];
        for(i=0;i<list.size();i++) temp[i] = list.get(i);
        
        MySpinnerAdapter adapter=new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,
                temp);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnCounty.setAdapter(adapter);
        // The preset county applies only on the first city event.
        if(m_iSelCount[1] == 1) SpnCounty.setSelection(m_iMatch[2]);
        else                    SpnCounty.setSelection(0);
		
	}
	
	public void ShowTown(int iCounty)
	{
		String strTmp="";
		List<String> list=new ArrayList<String>();
        int i=-1;
        
        int iProv = SpnProv.getSelectedItemPosition();
        int iCity = SpnCity.getSelectedItemPosition();
        
        // For a '*' county it returns early, leaving the town spinner as the caller cleared it and
        // disabled.
        m_bExclude = Is_Exclude(iProv, iCity, iCounty);
        SpnTown.setEnabled(!m_bExclude);
        if(m_bExclude) return;
        
        String townStr = ReadAddressString(iProv, String.format("town%d_%d",iCity,iCounty));

        list.clear();
        do{
        	i = townStr.indexOf("#");
        	if(i>0){
        		// Each town entry runs up to '#', and its name is the part before its first '*'.
        		strTmp = townStr.substring(0,townStr.indexOf("*"));
        		list.add(strTmp);
        		townStr = townStr.substring(i+1,townStr.length());
        	}
        }while(i>0);
        
        String[] temp=new String[list.size()];
        for(i=0;i<list.size();i++) temp[i] = list.get(i);
        
        MySpinnerAdapter adapter=new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,
                temp);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnTown.setAdapter(adapter);
        
        // The preset town applies only on the first county event.
        if(m_iSelCount[2]==1) SpnTown.setSelection(m_iMatch[3]);
        else                  SpnTown.setSelection(0);
		
	}
	
	/**
	 * Fills the province spinner and selects iAddrIndex[0]; the spinner listeners then cascade
	 * down to the lower levels.
	 */
	public void Show(int iAddrIndex[])
	{
		SpnTown.setEnabled(!m_bExclude);
        ShowProv();
        SpnProv.setSelection(iAddrIndex[0]);
	}
	
	/**
	 * Turns a province name and a place name into indices: exact province name, then the first
	 * city name containing addr, then the first county name containing addr. Town stays at 0.
	 */
	private void MatchAddress(String prov, String addr)
	{
        String tmpStr,cntStr;

        int i;
        int eqPos=-1,dePos=0,iCount=0;
        int AddrIndex[] = new int[4];
        for(i=0;i<4;i++) AddrIndex[i] = 0;
        //寻找省份索引。
        for(i=0;i<34;i++){
        	if(prov.equals(Global.StrProvince[i])) break;
        }
        
        // For an unknown province, all four indices are zero.
        if(i>=34){
        	for(i=0;i<4;i++) m_iMatch[i] = AddrIndex[i];
            Show(AddrIndex);
        	return;
        }
        AddrIndex[0] = i;
        
        //根据省份获取所对应的城市
        cntStr = ReadAddressString(AddrIndex[0], "city");
        iCount=0;
        do{
    		eqPos = cntStr.indexOf("-");
    		if(eqPos>0){
    			iCount++;
    			tmpStr = cntStr.substring(0, eqPos);
    			// On a city hit the loop breaks, so iCount ends at the matched position + 1;
    			// without a hit it ends at the city count.
    			if(tmpStr.indexOf(addr)>=0){
    			    AddrIndex[1] = iCount-1;
    				break;
    			}
    			cntStr = cntStr.substring(eqPos+1,cntStr.length());
    		}
    	}while(eqPos>0);
        
        //在各城市的区县中查找地址
        boolean bFind = false;
        // Searches counties only in cities 0 to iCount-1. A county hit overrides the city index
        // with the city it was found in.
        for(i=0;i<iCount&&!bFind;i++){
        	String strName = String.format("county%d",i);
        	cntStr = ReadAddressString(AddrIndex[0], strName);
        	int iCount2=0;
        	do{
        		eqPos = cntStr.indexOf("-");
        		if(eqPos>0){
        			iCount2++;
        			tmpStr = cntStr.substring(0, eqPos);
        			dePos = tmpStr.indexOf("*");
        			if(dePos>0) tmpStr = tmpStr.substring(0,dePos);
        			if(tmpStr.indexOf(addr)>=0){
        				AddrIndex[1] = i;
        				AddrIndex[2] = iCount2-1;
        				bFind = true;
        				break;
        			}
        			cntStr = cntStr.substring(eqPos+1,cntStr.length());
        		}
        	}while(eqPos>0);
        }
        
        for(i=0;i<4;i++) m_iMatch[i] = AddrIndex[i];
        Show(AddrIndex);
	}
	
	/**
	 * Returns "" for the five listed provinces, so the city name is left out of the address for
	 * them; for other provinces it returns city unchanged.
	 */
	private String FilterCity(String prov, String city)
	{
		String proxyProv[] = {"北京市","天津市","上海市","重庆市","澳门"};
		int i;
		for(i=0;i<5;i++){
			if(prov.equals(proxyProv[i])) break;
		}
		
		if(i<5) return "";
		
		return city;
	}
	
	@Override
	public void onClick(View v) {
		
		if(v==BtoOk){
			float Lng[] = new float[1];
			float Lat[] = new float[1];
			int AddrIndex[] = new int[4];
			
	    	if(!ExtractPosition(Lng,Lat)){
				Toast.makeText(BirthPlaceDlg.this, "请选择出生地！", Toast.LENGTH_LONG).show();
				return;
			}
	    	g_fLng = Lng[0];
	    	g_fLat = Lat[0];
	    	
			g_sProv   = (String)SpnProv.getItemAtPosition(SpnProv.getSelectedItemPosition());
			g_sCity   = (String)SpnCity.getItemAtPosition(SpnCity.getSelectedItemPosition());
			// Blanking the city avoids repeating it in g_sAddress for those provinces.
			g_sCity   = FilterCity(g_sProv, g_sCity);
			g_sCounty = (String)SpnCounty.getItemAtPosition(SpnCounty.getSelectedItemPosition());
			g_sAddress = g_sProv + g_sCity + g_sCounty;
			// The town is appended only when the town spinner has items, which is not the case for
			// '*' counties.
			if(SpnTown.getCount()>0)
			   g_sAddress += (String)SpnTown.getItemAtPosition(SpnTown.getSelectedItemPosition());
			
			AddrIndex[0] = SpnProv.getSelectedItemPosition();
			AddrIndex[1] = SpnCity.getSelectedItemPosition();
			AddrIndex[2] = SpnCounty.getSelectedItemPosition();
			// -1 marks that there is no town level for this address.
			if(SpnTown.getCount()>0)
			   AddrIndex[3] = SpnTown.getSelectedItemPosition();
			else
				AddrIndex[3] = -1;
			
			// The launching intent is reused and sent back with the result extras added.
			Intent intent = getIntent();
			
	        intent.putExtra("GetProv",    g_sProv);
			intent.putExtra("GetCity",    g_sCity);
			intent.putExtra("GetCounty",  g_sCounty);
			intent.putExtra("fLongitude", g_fLng);
			intent.putExtra("fLatitude",  g_fLat);
			intent.putExtra("GetAddress", g_sAddress);
			intent.putExtra("AddressIndex", AddrIndex);
			
			setResult(main.Ret_BirthPlace,intent);
			finish();
		}
		
		if(v==BtoSearch){
			int AddrIndex[] = new int[4];
			
			String strAddr = EdtSearch.getText().toString();
			strAddr = strAddr.trim();
			if(strAddr.length()<1) return;
			// First pass: exact names only. Second pass: names up to one character longer than the
			// query are also accepted.
			if(Find_Address(strAddr,AddrIndex,0)==false){
				if(Find_Address(strAddr,AddrIndex,1)==false){
					Toast.makeText(BirthPlaceDlg.this, "没有匹配的地名！", Toast.LENGTH_LONG).show();
					EdtSearch.setFocusable(true);
					return;
				}
			}
			Address_Select(AddrIndex);
		}
		
		if(v==BtoRet) {
			finish();
		}
	}
	
	/**
	 * Resetting the counts to zero makes the cascade from Show apply all four new indices again.
	 */
	private void Address_Select(int AddrIndex[])
	{
		int i;
		for(i=0;i<4;i++){
			m_iSelCount[i] = 0;
			m_iMatch[i] = AddrIndex[i];
		}
		
		Show(AddrIndex);
	}
	
	/**
	 * Scans every province, city, county and town for a name that contains strAddr and is at most
	 * byte_sur characters longer. Example: the query "AB" against "ABC" has a difference of 1, so
	 * it is rejected when byte_sur is 0 and accepted when it is 1.
	 */
	private boolean Find_Address(String strAddr, int AddrIndex[],int byte_sur)
	{
		int i,j=0;
		// separator positions for city, county and town levels
		int addrS[] = new int[4];
		// addrT[level] keeps the index path of the first match found at that level.
		int addrT[][] = new int[4][4];
		boolean bFind[] = new boolean[4];
		
		for(i=0;i<4;i++){
	    	bFind[i] = false;
	    	for(j=0;j<4;j++) addrT[i][j] = 0;
	    }
		
		AddrIndex[0] = 0;
		while(AddrIndex[0]<34){
			int iProv = AddrIndex[0];
			String temp = Global.StrProvince[AddrIndex[0]];
			if(bFind[0]==false){
		    	if(temp.indexOf(strAddr)>=0){
		    		if(temp.length()-strAddr.length()<=byte_sur){
		    		    addrT[0][0] = AddrIndex[0];
		    		    bFind[0] = true;
		    		}
		    	}
			}
        	
        	//追加到城市
        	String cfg;
        	String cityStr = ReadAddressString(iProv, "city");
        	int dePos;
        	AddrIndex[1] = 0;
            // City and county scanning stop once a town has matched, but the province loop still
            // runs to 34.
            while(!bFind[3]){
            	addrS[1] = cityStr.indexOf("-");
            	if(addrS[1]>0){
            		cfg = cityStr.substring(0,addrS[1]);
            		cityStr = cityStr.substring(addrS[1]+1,cityStr.length());
            		
            		if(bFind[1]==false){
            	    	if(cfg.indexOf(strAddr)>=0){
            	    		if(cfg.length()-strAddr.length()<=byte_sur){
            	    		    addrT[1][0] = AddrIndex[0];
            		        	addrT[1][1] = AddrIndex[1];
            	    		    bFind[1] = true;
            	    		}
            	    	}
            		}
            		
                    String cntStr = ReadAddressString(iProv,String.format("county%d",AddrIndex[1]));
                    AddrIndex[2] = 0;
                    while(!bFind[3]){
                    	addrS[2] = cntStr.indexOf("-");
                    	if(addrS[2]>0){
                    		cfg = cntStr.substring(0,addrS[2]);
                    		dePos = cfg.indexOf("*");
                    		boolean bExclude = false;
                    		if(dePos>0){
                    			bExclude = true;
                    			cfg = cfg.substring(0, dePos);
                    		}
                    		cntStr = cntStr.substring(addrS[2]+1,cntStr.length());
                    		
                    		if(bFind[2]==false){
                        		if(cfg.indexOf(strAddr)>=0){
                            		if(cfg.length()-strAddr.length()<=byte_sur){
                            		    addrT[2][0] = AddrIndex[0];
                    		        	addrT[2][1] = AddrIndex[1];
                    		        	addrT[2][2] = AddrIndex[2];
                            		    bFind[2] = true;
                            		}
                            	}
                    		}
                    		
                    		// Only counties without '*' have a town list to scan.
                    		if(bExclude==false){
                    			String townStr = ReadAddressString(iProv, String.format("town%d_%d",AddrIndex[1],AddrIndex[2]));
                                AddrIndex[3] = 0;
                                do{
                                	if(bFind[3]) break;
                                	addrS[3] = townStr.indexOf("#");
                                	if(addrS[3]>0){ 
                                		cfg = townStr.substring(0,townStr.indexOf("*"));
                                		townStr = townStr.substring(addrS[3]+1,townStr.length());
                                		
                                		if(bFind[3]==false){
                                		    if(cfg.indexOf(strAddr)>=0){
                                		    	if(cfg.length()-strAddr.length()<=byte_sur){
                                		    		addrT[3][0] = AddrIndex[0];
                            		        		addrT[3][1] = AddrIndex[1];
                            		        		addrT[3][2] = AddrIndex[2];
                            		        		addrT[3][3] = AddrIndex[3];                               		    		
                                		    		bFind[3] = true;
                                		    	}
                                		    }
                                		}
                                		
                                	    AddrIndex[3]++;
                                	}
                                }while(addrS[3]>=0);
                    		}
                    		
                        	AddrIndex[2]++;
                    	}
                    	if(addrS[2]<0) break;
                    }
                    
	            	AddrIndex[1]++;
            	}
            	if(addrS[1]<0) break;
            }
                 	
        	AddrIndex[0]++;
		}

		boolean bSucc = false;
    	// The deepest level that matched wins: town over county over city over province.
    	for(i=3;i>=0;i--){
    	    if(bFind[i]){
    	    	for(j=0;j<4;j++) AddrIndex[j] = addrT[i][j];
    	    	bSucc = true;
    	    	break;
    	    }
    	}
    	
    	if(!bSucc) return false;
		return true;
	}
	
	/**
	 * Reads the size saved under "UiTextSize" in the "xa_ziwei" preferences; 0 means no override.
	 */
	private void UiSetTextSize()
	{
		SharedPreferences settings1 = getSharedPreferences("xa_ziwei", MODE_PRIVATE);
		int iTextSize = settings1.getInt("UiTextSize", 0);
		m_iTextSize = 0;
		if(iTextSize==0) return;
		m_iTextSize = iTextSize;
		
		TextView TextBirthIn = (TextView)findViewById(R.id.TextBirthIn);
		TextBirthIn.setTextSize(iTextSize);
		EdtSearch.setTextSize(iTextSize);
		BtoSearch.setTextSize(iTextSize);
		BtoOk.setTextSize(iTextSize);
		BtoRet.setTextSize(iTextSize);
	}
	
}
