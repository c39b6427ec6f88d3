package me.MelteNex.ZiWei;

/**
 * The three byte arrays each have length 4. The scalar fields default to 0 or false.
 */
class TBenGongInfo {
	byte[] iBenFlag;// 宫本命标记(值见下)
	byte[] iZiHua;// 紫微斗数各宫宫干+1=化禄；+2=化权；+3=化科；-1=化忌 0=无化
	boolean bHuaGai;// 是否四化主星无限制霸主
	byte[] iSiZheng;// 四正 -2=负 -1=忌 0=平 1=禄
	byte iLiuSha;// 六煞情况
	boolean bFuJia;// 夹星
	byte iKong;// 空亡+1=半空；+2空亡；
	byte iTaoHua;// 桃花（+1：好；-1：恶）
	byte iLiuJi;// 流忌-1=流忌 0=无 >0=流禄

	/**
	 * iBenFlag, iZiHua and iSiZheng are fixed at 4 slots, and callers index them 0 to 3.
	 */
	public TBenGongInfo() {
		// 宫本命标记 0=无 其余值对应本命星库【标记+10 表示画本命星】
		iBenFlag = new byte[4];
		// 紫微斗数各宫宫干+1=化禄；+2=化权；+3=化科；-1=化忌 0=无化
		iZiHua = new byte[4];
		// 四正 -2= 负 -1= 忌 0=平 1=禄
		iSiZheng = new byte[4];
	}
}
