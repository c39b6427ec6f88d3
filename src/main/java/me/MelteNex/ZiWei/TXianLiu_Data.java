package me.MelteNex.ZiWei;

/**
 * The gong fields range from 1 to 12. The four Hua arrays hold 4 slots each.
 */
class TXianLiu_Data {
	byte iXianGz; // 干支
	byte iLiuGz;
	byte iXianGong;// 宫位 1-12
	byte iLiuGong;// 宫位 1-12
	byte[] xianHuaGong;// 小限四化 宫
	byte[] xianHuaStar;// 小限四化 星
	byte[] liuHuaGong;// 流年四化 宫
	byte[] liuHuaStar;// 流年四化 星

	public TXianLiu_Data() {
		xianHuaGong = new byte[4];
		xianHuaStar = new byte[4];
		liuHuaGong = new byte[4];
		liuHuaStar = new byte[4];
	}
}
