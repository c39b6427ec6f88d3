/*
 * Holds a fixed pool of 35 TYunItemData entries, all created up front, along with two counts and
 * an arrow flag.
 */
package me.MelteNex.ZiWei;

class TYunGridData
{
    short 		iCount;				 
    short        iShowCount;
    boolean bArrow;
    
    TYunItemData[] item=new TYunItemData[35];

	public TYunGridData()
	{
		for(int i=0;i<item.length;i++)
		{
			this.item[i]=new TYunItemData();
		}
	}
}
