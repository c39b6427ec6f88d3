/*
 * Draws one fixed birth chart at 1080x1600 and checks it pixel by pixel and through taps. Palace
 * cells come from MZiWeiEx.Cell, a column and row per earthly branch, scaled by the grid size held
 * on the chart object. Taps given in chart coordinates are shifted down by the menu bar. Other
 * checks cover the hour box, the lock box and the time box.
 */
package me.MelteNex.ZiWei;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Before;
import org.junit.Test;

/** The chart drawn on the chart view, and taps on it. */
public class DrawTest extends AppTest {
    private MZiWeiEx z;

    @Before
    public void chart() {
        NewChart("张三", 1999, 5, 17, 8, 30, true, false);
        Draw(1080, 1600);
        z = main.m_ziWei;
    }

    // a tap at chart coordinates (x, y): the view adds the menu bar
    private void TapChart(int x, int y) {
        Tap(x, y + Global.MyMenuHei + 3);
    }

    // centre of the palace at branch b (0 = 子)
    private int[] GongCentre(int b) {
        // Cell[b] is {column, row}; the centre is column × width + width/2. For example, column 1
        // with a 270-pixel grid width gives x = 405.
        int[] c = MZiWeiEx.Cell[b];
        return new int[]{c[0] * z.m_iGridWid + z.m_iGridWid / 2, c[1] * z.m_iGridHei + z.m_iGridHei / 2};
    }

    @Test
    public void everyPalaceIsDrawnWithItsText() {
        Bitmap bmp = Draw(1080, 1600);
        int top = Global.MyMenuHei + 3;
        // Scans each of the 12 palaces inside a 2-pixel margin, every column and every other row,
        // counting pixels whose red channel is below 120 as ink. More than 50 such pixels counts
        // as drawn text.
        for (int b = 0; b < 12; b++) {
            int[] c = MZiWeiEx.Cell[b];
            int dark = 0;
            for (int x = c[0] * z.m_iGridWid + 2; x < (c[0] + 1) * z.m_iGridWid - 2; x++)
                for (int y = c[1] * z.m_iGridHei + 2; y < (c[1] + 1) * z.m_iGridHei - 2; y += 2)
                    if (Color.red(bmp.getPixel(x, y + top)) < 120) dark++;
            assertTrue("palace " + b + " has text", dark > 50);
        }
    }

    @Test
    public void aTapOnAPalaceShowsItsStars() {
        // For this birth 命宫 is at 丑. The tap starts ShowTextDlg, with the palace text in the
        // ClickInfo extra.
        int[] c = GongCentre(1); // 丑: 命宫
        TapChart(c[0], c[1]);
        Intent it = shadowOf(m_main).getNextStartedActivity();
        assertEquals(ShowTextDlg.class.getName(), it.getComponent().getClassName());
        String s = it.getStringExtra("ClickInfo");
        assertTrue(s, s.startsWith("命宫（丁丑）：天机(陷)"));
        assertTrue(s, s.contains("大限：2-11岁"));
    }

    @Test
    public void theHourBoxStepsTheBirthTime() {
        Rect h = z.g_rcHour;
        // 8 → 10 moves the hour branch to 巳. The two later taps give 10 − 4 = 6, 卯, and the lunar
        // day stays 四月初三.
        TapChart(h.centerX(), h.bottom - 3); // lower half: +2 h
        assertEquals(10, main.g_data.ming.date[3]);
        assertTrue(main.m_txtShow.getText().toString(), main.m_txtShow.getText().toString().contains("四月初三巳时"));
        TapChart(h.centerX(), h.top + 3); // upper half: -2 h
        TapChart(h.centerX(), h.top + 3);
        assertEquals(6, main.g_data.ming.date[3]);
        assertTrue(main.m_txtShow.getText().toString().contains("四月初三卯时"));
    }

    @Test
    public void theLockBoxLocksAndUnlocksTouches() {
        // The lock box sits one grid below the menu bar, near the left edge of the last grid
        // column. The taps use view coordinates, so the menu bar height is added here and not by
        // TapChart.
        int lockX = 1080 - z.m_iGridWid - z.m_iWordWid / 5 - 5;
        int lockY = Global.MyMenuHei + z.m_iGridHei + z.m_iWordHei / 5 + 5;
        Tap(lockX, lockY);
        assertEquals("锁定屏幕！", Toast());
        int[] c = GongCentre(1);
        TapChart(c[0], c[1]);
        // While locked, a palace tap starts no activity.
        assertNull(shadowOf(m_main).getNextStartedActivity());
        Tap(lockX, lockY);
        assertEquals("屏幕可点击！", Toast());
        TapChart(c[0], c[1]);
        assertNotNull(shadowOf(m_main).getNextStartedActivity());
    }

    @Test
    public void anItemOfTheTimeBoxBecomesTheFlowMoment() {
        z.g_bXianSwitch = true; // registered copies switch it on with the strip's fifth cell
        Draw(1080, 1600);
        // Items in the time box are 2/7 of a grid wide. x = grid + 2·cw + 3 hits the third item,
        // and the palace centre at (0, 0) is outside the box.
        int cw = 2 * z.m_iGridWid / 7;
        assertFalse(z.IsClickXian(z.m_iGridWid / 2, z.m_iGridHei / 2));
        TapChart(z.m_iGridWid + 2 * cw + 3, z.m_iGridHei + 2); // 运 row, third item: 大限 12-21
        assertTrue(main.m_txtShow.getText().toString(), main.m_txtShow.getText().toString().contains("虚岁12"));
        // Picking a 大限 selects pan 2 and shows 虚岁12, its first year.
        assertEquals(2, z.m_iSelPan);
    }
}
