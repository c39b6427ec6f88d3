/*
 * Field-only holder: three int ids, a double date and two strings.
 */
package me.MelteNex.ZiWei;

class TCusTreeItem {
	int iId;
	int iIcon;
	int iName;
	double fDate;

	String sParentText;
	String sText;

}
