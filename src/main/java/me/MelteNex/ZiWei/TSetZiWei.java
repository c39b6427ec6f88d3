/*
 * Holds the chart display and calculation options as byte and boolean flags. The constructor
 * allocates only the five-slot bShowLiu array, so every other field stays zero or false until
 * CopyData takes a full set from another instance.
 */
package me.MelteNex.ZiWei;

class TSetZiWei {
	byte tg5; // 五禄是否取化权
	byte tg7; // 七杀是否排除空宫
	byte tg9; // 九空是否有驻守
	byte tianma;// 天马是否驾空
	byte runyue;// 闰月显示
	boolean bHideFu;// 隐藏化权化科
	byte showXiao;// 是否显示小限
	byte iDate;// 是否显示阳历
	byte miaoXian;// 是否显示妙限点
	byte zishi;// 月个时辰显示
	boolean bClickText;// 文字窗口点下事件后直接进入命盘
	byte iMiaoXian;// 显示妙限的数字
	byte yunLi;// 原历经月天换算
	boolean bZiHua;// 字化表
	boolean bCellColor;// 显示cell颜色
	boolean[] bShowLiu;// 0年岁卦信息，1年支桃花，2年支星曜信息，3流年十天，4流年煞星
	boolean bPreSymbol;// 库抄线
	boolean bExplain_Neutral;// 解码中性
	boolean bExplain_Good;// 解码好
	boolean bExplain_Bad;// 解码丑

	public TSetZiWei() {
		bShowLiu = new boolean[5];
	}

	/**
	 * bShowLiu is copied element by element up to this array's length, so this instance keeps its
	 * own array and the source needs at least as many slots.
	 */
	public void CopyData(TSetZiWei zWei) {
		tg5 = zWei.tg5;
		tg7 = zWei.tg7;
		tg9 = zWei.tg9;
		tianma = zWei.tianma;
		runyue = zWei.runyue;
		bHideFu = zWei.bHideFu;
		showXiao = zWei.showXiao;
		iDate = zWei.iDate;
		miaoXian = zWei.miaoXian;
		zishi = zWei.zishi;
		bClickText = zWei.bClickText;
		iMiaoXian = zWei.iMiaoXian;
		yunLi = zWei.yunLi;
		bZiHua = zWei.bZiHua;
		bCellColor = zWei.bCellColor;
		for (int i = 0; i < bShowLiu.length; i++) {
			bShowLiu[i] = zWei.bShowLiu[i];
		}
		bPreSymbol = zWei.bPreSymbol;
		bExplain_Neutral = zWei.bExplain_Neutral;
		bExplain_Good = zWei.bExplain_Good;
		bExplain_Bad = zWei.bExplain_Bad;
	}
}
