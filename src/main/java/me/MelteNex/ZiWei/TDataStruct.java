package me.MelteNex.ZiWei;

/**
 * The fixed char arrays act as bounded text buffers. For example, name holds at most 6 chars and
 * tagText 501.
 */
class TDataStruct {
	char[] name;// 姓名
	boolean sex;// 性别
	boolean nlorgl;// 农历 公历
	boolean nlrun;// 是否闰月
	short[] date;
	char[] tagText;
	short sheng, shi, shiqu;
	char[] diname; // 出生地
	float jingdu, weidu; // 经纬度
	byte del; // 排序
	int ind;
	char[] className; // 分类
	char[] event; // 事件
	char[] tagCh1, tagCh2; // 标签
	int tagL1, tagL2; // 标签

	/**
	 * date has 5 short slots. sheng, shi and the tag fields are not set here and stay 0.
	 */
	public TDataStruct() {
		name = new char[6];
		className = new char[7];
		date = new short[5];
		tagText = new char[501];
        event = new char[21];
        diname = new char[31];
        tagCh1 = new char[10];
        tagCh2 = new char[10];
	}
}
