/*
 * Checks MYiDateEx's calendar arithmetic through one shared instance, with every date packed by D
 * into a five-short array. Gong_Nong turns a solar date into a lunar one and uses its boolean
 * result to flag a leap month. Nong_Gong goes the other way, taking the leap flag and a
 * StringBuffer that receives the error text. The other tests cover solar terms, day pillars,
 * Julian day numbers and the true-solar-time shift.
 */
package me.MelteNex.ZiWei;

import static org.junit.Assert.*;

import org.junit.Test;

/** MYiDateEx on the calendar classes: solar and lunar dates, solar terms, day pillars. */
public class CalendarTest {
    private final MYiDateEx m_date = new MYiDateEx();

    /**
     * Packs the values in the order year, month, day, hour, minute, which is the layout every
     * MYiDateEx call here reads and fills; each int is narrowed to a short.
     */
    private static short[] D(int y, int m, int d, int h, int mi) {
        return new short[]{(short) y, (short) m, (short) d, (short) h, (short) mi};
    }

    @Test
    public void solarToLunarAndBack() {
        short[] n = new short[5];
        // 2024-02-10 is 正月初一. The false result marks an ordinary month, and the hour and minute
        // pass through unchanged.
        assertFalse(m_date.Gong_Nong(D(2024, 2, 10, 8, 0), n));
        assertArrayEquals(D(2024, 1, 1, 8, 0), n);
        // The leap 二月 and the ordinary one (below) both come back as month 2, day 1, so only the
        // return value tells them apart.
        assertTrue(m_date.Gong_Nong(D(2023, 3, 22, 0, 0), n));
        assertArrayEquals(D(2023, 2, 1, 0, 0), n);
        assertFalse(m_date.Gong_Nong(D(2023, 2, 20, 0, 0), n)); // the ordinary 二月初一
        assertArrayEquals(D(2023, 2, 1, 0, 0), n);
        short[] d = new short[5];
        StringBuffer msg = new StringBuffer();
        assertTrue(m_date.Nong_Gong(D(2023, 2, 1, 0, 0), d, true, msg));
        assertArrayEquals(D(2023, 3, 22, 0, 0), d);
        // The false flag asks for an ordinary month; day 30 of lunar 1984's twelfth month falls in
        // solar 1985.
        assertTrue(m_date.Nong_Gong(D(1984, 12, 30, 6, 0), d, false, msg)); // 除夕 before 1985's new year
        assertArrayEquals(D(1985, 2, 19, 6, 0), d);
        assertFalse(m_date.Nong_Gong(D(2024, 3, 1, 0, 0), d, true, msg)); // 2024 has no leap 三月
        assertEquals("不存在这个农历日期，无法转换到公历！", msg.toString());
    }

    @Test
    public void solarTermsAndPillars() {
        short[] d = new short[5];
        // The flag picks the term: true gave 立春 in month 2 (hour 16 in d[3]), false gave 冬至 in
        // month 12.
        m_date.GetJieQiDate((short) 2024, (short) 2, true, d); // 立春
        assertArrayEquals(new short[]{2024, 2, 4}, new short[]{d[0], d[1], d[2]});
        assertEquals(16, d[3]);
        m_date.GetJieQiDate((short) 2024, (short) 12, false, d); // 冬至
        assertArrayEquals(new short[]{2024, 12, 21}, new short[]{d[0], d[1], d[2]});
        // Day pillars are numbered 1 to 60 from 甲子 = 1, so 戊午, the 55th pair, is 55.
        assertEquals(55, m_date.GetRiZhu(D(2000, 1, 1, 0, 0))); // 戊午
        assertEquals(1, m_date.GetRiZhu(D(1949, 10, 1, 0, 0))); // 甲子
        // Julian calendar before 1582-10-15: the day before is 1582-10-04
        double jd = m_date.Cal2Julian(D(1582, 10, 15, 12, 0));
        // Subtracting 1 from the Julian day steps back one day; landing on the 4th, not the 14th,
        // shows the calendar switch.
        m_date.Julian2Cal(jd - 1, d);
        assertArrayEquals(new short[]{1582, 10, 4}, new short[]{d[0], d[1], d[2]});
    }

    @Test
    public void trueSolarTimeFollowsLongitudeAndEquationOfTime() {
        short[] d = D(2024, 11, 3, 12, 0);
        // Mode 1 returns the shift in seconds and moves d in place. At 120° the longitude term is
        // zero, so the whole 16 minutes is the equation of time.
        int eot = m_date.DateConvert(120f, d, 1); // early November: the sun is about 16 min ahead
        assertTrue(String.valueOf(eot), eot > 15 * 60 && eot < 17 * 60);
        assertArrayEquals(D(2024, 11, 3, 12, 16), d);
        d = D(2024, 11, 3, 0, 30);
        // Mode 2 applies only the longitude term: 15° west is 60 minutes, and 00:30 crosses
        // midnight back into the previous day.
        m_date.DateConvert(105f, d, 2); // one hour west: local time
        assertArrayEquals(D(2024, 11, 2, 23, 30), d);
    }
}
