/*
 * Declares an empty class with no fields or methods.
 */
package me.MelteNex.ZiWei;

public class MoreDefine {
}
