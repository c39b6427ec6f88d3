package me.MelteNex.ZiWei;

class TMyMonthData // 月数
{
	/**
	 * dn is the day count of the month. Bd0 and Bdn are its first and last Julian day.
	 */
	int y, m, dn, Bd0, Bdn;
	// y 公元
	// m 月
	// dn 当月总日数
	// Bd0,Bdn 本月开始日 结束日 （儒略日）
}
