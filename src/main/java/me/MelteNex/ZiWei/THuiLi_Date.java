/*
 * Field-only holder for a year, month and day as ints.
 */
package me.MelteNex.ZiWei;

class THuiLi_Date {
	int Hyear, Hmonth, Hday;

}
