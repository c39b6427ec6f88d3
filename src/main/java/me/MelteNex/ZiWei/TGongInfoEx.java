package me.MelteNex.ZiWei;

/**
 * Array sizes are fixed: xing 20, xinginfo 3, the Hua and Pos arrays 4 each, and xXing and lXing
 * 10 each.
 */
class TGongInfoEx {
	byte bGong; // 本宫
	byte xGong;// 所在小限宫
	byte lGong;// 所在流年宫
	byte[] xing; // 本宫存放星曜 0-19=星耀（X本盘 X+20=X 大限X+60=小限 X+80=流年 X+100=流月）
	byte xCount; // 星信息数目
	TXingPos[] xinginfo; // 流曜信息
	// 以流曜为核心的四化情况 取数0-19(下同) 位置 0本宫四化 1小限四化 2流年四化
	short[] bHua;// 4 本宫
	short[] xHua;// 4 小限
	short[] lHua;// 4 流年
	short[] benPos;// 年四化所在宫位对应本命宫位
	short[] xianPos;
	short[] liuPos;
	short[] xXing;
	short[] lXing;
	short ganzhi; // 本宫的干支（甲62 乙63 丙64 丁65 戊66 己67 庚68 辛69 壬70 癸71）
	short daxian; // 大限年龄
	short iXiaoXian; // 小限

	public TGongInfoEx() {
		xing = new byte[20];
		// All three TXingPos objects are created here, so xinginfo entries are never null.
		xinginfo = new TXingPos[3];
		for (int i = 0; i < 3; i++) {
			xinginfo[i] = new TXingPos();
		}
		bHua = new short[4];
		xHua = new short[4];
		lHua = new short[4];
		benPos = new short[4];
		xianPos = new short[4];
		liuPos = new short[4];
		xXing = new short[10];
		lXing = new short[10];
	};
}
