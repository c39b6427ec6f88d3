/*
 * Exercises FanTuiDlg, opened from InputDlg, which searches forward from a start year for dates
 * that match six pillar spinners: year stem and branch, month branch, day stem and branch, and
 * hour branch. A match fills TextViewOut and enables BtoFanPai, which carries the date back to
 * InputDlg for charting. Bad input is refused with toasts.
 */
package me.MelteNex.ZiWei;

import static org.junit.Assert.*;

import android.widget.Spinner;

import org.junit.Test;

/** Reverse lookup: from four pillars back to the birth date, started from InputDlg's 反推. */
public class FanTuiTest extends AppTest {
    private FanTuiDlg Open(InputDlg in) {
        Click(in, R.id.BtoFanTuiInput);
        return Child(in, FanTuiDlg.class);
    }

    /**
     * Positions count from 0 = 甲 and 0 = 子. The first test's 6, 6, 5, 8, 6, 4 are 庚, 午, 巳, 壬, 午,
     * 辰. No month stem is set.
     */
    private static void Pillars(FanTuiDlg f, int yGan, int yZhi, int mZhi, int dGan, int dZhi, int hZhi) {
        int[] ids = {R.id.SpnTian0, R.id.SpnDi0, R.id.SpnDi1, R.id.SpnTian2, R.id.SpnDi2, R.id.SpnDi3};
        int[] pos = {yGan, yZhi, mZhi, dGan, dZhi, hZhi};
        for (int i = 0; i < 6; i++)
            ((Spinner) f.findViewById(ids[i])).setSelection(pos[i]);
    }

    @Test
    public void pillarsLeadBackToTheBirthDate() {
        TapMenu(1);
        InputDlg in = Child(InputDlg.class);
        FanTuiDlg f = Open(in);
        // 庚午年 辛巳月 壬午日 甲辰时 is 1990-05-17 at the 辰 hour
        Pillars(f, 6, 6, 5, 8, 6, 4);
        SetText(f, R.id.EdtStartYear, "1990");
        Click(f, R.id.BtoFanTui);
        assertEquals("符合命例\n1990年 5月 17日 8时 0分\n", Text(f, R.id.TextViewOut));
        // After the search the start-year field reads 2049, 59 years on from 1990.
        assertEquals("2049", Text(f, R.id.EdtStartYear));
        Click(f, R.id.BtoFanPai);
        Return(in, f);
        Click(in, R.id.BtoPai);
        short[] d = main.g_data.ming.date;
        assertArrayEquals(new short[]{1990, 5, 17, 8, 0}, new short[]{d[0], d[1], d[2], d[3], d[4]});
        // The charted date is stored as solar (nlorgl false), matching the 公历 result.
        assertFalse(main.g_data.ming.nlorgl);
    }

    @Test
    public void pillarsThatCannotExistAreRefused() {
        TapMenu(1);
        FanTuiDlg f = Open(Child(InputDlg.class));
        // "-" parses to no year and gets the range toast. An empty field gets no range toast: the
        // next message is about the pillar.
        SetText(f, R.id.EdtStartYear, "-");
        Click(f, R.id.BtoFanTui);
        assertTrue(Toast(), Toast().startsWith("起始年必须在-4713到9999年之间"));
        SetText(f, R.id.EdtStartYear, "");
        // A stem and a branch pair only when both are even or both are odd. 甲 is 0 and 丑 is 1;
        // below, 壬 is 8 and 未 is 7.
        Pillars(f, 0, 1, 5, 8, 6, 4); // 甲丑 is no year pillar
        Click(f, R.id.BtoFanTui);
        assertEquals("不存在这个年柱！", Toast());
        Pillars(f, 6, 6, 5, 8, 7, 4); // 壬未 is no day pillar
        Click(f, R.id.BtoFanTui);
        assertEquals("不存在这个日柱！", Toast());
        // After the failed searches BtoFanPai is still disabled.
        assertFalse(f.findViewById(R.id.BtoFanPai).isEnabled());
    }
}
