/*
 * Static helpers and shared constants. The helpers handle zero-terminated copying and
 * concatenation of char arrays, number parsing that falls back to a default, and filling a short
 * array with the current local date and time. CorrectStr strips a fixed set of punctuation and
 * spaces from a string and truncates it. The rest is lookup tables of Chinese calendar and
 * divination names, small index tables, and mutable UI sizing values whose Init constants hold the
 * same starting numbers.
 */
package me.MelteNex.ZiWei;

import java.util.ArrayList;
import java.util.Calendar;

public class Global {

    /**
     * Clears every slot, which in the zero-terminated convention used below leaves an empty
     * string.
     */
    public static void ZeroCharArray(char C[]) {
        for (int j=0; j<C.length; j++) {
            C[j] = 0;
        }
    }
    /**
     * Copies until cSrc ends or one slot of cDest is left, then writes a 0 terminator, so 5 chars
     * into a 4-slot array keep 3 and put 0 at index 3. A 0 inside cSrc is copied like any other
     * char. An empty cDest throws on the terminator store.
     */
    public static void StrCpy(char[] cDest, char[] cSrc) {
        int  i;
        for (i=0; (i<(cDest.length-1))&&(i<cSrc.length); i++){
            cDest[i] = cSrc[i];
        }
        cDest[i] = 0;
    }
    /**
     * Copies exactly len chars with no clamping and puts the terminator at index len, so cDest
     * needs at least len+1 slots and cSrc at least len.
     */
    public static void StrCpy(char[] cDest, char[] cSrc, int len){
        int i;
        for (i=0; i<len; i++){
            cDest[i] = cSrc[i];
        }
        cDest[i] = 0;
    }
    /**
     * Finds the first 0 in cDest and appends cSrc from there, keeping one slot for the terminator.
     * If cDest holds no 0 at all, i ends at cDest.length and the final store throws.
     */
    public static void StrCat(char[] cDest, char[] cSrc) {
        int i,j;
        i = 0;
        while ((i < cDest.length) && (cDest[i] != 0)) {
            i++;
        }
        j = 0;
        while ((j < cSrc.length) && (i < (cDest.length - 1))) {
            cDest[i++] = cSrc[j++];
        }
        cDest[i] = 0;
    }

    /**
     * For example, ("12",0) gives 12 and ("1x",0) gives 0. A null sIn also makes Integer.parseInt
     * raise NumberFormatException, so it yields the default.
     */
    public static  int StrToIntDef(String sIn, int iDefault) {
        try {
            iDefault = Integer.parseInt(sIn);
        }
        catch(NumberFormatException nfe) {
        }

        return iDefault;
    }

    /**
     * Same pattern for floats, but only NumberFormatException is caught.
     */
    public static  float StrToFloatDef(String sIn, float fDefault) {
        try {
            fDefault = Float.parseFloat(sIn);
        }
        catch(NumberFormatException nfe) {
        }

        return fDefault;
    }
    /**
     * Fills year, 1-based month, day, 24-hour hour and minute. Seconds are written only when the
     * array has exactly six elements, and fewer than five elements throw.
     */
    public static void GetNow(final short[] JD_now) {
        Calendar nw = Calendar.getInstance();
        JD_now[0] = (short) nw.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to store January as 1.
        JD_now[1] = (short) (nw.get(Calendar.MONTH)+1);
        JD_now[2] = (short) nw.get(Calendar.DAY_OF_MONTH);
        JD_now[3] = (short) nw.get(Calendar.HOUR_OF_DAY);
        JD_now[4] = (short) nw.get(Calendar.MINUTE);
        if (JD_now.length == 6){
            JD_now[5] = (short) nw.get(Calendar.SECOND);
        }
    }

    /**
     * Empty input returns a fixed one-character string instead of an empty result.
     */
    public static String CorrectStr(String sIn, int iLen) {
        final String[] BadChars = { "\"", "*", "<", ">", "?", "\\", "/", "|", ":", "'"};
        String rets;
        ArrayList<String> ReplaceChars = new ArrayList<String>();
        StringBuffer strBuf = new StringBuffer();
        if (sIn.length() == 0) {
            return "甲";
        }
        for (int i=0; i<BadChars.length;i++) {
            ReplaceChars.add(BadChars[i]);
        }
        ReplaceChars.add(" ");
        strBuf.setLength(0);
        strBuf.append(sIn);
        int iCount = 1;
        int iPos;
        // Each pass deletes at most the first occurrence of each character, so passes repeat until
        // one finds nothing. For example, "a b c" loses one space per pass and stops on the third
        // pass, which finds nothing.
        while (iCount > 0) {
            iCount = 0;
            for (int i=0; i<ReplaceChars.size(); i++) {
                iPos = strBuf.indexOf(ReplaceChars.get(i));
                if (iPos >= 0) {
                    strBuf.delete(iPos, iPos + ReplaceChars.get(i).length());
                    iCount = iCount + 1;
                }
            }
        }

        // An iLen of 0 means no limit; otherwise characters are removed from the end until the
        // length is iLen.
        if (iLen != 0) {
            while(strBuf.length() > iLen) {
                strBuf.delete(strBuf.length()-1, strBuf.length());
            }
        }

        rets = strBuf.toString();
        return rets;
    }

    /**
     * PreName matches the preferences name that the dialogs pass as a literal.
     */
    public static final String PingPath = "PingYu.txt";
    public static final String PreName = "xa_ziwei";
    public static final String Ming_Clss_File = "mingClass2.txt";
    /**
     * Index 0 is Sunday, so Calendar.DAY_OF_WEEK minus 1 indexes this table.
     */
    public static final String[] MyWeek = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * InputPassDlg accepts this as a password alongside the stored one.
     */
    public static final String G_Key = "xa5471ktb";

    /**
     * Index 0 holds the tenth stem and DiZhi index 0 the twelfth branch, so a count of 10 or 12
     * maps to index 0.
     */
    public static final String[] TianGan = {"癸", "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬"};
    public static final String[] DiZhi = {"亥", "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌"};
    public static final String G_ExportPath = "AoMi_Export";

    /**
     * Live values that can change at runtime; the Init constants below hold the same starting
     * numbers.
     */
    public static int G_DefFontSize = 42;
    public static int G_DefMenuHei = 100;
    public static final int G_DefFontSizeInit = 42;
    public static final int G_DefMenuHeiInit = 100;

    public static int MyMenuHei = 100;
    public static int BkColor =  0xFFFFFFFF;
    /**
     * Ordered list whose last entry stands for an unknown place.
     */
    public static final String[] StrProvince={"福建省", "北京市", "天津市", "河北省", "山西省","内蒙古","辽宁省","吉林省","黑龙江省","上海市",
            "江苏省","浙江省","安徽省","江西省","山东省","河南省","湖北省","湖南省","广东省","广西","海南省","四川省",
            "重庆市","贵州省","云南省","西藏","陕西省","甘肃省","青海省","宁夏","新疆","台湾省","香港","澳门","未知地"};

    public static final String[] ShiShen={"比肩", "劫财", "食神", "伤官", "偏财","正财","七杀","正官","偏印","正印"};
    public static final String[] ShiShenJ={"比劫", "食伤", "财星", "官杀", "印枭"};

    public static final byte[] DiZhiwx={0, 1, 6, 3, 2, 7, 4, 5,6,9,8,7};      //地支五行
    public static final byte[] DiZhiwxJ={0,0,3,1,1,3,2,2,3,4,4,3};           //地支五行组

    public static final byte[] TianGanwx={0,3,2,5,4,7,6,9,8,1};             //天干五行
    public static final byte[] TianGanwxJ={0,1,1,2,2,3,3,4,4,0};            //天干五行组

    public static final byte[] DiBenGan={9,0,6,1,2,5,3,4,6,7,8,5};
    /**
     * Each entry pairs two indices both ways: ZhiLiuHe[ZhiLiuHe[i]] equals i for every i.
     */
    public static final byte[] ZhiLiuHe={3,2,1,0,11,10,9,8,7,6,5,4};                //地支六合
    public static final int[] iSanFangNum={4,6,8};                                  //三方 四 六 八

    public static final String[] WuXingJ={"水","木","火","土","金"};
    /**
     * 24 names, two per month, starting with the pair that falls in January.
     */
    public static final String[] JieQiName={"小寒","大寒",
            "立春","雨水",
            "惊蛰","春分",
            "清明","谷雨",
            "立夏","小满",
            "芒种","夏至",
            "小暑","大暑",
            "立秋","处暑",
            "白露","秋分",
            "寒露","霜降",
            "立冬","小雪",
            "大雪","冬至"};

    /**
     * 64 names laid out in eight rows of eight.
     */
    public static final String[] Gua64={"乾为天","天风姤","天山遯","天地否","风地观","山地剥","火地晋","火天大有",
            "兑为泽","泽水困","泽地萃","泽山咸","水山蹇","地山谦","雷山小过","雷泽归妹",
            "离为火","火山旅","火风鼎","火水未济","山水蒙","风水涣","天水讼","天火同人",
            "震为雷","雷地豫","雷水解","雷风恒","地风升","水风井","泽风大过","泽雷随",
            "巽为风","风天小畜","风火家人","风雷益","天雷无妄","火雷噬嗑","山雷颐","山风蛊",
            "坎为水","水泽节","水雷屯","水火既济","泽火革","雷火丰","地火明夷","地水师",
            "艮为山","山火贲","山天大畜","山泽损","火泽睽","天泽履","风泽中孚","风山渐",
            "坤为地","地雷复","地泽临","地天泰","雷天大壮","泽天夬","水天需","水地比"};

    /**
     * 30 names, three per row.
     */
    public static final String[] NaYin={"大海水","海中金","炉中火",
            "大林木","路旁土","剑锋金",
            "山头火","涧下水","城头土",
            "白腊金","杨柳木","泉中水",
            "屋上土","霹雳火","松柏木",
            "长流水","沙中金","山下火",
            "平地木","壁上土","金箔金",
            "覆灯火","天河水","大驿土",
            "钗钏金","桑柘木","大溪水",
            "沙中土","天上火","石榴木"};

}
