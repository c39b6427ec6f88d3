/*
 * Holds four byte fields; ZeroData sets all of them to zero, and CopyData takes all four from
 * another instance.
 */
package me.MelteNex.ZiWei;

class TSiHuaPos {// 四化
	byte iType; // 化类型 0-3
	byte iStar;
	byte iRow;
	byte iColumn;

	public void ZeroData() {
		iType = 0;
		iStar = 0;
		iRow = 0;
		iColumn = 0;
	}

	public void CopyData(TSiHuaPos sPos) {
		iType = sPos.iType;
		iStar = sPos.iStar;
		iRow = sPos.iRow;
		iColumn = sPos.iColumn;
	}
}
