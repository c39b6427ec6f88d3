/*
 * Holds four-slot iPos, siHua and siHuaInd arrays plus a count and two flags; ZeroData sets siHua
 * and siHuaInd to -1, clears iPos, the count and bDuiGong, and sets bMainStar true.
 */
package me.MelteNex.ZiWei;

class TGongZiHua {
	short[] iPos; // 化类型 0-3
	short[] siHua; // 四化星库
	short[] siHuaInd;// 四化 宫 内索引
	short iSiHuaCount;
	boolean bDuiGong;
	boolean bMainStar; // 全为主星

	public TGongZiHua() {
		iPos = new short[4];
		siHua = new short[4];
		siHuaInd = new short[4];
	}

	public void ZeroData() {
		for (int i = 0; i < 4; i++) {
			siHua[i] = -1;
			iPos[i] = 0;
			siHuaInd[i] = -1;
		}
		iSiHuaCount = 0;
		bMainStar = true;
		bDuiGong = false;
	}
}
