/*
 * Field-only holder for a long id and a byte isText flag.
 */
package me.MelteNex.ZiWei;

// 文本存档结构
class TTextEdit
{
	long id;
	byte isText;
}
