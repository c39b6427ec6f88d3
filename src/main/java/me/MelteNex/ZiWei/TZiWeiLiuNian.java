/*
 * Holds scalar values plus three five-entry short arrays. ZeroData clears all of them.
 */
package me.MelteNex.ZiWei;

class TZiWeiLiuNian
{
	short nlMax;			
    short nlYue;			
    boolean nlrun; 
    short xiaoXian;
	short douJun;
    short iXianZhu;			
    double dtmpsat;						
    short[] gDate=new short[5];
    short[] nDate=new short[5];
    short[] Gz=new short[5];   
    
   public void ZeroData()
   {
	   // One loop clears gDate, nDate and Gz together because all three have length 5.
	   for(int i=0;i<5;i++)
	   {
		   this.gDate[i]=0;
           this.nDate[i]=0;
           this.Gz[i]=0;
	   }
	   this.nlYue=0;
       this.nlrun=false;
       this.nlMax=0;
       this.dtmpsat=0;						
       this.xiaoXian=0;
       this.douJun=0;
       this.iXianZhu=0;
   }
}
