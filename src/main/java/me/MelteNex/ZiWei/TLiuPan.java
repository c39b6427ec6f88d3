/*
 * Holds a birth year, two five-element date arrays, a 31-char head and shiqu; CopyData fills them
 * in place from another instance.
 */
package me.MelteNex.ZiWei;

class TLiuPan {
	// 流盘内容
	short iShengNian; // 生年公元 如1950年为1950
	short[] date;
	short[] nDate;
	char[] head; // 流盘题头内容
	byte shiqu; // 所在省内的市县

	public TLiuPan() {
		date = new short[5]; // 阳历
		nDate = new short[5]; // 阴历
		head = new char[31];
	}

	public void CopyData(TLiuPan liu) {
		iShengNian = liu.iShengNian;
		for (int i = 0; i < 31; i++) {
			head[i] = liu.head[i];
			if (i < 5) {
				date[i] = liu.date[i];
				nDate[i] = liu.nDate[i];
			}
		}
		shiqu = liu.shiqu;
	}

}
