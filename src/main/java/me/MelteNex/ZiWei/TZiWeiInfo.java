/*
 * Holds one chart's values: ganzhi and date arrays, age, counts, thirteen TGongInfo entries and
 * twelve TGongZiHua entries. The constructor fills both arrays in one loop. ZeroData resets those
 * entries and sets iShunNi to 1, and it leaves the other fields unchanged.
 */
package me.MelteNex.ZiWei;

class TZiWeiInfo
{
    short[] Gz=new short[4];          
    short age;							   
	short[] ganzhi=new short[4];
	short juInd;							
    short ju;
	byte daYunAge;
    short shenGong;
    byte iShenInd;     
    short iShunNi;     
    short douJun,YunYear; 
    int yunMin;
    short[] yunDate=new short[3];
	byte[] naYin=new byte[4]; 
	TGongInfo[] gong=new TGongInfo[13];							 
	TGongZiHua[] ziHua=new TGongZiHua[12];						
	public TZiWeiInfo()
	{
		for(int i=0;i<13;i++)
		{
			gong[i]=new TGongInfo();
			// ziHua has only 12 slots, so index 12 is skipped to stay in bounds.
			if(i<12)
				ziHua[i]=new TGongZiHua();
		}
	}
	public void ZeroData()
	{
		for(int i=0;i<13;i++)
		{
			gong[i].ZeroData();
			if(i<12)
				ziHua[i].ZeroData();
		}
		this.iShunNi=1;
	}
	
}
