/*
 * Holds a marker byte and four x/y short pairs; CopyData copies them element by element.
 */
package me.MelteNex.ZiWei;

class TXingPos {
	byte xpind; // 标记 0-3
	short[][] xingxy; // 星位坐标

	TXingPos() {
		xingxy = new short[4][2];
	}

	public void CopyData(TXingPos pos) {
		xpind = pos.xpind;
		for (int i = 0; i < 4; i++) {
			xingxy[i][0] = pos.xingxy[i][0];
			xingxy[i][1] = pos.xingxy[i][1];
		}
	}
}
