/*
 * Plain record of five bytes with no methods, so every field starts at Java's default of zero.
 */
package me.MelteNex.ZiWei;

class TYunStarData
{
	byte iZhi;			
    byte iInd;			
    byte iBenGong;      
    byte iXianGong;     
    byte iLiuGong;      
}
