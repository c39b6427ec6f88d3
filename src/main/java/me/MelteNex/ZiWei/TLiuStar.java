/*
 * Holds twelve preallocated TTLiuXing groups, each starting with xCount set to zero.
 */
package me.MelteNex.ZiWei;

class TLiuStar {
	TTLiuXing[] val;

	public TLiuStar() {
		val = new TTLiuXing[12];// 十二宫，每宫一组流星
		for (int i = 0; i < 12; i++) {
			val[i] = new TTLiuXing();
			val[i].xCount = 0;
		}
	}

}
