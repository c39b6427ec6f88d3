package me.MelteNex.ZiWei;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The chart engine: natal chart, drawing and touch, annual chart and luck explanation.
 * Palaces are held by earthly branch, 0 = 子 ... 11 = 亥; stems count 0 = 甲 ... 9 = 癸.
 */
public class MZiWeiEx {
    public static String m_strInfo = "";
    public String g_sErr = "";
    public MYiDateEx m_yiDate;
    public Rect g_rcPan = new Rect();
    public Rect g_rcHour = new Rect();
    public boolean g_bXianSwitch = false;
    public int m_iSelPan = 0;
    public int m_iGridWid, m_iGridHei, m_iWordWid, m_iWordHei;
    public int m_scrWid, m_scrHei;
    private Context m_ctx;
    private short[] m_liuDate = new short[5];
    private TSetZiWei m_set = new TSetZiWei();
    private TMlInfo m_ming = new TMlInfo();
    private TZiWeiInfo m_info = new TZiWeiInfo();
    private TBenExplainInfo m_ben = new TBenExplainInfo();
    private boolean m_bPan = false, m_bLiu = false, m_bLeap;
    private short[] m_input = new short[5], m_solar = new short[5], m_lunar = new short[5];
    private int m_iShiCha, m_iMonth, m_iDay, m_iHour, m_iYearGan, m_iYearZhi, m_iMing, m_iMingEff, m_iFontSize;
    private int[] m_gongGan = new int[12], m_starPos = new int[96], m_benHua = new int[4];

    static final String[] GongName = {"命宫", "兄弟", "夫妻", "子女", "财帛", "疾厄", "迁移", "交友", "官禄", "田宅", "福德", "父母"};
    static final String[] HuaName = {"禄", "权", "科", "忌"};
    static final String[] HuaWord = {"主财禄顺遂。", "主掌权有力。", "主声名与贵人。", "主阻碍与亏欠。"};
    static final String[] ShengName = {"长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓", "绝", "胎", "养"};
    static final String[] StarName = new String[96];
    static final int[] MingZhu = {8, 9, 31, 17, 5, 3, 13, 3, 5, 17, 31, 9};   // 命主, 按命宫地支
    static final int[] ShenZhu = {56, 10, 11, 4, 16, 1, 56, 10, 11, 4, 16, 1}; // 身主, 按生年地支
    // 十四主星的庙旺(起法一), 子..亥: 0庙 1旺 2闲 3平 4陷
    static final String[] Miao = {"300214001321", "042101040120", "441011032244", "102403103101",
            "142030441330", "310214300314", "000303103401", "002424433110", "103304103304",
            "110033140011", "000413120323", "010014014314", "100414110203", "014112004413"};
    // 十四主星的五行(水0 木1 火2 土3 金4), 起法二按宫与星的五行生克定庙旺
    static final int[] StarWx = {3, 1, 2, 4, 0, 2, 3, 0, 1, 0, 0, 3, 4, 0};

    static {
        String[] main = {"紫微", "天机", "太阳", "武曲", "天同", "廉贞", "天府", "太阴", "贪狼", "巨门", "天相", "天梁", "七杀", "破军",
                "左辅", "右弼", "文昌", "文曲", "化禄", "化权", "化科", "化忌"};
        System.arraycopy(main, 0, StarName, 0, main.length);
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

    public boolean BenMing(TMlInfo ming) {
        short[] d = new short[5];
        StringBuffer msg = new StringBuffer();

        m_bPan = false;
        m_bLiu = false;
        m_iSelPan = 0;
        LoadSet();
        m_ming.CopyData(ming);
        System.arraycopy(ming.date, 0, d, 0, 5);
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
        if (m_set.iDate == 1 || m_set.iDate == 2)
            m_iShiCha = m_yiDate.DateConvert(ming.jingdu, d, m_set.iDate);
        System.arraycopy(d, 0, m_solar, 0, 5);

        // 子时: 23点出生按设置取明日或今日的日子(农历日与日柱)和时干
        short[] day = d.clone(), hourDay = d.clone();
        if (d[3] == 23) {
            if (m_set.zishi == 0 || m_set.zishi == 1) m_yiDate.IncDay(day);
            if (m_set.zishi == 0 || m_set.zishi == 2) m_yiDate.IncDay(hourDay);
        }
        m_bLeap = m_yiDate.Gong_Nong(day, m_lunar);
        m_iMonth = m_lunar[1];
        // 闰月: 0当做下月 1当做上月 2月中分界
        if (m_bLeap && (m_set.runyue == 0 || (m_set.runyue == 2 && m_lunar[2] > 15)))
            m_iMonth = m_iMonth % 12 + 1;
        m_iDay = m_lunar[2];
        m_iHour = ((d[3] + 1) / 2) % 12;
        int yc = (m_lunar[0] + 6897 + 60000) % 60; // 农历年的干支序号 1=甲子
        m_iYearGan = (yc + 9) % 10;
        m_iYearZhi = (yc + 11) % 12;
        BaZi(d, day, hourDay);
        m_info.ganzhi[0] = (short) yc;

        Arrange();
        m_bPan = true;
        m_iSelPan = 1;
        g_sErr = "";
        return true;
    }

    // 读入设置
    private void LoadSet() {
        SharedPreferences sp = m_ctx.getSharedPreferences(Global.PreName, 0);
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
        if (m_yiDate.Cal2Julian(d) < m_yiDate.Cal2Julian(lc)) y--;
        int yc = (y + 6897 + 60000) % 60;
        short mz = m_yiDate.GetYueZhi(d);
        int mg = (Fold(yc % 10) - 1) * 2 + 3 + (mz - 3 + 12) % 12;
        m_info.Gz[0] = (short) yc;
        m_info.Gz[1] = m_yiDate.EncGanZhi((short) (mg % 10), mz);
        m_info.Gz[2] = (short) m_yiDate.GetRiZhu(day);
        int hg = (Fold(m_yiDate.GetRiZhu(hourDay) % 10) - 1) * 2 + 1 + m_iHour;
        m_info.Gz[3] = m_yiDate.EncGanZhi((short) (hg % 10), (short) ((m_iHour + 1) % 12));
        for (int i = 0; i < 4; i++)
            m_info.naYin[i] = (byte) (((m_info.Gz[i] + 1) % 60) / 2);
    }

    // 天干序号折成1-5(甲己=1 ... 戊癸=5)
    private static int Fold(int gan) {
        if (gan == 0) gan = 10;
        return gan > 5 ? gan - 5 : gan;
    }

    static int M12(int v) {
        return ((v % 12) + 12) % 12;
    }

    // 天干(0=甲) 地支(0=子) 的文字
    static String Gan(int g) {
        return Global.TianGan[(g + 1) % 10];
    }

    static String Zhi(int z) {
        return Global.DiZhi[(z + 1) % 12];
    }

    static int ShowYear(int y) {
        return y <= 0 ? y - 1 : y;
    }

    // 安星: 宫干、命身、五行局、十四主星、辅星、四化、庙旺、长生、大限、小限
    private void Arrange() {
        m_info.ZeroData();
        java.util.Arrays.fill(m_starPos, -1);
        for (int b = 0; b < 12; b++) m_gongGan[b] = (m_iYearGan % 5 * 2 + 2 + M12(b - 2)) % 10;
        m_iMing = M12(2 + m_iMonth - 1 - m_iHour);
        int shen = M12(2 + m_iMonth - 1 + m_iHour);
        m_info.shenGong = (short) shen;
        m_iMingEff = m_ming.panShi == 1 ? shen : m_ming.panShi == 2 ? M12(m_iMing + 2) : m_iMing;
        m_info.iShenInd = (byte) M12(m_iMingEff - shen);

        // 五行局: 命宫干支的纳音
        int c = ((6 * m_gongGan[m_iMing] - 5 * m_iMing) % 60 + 60) % 60; // 0=甲子
        String ny = Global.NaYin[((c + 2) % 60) / 2];
        m_info.juInd = (short) java.util.Arrays.asList(Global.WuXingJ).indexOf(ny.substring(2));
        m_info.ju = (short) new int[]{2, 3, 6, 5, 4}[m_info.juInd];
        int ju = m_info.ju;

        // 紫微: 生日加上最少的数凑成局数的倍数, 加数为偶则顺, 为奇则逆
        int x = 0;
        while ((m_iDay + x) % ju != 0) x++;
        int ziwei = M12(2 + (m_iDay + x) / ju - 1 + (x % 2 == 0 ? x : -x));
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
        int lu = new int[]{2, 3, 5, 6, 5, 6, 8, 9, 11, 0}[yg];
        Put(31, lu);
        Put(32, lu + 1);
        Put(33, lu - 1);
        Put(34, new int[]{1, 0, 11, 11, 1, 0, 1, 6, 3, 3}[yg]);  // 天魁
        Put(35, new int[]{7, 8, 9, 9, 7, 8, 7, 2, 5, 5}[yg]);    // 天钺
        Put(45, 9 + m - 1);          // 天刑
        Put(76, 1 + m - 1);          // 天姚
        Put(77, 8 + (m - 1) / 2 * 2); // 解神
        int maZhi = m_set.tianma == 1 ? yz : M12(m + 1);
        Put(47, new int[]{2, 11, 8, 5}[maZhi % 4]); // 天马: 申子辰在寅 巳酉丑在亥 寅午戌在申 亥卯未在巳
        int[] jie = {8, 6, 4, 2, 0};
        Put(53, jie[yg % 5]);        // 截空
        Put(53, jie[yg % 5] + 1);
        int[] huo = {2, 3, 1, 9}, ling = {10, 10, 3, 10}; // 申子辰 巳酉丑 寅午戌 亥卯未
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
                        if (zh[t] > 13) z.bMainStar = false;
                        z.iSiHuaCount++;
                    }
        }

        // 长生十二神, 大限(阳男阴女顺行), 小限(男顺女逆)
        boolean shun = (yg % 2 == 0) == m_ming.sex;
        m_info.iShunNi = (short) (shun ? 1 : -1);
        int cs = new int[]{8, 11, 2, 8, 5}[m_info.juInd];
        for (int k = 0; k < 12; k++) {
            m_info.gong[M12(cs + k * m_info.iShunNi)].i12Sheng = (byte) k;
            m_info.gong[M12(m_iMingEff + k * m_info.iShunNi)].daxian = (short) (ju + 10 * k);
        }
        m_info.daYunAge = (byte) ju;
        int xs = new int[]{10, 7, 4, 1}[yz % 4];
        for (int k = 0; k < 12; k++)
            m_info.gong[M12(xs + (m_ming.sex ? k : -k))].iXiaoXian = (short) (k + 1);
        m_info.douJun = (short) M12(yz - (m - 1) + h);
    }

    // 在地支b的宫里安上星id
    private void Put(int id, int b) {
        b = M12(b);
        TGongInfo g = m_info.gong[b];
        if (m_starPos[id] < 0) m_starPos[id] = b;
        if (g.xCount < 20) g.xing[g.xCount++] = (byte) id;
    }

    // 天干(0=甲)的四化星: 禄 权 科 忌
    private void SiHua(int gan, int[] hua) {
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
        if (m_set.miaoXian == 0) return Miao[star].charAt(b) - '0';
        int e = StarWx[star], p = Global.DiZhiwxJ[(b + 1) % 12];
        if ((p + 1) % 5 == e) return 0;
        if (p == e) return 1;
        if ((e + 1) % 5 == p) return 2;
        if ((e + 2) % 5 == p) return 3;
        return 4;
    }

    String BrightName(int star, int b) {
        int v = Bright(star, b);
        return m_set.iMiaoXian == 0 ? "庙旺闲平陷".substring(v, v + 1) : "☆◎○△Ｘ".substring(v, v + 1);
    }

    public void InitXingYun() {
        g_bXianSwitch = false;
    }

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
        System.arraycopy(m_info.Gz, 0, ganZhi, 0, 4);
    }

    public void LinkDecString() {
        if (!m_bPan) {
            m_strInfo = "";
            return;
        }
        StringBuilder s = new StringBuilder(Header());
        s.append("【十二宫】\n");
        for (int k = 0; k < 12; k++) s.append(GongText(M12(m_iMingEff - k))).append('\n');
        s.append("【命盘解析】\n").append(BenExplain());
        if (m_bLiu) s.append(LiuText());
        m_strInfo = s.toString();
    }

    private String Header() {
        StringBuilder s = new StringBuilder("【基本信息】\n");
        short[] in = m_ming.date;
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
        s.append(String.format("\n五行局：%s%s局　命宫：%s　身宫：%s（在%s）\n", Global.WuXingJ[m_info.juInd],
                "零一二三四五六".charAt(m_info.ju), GongGz(m_iMingEff), GongGz(m_info.shenGong), GongName[m_info.iShenInd]));
        s.append(String.format("命主：%s　身主：%s　斗君：%s\n", StarName[MingZhu[m_iMing]], StarName[ShenZhu[m_iYearZhi]],
                Zhi(m_info.douJun)));
        s.append(String.format("起运：%d岁　%s　%s\n", m_info.daYunAge, m_info.iShunNi > 0 ? "大限顺行" : "大限逆行",
                new String[]{"天盘", "地盘", "人盘"}[m_ming.panShi]));
        return s.toString();
    }

    static String GzName(int n) {
        return Global.TianGan[n % 10] + Global.DiZhi[n % 12];
    }

    String GongGz(int b) {
        return Gan(m_gongGan[b]) + Zhi(b);
    }

    static String MonthName(int m) {
        return m == 1 ? "正" : m == 12 ? "腊" : "一二三四五六七八九十冬".substring(m - 1, m);
    }

    String DayName(int d) {
        return d <= 10 ? "初" + (d == 10 ? "十" : m_yiDate.NumToHz(d)) : m_yiDate.NumToHz(d);
    }

    // 宫里的星: 主星带庙旺, 生年四化
    String Stars(int b) {
        StringBuilder s = new StringBuilder();
        TGongInfo g = m_info.gong[b];
        for (int k = 0; k < g.xCount; k++) {
            int id = g.xing[k];
            s.append(StarName[id]);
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
        return new int[]{b, M12(b + 4), M12(b + 6), M12(b + 8)};
    }

    boolean Has(int b, int id) {
        TGongInfo g = m_info.gong[b];
        for (int k = 0; k < g.xCount; k++)
            if (g.xing[k] == id) return true;
        return false;
    }

    private int Count(int b, int[] ids) {
        int n = 0;
        for (int p : SiZheng(b))
            for (int id : ids) if (Has(p, id)) n++;
        return n;
    }

    // 本命解析: 各宫主星、四化、自化、三方四正的吉星煞星与格局
    private String BenExplain() {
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
            if (!main) f.AddNeutral(gn + "无主星，借对宫" + GongName[M12(k + 6)] + "的星曜来看。");
            for (int t = 0; t < 4; t++) {
                bg.iBenFlag[t] = (byte) (Has(b, m_benHua[t]) ? m_benHua[t] + 10 : 0);
                if (bg.iBenFlag[t] != 0)
                    f.AddString(gn + "有" + StarName[m_benHua[t]] + "化" + HuaName[t] + "，" + HuaWord[t], t == 3 ? 2 : 1);
            }
            TGongZiHua z = m_info.ziHua[b];
            for (int i = 0; i < z.iSiHuaCount; i++) {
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
            bg.iTaoHua = (byte) (Has(b, 64) || Has(b, 65) || Has(b, 75) || Has(b, 76) ? 1 : 0);
            if (bg.iTaoHua != 0 && (k == 0 || k == 2)) f.AddNeutral(gn + "有桃花星，人缘佳，感情事多。");
        }
        int mg = m_iMingEff;
        if (Has(mg, 0) && Has(mg, 6)) f.AddGood("命宫紫微天府同宫，紫府同宫格，主富贵。");
        if (Count(mg, new int[]{1, 7, 4, 11}) == 4) f.AddNeutral("命宫三方四正天机、太阴、天同、天梁齐会，机月同梁格，宜公职或文职。");
        if (Count(mg, new int[]{12, 13, 8}) == 3) f.AddNeutral("命宫三方四正七杀、破军、贪狼相会，杀破狼格，一生变动多，宜开创。");
        if (Has(mg, 31)) f.AddGood("禄存守命，一生衣食无忧，为人稳重。");
        return f.MergeExplain();
    }

    public void UiInit() {
    }

    public String Explain_YunQi(int age) {
        return "";
    }

    public void LiuPan_Init(TLiuPan liu) {
    }

    public boolean LiuNian(double jul) {
        g_sErr = "流年部分尚未写成！";
        return false;
    }

    public void Set_LiuPan_Date(short[] date) {
        System.arraycopy(date, 0, m_liuDate, 0, 5);
    }

    public double Get_LiuJulian() {
        return m_yiDate.Cal2Julian(m_liuDate);
    }

    public void RestoreBenMing() {
        m_bLiu = false;
        if (m_bPan) m_iSelPan = 1;
        LinkDecString();
    }

    // 流年部分的文字
    private String LiuText() {
        return "";
    }

    public void DrawZiWeiPan(Canvas canvas, Paint paint, int wid, int hei) {
    }

    public int ClickPan(float x, int y, StringBuffer sInfo) {
        return 0;
    }

    public boolean IsClickXian(int x, int y) {
        return false;
    }

    public int Click_LiuShi(int x, int y) {
        return 1;
    }
}
