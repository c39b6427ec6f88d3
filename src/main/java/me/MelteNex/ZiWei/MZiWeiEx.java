/*
 * Builds a Zi Wei chart from a birth record and keeps it in the instance. BenMing validates and
 * converts the date, derives the lunar month, day, hour branch and year stem and branch, and
 * computes the four pillars; Arrange then places the stars into the twelve palaces. LinkDecString
 * turns the chart into text in m_strInfo, adding BenExplain and, after LiuNian has run, the annual
 * section. LiuNian and Explain_YunQi use Flow to work out one year's flow stars and
 * transformations from the natal data, so both need a successful BenMing first. DrawZiWeiPan lays
 * the palaces on a 4x4 grid around a centre panel, and ClickPan, IsClickXian and Click_LiuShi
 * later hit-test the rectangles it stores.
 */
package me.MelteNex.ZiWei;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The chart engine: natal chart, drawing and touch, annual chart and luck explanation.
 * Palaces are held by earthly branch, 0 = 子 ... 11 = 亥; stems count 0 = 甲 ... 9 = 癸.
 */
public class MZiWeiEx {
    /**
     * Static, so the text from the last LinkDecString call is shared by every instance;
     * constructing a new engine clears it.
     */
    public static String m_strInfo = "";
    public String g_sErr = "";
    public MYiDateEx m_yiDate;
    public Rect g_rcPan = new Rect();
    public Rect g_rcHour = new Rect();
    /**
     * When true, DrawZiWeiPan overlays the age/year/month adjustment box and IsClickXian accepts
     * touches in it; InitXingYun resets it to false.
     */
    public boolean g_bXianSwitch = false;
    /**
     * 0 before any chart, 1 after BenMing or RestoreBenMing, 2 after LiuNian; it colours the
     * 本命盘/流年盘 buttons and picks which date the hour box shows.
     */
    public int m_iSelPan = 0;
    public int m_iGridWid, m_iGridHei, m_iWordWid, m_iWordHei;
    public int m_scrWid, m_scrHei;
    private Context m_ctx;
    /**
     * Date of the annual chart, written by LiuPan_Init, LiuNian and Click_LiuShi and read by
     * Get_LiuJulian and the hour box.
     */
    private short[] m_liuDate = new short[5];
    private TSetZiWei m_set = new TSetZiWei();
    private TMlInfo m_ming = new TMlInfo();
    private TZiWeiInfo m_info = new TZiWeiInfo();
    private TBenExplainInfo m_ben = new TBenExplainInfo();
    /**
     * m_bPan guards every method that reads the chart; m_bLiu marks that m_share and m_liuNian
     * hold a computed year, and it makes drawing and text include that year.
     */
    private boolean m_bPan = false, m_bLiu = false, m_bLeap;
    /**
     * m_input is the Gregorian birth time before longitude correction, m_solar the time after it,
     * and m_lunar the lunar date of the day chosen by the 子时 rule.
     */
    private short[] m_input = new short[5], m_solar = new short[5], m_lunar = new short[5];
    /**
     * m_iMing is the life palace branch derived from month and hour; m_iMingEff is the palace
     * actually named 命宫 after the panShi choice, and all palace naming counts back from it.
     */
    private int m_iShiCha, m_iMonth, m_iDay, m_iHour, m_iYearGan, m_iYearZhi, m_iMing, m_iMingEff, m_iFontSize;
    /**
     * m_starPos holds, for each star id, the branch of its first placement or -1; m_benHua holds
     * the star ids of the birth year's 禄 权 科 忌.
     */
    private int[] m_gongGan = new int[12], m_starPos = new int[96], m_benHua = new int[4];

    static final String[] GongName = {"命宫", "兄弟", "夫妻", "子女", "财帛", "疾厄", "迁移", "交友", "官禄", "田宅", "福德", "父母"};
    static final String[] HuaName = {"禄", "权", "科", "忌"};
    static final String[] HuaWord = {"主财禄顺遂。", "主掌权有力。", "主声名与贵人。", "主阻碍与亏欠。"};
    static final String[] ShengName = {"长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓", "绝", "胎", "养"};
    /**
     * Indexed by star id; ids not filled in the static block stay null, so only placed ids should
     * be looked up.
     */
    static final String[] StarName = new String[96];
    /**
     * Values are star ids into StarName; for example, a life palace in 子 (0) gives id 8, 贪狼.
     * MingZhu is read with m_iMing, not m_iMingEff.
     */
    static final int[] MingZhu = {8, 9, 31, 17, 5, 3, 13, 3, 5, 17, 31, 9};   // 命主, 按命宫地支
    static final int[] ShenZhu = {56, 10, 11, 4, 16, 1, 56, 10, 11, 4, 16, 1}; // 身主, 按生年地支
    // 十四主星的庙旺(起法一), 子..亥: 0庙 1旺 2闲 3平 4陷
    static final String[] Miao = {"300214001321", "042101040120", "441011032244", "102403103101",
            "142030441330", "310214300314", "000303103401", "002424433110", "103304103304",
            "110033140011", "000413120323", "010014014314", "100414110203", "014112004413"};
    // 十四主星的五行(水0 木1 火2 土3 金4), 起法二按宫与星的五行生克定庙旺
    static final int[] StarWx = {3, 1, 2, 4, 0, 2, 3, 0, 1, 0, 0, 3, 4, 0};

    static {
        // Position gives the id: 0-13 are the fourteen main stars, in the order the Miao and
        // StarWx rows follow; 14-17 are the assistants and 18-21 the transformation names. The
        // remaining stars get the sparse ids listed next.
        String[] main = {"紫微", "天机", "太阳", "武曲", "天同", "廉贞", "天府", "太阴", "贪狼", "巨门", "天相", "天梁", "七杀", "破军",
                "左辅", "右弼", "文昌", "文曲", "化禄", "化权", "化科", "化忌"};
        System.arraycopy(main, 0, StarName, 0, main.length);
        // id and nm pair up by index, 26 entries each; Arrange's Put calls use these same ids.
        int[] id = {31, 32, 33, 34, 35, 45, 47, 53, 56, 57, 58, 59, 62, 64, 65, 66, 67, 68, 73, 75, 76, 77, 82, 83, 94, 95};
        String[] nm = {"禄存", "擎羊", "陀罗", "天魁", "天钺", "天刑", "天马", "截空", "火星", "铃星", "天空", "地劫", "地空", "红鸾", "天喜",
                "孤辰", "寡宿", "蜚廉", "华盖", "咸池", "天姚", "解神", "龙池", "凤阁", "天伤", "天使"};
        for (int i = 0; i < id.length; i++) StarName[id[i]] = nm[i];
    }

    public MZiWeiEx(Context ctx) {
        m_ctx = ctx;
        m_yiDate = new MYiDateEx();
        m_strInfo = "";
    }

    /**
     * Builds a new natal chart from ming and returns false with g_sErr set when the date is out of
     * range or does not exist. On success the pillars and all star placements are current, and the
     * adjustment box is marked for rebuilding.
     */
    public boolean BenMing(TMlInfo ming) {
        short[] d = new short[5];
        StringBuffer msg = new StringBuffer();

        // Cleared first so that any early return leaves no chart; drawing, text and the annual
        // methods all test m_bPan.
        m_bPan = false;
        m_bLiu = false;
        m_iSelPan = 0;
        LoadSet();
        m_ming.CopyData(ming);
        System.arraycopy(ming.date, 0, d, 0, 5);
        // Only field ranges are tested here; whether the day exists in that month is left to
        // ChkDate or to the lunar conversion below.
        if (d[0] < -4713 || d[0] > 9999 || d[1] < 1 || d[1] > 12 || d[2] < 1 || d[2] > 31
                || d[3] < 0 || d[3] > 23 || d[4] < 0 || d[4] > 59) {
            g_sErr = "出生日期超出范围，无法排盘！";
            return false;
        }
        if (ming.nlorgl) {
            if (!m_yiDate.Nong_Gong(ming.date, d, ming.nlrun, msg)) {
                g_sErr = msg.toString();
                return false;
            }
        } else if (!m_yiDate.ChkDate(d)) {
            g_sErr = String.format("公历%d年%d月%d日不存在，无法排盘！", ShowYear(d[0]), d[1], d[2]);
            return false;
        }
        System.arraycopy(d, 0, m_input, 0, 5);
        m_iShiCha = 0;
        // For iDate 1 or 2, d is shifted for the birthplace longitude and the difference, shown in
        // seconds in the header, is kept in m_iShiCha; star placement then uses the shifted time.
        if (m_set.iDate == 1 || m_set.iDate == 2)
            m_iShiCha = m_yiDate.DateConvert(ming.jingdu, d, m_set.iDate);
        System.arraycopy(d, 0, m_solar, 0, 5);

        // 子时: 23点出生按设置取明日或今日的日子(农历日与日柱)和时干
        short[] day = d.clone(), hourDay = d.clone();
        // Only a 23 o'clock birth is moved. zishi 0 advances both copies; 1 advances only the day
        // used for the lunar date and day pillar; 2 advances only the day whose stem sets the hour
        // stem; any other value advances neither. Example: 23:40 with zishi 1 takes the next lunar
        // day but today's hour stem.
        if (d[3] == 23) {
            if (m_set.zishi == 0 || m_set.zishi == 1) m_yiDate.IncDay(day);
            if (m_set.zishi == 0 || m_set.zishi == 2) m_yiDate.IncDay(hourDay);
        }
        m_bLeap = m_yiDate.Gong_Nong(day, m_lunar);
        // For a leap month m_iMonth may move to the next month below; % 12 + 1 wraps a leap
        // twelfth month to month 1.
        m_iMonth = m_lunar[1];
        // 闰月: 0当做下月 1当做上月 2月中分界
        if (m_bLeap && (m_set.runyue == 0 || (m_set.runyue == 2 && m_lunar[2] > 15)))
            m_iMonth = m_iMonth % 12 + 1;
        m_iDay = m_lunar[2];
        // Maps clock hours to branch order: 23 and 0 give 0 (子), 1-2 give 1 (丑), 21-22 give 11
        // (亥).
        m_iHour = ((d[3] + 1) / 2) % 12;
        // The 60000 keeps the remainder positive for negative astronomical years. Example 1984:
        // (1984 + 6897 + 60000) % 60 = 1 = 甲子, so the stem (1 + 9) % 10 = 0 and the branch (1 +
        // 11) % 12 = 0 are 0-based 甲 and 子.
        int yc = (m_lunar[0] + 6897 + 60000) % 60; // 农历年的干支序号 1=甲子
        m_iYearGan = (yc + 9) % 10;
        m_iYearZhi = (yc + 11) % 12;
        BaZi(d, day, hourDay);
        // Lunar-year index, kept apart from Gz[0], whose year changes at 立春 instead.
        m_info.ganzhi[0] = (short) yc;

        Arrange();
        m_bPan = true;
        m_bXianDirty = true;
        m_iSelPan = 1;
        g_sErr = "";
        return true;
    }

    // 读入设置
    private void LoadSet() {
        // Settings are reread on every BenMing, so a changed preference affects only charts built
        // afterwards; the display and explanation flags set after the reads are fixed values, not
        // preferences.
        SharedPreferences sp = m_ctx.getSharedPreferences(Global.PreName, Context.MODE_PRIVATE);
        m_set.iDate = (byte) sp.getInt("idate", 0);
        m_set.tg5 = (byte) sp.getInt("tg5", 0);
        m_set.tg7 = (byte) sp.getInt("tg7", 0);
        m_set.tg9 = (byte) sp.getInt("tg9", 0);
        m_set.runyue = (byte) sp.getInt("run", 0);
        m_set.tianma = (byte) sp.getInt("tm", 0);
        m_set.miaoXian = (byte) sp.getInt("miaoxian", 0);
        m_set.iMiaoXian = (byte) sp.getInt("miaoXianStyle", 0);
        m_set.yunLi = (byte) sp.getInt("iYunLi", 0);
        m_set.zishi = (byte) sp.getInt("iZiShi", 0);
        m_set.bClickText = sp.getBoolean("clickText", true);
        m_set.bZiHua = sp.getBoolean("bZiHua", true);
        m_set.bHideFu = sp.getBoolean("bHideFu", false);
        m_set.bCellColor = sp.getBoolean("bCellColor", true);
        m_set.showXiao = 1;
        for (int i = 0; i < m_set.bShowLiu.length; i++) m_set.bShowLiu[i] = true;
        m_set.bPreSymbol = true;
        m_set.bExplain_Neutral = true;
        m_set.bExplain_Good = true;
        m_set.bExplain_Bad = true;
        m_iFontSize = sp.getInt("fontsize", Global.G_DefFontSize);
    }

    // 八字四柱(节气为界), 干支序号 1=甲子
    private void BaZi(short[] d, short[] day, short[] hourDay) {
        short[] lc = new short[5];
        int y = d[0];
        m_yiDate.GetJieQiDate(d[0], (short) 2, true, lc); // 立春
        // Before that year's 立春 the year pillar still belongs to the previous year, even after the
        // lunar new year.
        if (m_yiDate.Cal2Julian(d) < m_yiDate.Cal2Julian(lc)) y--;
        int yc = (y + 6897 + 60000) % 60;
        short mz = m_yiDate.GetYueZhi(d);
        // Month stem from the year stem. Fold gives 1 for 甲 or 己, so (1 - 1) * 2 + 3 = 3 is the
        // stem when mz is 3 (offset 0), counting stems from 1 = 甲; each later month branch adds
        // one, and mg % 10 turns 10 into 0.
        int mg = (Fold(yc % 10) - 1) * 2 + 3 + (mz - 3 + 12) % 12;
        m_info.Gz[0] = (short) yc;
        m_info.Gz[1] = m_yiDate.EncGanZhi((short) (mg % 10), mz);
        m_info.Gz[2] = (short) m_yiDate.GetRiZhu(day);
        // The same rule for the hour: a 甲 or 己 day gives 1 (甲) at m_iHour 0. The stem comes from
        // hourDay, the day the 子时 setting chose for the hour, and the branch (m_iHour + 1) % 12
        // converts to the 1 = 子 numbering.
        int hg = (Fold(m_yiDate.GetRiZhu(hourDay) % 10) - 1) * 2 + 1 + m_iHour;
        m_info.Gz[3] = m_yiDate.EncGanZhi((short) (hg % 10), (short) ((m_iHour + 1) % 12));
        // Two consecutive 甲子 indices share one 纳音: 1 and 2 give entry 1, 59 and 0 give entry 0,
        // matching the (c + 2) / 2 lookup used with the 0-based index in Arrange.
        for (int i = 0; i < 4; i++)
            m_info.naYin[i] = (byte) (((m_info.Gz[i] + 1) % 60) / 2);
    }

    // 天干序号折成1-5(甲己=1 ... 戊癸=5)
    private static int Fold(int gan) {
        // Stem numbers taken % 10 put 癸 at 0; treating it as 10 maps it to 5 along with 戊, and 甲
        // maps to 1 along with 己.
        if (gan == 0) gan = 10;
        return gan > 5 ? gan - 5 : gan;
    }

    static int M12(int v) {
        // Handles negative input: M12(-1) = 11 and M12(-13) = 11.
        return ((v % 12) + 12) % 12;
    }

    // 天干(0=甲) 地支(0=子) 的文字
    static String Gan(int g) {
        // Shifts the 0-based stem to the Global table order that GzName reads with n % 10 (1 = 甲),
        // so 癸 (9) reads entry 0; Zhi does the same for branches.
        return Global.TianGan[(g + 1) % 10];
    }

    static String Zhi(int z) {
        return Global.DiZhi[(z + 1) % 12];
    }

    static int ShowYear(int y) {
        // Astronomical year 0 is shown as -1 and year -1 as -2; positive years are unchanged.
        return y <= 0 ? y - 1 : y;
    }

    // 安星: 宫干、命身、五行局、十四主星、辅星、四化、庙旺、长生、大限、小限
    private void Arrange() {
        // Resets the chart and the first-placement table before placing; Put depends on m_starPos
        // starting at -1.
        m_info.ZeroData();
        java.util.Arrays.fill(m_starPos, -1);
        // Palace stems by the 五虎遁 rule. 寅 (b = 2) gets yearGan % 5 * 2 + 2, so a 甲 year starts at
        // 丙寅, and each next branch adds one; M12(b - 2) puts 子 and 丑 eleventh and twelfth, giving
        // 丙子 and 丁丑.
        for (int b = 0; b < 12; b++) m_gongGan[b] = (m_iYearGan % 5 * 2 + 2 + M12(b - 2)) % 10;
        // Start at 寅 and go forward month - 1 branches, then go back by the hour for the life
        // palace and forward for the body palace; month 1 at 子 hour puts both in 寅.
        m_iMing = M12(2 + m_iMonth - 1 - m_iHour);
        int shen = M12(2 + m_iMonth - 1 + m_iHour);
        m_info.shenGong = (short) shen;
        // panShi 1 treats the body palace as 命宫, 2 takes the palace two branches on, and any other
        // value takes the computed life palace.
        m_iMingEff = m_ming.panShi == 1 ? shen : m_ming.panShi == 2 ? M12(m_iMing + 2) : m_iMing;
        // Index into GongName of the palace holding the body palace, counted back from the
        // effective 命宫.
        m_info.iShenInd = (byte) M12(m_iMingEff - shen);

        // 五行局: 命宫干支的纳音
        int c = ((6 * m_gongGan[m_iMing] - 5 * m_iMing) % 60 + 60) % 60; // 0=甲子
        String ny = Global.NaYin[((c + 2) % 60) / 2];
        // The last character of the 纳音 name is looked up in Global.WuXingJ, and that position
        // picks the bureau: index 0 gives 2, 1 gives 3, 2 gives 6, 3 gives 5, 4 gives 4.
        m_info.juInd = (short) java.util.Arrays.asList(Global.WuXingJ).indexOf(ny.substring(2));
        m_info.ju = (short) new int[]{2, 3, 6, 5, 4}[m_info.juInd];
        int ju = m_info.ju;

        // 紫微: 生日加上最少的数凑成局数的倍数, 加数为偶则顺, 为奇则逆
        int x = 0;
        while ((m_iDay + x) % ju != 0) x++;
        // Counts from 寅 by the quotient, then moves x forward when x is even or x back when it is
        // odd. Example: day 5 with bureau 3 gives x = 1 and quotient 2, so 寅 + 1 - 1 = 寅.
        int ziwei = M12(2 + (m_iDay + x) / ju - 1 + (x % 2 == 0 ? x : -x));
        // The 紫微 series (ids 0-5) sits at fixed backward offsets from 紫微. 天府 mirrors 紫微 across the
        // 寅-申 axis (4 - ziwei), and its series (ids 6-13) runs forward.
        int[] ziOff = {0, -1, -3, -4, -5, -8};
        for (int i = 0; i < 6; i++) Put(i, ziwei + ziOff[i]);
        int tf = M12(4 - ziwei);
        int[] fuOff = {0, 1, 2, 3, 4, 5, 6, 10};
        for (int i = 0; i < 8; i++) Put(6 + i, tf + fuOff[i]);

        int m = m_iMonth, h = m_iHour, yg = m_iYearGan, yz = m_iYearZhi;
        Put(14, 4 + m - 1);          // 左辅
        Put(15, 10 - (m - 1));       // 右弼
        Put(16, 10 - h);             // 文昌
        Put(17, 4 + h);              // 文曲
        // 禄存 by year stem, with 擎羊 one branch ahead and 陀罗 one behind; for example, 甲 puts 禄存 in
        // 寅, 擎羊 in 卯 and 陀罗 in 丑.
        int lu = new int[]{2, 3, 5, 6, 5, 6, 8, 9, 11, 0}[yg];
        Put(31, lu);
        Put(32, lu + 1);
        Put(33, lu - 1);
        Put(34, new int[]{1, 0, 11, 11, 1, 0, 1, 6, 3, 3}[yg]);  // 天魁
        Put(35, new int[]{7, 8, 9, 9, 7, 8, 7, 2, 5, 5}[yg]);    // 天钺
        Put(45, 9 + m - 1);          // 天刑
        Put(76, 1 + m - 1);          // 天姚
        Put(77, 8 + (m - 1) / 2 * 2); // 解神
        // tianma 1 keys 天马 by year branch; otherwise it goes by month, where M12(m + 1) turns
        // lunar month 1 into branch 2 (寅). Either branch is then grouped by % 4.
        int maZhi = m_set.tianma == 1 ? yz : M12(m + 1);
        Put(47, new int[]{2, 11, 8, 5}[maZhi % 4]); // 天马: 申子辰在寅 巳酉丑在亥 寅午戌在申 亥卯未在巳
        int[] jie = {8, 6, 4, 2, 0};
        // 截空 takes two palaces; both lists show it, but m_starPos keeps only the first.
        Put(53, jie[yg % 5]);        // 截空
        Put(53, jie[yg % 5] + 1);
        int[] huo = {2, 3, 1, 9}, ling = {10, 10, 3, 10}; // 申子辰 巳酉丑 寅午戌 亥卯未
        // 火星 and 铃星 start from a palace chosen by the year-branch group and move forward by the
        // hour branch.
        Put(56, huo[yz % 4] + h);
        Put(57, ling[yz % 4] + h);
        Put(58, yz + 1);             // 天空
        Put(59, 11 + h);             // 地劫
        Put(62, 11 - h);             // 地空
        Put(64, 3 - yz);             // 红鸾
        Put(65, 9 - yz);             // 天喜
        int sea = (yz + 1) % 12 / 3; // 0=亥子丑 1=寅卯辰 2=巳午未 3=申酉戌
        Put(66, new int[]{2, 5, 8, 11}[sea]); // 孤辰
        Put(67, new int[]{10, 1, 4, 7}[sea]); // 寡宿
        Put(68, new int[]{8, 9, 10, 5, 6, 7, 2, 3, 4, 11, 0, 1}[yz]); // 蜚廉
        Put(73, new int[]{4, 1, 10, 7}[yz % 4]); // 华盖
        Put(75, new int[]{9, 6, 3, 0}[yz % 4]);  // 咸池
        Put(82, 4 + yz);             // 龙池
        Put(83, 10 - yz);            // 凤阁
        Put(94, m_iMingEff - 7);     // 天伤: 交友宫
        Put(95, m_iMingEff - 5);     // 天使: 疾厄宫

        // 生年四化、宫干四化(自化)
        SiHua(yg, m_benHua);
        for (int b = 0; b < 12; b++) {
            TGongInfo g = m_info.gong[b];
            g.ganzhi = (short) (62 + m_gongGan[b]);
            for (int t = 0; t < 4; t++)
                for (int k = 0; k < g.xCount; k++)
                    if (g.xing[k] == m_benHua[t]) {
                        g.siHua[t].iType = (byte) t;
                        g.siHua[t].iStar = (byte) m_benHua[t];
                        g.siHua[t].iColumn = (byte) k;
                    }
            int[] zh = new int[4];
            SiHua(m_gongGan[b], zh);
            TGongZiHua z = m_info.ziHua[b];
            for (int t = 0; t < 4; t++)
                for (int k = 0; k < g.xCount; k++)
                    if (g.xing[k] == zh[t]) {
                        z.iPos[z.iSiHuaCount] = (short) t;
                        z.siHua[z.iSiHuaCount] = (short) zh[t];
                        z.siHuaInd[z.iSiHuaCount] = (short) k;
                        // A 自化 on any star past id 13, such as 文昌, clears bMainStar for that
                        // palace.
                        if (zh[t] > 13) z.bMainStar = false;
                        z.iSiHuaCount++;
                    }
        }

        // 长生十二神, 大限(阳男阴女顺行), 小限(男顺女逆)
        boolean shun = (yg % 2 == 0) == m_ming.sex;
        m_info.iShunNi = (short) (shun ? 1 : -1);
        // The 长生 start depends on the bureau index; stage k then sits k palaces along the same
        // direction as the decades.
        int cs = new int[]{8, 11, 2, 8, 5}[m_info.juInd];
        for (int k = 0; k < 12; k++) {
            m_info.gong[M12(cs + k * m_info.iShunNi)].i12Sheng = (byte) k;
            // Decade k starts at age ju + 10k in the palace k steps from 命宫; with ju 3 that is
            // 3-12 in 命宫 and 13-22 in the next palace.
            m_info.gong[M12(m_iMingEff + k * m_info.iShunNi)].daxian = (short) (ju + 10 * k);
        }
        m_info.daYunAge = (byte) ju;
        // First 小限 palace from the year-branch group; age k + 1 sits k palaces forward for men and
        // back for women. For example, a 子 year starts in 戌, and a man's age 2 falls in 亥.
        int xs = new int[]{10, 7, 4, 1}[yz % 4];
        for (int k = 0; k < 12; k++)
            m_info.gong[M12(xs + (m_ming.sex ? k : -k))].iXiaoXian = (short) (k + 1);
        // 斗君 from the year branch, going back month - 1 and forward by the hour; LiuNian applies
        // the same rule to the annual branch.
        m_info.douJun = (short) M12(yz - (m - 1) + h);
    }

    // 在地支b的宫里安上星id
    private void Put(int id, int b) {
        // Any offset is wrapped first, so callers may pass negative or over-12 values. A palace
        // list holds at most 20 ids; past that the id is not listed, though m_starPos still
        // records the branch.
        b = M12(b);
        TGongInfo g = m_info.gong[b];
        if (m_starPos[id] < 0) m_starPos[id] = b;
        if (g.xCount < 20) g.xing[g.xCount++] = (byte) id;
    }

    // 天干(0=甲)的四化星: 禄 权 科 忌
    private void SiHua(int gan, int[] hua) {
        // Rows by 0-based stem, columns 禄 权 科 忌, values are star ids: 甲 gives 廉贞 破军 武曲 太阳. Only
        // the 戊, 庚 and 壬 rows have alternatives, switched by tg5, tg7 and tg9.
        int[][] tb = {{5, 13, 3, 2}, {1, 11, 0, 7}, {4, 1, 16, 5}, {7, 4, 1, 9}, {8, 7, 15, 1},
                {3, 8, 11, 17}, {2, 3, 4, 7}, {9, 2, 17, 16}, {11, 0, 14, 3}, {13, 9, 7, 8}};
        System.arraycopy(tb[gan], 0, hua, 0, 4);
        if (gan == 4 && m_set.tg5 == 1) hua[2] = 2;                 // 戊: 贪阴阳机
        if (gan == 6 && m_set.tg7 == 1) { hua[2] = 7; hua[3] = 4; } // 庚: 阳武阴同
        if (gan == 6 && m_set.tg7 == 2) { hua[2] = 6; hua[3] = 4; } // 庚: 阳武府同
        if (gan == 8 && m_set.tg9 == 1) hua[2] = 6;                 // 壬: 梁紫府武
    }

    // 主星在地支b的庙旺: 0庙 1旺 2闲 3平 4陷
    int Bright(int star, int b) {
        // Mode 0 reads the digit for branch b from the star's Miao row, so star must be a
        // main-star id below 14.
        if (m_set.miaoXian == 0) return Miao[star].charAt(b) - '0';
        // Otherwise elements are compared, with (x + 1) % 5 meaning x produces it: palace
        // producing star gives 庙, same element 旺, star producing palace 闲, palace two steps after
        // star 平, anything else 陷.
        int e = StarWx[star], p = Global.DiZhiwxJ[(b + 1) % 12];
        if ((p + 1) % 5 == e) return 0;
        if (p == e) return 1;
        if ((e + 1) % 5 == p) return 2;
        if ((e + 2) % 5 == p) return 3;
        return 4;
    }

    String BrightName(int star, int b) {
        int v = Bright(star, b);
        // The same 0-4 value, shown as a character or as a symbol depending on iMiaoXian.
        return m_set.iMiaoXian == 0 ? "庙旺闲平陷".substring(v, v + 1) : "☆◎○△Ｘ".substring(v, v + 1);
    }

    public void InitXingYun() {
        // Hides the adjustment box, drops the touched palace and forces FillXian to rebuild on
        // next use.
        g_bXianSwitch = false;
        m_click.ZeroData();
        m_iSelGong = -1;
        m_bXianDirty = true;
    }

    /**
     * Moves the birth time by step hours through the Julian day and writes it back in the calendar
     * ming was entered in; for lunar input the leap flag is recomputed. A lunar date that fails to
     * convert leaves ming unchanged. A step of -2 subtracts 1/12 day.
     */
    public void Change_BirthDate(TMlInfo ming, int step) {
        short[] d = new short[5];
        StringBuffer msg = new StringBuffer();
        if (ming.nlorgl) {
            if (!m_yiDate.Nong_Gong(ming.date, d, ming.nlrun, msg)) return;
        } else System.arraycopy(ming.date, 0, d, 0, 5);
        m_yiDate.Julian2Cal(m_yiDate.Cal2Julian(d) + step / 24.0, d);
        if (ming.nlorgl) ming.nlrun = m_yiDate.Gong_Nong(d, ming.date);
        else System.arraycopy(d, 0, ming.date, 0, 5);
    }

    public void LetGanZhi(short[] ganZhi) {
        // ganZhi must hold at least four entries; the values use 1 = 甲子 numbering.
        System.arraycopy(m_info.Gz, 0, ganZhi, 0, 4);
    }

    public void LinkDecString() {
        if (!m_bPan) {
            m_strInfo = "";
            return;
        }
        StringBuilder s = new StringBuilder(Header());
        s.append("【十二宫】\n");
        // The palace k steps back from 命宫 carries GongName[k], so the list runs in name order.
        for (int k = 0; k < 12; k++) s.append(GongText(M12(m_iMingEff - k))).append('\n');
        s.append("【命盘解析】\n").append(BenExplain());
        if (m_bLiu) s.append(LiuText());
        m_strInfo = s.toString();
    }

    private String Header() {
        StringBuilder s = new StringBuilder("【基本信息】\n");
        short[] in = m_ming.date;
        // Yin or yang from the parity of the lunar year stem, with 甲 as yang.
        s.append(String.format("姓名：%s　性别：%s（%s%s）\n", String.valueOf(m_ming.name).trim(), m_ming.sex ? "男" : "女",
                m_iYearGan % 2 == 0 ? "阳" : "阴", m_ming.sex ? "男" : "女"));
        if (m_ming.nlorgl)
            s.append(String.format("输入：农历%d年%s%d月%d日%d时%d分\n", ShowYear(in[0]), m_ming.nlrun ? "闰" : "", in[1], in[2], in[3], in[4]));
        s.append(String.format("公历：%d年%d月%d日%d时%d分\n", ShowYear(m_input[0]), m_input[1], m_input[2], m_input[3], m_input[4]));
        if (m_set.iDate != 0)
            s.append(String.format("%s：%d年%d月%d日%d时%d分（时差%d秒）\n", m_set.iDate == 1 ? "真太阳时" : "地方时",
                    ShowYear(m_solar[0]), m_solar[1], m_solar[2], m_solar[3], m_solar[4], m_iShiCha));
        s.append(String.format("农历：%s年%s%s月%s%s时\n", m_yiDate.NumToHz(m_lunar[0]), m_bLeap ? "闰" : "",
                MonthName(m_lunar[1]), DayName(m_lunar[2]), Zhi(m_iHour)));
        s.append(String.format("出生地：%s（经度%.2f° 纬度%.2f°）\n", String.valueOf(m_ming.diname).trim(), m_ming.jingdu, m_ming.weidu));
        s.append("四柱：");
        for (int i = 0; i < 4; i++)
            s.append(GzName(m_info.Gz[i])).append('(').append(Global.NaYin[m_info.naYin[i]]).append(") ");
        // ju is 2..6, so charAt(ju) picks the bureau numeral.
        s.append(String.format("\n五行局：%s%s局　命宫：%s　身宫：%s（在%s）\n", Global.WuXingJ[m_info.juInd],
                "零一二三四五六".charAt(m_info.ju), GongGz(m_iMingEff), GongGz(m_info.shenGong), GongName[m_info.iShenInd]));
        s.append(String.format("命主：%s　身主：%s　斗君：%s\n", StarName[MingZhu[m_iMing]], StarName[ShenZhu[m_iYearZhi]],
                Zhi(m_info.douJun)));
        s.append(String.format("起运：%d岁　%s　%s\n", m_info.daYunAge, m_info.iShunNi > 0 ? "大限顺行" : "大限逆行",
                new String[]{"天盘", "地盘", "人盘"}[m_ming.panShi]));
        return s.toString();
    }

    static String GzName(int n) {
        // n uses 1 = 甲子 numbering, so n % 10 and n % 12 index the Global tables directly,
        // consistent with Gan and Zhi.
        return Global.TianGan[n % 10] + Global.DiZhi[n % 12];
    }

    String GongGz(int b) {
        return Gan(m_gongGan[b]) + Zhi(b);
    }

    static String MonthName(int m) {
        // Month 1 is 正 and 12 is 腊; 11 reads 冬 from the string, and 2-10 read the digits.
        return m == 1 ? "正" : m == 12 ? "腊" : "一二三四五六七八九十冬".substring(m - 1, m);
    }

    String DayName(int d) {
        // Days 1-10 get the 初 prefix, with 10 written 十; later days use NumToHz as is.
        return d <= 10 ? "初" + (d == 10 ? "十" : m_yiDate.NumToHz(d)) : m_yiDate.NumToHz(d);
    }

    // 宫里的星: 主星带庙旺, 生年四化
    String Stars(int b) {
        StringBuilder s = new StringBuilder();
        TGongInfo g = m_info.gong[b];
        for (int k = 0; k < g.xCount; k++) {
            int id = g.xing[k];
            s.append(StarName[id]);
            // Brightness is added only for main stars (ids below 14), the only ids Bright can
            // index.
            if (id < 14) s.append('(').append(BrightName(id, b)).append(')');
            for (int t = 0; t < 4; t++)
                if (m_benHua[t] == id) s.append("化").append(HuaName[t]);
            s.append(' ');
        }
        return s.toString().trim();
    }

    String GongText(int b) {
        TGongInfo g = m_info.gong[b];
        TGongZiHua z = m_info.ziHua[b];
        StringBuilder s = new StringBuilder();
        s.append(GongName[M12(m_iMingEff - b)]).append('（').append(GongGz(b)).append("）：");
        s.append(g.xCount == 0 ? "无星" : Stars(b)).append('\n');
        s.append("　长生：").append(ShengName[g.i12Sheng]);
        s.append(String.format("　大限：%d-%d岁　小限：", g.daxian, g.daxian + 9));
        // Lists every age up to 110 that falls in this palace; a start of 3 gives 3 15 27 … 99.
        for (int a = g.iXiaoXian; a <= 110; a += 12) s.append(a).append(' ');
        if (z.iSiHuaCount > 0) {
            s.append("\n　自化：");
            for (int i = 0; i < z.iSiHuaCount; i++)
                s.append(StarName[z.siHua[i]]).append("化").append(HuaName[z.iPos[i]]).append(' ');
        }
        return s.toString().trim();
    }

    // 三方四正的四个宫
    static int[] SiZheng(int b) {
        // The palace, its two trines (+4, +8) and its opposite (+6).
        return new int[]{b, M12(b + 4), M12(b + 6), M12(b + 8)};
    }

    boolean Has(int b, int id) {
        TGongInfo g = m_info.gong[b];
        for (int k = 0; k < g.xCount; k++)
            if (g.xing[k] == id) return true;
        return false;
    }

    private int Count(int b, int[] ids) {
        // Counts every listed id found in any of the four palaces, so the same id can add once per
        // palace.
        int n = 0;
        for (int p : SiZheng(b))
            for (int id : ids) if (Has(p, id)) n++;
        return n;
    }

    // 本命解析: 各宫主星、四化、自化、三方四正的吉星煞星与格局
    private String BenExplain() {
        // Fills m_ben while collecting sentences in the filter; palaces are handled in name order
        // from 命宫, and the pattern checks on 命宫 come after.
        MExplainFilter f = new MExplainFilter();
        f.Init(m_set);
        f.Clear();
        for (int t = 0; t < 4; t++) m_ben.iBenHua[t] = (byte) m_benHua[t];
        for (int k = 0; k < 12; k++) {
            int b = M12(m_iMingEff - k);
            String gn = GongName[k];
            TSiZhengData sz = m_ben.siZheng[b];
            TBenGongInfo bg = m_ben.gong[b];
            boolean main = false;
            for (int id = 0; id < 14; id++) main |= Has(b, id);
            // The opposite palace's name is the GongName six places on.
            if (!main) f.AddNeutral(gn + "无主星，借对宫" + GongName[M12(k + 6)] + "的星曜来看。");
            for (int t = 0; t < 4; t++) {
                // Stores star id + 10 so that 紫微 (id 0) still differs from the 0 that means
                // absent.
                bg.iBenFlag[t] = (byte) (Has(b, m_benHua[t]) ? m_benHua[t] + 10 : 0);
                if (bg.iBenFlag[t] != 0)
                    f.AddString(gn + "有" + StarName[m_benHua[t]] + "化" + HuaName[t] + "，" + HuaWord[t], t == 3 ? 2 : 1);
            }
            TGongZiHua z = m_info.ziHua[b];
            for (int i = 0; i < z.iSiHuaCount; i++) {
                // 1-3 for 禄 权 科, -1 for 忌.
                bg.iZiHua[i] = (byte) (z.iPos[i] == 3 ? -1 : z.iPos[i] + 1);
                f.AddString(gn + "自化" + HuaName[z.iPos[i]] + "（" + StarName[z.siHua[i]] + "），"
                        + (z.iPos[i] == 3 ? "所得易失。" : "自得其利而不持久。"), z.iPos[i] == 3 ? 2 : 0);
            }
            sz.bZuoFu = Count(b, new int[]{14}) > 0;
            sz.bYouBi = Count(b, new int[]{15}) > 0;
            sz.bWenChang = Count(b, new int[]{16}) > 0;
            sz.bWenQu = Count(b, new int[]{17}) > 0;
            sz.bTianKui = Count(b, new int[]{34}) > 0;
            sz.bTianYue = Count(b, new int[]{35}) > 0;
            sz.bLuCun = Count(b, new int[]{31}) > 0;
            sz.bTianMa = Count(b, new int[]{47}) > 0;
            sz.bQingYang = Count(b, new int[]{32}) > 0;
            sz.bTuoLuo = Count(b, new int[]{33}) > 0;
            sz.bHuoXing = Count(b, new int[]{56}) > 0;
            sz.bLingXing = Count(b, new int[]{57}) > 0;
            sz.bDiKong = Count(b, new int[]{62}) > 0;
            sz.bDiJie = Count(b, new int[]{59}) > 0;
            sz.bWenStar = sz.bWenChang && sz.bWenQu;
            sz.bKuiStar = sz.bTianKui && sz.bTianYue;
            // ji counts 辅弼昌曲魁钺 and sha counts 羊陀火铃劫空 over the four palaces; three or more 吉 stars,
            // or two or more 煞 stars, add a sentence.
            int ji = Count(b, new int[]{14, 15, 16, 17, 34, 35});
            int sha = Count(b, new int[]{32, 33, 56, 57, 59, 62});
            bg.iLiuSha = (byte) sha;
            sz.iSiXiong = (byte) Count(b, new int[]{32, 33, 56, 57});
            if (ji >= 3) f.AddGood(gn + "三方四正会" + ji + "颗吉星（辅弼昌曲魁钺），得助力。");
            if (sz.bZuoFu && sz.bYouBi) f.AddGood(gn + "三方四正左辅右弼相会，多得贵人扶助。");
            if (sz.bWenStar) f.AddGood(gn + "三方四正昌曲相会，聪明有文才。");
            if (sz.bKuiStar) f.AddGood(gn + "三方四正魁钺相会，逢贵人提携。");
            if (sz.bLuCun && sz.bTianMa) f.AddGood(gn + "三方四正禄马交驰，利于奔波求财。");
            if (sha >= 2) f.AddBad(gn + "三方四正会" + sha + "颗煞星（羊陀火铃空劫），多波折。");
            if (Has(b, 59) && Has(b, 62)) f.AddBad(gn + "地空地劫同宫，所求易落空。");
            // 红鸾, 天喜, 咸池 or 天姚 in the palace; the sentence is written only for 命宫 (k 0) and 夫妻 (k
            // 2).
            bg.iTaoHua = (byte) (Has(b, 64) || Has(b, 65) || Has(b, 75) || Has(b, 76) ? 1 : 0);
            if (bg.iTaoHua != 0 && (k == 0 || k == 2)) f.AddNeutral(gn + "有桃花星，人缘佳，感情事多。");
        }
        int mg = m_iMingEff;
        if (Has(mg, 0) && Has(mg, 6)) f.AddGood("命宫紫微天府同宫，紫府同宫格，主富贵。");
        // == 4 and == 3 require every listed star to be present somewhere in the 命宫 trines and
        // opposite.
        if (Count(mg, new int[]{1, 7, 4, 11}) == 4) f.AddNeutral("命宫三方四正天机、太阴、天同、天梁齐会，机月同梁格，宜公职或文职。");
        if (Count(mg, new int[]{12, 13, 8}) == 3) f.AddNeutral("命宫三方四正七杀、破军、贪狼相会，杀破狼格，一生变动多，宜开创。");
        if (Has(mg, 31)) f.AddGood("禄存守命，一生衣食无忧，为人稳重。");
        return f.MergeExplain();
    }

    // ---------------- 流年 ----------------
    private TLiuPan m_liu;
    private TZiWeiLiuNian m_liuNian = new TZiWeiLiuNian();
    private TYunShareData m_share = new TYunShareData();
    /**
     * Annual age (虚岁, birth year = 1), branch of its decade palace and branch of the annual 命宫,
     * all set by LiuNian.
     */
    private int m_iLiuAge, m_iDaXian, m_iLiuMing;
    /**
     * Order matches the pos array in Flow: indices 1 and 2 are 流羊 and 流陀, 8 and 9 are 流鸾 and 流喜.
     */
    static final String[] LiuStarName = {"流禄", "流羊", "流陀", "流魁", "流钺", "流昌", "流曲", "流马", "流鸾", "流喜"};

    /**
     * Needs a chart. Picks today, unless today is before the birth year, more than 129 years later
     * or before the birth moment, in which case the birth date is used. It fills liu's dates and
     * clears m_bLiu; LiuNian must run to compute the year.
     */
    public void LiuPan_Init(TLiuPan liu) {
        m_liu = liu;
        m_bLiu = false;
        if (!m_bPan) return;
        liu.iShengNian = m_input[0];
        short[] now = new short[5];
        Global.GetNow(now);
        if (now[0] < m_input[0] || now[0] - m_input[0] > 129 || m_yiDate.Cal2Julian(now) < BirthJulian())
            System.arraycopy(m_input, 0, now, 0, 5);
        System.arraycopy(now, 0, liu.date, 0, 5);
        m_yiDate.Gong_Nong(liu.date, liu.nDate);
        Set_LiuPan_Date(liu.date);
    }

    public void Set_LiuPan_Date(short[] date) {
        System.arraycopy(date, 0, m_liuDate, 0, 5);
    }

    public double Get_LiuJulian() {
        return m_yiDate.Cal2Julian(m_liuDate);
    }

    private double BirthJulian() {
        return m_yiDate.Cal2Julian(m_input);
    }

    // 某农历年(虚岁age)的流年: 干支、流曜、流年四化、小限宫及其四化; 返回大限宫
    private int Flow(int age, TYunShareData sh) {
        // Age 1 is the lunar birth year, so the stem and branch advance one for each year of age.
        int yc = (m_lunar[0] + age - 1 + 6897 + 60000) % 60;
        int g = (yc + 9) % 10, z = (yc + 11) % 12;
        sh.iLiuGan = (byte) g;
        sh.iLiuZhi = (byte) z;
        for (int b = 0; b < 12; b++) sh.liuStar.val[b].xCount = 0;
        // 流禄 reuses the 禄存 table, with 流羊 and 流陀 beside it; 流魁 and 流钺 reuse the natal tables, 流昌
        // and 流曲 come from the stem, and 流马, 流鸾 and 流喜 come from the branch.
        int lu = new int[]{2, 3, 5, 6, 5, 6, 8, 9, 11, 0}[g];
        int[] pos = {lu, lu + 1, lu - 1, new int[]{1, 0, 11, 11, 1, 0, 1, 6, 3, 3}[g], new int[]{7, 8, 9, 9, 7, 8, 7, 2, 5, 5}[g],
                new int[]{5, 6, 8, 9, 8, 9, 11, 0, 2, 3}[g], new int[]{9, 8, 6, 5, 6, 5, 3, 2, 0, 11}[g],
                new int[]{2, 11, 8, 5}[z % 4], 3 - z, 9 - z};
        for (int i = 0; i < pos.length; i++) {
            TTLiuXing v = sh.liuStar.val[M12(pos[i])];
            // At most 15 flow stars per palace; the stored values are LiuStarName positions.
            if (v.xCount < 15) v.xing[v.xCount++] = (byte) i;
        }
        int[] hua = new int[4];
        SiHua(g, hua);
        for (int t = 0; t < 4; t++) sh.liuSh.val[t] = (short) hua[t];
        int daXian = m_iMingEff;
        // The decade palace is the one whose daxian range holds age, else 命宫 (童限, ages below ju).
        // The 小限 palace is the one whose starting age matches age mod 12; the twelve starts 1-12
        // are distinct, so exactly one matches.
        for (int b = 0; b < 12; b++) {
            int d = m_info.gong[b].daxian;
            if (age >= d && age <= d + 9) daXian = b;
            if ((age - m_info.gong[b].iXiaoXian) % 12 == 0) sh.iXianGong = (byte) b;
        }
        // The 小限 transformations come from the stem of the 小限 palace.
        sh.iXianGan = (byte) m_gongGan[sh.iXianGong];
        sh.iXianZhi = sh.iXianGong;
        SiHua(sh.iXianGan, hua);
        for (int t = 0; t < 4; t++) sh.xianSh.val[t] = (short) hua[t];
        return daXian;
    }

    /**
     * Requires a chart and a moment not before birth. It sets the annual age, decade, 小限 and
     * annual 命宫 into m_share and m_liuNian and selects the annual view.
     */
    public boolean LiuNian(double jul) {
        short[] d = new short[5], n = new short[5], mx = new short[1];
        if (!m_bPan) {
            g_sErr = "请先排一个正确的命盘！";
            return false;
        }
        if (jul < BirthJulian()) {
            g_sErr = "流年日期早于出生日期，无法排流年盘！";
            return false;
        }
        m_yiDate.Julian2Cal(jul, d);
        boolean leap = m_yiDate.Gong_Nong(d, n, mx);
        // Starts from the lunar year difference, then the loops move the age until AgeStart(age) ≤
        // jul < AgeStart(age + 1), so the boundary follows the yunLi setting. Example: born in
        // lunar 1990 with jul in lunar 2000 gives 11, lowered to 10 if age 11 starts after jul.
        int age = n[0] - m_lunar[0] + 1;
        while (age > 1 && AgeStart(age) > jul) age--;
        while (AgeStart(age + 1) <= jul) age++;
        if (age > 130) {
            g_sErr = "流年超过出生后130年，无法排流年盘！";
            return false;
        }
        System.arraycopy(d, 0, m_liuDate, 0, 5);
        m_liuNian.ZeroData();
        System.arraycopy(d, 0, m_liuNian.gDate, 0, 5);
        System.arraycopy(n, 0, m_liuNian.nDate, 0, 5);
        m_liuNian.nlrun = leap;
        m_liuNian.nlYue = n[1];
        m_liuNian.nlMax = mx[0];
        m_liuNian.dtmpsat = jul;
        m_iLiuAge = age < 1 ? 1 : age;
        m_iDaXian = Flow(m_iLiuAge, m_share);
        m_iLiuMing = m_share.iLiuZhi;
        m_liuNian.xiaoXian = m_share.iXianGong;
        // Annual 斗君: the natal rule applied to the annual branch.
        m_liuNian.douJun = (short) M12(m_share.iLiuZhi - (m_iMonth - 1) + m_iHour);
        m_liuNian.Gz[0] = (short) ((m_lunar[0] + m_iLiuAge - 1 + 6897 + 60000) % 60);
        m_bLiu = true;
        m_iSelPan = 2;
        g_sErr = "";
        return true;
    }

    // 虚岁age开始的时刻, 按运历: 0公历精算(公历生日) 1农历精算(农历生日) 2民间简算(正月初一) 3盲派起法(立春)
    private double AgeStart(int age) {
        short[] d = new short[5];
        int y = m_lunar[0] + age - 1;
        // Age 1 and below start at the birth moment.
        if (age <= 1) return BirthJulian();
        switch (m_set.yunLi) {
            // Mode 0: the Gregorian birthday age - 1 years on; an invalid day such as 29 February
            // steps back to the 28th.
            case 0:
                short[] b = {(short) (m_input[0] + age - 1), m_input[1], m_input[2], m_input[3], m_input[4]};
                while (!m_yiDate.ChkDate(b)) b[2]--;
                return m_yiDate.Cal2Julian(b);
            // Mode 1: the lunar birthday in lunar year y, never in a leap month, stepping the day
            // back when the month is shorter.
            case 1:
                short[] n = {(short) y, m_lunar[1], m_lunar[2], m_input[3], m_input[4]};
                while (!m_yiDate.Nong_Gong(n, d, false, new StringBuffer())) n[2]--;
                return m_yiDate.Cal2Julian(d);
            // Mode 3: 立春 of the Gregorian year, but never before the birth moment.
            case 3:
                m_yiDate.GetJieQiDate((short) (m_input[0] + age - 1), (short) 2, true, d);
                return Math.max(m_yiDate.Cal2Julian(d), BirthJulian());
            // Mode 2 and any other value: 正月初一 of lunar year y.
            default:
                return LunarStart(y, 1);
        }
    }

    // 流年、流月所在的宫
    private int LiuYueGong() {
        // Lunar month 1 sits in the annual 斗君 palace and each later month one palace on; a leap
        // month uses the month number as stored.
        return M12(m_liuNian.douJun + m_liuNian.nlYue - 1);
    }

    private String LiuText() {
        StringBuilder s = new StringBuilder("【流年】\n");
        short[] d = m_liuNian.gDate, n = m_liuNian.nDate;
        s.append(String.format("流年时间：%d年%d月%d日%d时%d分（农历%s年%s%s月%s）　虚岁%d\n", ShowYear(d[0]), d[1], d[2], d[3], d[4],
                GzName((n[0] + 6897 + 60000) % 60), m_liuNian.nlrun ? "闰" : "", MonthName(n[1]), DayName(n[2]), m_iLiuAge));
        TGongInfo dx = m_info.gong[m_iDaXian];
        s.append(String.format("大限：%s（%s）%d-%d岁　小限：%s（%s）　流年命宫：%s（%s）\n", GongName[M12(m_iMingEff - m_iDaXian)],
                GongGz(m_iDaXian), dx.daxian, dx.daxian + 9, GongName[M12(m_iMingEff - m_share.iXianGong)], GongGz(m_share.iXianGong),
                GongName[M12(m_iMingEff - m_iLiuMing)], GongGz(m_iLiuMing)));
        s.append(String.format("流年斗君：%s　流月（%s月）：%s\n", Zhi(m_liuNian.douJun), MonthName(m_liuNian.nlYue),
                GongName[M12(m_iMingEff - LiuYueGong())]));
        s.append("流年四化：").append(HuaText(m_share.liuSh.val)).append('\n');
        s.append("小限四化：").append(HuaText(m_share.xianSh.val)).append('\n');
        s.append("流曜：");
        for (int b = 0; b < 12; b++) {
            TTLiuXing v = m_share.liuStar.val[b];
            for (int i = 0; i < v.xCount; i++) s.append(LiuStarName[v.xing[i]]).append('在').append(GongName[M12(m_iMingEff - b)]).append(' ');
        }
        return s.append('\n').toString();
    }

    // 四化星 → 所在宫
    private String HuaText(short[] hua) {
        StringBuilder s = new StringBuilder();
        for (int t = 0; t < 4; t++) {
            // m_starPos gives the palace of the transformed star; -1 prints 无.
            int p = m_starPos[hua[t]];
            s.append(StarName[hua[t]]).append("化").append(HuaName[t]).append('→').append(p < 0 ? "无" : GongName[M12(m_iMingEff - p)]).append(' ');
        }
        return s.toString().trim();
    }

    // ---------------- 岁运解释 ----------------
    public String Explain_YunQi(int age) {
        // Works on fresh TYunShareData and TYunExplainInfo, so it leaves the annual chart in
        // m_share untouched and can be called for any age once a chart exists.
        if (!m_bPan) return "";
        TYunShareData sh = new TYunShareData();
        TYunExplainInfo ex = new TYunExplainInfo();
        int dx = Flow(age, sh);
        int year = m_lunar[0] + age - 1;
        int yc = (year + 6897 + 60000) % 60;
        StringBuilder s = new StringBuilder();
        s.append(String.format("【%d岁运】%d年（%s年）\n", age, ShowYear(year), GzName(yc)));
        s.append(String.format("大限：%s（%s）%d-%d岁　小限：%s（%s）　流年命宫：%s（%s）\n", GongName[M12(m_iMingEff - dx)], GongGz(dx),
                m_info.gong[dx].daxian, m_info.gong[dx].daxian + 9, GongName[M12(m_iMingEff - sh.iXianGong)], GongGz(sh.iXianGong),
                GongName[M12(m_iMingEff - sh.iLiuZhi)], GongGz(sh.iLiuZhi)));
        s.append("小限四化：").append(HuaText(sh.xianSh.val)).append('\n');
        s.append("流年四化：").append(HuaText(sh.liuSh.val)).append('\n');

        MExplainFilter f = new MExplainFilter();
        f.Init(m_set);
        f.Clear();
        ex.ZeroData();
        for (int b = 0; b < 12; b++) {
            TYunGongInfo g = ex.gong[b];
            // For each palace: its natal name index and its distance from the 小限 and annual 命宫.
            g.iBenGong = (byte) M12(m_iMingEff - b);
            g.iXianGong = (byte) M12(sh.iXianGong - b);
            g.iLiuGong = (byte) M12(sh.iLiuZhi - b);
            TTLiuXing v = sh.liuStar.val[b];
            // Copies at most 10 flow-star indices.
            for (int i = 0; i < v.xCount && g.iLiuCount < 10; i++) g.iLiuStar[g.iLiuCount++] = v.xing[i];
            for (int t = 0; t < 4; t++) {
                if (m_starPos[sh.liuSh.val[t]] == b) g.iSiHua[t] = 1;
                if (m_starPos[sh.xianSh.val[t]] == b) g.iXianFlag[t] = 1;
            }
            for (int i = 0; i < g.iLiuCount; i++) {
                // 流羊 and 流陀 (1, 2) count as 煞 and 流鸾/流喜 (8, 9) as peach stars; natal 羊陀火铃 in the
                // palace are added next.
                if (g.iLiuStar[i] == 1 || g.iLiuStar[i] == 2) g.iSha++;
                if (g.iLiuStar[i] >= 8) g.iTaoHua++;
            }
            g.iSha += (Has(b, 32) ? 1 : 0) + (Has(b, 33) ? 1 : 0) + (Has(b, 56) ? 1 : 0) + (Has(b, 57) ? 1 : 0);
            // 0-2: the annual and 小限 忌 that land here.
            g.iJi = (byte) (g.iSiHua[3] + g.iXianFlag[3]);
        }
        for (int b = 0; b < 12; b++) {
            TYunSiZheng z = ex.siZheng[b];
            // Sums over the four palaces of each 三方四正; switch cases 7-9 (流马, 流鸾, 流喜) set no flag.
            for (int p : SiZheng(b)) {
                TYunGongInfo g = ex.gong[p];
                for (int i = 0; i < g.iLiuCount; i++)
                    switch (g.iLiuStar[i]) {
                        case 0: z.bLuCun = true; break;
                        case 1: z.bQingYang = true; break;
                        case 2: z.bTuoLuo = true; break;
                        case 3: z.bTianKui = true; break;
                        case 4: z.bTianYue = true; break;
                        case 5: z.bWenChang = true; break;
                        case 6: z.bWenQu = true; break;
                    }
                z.iTaoHua += g.iTaoHua;
                z.iSha += g.iSha;
                z.iJi += g.iJi;
                for (int t = 0; t < 4; t++) z.iSiHua[t] += g.iSiHua[t];
            }
        }
        // The annual, 小限 and decade 命宫; when two coincide, that palace is described twice.
        int[] key = {sh.iLiuZhi, sh.iXianGong, dx};
        String[] keyName = {"流年命宫", "小限命宫", "大限命宫"};
        for (int k = 0; k < 3; k++) {
            int b = key[k];
            TYunSiZheng z = ex.siZheng[b];
            String gn = keyName[k] + "（" + GongName[M12(m_iMingEff - b)] + "）";
            f.AddNeutral(gn + "：" + (m_info.gong[b].xCount == 0 ? "无星" : Stars(b)));
            if (z.bLuCun) f.AddGood(gn + "三方四正逢流禄，财运有进。");
            if (z.bTianKui || z.bTianYue) f.AddGood(gn + "三方四正逢流年魁钺，有贵人相助。");
            if (z.bWenChang || z.bWenQu) f.AddGood(gn + "三方四正逢流年昌曲，利考试文书。");
            if (z.iSiHua[0] > 0) f.AddGood(gn + "三方四正逢流年化禄，顺利有得。");
            if (z.iTaoHua > 0) f.AddNeutral(gn + "三方四正逢流年桃花星" + z.iTaoHua + "颗，人缘旺，感情事多。");
            if (z.bQingYang || z.bTuoLuo) f.AddBad(gn + "三方四正逢流羊流陀，防是非损耗。");
            if (z.iSha >= 3) f.AddBad(gn + "三方四正煞星" + z.iSha + "颗，宜守不宜攻。");
            if (z.iJi > 0) f.AddBad(gn + "三方四正逢化忌" + z.iJi + "次，防阻滞亏损。");
        }
        for (int b = 0; b < 12; b++) {
            TYunGongInfo g = ex.gong[b];
            String gn = GongName[g.iBenGong];
            if (g.iSiHua[3] > 0) f.AddBad("流年" + StarName[sh.liuSh.val[3]] + "化忌入" + gn + "，" + gn + "之事多阻碍。");
            if (g.iSiHua[0] > 0) f.AddGood("流年" + StarName[sh.liuSh.val[0]] + "化禄入" + gn + "，" + gn + "之事顺遂。");
            if (g.iXianFlag[3] > 0) f.AddBad("小限" + StarName[sh.xianSh.val[3]] + "化忌入" + gn + "，需多留意。");
        }
        return s.append(f.MergeExplain()).toString();
    }

    // ---------------- 画盘与点击 ----------------
    private int m_x0, m_iSelGong = -1;
    private boolean m_bXianDirty = true; // 调节框的项目需重算: 新盘或选了别的运、年
    private Rect m_rcXian = new Rect();
    private TYunClickData m_click = new TYunClickData();
    private TYunGridInfo m_grid = new TYunGridInfo();
    private TXianData m_xian = new TXianData();
    // 宫位在4x4格中的(列,行), 按地支子..亥
    static final int[][] Cell = {{2, 3}, {1, 3}, {0, 3}, {0, 2}, {0, 1}, {0, 0}, {1, 0}, {2, 0}, {3, 0}, {3, 1}, {3, 2}, {3, 3}};
    static final int[] HuaColor = {0xFF008800, 0xFF8800AA, 0xFF0055DD, 0xFFDD0000};

    /**
     * Measures one character at the stored font size; DrawZiWeiPan remeasures on every draw.
     */
    public void UiInit() {
        Paint p = new Paint();
        p.setTextSize(m_ctx.getSharedPreferences(Global.PreName, Context.MODE_PRIVATE).getInt("fontsize", Global.G_DefFontSize));
        Rect r = new Rect();
        p.getTextBounds("紫", 0, 1, r);
        m_iWordWid = r.width();
        m_iWordHei = r.height();
    }

    private Rect GongRect(int b) {
        return new Rect(m_x0 + Cell[b][0] * m_iGridWid, Cell[b][1] * m_iGridHei,
                m_x0 + (Cell[b][0] + 1) * m_iGridWid, (Cell[b][1] + 1) * m_iGridHei);
    }

    public void DrawZiWeiPan(Canvas canvas, Paint paint, int wid, int hei) {
        if (!m_bPan) return;
        // The canvas is translated by top, so GongRect, g_rcPan and g_rcHour are relative to it;
        // touch coordinates passed to ClickPan and Click_LiuShi must use the same frame.
        int top = Global.MyMenuHei + 3;
        m_iGridWid = wid / 4;
        m_iGridHei = (hei - top) / 4;
        // Width left over after four equal columns goes to the left margin; wid 1081 gives
        // 270-wide cells and m_x0 = 1.
        m_x0 = wid - 4 * m_iGridWid;
        // 字号: 设置的字号, 但一宫一行至少放下五个字
        float size = Math.min(m_iFontSize, Math.min(m_iGridWid / 5.5f, m_iGridHei / 7f));
        paint.setTextSize(size);
        Rect r = new Rect();
        paint.getTextBounds("紫", 0, 1, r);
        m_iWordWid = r.width();
        m_iWordHei = r.height();
        // Line height from the measured glyph; Click_LiuShi repeats this formula to map taps to
        // lines, so the two must stay in step.
        int lh = (int) (m_iWordHei * 1.35f) + 1;

        canvas.save();
        canvas.translate(0, top);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Global.BkColor);
        canvas.drawRect(0, 0, wid, 4 * m_iGridHei, paint);
        // The highlighted palace is the touched one, else the annual 命宫 on an annual chart, else
        // 命宫; its 三方四正 get a lighter fill.
        int sel = m_iSelGong >= 0 ? m_iSelGong : m_bLiu ? m_iLiuMing : m_iMingEff;
        for (int b = 0; b < 12; b++) {
            Rect rc = GongRect(b);
            if (m_set.bCellColor) {
                boolean sz = false;
                for (int p : SiZheng(sel)) sz |= p == b;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(b == sel ? 0xFFFFF0C8 : sz ? 0xFFFFF8E4 : Global.BkColor);
                canvas.drawRect(rc, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            canvas.drawRect(rc, paint);
            paint.setStyle(Paint.Style.FILL);
            DrawGong(canvas, paint, b, rc, lh);
        }
        DrawCenter(canvas, paint, lh);
        if (g_bXianSwitch) DrawXian(canvas, paint, lh);
        canvas.restore();
    }

    // 一宫: 上面星曜(主星带庙旺, 四化、自化标记), 下面长生、大限、小限、宫名干支
    private void DrawGong(Canvas c, Paint p, int b, Rect rc, int lh) {
        TGongInfo g = m_info.gong[b];
        float x = rc.left + 4, y = rc.top + lh;
        for (int k = 0; k < g.xCount; k++) {
            int id = g.xing[k];
            String s = StarName[id] + (id < 14 ? BrightName(id, b) : "");
            for (int t = 0; t < 4; t++) if (m_benHua[t] == id) s += HuaName[t];
            if (m_set.bZiHua) {
                TGongZiHua z = m_info.ziHua[b];
                for (int i = 0; i < z.iSiHuaCount; i++) if (z.siHua[i] == id) s += "↑" + HuaName[z.iPos[i]];
            }
            if (m_bLiu) for (int t = 0; t < 4; t++) if (m_share.liuSh.val[t] == id) s += "年" + HuaName[t];
            float w = p.measureText(s + " ");
            // Wraps to a new line unless the text is already first on its line.
            if (x + w > rc.right && x > rc.left + 4) {
                x = rc.left + 4;
                y += lh;
            }
            // Main stars purple; assistants, 禄存 and 魁钺 blue; other ids from 32 to 59 red; the rest
            // dark gray.
            p.setColor(id < 14 ? 0xFF9900AA : id < 18 || id == 31 || id == 34 || id == 35 ? 0xFF0044CC : id < 60 && id > 31 ? 0xFFCC2200 : Color.DKGRAY);
            c.drawText(s, x, y, p);
            x += w;
        }
        if (m_bLiu) {
            TTLiuXing v = m_share.liuStar.val[b];
            x = rc.left + 4;
            y += lh;
            p.setColor(0xFF007799);
            for (int i = 0; i < v.xCount; i++) {
                // bHideFu hides flow indices 5 and up: 流昌, 流曲, 流马, 流鸾 and 流喜.
                if (m_set.bHideFu && v.xing[i] >= 5) continue;
                c.drawText(LiuStarName[v.xing[i]], x, y, p);
                x += p.measureText(LiuStarName[v.xing[i]] + " ");
            }
        }
        float by = rc.bottom - 4;
        p.setColor(Color.BLACK);
        // The body palace's name is tagged ·身.
        String name = GongName[M12(m_iMingEff - b)] + (b == m_info.shenGong ? "·身" : "");
        c.drawText(GongGz(b) + name, rc.right - 4 - p.measureText(GongGz(b) + name), by, p);
        p.setColor(Color.DKGRAY);
        c.drawText(String.format("%d-%d", g.daxian, g.daxian + 9), rc.left + 4, by, p);
        c.drawText(ShengName[g.i12Sheng] + " 小" + g.iXiaoXian, rc.left + 4, by - lh, p);
        if (m_bLiu) {
            String mark = (b == m_iDaXian ? "大限" : "") + (b == m_share.iXianGong ? "小限" : "") + (b == m_iLiuMing ? "流年" : "");
            p.setColor(0xFFDD0000);
            c.drawText(mark, rc.right - 4 - p.measureText(mark), by - lh, p);
        }
    }

    // 中宫: 生辰、四柱、五行局, 下部时间框和五格按钮
    private void DrawCenter(Canvas c, Paint p, int lh) {
        int l = m_x0 + m_iGridWid, t = m_iGridHei, rgt = m_x0 + 3 * m_iGridWid, btm = 3 * m_iGridHei;
        p.setColor(Color.BLACK);
        String[] lines = {String.valueOf(m_ming.name).trim() + "　" + (m_ming.sex ? "男" : "女"),
                String.format("公历%d年%d月%d日%d时%d分", ShowYear(m_input[0]), m_input[1], m_input[2], m_input[3], m_input[4]),
                String.format("农历%s%s月%s %s时", m_bLeap ? "闰" : "", MonthName(m_lunar[1]), DayName(m_lunar[2]), Zhi(m_iHour)),
                GzName(m_info.Gz[0]) + " " + GzName(m_info.Gz[1]) + " " + GzName(m_info.Gz[2]) + " " + GzName(m_info.Gz[3]),
                Global.WuXingJ[m_info.juInd] + "零一二三四五六".charAt(m_info.ju) + "局　命主" + StarName[MingZhu[m_iMing]] + "　身主" + StarName[ShenZhu[m_iYearZhi]],
                m_bLiu ? String.format("流年%d年%d月%d日 虚岁%d", ShowYear(m_liuNian.gDate[0]), m_liuNian.gDate[1], m_liuNian.gDate[2], m_iLiuAge) : ""};
        float y = t + lh + m_iWordHei;
        for (String s : lines) {
            c.drawText(s, l + 6, y, p);
            y += lh;
        }
        // The button row sits at the bottom of the centre in five equal widths; g_rcPan keeps the
        // whole strip for hit tests.
        int sh = lh + m_iWordHei / 2;
        g_rcPan.set(l, btm - sh, rgt, btm);
        String[] pan = {"本命盘", "流年盘", "前一年", "后一年", "调节"};
        int w = g_rcPan.width() / 5;
        for (int i = 0; i < 5; i++) {
            Rect rc = new Rect(l + i * w, g_rcPan.top, l + (i + 1) * w, g_rcPan.bottom);
            p.setStyle(Paint.Style.STROKE);
            p.setColor(Color.GRAY);
            c.drawRect(rc, p);
            p.setStyle(Paint.Style.FILL);
            p.setColor((i == 0 && m_iSelPan == 1) || (i == 1 && m_iSelPan == 2) ? 0xFFDD0000 : Color.BLACK);
            c.drawText(pan[i], rc.centerX() - p.measureText(pan[i]) / 2, rc.bottom - (sh - m_iWordHei) / 2f, p);
        }
        // 时间框: 上半前推两小时, 下半后推两小时
        short[] d = m_iSelPan == 2 ? m_liuDate : m_ming.date;
        g_rcHour.set(l, g_rcPan.top - 2 * lh - 8, l + (rgt - l) / 2, g_rcPan.top - 4);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(0xFF0044CC);
        c.drawRect(g_rcHour, p);
        c.drawLine(g_rcHour.left, g_rcHour.centerY(), g_rcHour.right, g_rcHour.centerY(), p);
        p.setStyle(Paint.Style.FILL);
        c.drawText(String.format("▲ %d时%d分 -2", d[3], d[4]), g_rcHour.left + 4, g_rcHour.centerY() - 4, p);
        c.drawText(String.format("▼ %d月%d日 +2", d[1], d[2]), g_rcHour.left + 4, g_rcHour.bottom - 4, p);
        // The adjustment box takes the part of the centre above the hour box.
        m_rcXian.set(l, t, rgt, g_rcHour.top - 2);
    }

    public int ClickPan(float x, int y, StringBuffer sInfo) {
        // Returns 0 without text when there is no chart, when y is above the grid, or when the tap
        // hits the button strip or hour box. A palace tap selects that palace and, if bClickText
        // is on, writes its details to sInfo and returns 1; a tap anywhere else clears the
        // selection.
        if (!m_bPan || y < 0 || g_rcPan.contains((int) x, y) || g_rcHour.contains((int) x, y)) return 0;
        for (int b = 0; b < 12; b++)
            if (GongRect(b).contains((int) x, y)) {
                m_iSelGong = b;
                if (!m_set.bClickText) return 0;
                sInfo.append(GongText(b)).append('\n');
                sInfo.append("三方四正：");
                for (int p : SiZheng(b)) sInfo.append(GongName[M12(m_iMingEff - p)]).append(' ');
                if (m_bLiu) {
                    sInfo.append('\n').append(b == m_iDaXian ? "本宫为大限命宫\n" : "").append(b == m_share.iXianGong ? "本宫为小限命宫\n" : "")
                            .append(b == m_iLiuMing ? "本宫为流年命宫\n" : "").append("流曜：");
                    TTLiuXing v = m_share.liuStar.val[b];
                    for (int i = 0; i < v.xCount; i++) sInfo.append(LiuStarName[v.xing[i]]).append(' ');
                    for (int t = 0; t < 4; t++)
                        if (m_starPos[m_share.liuSh.val[t]] == b) sInfo.append(StarName[m_share.liuSh.val[t]]).append("流年化").append(HuaName[t]).append(' ');
                }
                return 1;
            }
        m_iSelGong = -1;
        return 0;
    }

    // ---------------- 流年时间调节框: 运(大限) 年 月 三级 ----------------
    public boolean IsClickXian(int x, int y) {
        return g_bXianSwitch && m_rcXian.contains(x, y);
    }

    // 一级的项目: 运=童限和十二大限, 年=所选大限的十年, 月=所选年的十二个月
    private void FillXian() {
        // Rebuilt only when marked dirty, so the year and month levels follow the current yun and
        // year selections.
        if (!m_bXianDirty) return;
        m_bXianDirty = false;
        int ju = m_info.ju;
        TYunGridData yun = m_grid.yun, year = m_grid.year, month = m_grid.month;
        // Item 0 is 童限, ages 1 to ju - 1; items 1-12 are the decades.
        m_xian.xian[0].iStart = 1;
        m_xian.xian[0].iEnd = ju - 1;
        m_xian.xian[0].sName = "童限";
        for (int k = 0; k < 12; k++) {
            TXianItemData it = m_xian.xian[k + 1];
            it.iStart = ju + 10 * k;
            it.iEnd = it.iStart + 9;
            it.sName = String.format("%d-%d", it.iStart, it.iEnd);
        }
        yun.iCount = 13;
        for (int k = 0; k < 13; k++) {
            TXianItemData it = m_xian.xian[k];
            // The lunar year in which that age starts.
            it.iYear = m_lunar[0] + it.iStart - 1;
            it.fDate = AgeStart(it.iStart);
            TYunItemData v = yun.item[k];
            v.cName = it.sName;
            v.iStartAge = (short) it.iStart;
            v.iEndAge = (short) it.iEnd;
            v.iYear = it.iYear;
            v.fStartDate = it.fDate;
            v.iClass = 0;
        }
        TXianItemData sx = m_xian.xian[m_click.yun.iPos];
        // Ten years for a decade and ju - 1 for 童限, which is one year when ju is 2.
        year.iCount = (short) (sx.iEnd - sx.iStart + 1);
        for (int k = 0; k < year.iCount; k++) {
            TYunItemData v = year.item[k];
            v.iYear = sx.iYear + k;
            v.iAge = (short) (sx.iStart + k);
            v.cName = String.format("%d", ShowYear(v.iYear));
            v.fStartDate = AgeStart(v.iAge);
            v.iClass = 1;
        }
        // The stored year position is clamped because a shorter level may replace a longer one.
        int y = year.item[Math.min(m_click.year.iPos, year.iCount - 1)].iYear;
        month.iCount = 12;
        for (int k = 0; k < 12; k++) {
            TYunItemData v = month.item[k];
            v.cName = MonthName(k + 1) + "月";
            v.iNongDate[0] = (short) y;
            v.iNongDate[1] = (short) (k + 1);
            v.iNongDate[2] = 1;
            // Leap months are not listed; each month starts at its first day, but never before
            // birth.
            v.fStartDate = LunarStart(y, k + 1);
            v.iClass = 2;
        }
    }

    // 农历某年某月初一的儒略日(不早于出生时刻)
    private double LunarStart(int y, int m) {
        short[] d = new short[5];
        // Uses 12:00 on day 1; a failed conversion falls back to the birth moment.
        if (!m_yiDate.Nong_Gong(new short[]{(short) y, (short) m, 1, 12, 0}, d, false, new StringBuffer())) return BirthJulian();
        return Math.max(m_yiDate.Cal2Julian(d), BirthJulian());
    }

    private void DrawXian(Canvas c, Paint p, int lh) {
        FillXian();
        p.setStyle(Paint.Style.FILL);
        p.setColor(0xFFF4F8FF);
        c.drawRect(m_rcXian, p);
        TYunGridData[] lv = {m_grid.yun, m_grid.year, m_grid.month};
        TYunClickItem[] ck = {m_click.yun, m_click.year, m_click.month};
        int rowH = m_rcXian.height() / 3, cols = 7, cw = m_rcXian.width() / cols;
        for (int r = 0; r < 3; r++) {
            ck[r].rc.set(m_rcXian.left, m_rcXian.top + r * rowH, m_rcXian.right, m_rcXian.top + (r + 1) * rowH);
            // Shows at most seven columns times the number of lines that fit in the row; hidden
            // items cannot be tapped.
            lv[r].iShowCount = (short) Math.min(lv[r].iCount, cols * Math.max(1, rowH / lh));
            for (int k = 0; k < lv[r].iShowCount; k++) {
                int cx = m_rcXian.left + (k % cols) * cw, cy = ck[r].rc.top + (k / cols + 1) * lh;
                p.setColor(k == ck[r].iPos ? 0xFFDD0000 : Color.BLACK);
                c.drawText(lv[r].item[k].cName, cx + 2, cy, p);
            }
        }
    }

    public int Click_LiuShi(int x, int y) {
        // Returns 1 when the tap is not used and 0 when an item was chosen.
        if (!IsClickXian(x, y)) return 1;
        FillXian();
        TYunGridData[] lv = {m_grid.yun, m_grid.year, m_grid.month};
        TYunClickItem[] ck = {m_click.yun, m_click.year, m_click.month};
        int lh = (int) (m_iWordHei * 1.35f) + 1, cols = 7, cw = m_rcXian.width() / cols;
        for (int r = 0; r < 3; r++)
            if (ck[r].rc.contains(x, y)) {
                // Line within the row times seven, plus the column: the second line, third column
                // gives 9.
                int k = Math.max(0, (y - ck[r].rc.top) / lh) * cols + (x - m_rcXian.left) / cw;
                if (k >= lv[r].iShowCount) return 1;
                ck[r].iPos = (short) k;
                // Lower levels go back to their first item, and the dirty flag makes FillXian
                // rebuild them.
                for (int j = r + 1; j < 3; j++) ck[j].iPos = 0;
                m_bXianDirty = true;
                m_click.iClass = (byte) r;
                m_click.fSelDate = lv[r].item[k].fStartDate;
                // The chosen item's start becomes the annual date; LiuNian is not run here.
                m_yiDate.Julian2Cal(m_click.fSelDate, m_liuDate);
                return 0;
            }
        return 1;
    }

    public void RestoreBenMing() {
        // Leaves the annual data in place but hides it, and rebuilds the text without the annual
        // section.
        m_bLiu = false;
        if (m_bPan) m_iSelPan = 1;
        LinkDecString();
    }

}
