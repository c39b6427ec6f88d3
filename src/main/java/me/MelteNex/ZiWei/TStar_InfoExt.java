package me.MelteNex.ZiWei;

// 格局临时信息
class TStar_InfoExt {
	/**
	 * iSiZheng has 4 slots. All other fields default to 0 or false.
	 */
	byte iInd;
	byte iZhi;
	byte iDiStar; // 地星：即天魁 天钺
	byte iDiShi;
	byte iWenStar; // 文星 【文曲】 +【文昌】
	byte iFuStar; // 吉星
	short iBenSiHua; // 本命四化
	byte[] iSiZheng; // 四正
	short iZiSiHua; // 自化
	byte iBenGong;

	byte iSiJi;// 四季

	byte iN1, iN2, iN3;
	byte iLiuJi;// 流忌
	byte iSiXiong;// 四凶
	byte iLiuSha; // 流煞
	boolean bTuoT; // 三方四正具陀罗
	boolean bLingT;
	boolean bYangT; // 三方四正具擎羊
	boolean bHuoT; // 三方四正具火星
	boolean bKongT; // 三方四正具天空
	boolean bJieT; // 三方四正具地劫
	boolean bOnlyMain; // 是否为单纯主星 无任何辅星

	public TStar_InfoExt() {
		iSiZheng = new byte[4];
	}
}
