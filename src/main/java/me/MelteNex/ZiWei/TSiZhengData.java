package me.MelteNex.ZiWei;

class TSiZhengData {
	/**
	 * iSiHua has 4 slots. The other fields default to false or 0.
	 */
	byte[] iSiHua;// 低4位本命四化 4-7 流年四化
	boolean bZuoFu;// 左辅
	boolean bYouBi;// 右弼
	boolean bQingYang;// 擎羊
	boolean bTuoLuo;// 陀罗
	boolean bDiKong;// 地空
	boolean bDiJie;// 地劫
	boolean bSanTai;// 三台八座
	boolean bFuStar;// 吉星丙丁方
	boolean bHuaGai;// 华盖
	boolean bLuCun;// 禄存
	boolean bYangStar;// 阳星
	boolean bHuoXing;// 火星
	boolean bLingXing;// 铃星
	boolean bHuoStar;// 火星 铃星
	boolean bKuiStar;// 魁钺
	boolean bTianMa;// 天马
	boolean bTianKui; // 天魁
	boolean bTianXing; // 天刑
	boolean bTianYue; // 天钺
	boolean bDaHao; // 大耗
	boolean bBaZuo; // 八座
	boolean bTianXu;
	boolean bWenStar; // 文昌 文曲
	boolean bWenChang; // 文昌
	boolean bWenQu; // 文曲
	boolean bTianFu;
	boolean bDiStar; // 地星 即天魁 天钺
	byte iTaoHua;// 桃花
	byte iLiuJi;// 流忌
	byte iLiuSha; // 流煞

	byte iKong;

	byte iSiXiong;// 四凶 个数
	public TSiZhengData() {
		iSiHua = new byte[4];
	}

}
