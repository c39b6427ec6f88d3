/*
 * Converts between calendar dates and Julian day numbers. JD and toJD go from a date to a Julian
 * day, with the time carried as a fractional day; JdToDate goes back, and JD2str formats that
 * result. Both directions switch calendars at the 1582 reform, so the date and the day number stay
 * inverse.
 */
package me.MelteNex.ZiWei;

/**
 * Calendar date and Julian day: Julian calendar before 1582-10-15, Gregorian after,
 * astronomical years (year 0 exists).
 */
public class JD_Calc {
    public int Y = 2000, M = 1, D = 1, h = 12, m = 0, s = 0;

    public double JD(int y, int m, double d) {
        int n = 0;
        // Packs the date into one ordered key: 1582*372 + 10*31 + 15 = 588829, so 15 October 1582
        // and later use the Gregorian century correction.
        boolean g = y * 372 + m * 31 + eph0.int2(d) >= 588829; // 1582-10-15 起用格里历
        if (m <= 2) {
            m += 12;
            y--;
        }
        if (g) {
            n = eph0.int2(y / 100.0);
            n = 2 - n + eph0.int2(n / 4.0);
        }
        return eph0.int2(365.25 * (y + 4716)) + eph0.int2(30.6001 * (m + 1)) + d + n - 1524.5;
    }

    public double toJD() {
        return JD(Y, M, D + ((s / 60.0 + m) / 60.0 + h) / 24.0);
    }

    // 儒略日转公历，年月日时分均截尾，秒舍去
    public void JdToDate(double jd, short[] dat) {
        int d = eph0.int2(jd + 0.5);
        double f = jd + 0.5 - d;
        // 2299161 is the day reached at 1582-10-15 00:00, the first Gregorian day, so later days
        // are shifted by the century term before the Julian-calendar arithmetic.
        if (d >= 2299161) {
            int c = eph0.int2((d - 1867216.25) / 36524.25);
            d += 1 + c - eph0.int2(c / 4.0);
        }
        d += 1524;
        int y = eph0.int2((d - 122.1) / 365.25);
        d -= eph0.int2(365.25 * y);
        int mo = eph0.int2(d / 30.601);
        d -= eph0.int2(30.601 * mo);
        if (mo > 13) {
            mo -= 13;
            y -= 4715;
        } else {
            mo -= 1;
            y -= 4716;
        }
        f *= 24;
        int hh = eph0.int2(f);
        f = (f - hh) * 60;
        dat[0] = (short) y;
        dat[1] = (short) mo;
        dat[2] = (short) d;
        dat[3] = (short) hh;
        dat[4] = (short) eph0.int2(f);
    }

    public String JD2str(double jd) {
        short[] d = new short[5];
        JdToDate(jd, d);
        return String.format("%5d-%02d-%02d %02d:%02d", d[0], d[1], d[2], d[3], d[4]);
    }
}
