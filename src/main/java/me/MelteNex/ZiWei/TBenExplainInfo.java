/*
 * Holds iBenHua plus twelve TBenGongInfo and twelve TSiZhengData entries, each allocated up front
 * so no slot starts null.
 */
package me.MelteNex.ZiWei;

class TBenExplainInfo {
	byte[] iBenHua;
	TBenGongInfo[] gong;
	TSiZhengData[] siZheng; // 格式+ 格局

	public TBenExplainInfo() {
		iBenHua = new byte[4];
		gong = new TBenGongInfo[12];
		siZheng = new TSiZhengData[12];
		for (int i = 0; i < 12; i++) {
			gong[i] = new TBenGongInfo();
			siZheng[i] = new TSiZhengData();
		}
	}
}
