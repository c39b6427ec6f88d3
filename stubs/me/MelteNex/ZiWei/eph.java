package me.MelteNex.ZiWei;

/*
 * Stand-in: planet positions (xingX) are not computed here. No served package computes them and a
 * full planetary theory would outgrow its only caller, MYiDateEx.pCalc, which nothing calls.
 * It returns a line that says so.
 */
public class eph {
    public String xingX(int planet, double d, double lon, double lat) {
        return String.format("天体%d 在 J2000+%.5f 日的位置：本版未计算", planet, d);
    }
}
