package me.MelteNex.ZiWei;

import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;

/** The text page: the "N岁运" spinner, the explain button and copy. */
public class ExplainTest extends AppTest {
    @Test
    public void theAgeSpinnerExplainsThatAgeAndTheButtonAlternates() {
        NewChart("张三", 1999, 5, 17, 8, 30, true, false);
        String full = ChartText();
        Select(m_main, R.id.SpnLiuNianAge, 4);
        String t = Text(m_main, R.id.TxtShowDecText);
        // 5岁: 2003 癸未年, 大限 2-11 in 命宫, 癸干四化: 破军禄 巨门权 太阴科 贪狼忌
        assertTrue(t, t.startsWith("【5岁运】2003年（癸未年）\n大限：命宫（丁丑）2-11岁"));
        assertTrue(t, t.contains("流年四化：破军化禄→兄弟 巨门化权→官禄 太阴化科→福德 贪狼化忌→田宅"));
        assertTrue(t, t.contains("☆流年贪狼化忌入田宅"));
        Click(m_main, R.id.BtoZiWeiExplain);
        assertEquals(full, Text(m_main, R.id.TxtShowDecText));
        Click(m_main, R.id.BtoZiWeiExplain);
        assertEquals(t, Text(m_main, R.id.TxtShowDecText));
        Click(m_main, R.id.BtoCopyText);
        ClipboardManager cb = (ClipboardManager) m_main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(t, cb.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void differentAgesGiveDifferentExplanations() {
        NewChart("张三", 1999, 5, 17, 8, 30, true, false);
        String a = main.m_ziWei.Explain_YunQi(30), b = main.m_ziWei.Explain_YunQi(31);
        assertNotEquals(a, b);
        assertTrue(a, a.contains("小限：交友（庚午）")); // 卯年男命小限丑起1岁, 顺行: 30岁在午
        assertTrue(b, b.contains("小限：迁移（辛未）"));
        // the explanation does not depend on the flow chart shown
        main.m_ziWei.LiuNian(main.m_ziWei.Get_LiuJulian());
        assertEquals(a, main.m_ziWei.Explain_YunQi(30));
    }
}
