/*
 * Exercises the annual flow chart. Each test charts a fixed natal case, then enters a flow date
 * through LiuNianDlg from menu item 3. Results are read from main's text view, the drawn bitmap,
 * the strip under the chart and the hour box. Flow sets the dialog's spinners by position, and
 * TapStrip taps one of the strip's five equal cells.
 */
package me.MelteNex.ZiWei;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;

/** The annual chart: LiuNianDlg, the strip under the chart and the hour box in flow mode. */
public class LiuNianTest extends AppTest {
    @Before
    public void chart() {
        NewChart("张三", 1999, 5, 17, 8, 30, true, false);
        Draw(1080, 1600);
    }

    /**
     * Positions are offsets: the year from 1999, the month and day from 1, the hour as is, and the
     * minute 0. An earlier year would give a negative position.
     */
    private LiuNianDlg Flow(int y, int m, int d, int h) {
        Menu(3);
        LiuNianDlg dlg = Child(LiuNianDlg.class);
        Select(dlg, R.id.SpnY2, y - 1999);
        Select(dlg, R.id.SpnM2, m - 1);
        Select(dlg, R.id.SpnD2, d - 1);
        Select(dlg, R.id.SpnH2, h);
        Select(dlg, R.id.SpnMinute2, 0);
        Click(dlg, R.id.BtoPaiLiu);
        return dlg;
    }

    private void TapStrip(int cell) {
        android.graphics.Rect r = main.m_ziWei.g_rcPan;
        // A cell's centre is left + width/5·cell + width/10. For a 1000-pixel strip, cell 3 is at
        // left + 700. The menu bar height turns this into view coordinates.
        Tap(r.left + r.width() / 5 * cell + r.width() / 10, r.centerY() + Global.MyMenuHei + 3);
    }

    private String Text() {
        return main.m_txtShow.getText().toString();
    }

    @Test
    public void aFlowDateChartsTheYear() {
        Bitmap natal = Draw(1080, 1600);
        LiuNianDlg dlg = Flow(2010, 6, 1, 12);
        Return(dlg);
        // 虚岁12 is 2010 − 1999 + 1.
        assertTrue(Text(), Text().contains("【流年】\n流年时间：2010年6月1日12时0分（农历庚寅年四月十九）　虚岁12"));
        assertTrue(Text(), Text().contains("流年命宫：父母（丙寅）")); // 庚寅年: 流年命宫在寅
        assertTrue(Text(), Text().contains("流年四化：太阳化禄→夫妻 武曲化权→子女"));
        Bitmap flow = Draw(1080, 1600);
        // The flow chart draws differently from the natal one.
        assertFalse(natal.sameAs(flow));
        Menu(3);
        LiuNianDlg now = Child(LiuNianDlg.class);
        Select(now, R.id.SpnY2, 0);
        // BtoNow2 moves the spinners back to today, whatever position the year had.
        Click(now, R.id.BtoNow2);
        java.util.Calendar c = java.util.Calendar.getInstance();
        assertEquals(c.get(java.util.Calendar.YEAR) - 1999, ((android.widget.Spinner) now.findViewById(R.id.SpnY2)).getSelectedItemPosition());
        assertEquals(c.get(java.util.Calendar.DAY_OF_MONTH) - 1, ((android.widget.Spinner) now.findViewById(R.id.SpnD2)).getSelectedItemPosition());
        // the bracket names the date's own lunar year; the flow year (by age, 公历精算) stays 癸卯 before the solar birthday
        NewChart("林小梅", 1999, 9, 24, 0, 10, false, false);
        // The default count gives 虚岁25 on 2024's 正月初一, and 破军化禄 is the 癸 stem's 禄, so the flow
        // year is still 癸卯.
        Return(Flow(2024, 2, 10, 9));
        assertTrue(Text(), Text().contains("流年时间：2024年2月10日9时0分（农历甲辰年正月初一）　虚岁25"));
        assertTrue(Text(), Text().contains("流年四化：破军化禄"));
        // Here one step forward lands on the next 正月初一 and keeps the hour.
        TapStrip(3); // 后一年
        assertTrue(Text(), Text().contains("流年时间：2025年1月29日9时0分（农历乙巳年正月初一）"));
    }

    @Test
    public void aFlowDateBeforeBirthIsRefused() {
        LiuNianDlg dlg = Flow(1999, 1, 1, 0);
        // The dialog stays open after the refusal.
        assertEquals("流年日期早于出生日期，无法排流年盘！", Toast());
        assertFalse(dlg.isFinishing());
    }

    @Test
    public void theStripMovesTheFlowYearAndRestoresTheNatalChart() {
        String natal = Text();
        // Strip cells: 0 is the natal chart, 1 the flow chart, 2 the previous year and 3 the next
        // year.
        Return(Flow(2000, 6, 1, 12));
        assertTrue(Text(), Text().contains("虚岁2"));
        TapStrip(3); // 后一年
        assertTrue(Text(), Text().contains("流年时间：2001年") && Text().contains("虚岁3"));
        TapStrip(2); // 前一年
        TapStrip(2);
        // The trailing newline keeps "虚岁1" from matching 虚岁10 to 虚岁19.
        assertTrue(Text(), Text().contains("流年时间：1999年") && Text().contains("虚岁1\n"));
        // A third step back stays at the birth year.
        TapStrip(2); // not before the birth year
        assertTrue(Text(), Text().contains("流年时间：1999年") && Text().contains("虚岁1\n"));
        TapStrip(0); // 本命盘
        // The natal chart comes back unchanged, on pan 1.
        assertEquals(natal, Text());
        assertEquals(1, main.m_ziWei.m_iSelPan);
        TapStrip(1); // 流年盘: m_liuIn
        // Cell 1 shows the flow chart again, at the year last reached.
        assertTrue(Text(), Text().contains("流年时间：1999年"));
    }

    @Test
    public void theHourBoxMovesTheFlowHour() {
        Return(Flow(2010, 6, 1, 12));
        android.graphics.Rect h = main.m_ziWei.g_rcHour;
        // In flow mode the hour box moves the flow hour by 2: 12 → 14, then two taps up give 10.
        Tap(h.centerX(), h.bottom - 3 + Global.MyMenuHei + 3);
        assertTrue(Text(), Text().contains("流年时间：2010年6月1日14时0分"));
        Tap(h.centerX(), h.top + 3 + Global.MyMenuHei + 3);
        Tap(h.centerX(), h.top + 3 + Global.MyMenuHei + 3);
        assertTrue(Text(), Text().contains("流年时间：2010年6月1日10时0分"));
        assertEquals(8, main.g_data.ming.date[3]); // the birth time stays
    }

    @Test
    public void theAgeTurnsAsTheLuckCalendarSays() {
        // born 1999-05-17 (四月初三); 2010-02-20 is after 2010's 正月初一 (02-14), before the birthday
        Return(Flow(2010, 2, 20, 12));
        assertTrue(Text(), Text().contains("虚岁11")); // 公历精算: from the solar birthday
        // Each pair is an iYunLi value and the expected age. The preference is committed before
        // NewChart, so the new chart uses it. The lunar count gives 11 because 四月初三 has not come,
        // and the other two give 12 because 正月初一 (02-14) and 立春 (02-04) have passed.
        for (int[] r : new int[][]{{1, 11}, {2, 12}, {3, 12}}) { // 农历精算, 民间简算, 盲派(立春 02-04)
            m_main.getSharedPreferences(Global.PreName, 0).edit().putInt("iYunLi", r[0]).commit();
            NewChart("张三", 1999, 5, 17, 8, 30, true, false);
            Return(Flow(2010, 2, 20, 12));
            assertTrue(r[0] + Text(), Text().contains("虚岁" + r[1] + "\n"));
        }
    }
}
