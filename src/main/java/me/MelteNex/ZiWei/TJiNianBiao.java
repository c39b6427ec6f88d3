package me.MelteNex.ZiWei;

/**
 * Plain record. Its strings start out null.
 */
class TJiNianBiao {
	short y; // 公元
	short iY; // 纪元
	short iCount; // 第几年
	String huangDi; // 皇帝
	String nianHao; // 年号
	String chaoHao; // 朝号
	String chaoDai;// 朝代

}
