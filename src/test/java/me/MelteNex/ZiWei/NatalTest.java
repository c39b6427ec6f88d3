/*
 * Casts natal charts and checks the chart text for lunar date, bureau, palaces, stars and
 * year-stem transformations. The first three tests go through the UI with NewChart and read
 * ChartText. The last test skips the UI: Chart stores one preference, builds MZiWeiEx, calls
 * BenMing then LinkDecString, and reads the result from the static m_strInfo.
 */
package me.MelteNex.ZiWei;

import static org.junit.Assert.*;

import org.junit.Test;

/** The natal chart: 新建 → InputDlg → 排盘, and the rules it rests on. */
public class NatalTest extends AppTest {
    @Test
    public void newChartIsComputedAndShown() {
        // unregistered: the year becomes 1999. 1999-05-17 08:30 is 己卯年四月初三辰时:
        // 命宫 寅起正月顺数到四月(巳)、逆数到辰时 = 丑, 己年寅干丙 → 丁丑, 纳音涧下水 → 水二局;
        // 初三/2: 加1成4, 商2, 加数奇 → 寅起2再逆1 = 寅: 紫微天府在寅 (父母宫);
        // 己干四化: 武曲禄 贪狼权 天梁科 文曲忌; 阴男大限逆行
        NewChart("张三", 2005, 5, 17, 8, 30, true, false);
        // m_panFlag marks a computed chart; a failed date leaves it false, as the next test
        // checks.
        assertTrue(main.m_panFlag);
        String t = ChartText();
        assertTrue(t, t.contains("姓名：张三　性别：男（阴男）"));
        assertTrue(t, t.contains("公历：1999年5月17日8时30分"));
        assertTrue(t, t.contains("农历：一九九九年四月初三辰时"));
        assertTrue(t, t.contains("五行局：水二局　命宫：丁丑　身宫：癸酉"));
        assertTrue(t, t.contains("父母（丙寅）：紫微(") && t.contains("天府(庙)"));
        assertTrue(t, t.contains("化禄") && t.contains("贪狼(") && t.contains("天梁(") && t.contains("文曲化忌"));
        assertTrue(t, t.contains("大限逆行"));
        // 水二局 starts the first decade at age 2, so it spans ten years, 2 to 11.
        assertTrue(t, t.contains("命宫（丁丑）：") && t.contains("大限：2-11岁"));
        assertTrue(t, t.contains("四柱：己卯(城头土) 己巳(大林木) "));
    }

    @Test
    public void impossibleDateFailsWithAMessage() {
        NewChart("李四", 2000, 2, 29, 10, 0, false, false); // becomes 1999-02-29
        assertFalse(main.m_panFlag);
        // The toast already names 1999, so the year is replaced before the date is validated, and
        // nothing is written to the chart text.
        assertEquals("公历1999年2月29日不存在，无法排盘！", Toast());
        assertEquals("", main.m_txtShow.getText().toString());
    }

    @Test
    public void savedSettingsRuleTheNextChart() {
        Menu(1);
        SetDlg set = Child(SetDlg.class);
        Select(set, R.id.SpniDate, 1); // 真太阳时
        // "-" fails the navigation bar height check with the 30–400 message; 60 then passes and
        // the settings are saved.
        SetText(set, R.id.EdtMenuHei, "-");
        Click(set, R.id.BtoSet);
        assertEquals("导航栏高度，数字在 30-400之间！！", Toast());
        SetText(set, R.id.EdtMenuHei, "60");
        Click(set, R.id.BtoSet);
        Return(set);
        // 乌鲁木齐 87°37′: 130 min behind Beijing, the equation of time adds 3.6 min: 08:30 → 06:24, 卯时
        NewChart("王五", 1999, 5, 17, 8, 30, true, false, 30);
        String t = ChartText();
        assertTrue(t, t.contains("真太阳时：1999年5月17日6时24分"));
        assertTrue(t, t.contains("农历：一九九九年四月初三卯时"));
        // 卯时 is one hour earlier than 辰时, so counting back from 巳 stops one palace short: 子巳, 丑辰,
        // 寅卯, landing on 寅; 己年 gives 寅 the stem 丙, hence 丙寅 instead of 丁丑.
        assertTrue(t, t.contains("命宫：丙寅"));
    }

    /**
     * Casts a male chart for noon on 15 June of year after storing one int preference under key;
     * the result is the static m_strInfo, so each call overwrites the text of the one before.
     */
    private String Chart(int year, String key, int value) {
        // commit writes at once, so the value is stored before MZiWeiEx is constructed on the next
        // line.
        m_main.getSharedPreferences(Global.PreName, 0).edit().putInt(key, value).commit();
        MZiWeiEx z = new MZiWeiEx(m_main);
        TMlInfo m = new TMlInfo();
        m.date = new short[]{(short) year, 6, 15, 12, 0};
        m.sex = true;
        assertTrue(z.BenMing(m));
        z.LinkDecString();
        return MZiWeiEx.m_strInfo;
    }

    @Test
    public void yearStemTransformationsFollowTheChosenVariant() {
        assertTrue(Chart(1998, "tg5", 0).contains("右弼化科")); // 戊: 贪阴弼机
        // Only checks that 太阳 appears, that some 化科 exists and that it is no longer on 右弼.
        assertTrue(Chart(1998, "tg5", 1).contains("太阳(") && MZiWeiEx.m_strInfo.contains("化科") && !MZiWeiEx.m_strInfo.contains("右弼化科"));
        String t = Chart(2000, "tg7", 0); // 庚: 阳武同阴
        // (?s) lets .* cross line breaks, and \\(.\\) matches the one bracketed brightness
        // character between star and transformation.
        assertTrue(t, t.matches("(?s).*天同\\(.\\)化科.*") && t.matches("(?s).*太阴\\(.\\)化忌.*"));
        t = Chart(2000, "tg7", 1); // 阳武阴同
        assertTrue(t, t.matches("(?s).*太阴\\(.\\)化科.*") && t.matches("(?s).*天同\\(.\\)化忌.*"));
        t = Chart(2000, "tg7", 2); // 阳武府同
        assertTrue(t, t.matches("(?s).*天府\\(.\\)化科.*") && t.matches("(?s).*天同\\(.\\)化忌.*"));
        assertTrue(Chart(2002, "tg9", 0).contains("左辅化科")); // 壬: 梁紫辅武
        t = Chart(2002, "tg9", 1); // 梁紫府武
        assertTrue(t, t.matches("(?s).*天府\\(.\\)化科.*") && !t.contains("左辅化科"));
    }
}
