/*
 * Activity for editing a free-text remark. onCreate loads the text from PingYu.txt in the app's
 * files directory into the edit box, and a text watcher sets m_bModify on every change. SaveRemark
 * writes the cleaned text back to that file and, when a record id came in as the "mingId" extra,
 * also into that record through main.g_record. The return button saves only if m_bModify is set,
 * then closes the activity.
 */
package me.MelteNex.ZiWei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingYu extends Activity implements View.OnClickListener{
	private Button BtoSave,  BtoRet, BtoHeight;
	private EditText EdtYu;
	private boolean m_bModify;
	private boolean m_bFull = false;
	private int m_selId;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingyu);	
		Intent intent = getIntent();
	  	m_selId = intent.getIntExtra("mingId", -1);
				
        BtoSave = (Button)findViewById(R.id.BtoSave);
        BtoRet = (Button)findViewById(R.id.BtoRet);
        BtoSave.setOnClickListener(this);
        BtoRet.setOnClickListener(this);
        BtoHeight = (Button)findViewById(R.id.BtoTextHeight);
        BtoHeight.setOnClickListener(this);

        EdtYu = (EditText)findViewById(R.id.EdtPingYu);
              
        UiSetTextSize();
        BtoHeight.setVisibility(View.GONE);
        	 EdtYu.addTextChangedListener(new TextWatcher() {
 	        	public void onTextChanged(CharSequence s, int start, int before, int count) 
 			    {
 					m_bModify = true;
 			    }
 			    public void beforeTextChanged(CharSequence s, int start, int count, int after) 
 			    {    
 			    }
 			    public void afterTextChanged(Editable s) 
 			    {
 			   	    
 			    }
 	        });

        String sReadRemark = ReadRemarkFile();
        EdtYu.setText(sReadRemark);
        
  		// This is cleared after setText because loading the file fires onTextChanged, which would
  		// otherwise mark untouched text as modified.
  		m_bModify = false;
	}

	/**
	 * Docks the window at the bottom at full width. bInvert true gives the full real display
	 * height and false gives one fifth of it, so 2400 px becomes 480 px.
	 */
	private void SetWindowHeight(boolean bInvert)
	{
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(mDisplayMetrics);
		int iHeight = mDisplayMetrics.heightPixels;
		if(!bInvert)
			iHeight /= 5;
		
		WindowManager.LayoutParams params=getWindow().getAttributes();
	    params.width=ViewGroup.LayoutParams.MATCH_PARENT;
	    params.gravity=Gravity.BOTTOM;
	    params.height = iHeight;
	    getWindow().setAttributes(params);		
	}
	
	/**
	 * Returns the file's lines, each followed by \n, so a non-empty result ends in a newline. It
	 * returns an empty string if the file is missing or the reader can't be built, and keeps the
	 * lines read so far if a read fails.
	 */
	public String ReadRemarkFile()
	{
		String sRet = "";
		
		String sFileRemark = getFilesDir().getAbsolutePath() +"/PingYu.txt";
		FileInputStream fs;
		try {
			fs = new FileInputStream(sFileRemark);
		} catch (FileNotFoundException e1) {
            return sRet;
		}

        InputStreamReader isr = null;
        try {
  		  isr = new InputStreamReader(fs, "UTF-8");
  	  }
        catch (Exception e) {
  		  return sRet;
  	  }
        BufferedReader br = new BufferedReader(isr);
        
        while(true)
        {
        	String s = null;
        	try {
        		s = br.readLine();
        	} catch (IOException e) {
        		break;
        	}
        	
  	    	if(s != null)
  	  		  sRet += (s+"\n");

        	if(s == null)
        		break;
        }
        try {
        	br.close();
        } catch (IOException e) {
        }
		
		return sRet;
	}

	private boolean WriteRemarkFile(String s)
	{
		boolean bRet = true;
		
		String sFileRemark = getFilesDir().getAbsolutePath() +"/PingYu.txt";
		FileOutputStream fout = null;
		try {
			// Opening the stream replaces any earlier file content. An IOException from open,
			// write, flush or close makes the method return false.
			fout = new FileOutputStream(sFileRemark);
			byte [] bytes = s.getBytes();
			fout.write(bytes);
			fout.flush();
            fout.close();
		} catch (IOException e) {
			bRet = false;
		} 

		return bRet;
	}
	
	private void SaveRemark()
	{
		TRecordData oData = new TRecordData();

		String s = EdtYu.getText().toString().trim();
		
		// strip single quotes from the remark
        StringBuffer str = new StringBuffer(s);
		// Removes every single quote one at a time, so "it's 'ok'" becomes "its ok". The cleaned
		// text is put back into the box so it matches what is stored.
		int index = -1;
		do {
			index = str.indexOf("'");
			if(index >= 0)
				str.delete(index, index+1);
		}while(index >= 0 );
		s = str.toString();
		EdtYu.setText(s);
		
		// On a write failure the method returns before clearing m_bModify, so leaving with the
		// return button will try to save again.
		if(!WriteRemarkFile(s))
		{
			Toast.makeText(this, "无法保存评语文件！", Toast.LENGTH_LONG).show();
			return;
		}
		
		if(m_selId == -1)
		{
			Toast.makeText(this, "已保存编辑！", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// The record is read first so that EditData gets all its other fields unchanged and
			// only sRemark replaced. Either failure shows main.g_record.g_sInfo.
			if(!main.g_record.ReadData(m_selId, oData))
			{
				Toast.makeText(this, main.g_record.g_sInfo, Toast.LENGTH_LONG).show();
				return;
			}
			
			oData.sRemark = s;		
			if(!main.g_record.EditData(m_selId, oData))
			{
				Toast.makeText(this, main.g_record.g_sInfo, Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(this, "历史记录评语，保存更新完成！", Toast.LENGTH_SHORT).show();
		}
		// This is reached only after every store succeeded, and it also undoes the flag set by the
		// setText call above.
		m_bModify = false;
	}
	
	public void onClick(View v) {
		if(v == BtoRet)
		{
			if(m_bModify)
			{
				SaveRemark();
			}
			finish();
		}
		
		if(v==BtoSave)
		{
			SaveRemark();			
		}
		if(v==BtoHeight)
		{
			m_bFull = !m_bFull;
			SetWindowHeight(m_bFull);
		}

	}
    private void UiSetTextSize()
    {  	
    	 SharedPreferences sharedPreferences = getSharedPreferences("xa_ziwei", Context.MODE_PRIVATE);
    	 // A value of 0 means no size was saved, so the layout's own sizes are kept.
    	 int iTextSize = sharedPreferences.getInt("UiTextSize", 0);
    	 if(iTextSize == 0)
    		 return;
    	 BtoSave.setTextSize(iTextSize);
    	 BtoRet.setTextSize(iTextSize);
    	 EdtYu.setTextSize(iTextSize);
    }
}
