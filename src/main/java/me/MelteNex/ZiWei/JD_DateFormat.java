/*
 * Plain holder for a date-time split into year, month, day, hour, minute and second.
 */
package me.MelteNex.ZiWei;

class JD_DateFormat {
    public int Y;
    public int M;
    public int D;
    public int h;
    public int m;
    public int s;
}
