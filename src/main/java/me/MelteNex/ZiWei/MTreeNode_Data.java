/*
 * Holds an id and an icon value as two public integers.
 */
package me.MelteNex.ZiWei;

public class MTreeNode_Data {
    public int iId;
    public int iIcon;
}
