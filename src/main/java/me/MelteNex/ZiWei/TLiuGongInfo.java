/*
 * Holds twelve preallocated TLiuGongItem entries plus a single byte, iMingZhi.
 */
package me.MelteNex.ZiWei;

class TLiuGongInfo {
	TLiuGongItem[] gong;

	public TLiuGongInfo() {
		gong = new TLiuGongItem[12];
		for (int i = 0; i < gong.length; i++) {
			gong[i] = new TLiuGongItem();
		}
	}
	byte iMingZhi;
}
