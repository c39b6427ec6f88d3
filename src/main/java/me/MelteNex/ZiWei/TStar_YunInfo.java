package me.MelteNex.ZiWei;

class TStar_YunInfo {
	/**
	 * The gong fields range from 1 to 12. iSiHua has 4 slots.
	 */
	byte iLiuGong; // 流年宫 1-12
	short iLiuSiHua; // 流年四化
	byte iXianGong; // 小限 宫 1-12
	short iXianSiHua; // 小限四化
	byte[] iSiHua;

	public TStar_YunInfo() {
		iSiHua = new byte[4];
	}
}
