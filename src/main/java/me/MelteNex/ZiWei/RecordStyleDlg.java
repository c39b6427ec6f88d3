/*
 * Activity for choosing how the record list is shown, with a style spinner of two choices and a
 * sort spinner of five. Both start at the indexes saved under "tree_style" and "tree_sort" in the
 * "xa_ziwei" preferences, defaulting to 0. OK saves the chosen indexes there and returns them as
 * the extras "TreeStyle" and "TreeSort" with result code main.Ret_RecordStyle. Cancel closes
 * without setting a result.
 */
package me.MelteNex.ZiWei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

public class RecordStyleDlg extends Activity implements View.OnClickListener{
    private Spinner SpnStyle;
    private Spinner SpnSort;
    private Button BtoOk, BtoCancel;
    private int m_iTextSize = 0;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	 super.onCreate(savedInstanceState);

    	 setContentView(R.layout.recordstyle);

         SpnStyle = (Spinner)findViewById(R.id.SpnStyle);
         SpnSort  = (Spinner)findViewById(R.id.SpnSort);
         BtoOk = (Button)findViewById(R.id.BtoOk);
         BtoCancel = (Button)findViewById(R.id.BtoCancel);

         BtoOk.setOnClickListener(this);
         BtoCancel.setOnClickListener(this);

         // This must run before SetComponent, which copies m_iTextSize into both spinner adapters.
         UiSetTextSize();
         SetComponent();
	 }

	
	private void SetComponent()
	{
		 String str[] = {
				 "分类显示",
				 "列表显示",
				};
		MySpinnerAdapter wfAdapter = new MySpinnerAdapter(this,
	             android.R.layout.simple_spinner_item, str);	
		wfAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		wfAdapter.g_iTextSize = m_iTextSize;
		SpnStyle.setAdapter(wfAdapter);	
	
		// The saved sort value is the position in this array, so the third entry, ascending by
		// time, is stored as 2.
		String str2[] = {
				 "无排序",
				 "时间降序（近-远）",
				 "时间升序（远-近）",
				 "姓氏升序（a-z）",
				 "姓氏降序（z-a）",
				};
		wfAdapter = new MySpinnerAdapter(this,
	             android.R.layout.simple_spinner_item, str2);	
		wfAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		wfAdapter.g_iTextSize = m_iTextSize;
		SpnSort.setAdapter(wfAdapter);
		
		SharedPreferences sharedPreferences = getSharedPreferences("xa_ziwei", Context.MODE_PRIVATE);
		SpnStyle.setSelection(sharedPreferences.getInt("tree_style", 0));
		SpnSort.setSelection(sharedPreferences.getInt("tree_sort", 0));
	}
	
	private void SaveSet(int iStyle, int iSort)
	{
		  SharedPreferences.Editor editor = getSharedPreferences("xa_ziwei", Context.MODE_PRIVATE).edit();  
	      editor.putInt("tree_style", iStyle);
	      editor.putInt("tree_sort", iSort);
	      // commit writes synchronously, so the values are stored before finish runs.
	      editor.commit();		
	}
	
	public void onClick(View v) {
		 if(v==BtoCancel)			
			 finish();
		 if(v==BtoOk)
	     {
			// The launching intent is reused as the result data, so it carries its original extras
			// along with the two new ones.
			Intent it = getIntent();
			int iSelStyle = SpnStyle.getSelectedItemPosition();
			int iSelSort  = SpnSort.getSelectedItemPosition();
			SaveSet(iSelStyle, iSelSort);
			it.putExtra("TreeStyle", iSelStyle);
			it.putExtra("TreeSort", iSelSort);
			setResult(main.Ret_RecordStyle, it);  			
			finish();
		}
	}
	
	private void UiSetTextSize()
    {  	
    	 SharedPreferences sharedPreferences = getSharedPreferences("xa_ziwei", 
    			 Context.MODE_PRIVATE);
    			 
    	 m_iTextSize = sharedPreferences.getInt("UiTextSize", 0);
    	 if(m_iTextSize == 0)
    		 return;
    	 BtoOk.setTextSize(m_iTextSize);
    	 BtoCancel.setTextSize(m_iTextSize);
    }
}
