/*
 * Shared working values: a 12-by-3 byte table, two TLiuStar and two TSiHua objects created up
 * front, paired gan and zhi bytes, and one iXianGong byte. It has no reset method.
 */
package me.MelteNex.ZiWei;

class TYunShareData
{
	 byte iYearStar[][]=new byte[12][3];     
     TLiuStar xianStar=new TLiuStar();          
     TLiuStar liuStar=new TLiuStar();        
     byte iXianGan,iXianZhi;     
     byte iLiuGan,iLiuZhi;            
     TSiHua xianSh=new TSiHua(),
     		liuSh=new TSiHua(); 			
     byte iXianGong; 
}
