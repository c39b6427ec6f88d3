/*
 * Holds one entry's year, name, date, range and start and end ints; CopyData writes all six into
 * another instance.
 */
package me.MelteNex.ZiWei;

// 大限信息结构
class TXianItemData {
	int iYear;
	String sName; // 名称
	double fDate;
	byte nRange;
	int iStart;
	int iEnd;

	// 把本对象的数据复制到 rts
	public void CopyData(TXianItemData rts) {
		rts.sName = this.sName;
		rts.fDate = this.fDate;
		rts.nRange = this.nRange;
		rts.iYear = this.iYear;
		rts.iStart = this.iStart;
		rts.iEnd = this.iEnd;
	}
}
