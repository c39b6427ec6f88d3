/*
 * Holds a fixed 19-slot short array iStar beside iGanZhi and iStarCount.
 */
package me.MelteNex.ZiWei;

class TLiuGongItem {
	short[] iStar; // 直接录入本命星库
	byte iGanZhi; // 年干支
	short iStarCount; // 星核数目

	public TLiuGongItem() {
		iStar = new short[19];
	}
}
