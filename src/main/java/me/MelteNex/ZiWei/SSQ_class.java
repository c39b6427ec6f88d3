package me.MelteNex.ZiWei;

import com.nlf.calendar.util.ShouXingUtil;

/**
 * Lunar months around a date: calcY(jd) fills, from the month holding the winter solstice on or
 * before jd (day number, 0 = 2000-01-01 Beijing), the first days HS, month numbers ym (11 = 建子,
 * a leap month repeats the month before), lengths dx and the index of the leap month.
 */
public class SSQ_class {
    public XL_class XL;
    public int[] HS = new int[15];
    public int[] ym = new int[14];
    public int[] dx = new int[14];
    public int leap = 0;
    private int[] ZQ = new int[25];

    public void init() {
        XL = new XL_class();
    }

    // 气的日数: 视黄经为 W 的时刻(北京时间), 取整到日
    private int Qi(double W) {
        double t = XL.S_aLon_t(W) * 36525;
        return eph0.int2(t - eph0.dt_T(t) + 8 / 24.0 + 0.5);
    }

    // jd 所在的中气(冬至起每15度)
    private int QiNear(double jd) {
        return Qi(eph0.int2((jd + 2451545 + 7 - 2451259) / 365.2422 * 24) * Math.PI / 12);
    }

    public void calcY(int jd) {
        // Day 355 is 2000-12-21, a winter solstice; adding half a year before flooring picks the
        // solstice nearest jd.
        double W = eph0.int2((jd - 355 + 183) / 365.2422) * 365.2422 + 355;
        // Step back a year so the first 中气 falls on or before jd.
        if (QiNear(W) > jd) W -= 365.2422;
        for (int i = 0; i < 25; i++) ZQ[i] = QiNear(W + 15.2184 * i);
        double w = ShouXingUtil.calcShuo(ZQ[0]);
        // If the new moon found lies after the solstice, take the one before it.
        if (w > ZQ[0]) w -= 29.53;
        for (int i = 0; i < 15; i++) HS[i] = (int) ShouXingUtil.calcShuo(w + 29.5306 * i);
        leap = 0;
        for (int i = 0; i < 14; i++) {
            dx[i] = HS[i + 1] - HS[i];
            ym[i] = i;
        }
        // Even ZQ indexes are the 中气.
        if (HS[13] <= ZQ[24]) { // 冬至到冬至有13个月, 第一个无中气的月为闰月
            // Month i spans HS[i] to HS[i+1]; it has no 中气 when HS[i+1] <= ZQ[2i].
            int i = 1;
            while (HS[i + 1] > ZQ[2 * i] && i < 13) i++;
            leap = i;
            // From the leap month on, each number repeats the one before.
            for (; i < 14; i++) ym[i]--;
        }
        // Maps 0 to 11, 1 to 12 and 2 to 1.
        for (int i = 0; i < 14; i++) ym[i] = (ym[i] + 10) % 12 + 1;
    }
}
