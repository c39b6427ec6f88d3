/*
 * Groups six TYunGridData tables, each built with its own 35 entries, so one TYunGridInfo
 * allocates 210 TYunItemData objects.
 */
package me.MelteNex.ZiWei;

class TYunGridInfo
{
    TYunGridData  yun=new TYunGridData();							 
    TYunGridData  year=new TYunGridData();							 
    TYunGridData  month=new TYunGridData();
    TYunGridData  day=new TYunGridData();   
    TYunGridData  hour=new TYunGridData(); 
    TYunGridData  minute=new TYunGridData();
	
}
