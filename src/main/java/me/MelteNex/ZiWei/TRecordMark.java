package me.MelteNex.ZiWei;

// 工作表
class TRecordMark // 内存中工作表
{
	/**
	 * Plain holder with two fields.
	 */
	int id;// 编号
	byte isOld;

}
