package me.MelteNex.ZiWei;

class TSearchData //检索数据
{
	/**
	 * Buffer sizes: name and cname 11, event and cComment 21, cKeyWord 51.
	 */
	char[] name;// 姓名
	char[] cname;// 排除姓
	char[] event, cComment, cKeyWord;// 事件 注释 关键词
	boolean sex; // 总性别
	short y1, y2; // 总起始年
	short sheng; // 总省区编码
	byte Iname, Icname, Ievent, iComment;// 复选框 是否选择名 排除名 事件 注释
	boolean Bsex, Bdate; // 复选框=选中 是否选择性别 年份

	public TSearchData() {
		name = new char[11];// 姓名
		cname = new char[11];// 排除姓
		event = new char[21];
		cComment = new char[21];
		cKeyWord = new char[51];
	}

	/**
	 * event and cComment are cleared in full, but only the first 7 chars of cname and the first 6
	 * of name. cKeyWord is cleared over its whole length.
	 */
	public void ZeroData() {
		for (int i = 0; i < 21; i++) {
			event[i] = (char) 0;
			cComment[i] = (char) 0;
			if (i < 7)
				cname[i] = (char) 0;
			if (i < 6)
				name[i] = (char) 0;
		}

		sex = true;// 总性别
		// Default year range is 1950 to 2010. It takes effect only when Bdate is set.
		y1 = 1950;
		y2 = 2010;// 总起始年
		sheng = 0;// 总省区编码
		Iname = 0;
		Icname = 0;
		Ievent = 0;
		iComment = 0;// 复选框 是否选择名 排除名 事件 注释
		Bsex = false;
		Bdate = false;
		for (int i = 0; i < cKeyWord.length; i++)
			cKeyWord[i] = (char) 0;
	}
}
