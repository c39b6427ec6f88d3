package me.MelteNex.ZiWei;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;

/**
 * Checks the first screen after launch: the title's unregistered mark, the start toast, and that
 * the menu bar drawn at 500×900 puts visible ink in each of its five cells.
 */
public class StartTest extends AppTest {
    @Test
    public void startShowsChartViewUnregistered() {
        assertTrue(m_main.getTitle().toString().endsWith("3.9未注册！"));
        assertEquals(m_main.getString(R.string.Id_StartInfo), Toast());
        Bitmap bmp = Draw(500, 900);
        // the menu bar's labels are drawn in grey on white in each of its five cells
        for (int k = 0; k < 5; k++) {
            boolean grey = false;
            // Each cell is 100 pixels wide, 500 divided by 5; a red value above 60 leaves out
            // black and dark pixels, and the search stops at the first hit.
            for (int x = k * 100; x < k * 100 + 100 && !grey; x++)
                for (int y = 0; y < Global.MyMenuHei && !grey; y++)
                    grey = bmp.getPixel(x, y) != Color.WHITE && Color.red(bmp.getPixel(x, y)) > 60;
            assertTrue("menu cell " + k, grey);
        }
    }
}
