/*
 * Markers for one slot: seven boolean flags, three byte tallies and a four-entry iSiHua array.
 */
package me.MelteNex.ZiWei;

class TYunSiZheng
{
	boolean bTianKui;
	boolean bTianYue;
	boolean bLuCun;
	boolean bQingYang;
	boolean bTuoLuo;

	boolean bWenChang;
	boolean bWenQu;

	byte iTaoHua;  
	byte iSha;     
	byte iJi;      
	byte[] iSiHua=new byte[4];
	
	/**
	 * Returns every field to false or zero while keeping the same iSiHua array instance.
	 */
	public void ZeroData()
	{
		iTaoHua=0;
        iSha=0;     
        iJi=0;     
        bTianKui=false;
        bTianYue=false;
        bLuCun=false;
        bQingYang=false;
        bTuoLuo=false;
 
        bWenChang=false;
        bWenQu=false;
        for(int i=0;i<4;i++)
        	iSiHua[i]=0;
	}
	
	
}
