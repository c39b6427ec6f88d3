package me.MelteNex.ZiWei;

/**
 * Per-gong data. xing holds up to 20 entries, siHua 28 and iYearStar 3.
 */
class TGongInfo {
	byte[] xing; // 宫位存放星曜 低8位-主星，+20本盘星 +40大限 + 60小限+80流年+100流月 (取NUM)
							// 20主星(0-紫微 1-天机 2-太阳 3-武曲 4-天同 5-廉贞 6-天府 7-太阴 8-贪狼 9-巨门 10-天相 11-天梁 12-七杀 13-破军 14-左辅 15-右弼 16-文昌 17-文曲 18-化禄 19-化权
	// 20-化科 21-化忌 31-禄存 32-擎羊 33-陀罗 34-天魁 35-天钺 45-天刑 47-天马 53-截空 56-火星 57-铃星 58-天空 59-地劫 62-地空 64-红鸾 65-天喜 66-孤辰 67-寡宿 68-蜚窜 73-华盖
	// 75-咸池 76-天姚 77-解神 82-龙池 83-凤阁 94-天伤 95-天使)
	// 低4位-宫干:七杀+0；破军+1；廉贞+2；天机+3；紫微+4 默认无化忌
	byte i12Sheng; // 0=长生 1=沐浴 2=冠带 3=临官 4=帝旺 5=衰 6=病 7=死 8=墓 9=绝 10=胎 11=养
	byte[] iYearStar; // 年干星：禄=1 羊=2 陀=3
	byte xCount; // 星信息数目
	TSiHuaPos[] siHua; // 四化位置 低5位 为定宫干 十天干化四芒星的低4位 0=空 1=禄 2=权
	// 3=科 4=忌 5=生年四化
	// 高3位 为小限年岁 处置范围1-7 最大1-14
	// 高2位 1=对宫四化 取星曜号见6-27句 2=三合四化 取星曜号
	short daxian; // 本宫大限年龄

	short iXiaoXian; // 小限+100=小限单元 +10=1-大限小限同在 2=大限小限不同 +1：小限前入宫 +2 小限后入宫
	short ganzhi; // 本宫的干支（甲62 乙63 丙64 丁65 戊66 己67 庚68 辛69 壬70 癸71）

	public TGongInfo() {
		xing = new byte[20];
		iYearStar = new byte[3];
		// All 28 siHua entries are created here so that ZeroData and CopyData can index them
		// without null checks.
		siHua = new TSiHuaPos[28];
		xCount = 0;
		for (int i = 0; i < 28; i++) {
			siHua[i] = new TSiHuaPos();
		}
	};

	/**
	 * Resets only xCount, siHua and iXiaoXian. The xing bytes, ganzhi, daxian and iYearStar keep
	 * their old values.
	 */
	public void ZeroData() {
		xCount = 0;
		for (int i = 0; i < 28; i++) {
			siHua[i].ZeroData();
		}
		iXiaoXian = 0;
	}

	/**
	 * Deep copy of every field. The one loop covers 28 siHua entries, and the i < 20 guard keeps
	 * xing within its 20 slots.
	 */
	public void CopyData(TGongInfo gInfo) {
		ganzhi = gInfo.ganzhi;
		daxian = gInfo.daxian;
		i12Sheng = gInfo.i12Sheng;
		for (int i = 0; i < 28; i++) {
			if (i < 20)
				xing[i] = gInfo.xing[i];
			siHua[i].CopyData(gInfo.siHua[i]);
		}
		xCount = gInfo.xCount;
		iXiaoXian = gInfo.iXiaoXian;
		for (int i = 0; i < 3; i++) {
			iYearStar[i] = gInfo.iYearStar[i];
		}
	}
}
