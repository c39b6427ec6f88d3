/*
 * Thin static helpers for the calendar maths: flooring to int, rounding to n decimals, ΔT and
 * solar longitude delegated to ShouXingUtil, the equation of time, and a short lunar distance
 * series. No method keeps state, so calls can come in any order.
 */
package me.MelteNex.ZiWei;

import com.nlf.calendar.util.ShouXingUtil;

/** Astronomical helpers for MYiDateEx; the solar and ΔT series come from cn.6tail:lunar. */
public class eph0 {
    /**
     * Floors rather than truncates, so negatives go down: int2(-0.5) is -1 where a cast would give
     * 0.
     */
    public static int int2(double v) {
        return (int) Math.floor(v);
    }

    public static int int2(int v) {
        return v;
    }

    // ΔT = TT-UT, 单位日; d 为J2000起算的日数
    public static double dt_T(double d) {
        return ShouXingUtil.dtT(d);
    }

    /**
     * Rounds to n decimals by scaling: MyToFixed(1.2345, 2) gives round(123.45) = 123, then 123 /
     * 100 = 1.23.
     */
    public static double MyToFixed(double v, int n) {
        double p = Math.pow(10, n);
        return Math.round(v * p) / p;
    }

    // 时差(真太阳时-平太阳时), 单位日; t 为J2000起算的儒略世纪数(TT)
    public static double pty_zty(double t) {
        double pi2 = Math.PI * 2, rad = 180 * 3600 / Math.PI;
        double t2 = t * t, t3 = t2 * t, t4 = t3 * t, t5 = t4 * t;
        double L = (1753470142 + 628331965331.8 * t + 5296.74 * t2 + 0.432 * t3 - 0.1124 * t4 - 0.00009 * t5) / 1000000000
                + Math.PI - 20.5 / rad;
        double E = (84381.406 - 46.836769 * t) / rad + 9.2 * Math.cos(2.1824 - 33.75705 * t) / rad; // 真黄赤交角
        double lon = ShouXingUtil.eLon(t, -1) + Math.PI + ShouXingUtil.gxcSunLon(t) + ShouXingUtil.nutationLon2(t);
        double ra = Math.atan2(Math.sin(lon) * Math.cos(E), Math.cos(lon)); // 太阳赤经
        double dL = L - 17.2 * Math.sin(2.1824 - 33.75705 * t) / rad - ra;
        // Wraps dL into [-π, π) so the result stays near zero: dL = 6.0 gives floor(0.955 + 0.5) =
        // 1 and 6.0 - 2π ≈ -0.283.
        dL = dL - pi2 * Math.floor(dL / pi2 + 0.5);
        // A full turn of angle is one day, so dL / 2π gives the difference in days.
        return dL / pi2;
    }

    // 月球序列; zn==2 时为地月距离(千米), 取主要周期项
    public static double XL1_calc(int zn, double t, int n) {
        double r = Math.PI / 180;
        double D = (297.8501921 + 445267.1114034 * t) * r, M = (357.5291092 + 35999.0502909 * t) * r;
        double Mm = (134.9633964 + 477198.8675055 * t) * r, F = (93.2720950 + 483202.0175233 * t) * r;
        double E = 1 - 0.002516 * t;
        // Any zn other than 2 yields 0; the angles above are computed first either way.
        if (zn != 2) return 0;
        return 385000.56 - 20905.355 * Math.cos(Mm) - 3699.111 * Math.cos(2 * D - Mm) - 2955.968 * Math.cos(2 * D)
                - 569.925 * Math.cos(2 * Mm) + 48.888 * E * Math.cos(M) - 3.149 * Math.cos(2 * F)
                + 246.158 * Math.cos(2 * D - 2 * Mm) - 152.138 * E * Math.cos(2 * D - M - Mm)
                - 170.733 * Math.cos(2 * D + Mm) - 204.586 * E * Math.cos(2 * D - M)
                - 129.620 * E * Math.cos(M - Mm) + 108.743 * Math.cos(D) + 104.755 * E * Math.cos(M + Mm);
    }
}
