/*
 * Holds the basic chart inputs: name, place, a five-part date, calendar and leap-month flags, sex,
 * sheng, shi and coordinates. CopyData takes every field from another instance, and ZeroData
 * resets each one to zero or false; both reuse the arrays allocated in the constructor.
 */
package me.MelteNex.ZiWei;

// 基本盘面信息结构
class TMlInfo {
	char[] name;
	char[] diname;
	short[] date;
	byte panShi;
	boolean nlorgl; // 农历
	boolean nlrun; // 是否闰月(this.date)
	boolean sex;
	float jingdu, weidu; // 经纬度
	short sheng;
	short shi;

	public TMlInfo() {
		name = new char[11];
		diname = new char[151];
		date = new short[5];
	}

	/**
	 * The char arrays go through Global.StrCpy and date is copied element by element, so this
	 * instance keeps its own arrays.
	 */
	public void CopyData(TMlInfo mInfo) {
		Global.StrCpy(name, mInfo.name);
		Global.StrCpy(diname, mInfo.diname);
		for (int i = 0; i < 5; i++) {
			date[i] = mInfo.date[i];
		}
		panShi = mInfo.panShi;
		nlorgl = mInfo.nlorgl;
		nlrun = mInfo.nlrun;
		sex = mInfo.sex;
		sheng = mInfo.sheng;
		shi = mInfo.shi;
		jingdu = mInfo.jingdu;
		weidu = mInfo.weidu;
	}

	public void ZeroData() {
		Global.ZeroCharArray(name);
        Global.ZeroCharArray(diname);
		for (int i = 0; i < 5; i++) {
			date[i] = 0;
		}
		nlorgl = false;
		nlrun = false;
		sex = false;
		sheng = 0;
		shi = 0;
		jingdu = 0;
		weidu = 0;
		panShi = 0;
	}
}
