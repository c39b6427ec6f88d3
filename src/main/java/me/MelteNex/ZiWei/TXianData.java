/*
 * Holds thirteen preallocated TXianItemData entries in the public xian array.
 */
package me.MelteNex.ZiWei;

class TXianData {
	public TXianItemData[] xian;

	public TXianData() {
		xian = new TXianItemData[13];
		for (int i = 0; i < 13; i++) {
			xian[i] = new TXianItemData();
		}
	}
}
