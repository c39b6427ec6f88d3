/*
 * Holds twelve parallel slots, each with one TYunGongInfo and one TYunSiZheng. The constructor
 * creates all of them, so ZeroData can reset them in place without null checks.
 */
package me.MelteNex.ZiWei;

class TYunExplainInfo
{
	TYunGongInfo[] gong=new TYunGongInfo[12];
	TYunSiZheng[] siZheng=new TYunSiZheng[12];
	
	public TYunExplainInfo()
	{
		for(int i=0;i<12;i++)
		{
			gong[i]=new TYunGongInfo();
			siZheng[i]=new TYunSiZheng();
		}
	}
	public void ZeroData()
	{
		for(int i=0;i<12;i++)
		{
			gong[i].ZeroData();
			siZheng[i].ZeroData();
		}
	}
	
}
