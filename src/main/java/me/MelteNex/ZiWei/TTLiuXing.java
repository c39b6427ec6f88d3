/*
 * Holds a byte count beside a fixed fifteen-byte xing array.
 */
package me.MelteNex.ZiWei;

class TTLiuXing {
	byte xCount; // 数目
	byte[] xing; // 星信息

	public TTLiuXing() {
		xing = new byte[15];
	}
}
