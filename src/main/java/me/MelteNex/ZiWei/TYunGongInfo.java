/*
 * Stores the bytes for one slot: three indices, four-entry flag and iSiHua arrays, ten-entry star
 * arrays with their counts, and three tallies. ZeroData clears every one of these fields.
 */
package me.MelteNex.ZiWei;

class TYunGongInfo
{
	 byte iBenGong;
     byte iXianGong;
     byte iLiuGong;
      
     byte[] iBenFlag=new byte[4];
     byte[] iXianFlag=new byte[4];
     byte[] iLiuFlag=new byte[4];
     byte[] iSiHua=new byte[4];  
     byte[] iXianStar=new byte[10];  
     byte[] iLiuStar=new byte[10];  
     byte iXianCount;            
     byte iLiuCount;
     byte iTaoHua;        
     byte iSha;
     byte iJi;
	
     public void ZeroData()
     {
    	 this.iBenGong=0;
         this.iXianGong=0;
         this.iLiuGong=0;
         // A single loop of 10 covers both array sizes. The i<4 guard stops the four-entry arrays
         // from being indexed at 4 through 9.
         for(int i=0;i<10;i++)
         {
        	 if(i<4)
        	 {
        		iBenFlag[i]=0;
 	            iXianFlag[i]=0;
 	        	iLiuFlag[i]=0;
 	        	iSiHua[i]=0;
        	 }
 	        
 	        iXianStar[i]=0;
 	        iLiuStar[i]=0;
         }
         iXianCount=0;
         iLiuCount=0;
         iTaoHua=0;
         iSha=0;
         iJi=0;
     }
}
