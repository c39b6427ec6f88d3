/*
 * Holds the tap and display state for six period selectors, each a TYunClickItem, plus two screen
 * rectangles and a selected date. ZeroData resets the flags and counters, then calls each item's
 * own reset.
 */
package me.MelteNex.ZiWei;

import android.graphics.Rect;

class TYunClickData 
{
       byte  iClass;                           
   	   byte  iViewCount;                        
   	   boolean   bShow;  
   	   double   fSelDate;               
   	   

   	   TYunClickItem yun=new TYunClickItem();								 
   	   TYunClickItem year=new TYunClickItem();								 
   	   TYunClickItem  month=new TYunClickItem();	
   	   TYunClickItem  day=new TYunClickItem();
   	   TYunClickItem  hour=new TYunClickItem();
   	   TYunClickItem  minute=new TYunClickItem();
   	   
   	   Rect rcDialog=new Rect();
   		Rect rcSwitch=new Rect();           
   		
    
    /**
     * Leaves fSelDate, rcDialog and rcSwitch as they were, and sets bShow to true, not false.
     */
    public void ZeroData()
    {
    	bShow=true;
        iClass=0;
        iViewCount=0;
        yun.ZeroData();
        year.ZeroData();
        month.ZeroData();
        day.ZeroData();
        hour.ZeroData();
        minute.ZeroData();        
    }
    
}
