/*
 * Parses free-form Chinese text about a person into m_input: calendar kind, year, month, day, hour
 * and minute, then province and city, then name and sex, and renders the result as a text summary.
 * Find drives a fixed sequence over one working string, m_sIn. Each extractor finds its piece and
 * overwrites it with a single space, except the calendar word, which is deleted outright, so later
 * extractors see only what is left. The date fields are located through ExtractDateText, which
 * finds a unit character such as 年, or failing that a separator, and takes the digit or numeral
 * run before it. Every step reads and writes m_sIn and m_input, and a second Find on the same
 * instance replaces m_sIn and writes over m_input.
 */
package me.MelteNex.ZiWei;

import android.app.Activity;

import java.util.ArrayList;

public class MFuzzyInput {
    /**
     * Working copy of the text being parsed, set by Find and rewritten by each extractor as it
     * consumes matches, so character positions shift after every step.
     */
    private String m_sIn;
    /**
     * Sentinel for "not found" in results and in m_input.date; -30000 lies outside every range
     * Find accepts, including years down to -4713.
     */
    public final static int Invalid_Value = -30000;
    /**
     * Must equal the length of Separ_Symbol (23), since FindSepar and ExtractDateText loop up to
     * this count rather than over the array itself.
     */
    private int Separ_Count = 23;
    /**
     * Characters that end a token, in half-width and full-width forms; each entry is one
     * character, because matches are made against one-character substrings.
     */
    private String[] Separ_Symbol = {
        " ", ",", ".", "\"", "(", ")", "[", "]", "　", "，", "。",
                "“", "（", "）", "【", "】", "—", "-", ":", "：", "*", "#", "="};
    /**
     * Result holder filled by Find; it is public and never recreated, so values persist between
     * calls unless an extractor resets them.
     */
    public TMlInfo m_input = new TMlInfo();
    /**
     * Used only to read the city lists from string resources in Province_City.
     */
    private Activity m_activity;

    public MFuzzyInput(Activity activity) {
        m_activity = activity;
    }
    /**
     * Returns the index of the first separator met by stepping from pos by iStep (1 goes right, -1
     * goes left), checking pos itself first; returns -1 when the text edge is reached or pos is
     * already out of range. Example: in "ab c" from 0 with step 1 the result is 2; from 1 with
     * step -1 it is -1.
     */
    private int FindSepar(String s, int pos, int iStep) {

        boolean bFind = false;
        int i = pos;
        while ((i >= 0) && (i < s.length())) {
            for (int j = 0; j < Separ_Count; j++)
                if (s.substring(i, i + 1).equalsIgnoreCase(Separ_Symbol[j])) {
                    bFind = true;
                    break;
                }
            if (bFind)
                break;
            i += iStep;
        }
        if (bFind)
            return (i);
        else
            return (-1);
    }

    // 根据干支判断年份
    private boolean GanZhiYear(String s, int[] y) {
        int k, d;
        short[] now = new short[5];
        Global.GetNow(now);
        for (k = 0; k < 60; k++) {
            if (s.indexOf(String.format("%s%s",
                    Global.TianGan[k % 10], Global.DiZhi[k % 12])) >= 0)
                break;
        }
        if (k < 60) {
            d = ((now[0] + 1800 - 1803) % 60 - k + 60) % 60;
            y[0] = now[0] - d;
            return (true);
        } else
            return (false);
    }

    // 根据汉字判断年份
    private boolean WordYear(String s, int[] y) {
        boolean bSucc;
        int e, i, j;
        String s1;

        String[] WordNum = {"○〇零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

        bSucc = false;
        y[0] = 0;
        e = 1;
        i = s.length() - 1;
        while (i >= 0) {
            s1 = s.substring(i, i + 1);
            for (j = 0; j < 10; j++)
                if (WordNum[j].indexOf(s1) >= 0)
                    break;
            if (j >= 10)
                break;
            y[0] = y[0] + j * e;
            e *= 10;
            i--;
        }
        if (i == -1 && s.length() > 0)  // empty text is no year
            bSucc = true;
        return (bSucc);
    }

    // 查找词组在输入中的位置（*分隔各备选词）
    private int WordIndex(ArrayList<String> Word, int[] pos, int[] iLen) {
        int j;
        int i = 0;
        while (i < Word.size()) {
            String s = Word.get(i);
            boolean bFind = false;
            do {
                j = s.indexOf("*");
                // An alternative must be non-empty: k > 0 ends the loop at a leading '*' or when
                // no '*' remains, so text after the last '*' is never tried.
                if (j > 0) {
                    String s1 = s.substring(0, j);
                    pos[0] = m_sIn.indexOf(s1);
                    if (pos[0] >= 0) {
                        iLen[0] = s1.length();
                        bFind = true;
                        break;
                    }
                    s = s.substring(j + 1, s.length());
                }
            } while (j > 0);
            if (bFind)
                break;
            else
                i++;
        }
        if (i >= Word.size())
            i = -1;
        return (i);
    }
    /**
     * Walks left from first - 1 while each single character equals one of the '*'-separated
     * alternatives in Word, and returns the index where that run starts, or first when the
     * character just before it does not match. Example: in "生于1984年" with first = 6 (年) and the
     * digit list, indices 5 down to 2 match and 1 does not, so the result is 2. Alternatives
     * longer than one character can never match here.
     */
    private int LeftBounds(int first, ArrayList<String> Word) {
        boolean bFind;
        int j, k;

        bFind = true;
        int i = first;
        String s;

        // --i runs before the test, so i stops one left of the run, or at -1, which is why i + 1
        // is returned.
        while (bFind && (--i >= 0)) {
            s = m_sIn.substring(i, i + 1);
            bFind = false;
            for (j = 0; j < Word.size(); j++) {
                String w = Word.get(j);
                do {
                    k = w.indexOf("*");
                    if (k > 0) {
                        if (s.equalsIgnoreCase(w.substring(0, k))) {
                            bFind = true;
                            break;
                        }
                        w = w.substring(k + 1, w.length());
                    }
                } while (k > 0);
                if (bFind)
                    break;
            }

        }
        return (i + 1);
    }
    /**
     * Left edge of a run of half-width or full-width digits or hyphens ending before first; the
     * hyphen lets a negative number such as "-100" be captured whole.
     */
    private int NumLeftBounds(int first) {
        int i;

        String[] NumWord = {
                "0*０*", "1*１*", "2*２*", "3*３*", "4*４*", "5*５*", "6*６*", "7*７*", "8*８*", "9*９*", "-*－*"};
        ArrayList<String> Word = new ArrayList<String>();
        Word.clear();
        for (i = 0; i < 11; i++)
            Word.add(NumWord[i]);
        return (LeftBounds(first, Word));
    }

    /**
     * Left edge of a run of characters used in numeral, month, day and cyclic-year words, so text
     * such as "一九八四" or "初八" before a marker is taken whole. Month words from WordMonth such as 腊
     * are not listed; those are captured by the separator fallback in ExtractDateText instead.
     */
    private int WordLeftBounds(int first) {
        int i;

        String[] NumWord = {
                "○*〇*零*亥*癸*", "一*正*初*子*甲*", "二*廿*丑*乙*", "三*寅*丙*", "四*卯*丁*", "五*辰*戊*", "六*巳*己*",
                "七*午*庚*", "八*未*辛*", "九*申*壬*", "十*酉*","戌*"};
        ArrayList<String> Word = new ArrayList<String>();
        Word.clear();
        for (i = 0; i < 12; i++)
            Word.add(NumWord[i]);
        return (LeftBounds(first, Word));
    }

    /**
     * Finds the piece for one date field, starting at first[0]; s lists the unit characters that
     * may end it. The marker is the earliest unit character from first[0] on, or, only if there is
     * none, the earliest separator. On return first[0] is where the piece starts, len[0] covers
     * the piece plus its marker, and result[0] holds the text before the marker. The value is that
     * text parsed as an int, or Invalid_Value for no marker, no text or non-numeric text, which
     * callers then try as word forms.
     */
    private int ExtractDateText(String s, int[] first, int[] len, String[] result) {
        int d = Invalid_Value;
        int m = 10;
        boolean bFind;
        len[0] = 0;
        result[0] = "";

        int mark = -1;

        String s2;
        int j;
        int i = first[0];
        while (i < m_sIn.length()) {
            boolean find = false;
            // j runs from -s.length() to Separ_Count - 1: a negative j selects unit character p =
            // -j - 1 of s and a non-negative j a separator, so one loop tests both kinds.
            for (j = s.length() * (-1); j < Separ_Count; j++) {
                if (j < 0) {
                    int p = j * (-1) - 1;
                    s2 = s.substring(p, p + 1);
                } else
                    s2 = Separ_Symbol[j];
                if (m_sIn.substring(i, i + 1).equalsIgnoreCase(s2)) {
                    find = true;
                    break;
                }
            }
            // A unit character ranks 1 and a separator 2. Because m drops only on a strictly lower
            // rank, the first unit character beats every separator, and among equal ranks the
            // earliest position is kept. Example: in "张三 1984年" the space at 2 is taken first,
            // then 年 at 7 replaces it.
            if (find) {
                int k = 1;
                if (j >= 0)
                    k = 2;
                if (k < m) {
                    mark = i;
                    m = k;
                }
            }
            i++;
        }

        bFind = mark >= 0;
        if (!bFind)
            return (d);

        // The piece starts at the digit run before the marker, else at the numeral-word run, else
        // just after the previous separator, or at first[0] if there is none.
        i = NumLeftBounds(mark);
        if (i == mark) {
            i = WordLeftBounds(mark);
            // Before a separator, number words count only as a whole word: the 四 of 李四 is no
            // year.
            if (m == 2 && i > 0 && FindSepar(m_sIn, i - 1, -1) != i - 1)
                i = mark;
            if (i == mark) {
                j = FindSepar(m_sIn, mark - 1, -1);
                if (j == -1)
                    i = first[0];
                else
                    i = j + 1;
            }
        }

        first[0] = i;
        // len includes the marker itself, so the caller's replacement removes the unit character
        // too. Example: "1984年" spanning 3 to 7 gives first 3, len 5 and result "1984".
        len[0] = mark - first[0] + 1;

        // An empty piece gives result "" while len is still 1, so Find can step over the marker
        // and search again.
        if (first[0] == mark) {
            result[0] = "";
            return d;
        } else {
            result[0] = m_sIn.substring(first[0], mark);
        }

        bFind = true;
        try {
            // Integer.parseInt also accepts a leading '-' or '+' and non-ASCII decimal digits such
            // as full-width ones, so "１９８４" parses as 1984.
            d = Integer.parseInt(result[0]);
        } catch (NumberFormatException e) {
            bFind = false;
        }

        if (!bFind)
            return (d);

        return (d);
    }

    /**
     * Years 1 to 300 are shifted by 1911 when 民国 appears anywhere in the remaining text, e.g.
     * 民国38年 gives 38 + 1911 = 1949; other years pass through unchanged.
     */
    private int EraYear(int y) {

        if ((y >= 1) && (y <= 300)) {
            if (m_sIn.indexOf("民国") >= 0)
                y = y + 1911;
        }
        return (y);
    }

    /**
     * Tries a numeric year, then a cyclic pair in the captured text, then a numeral-word year; a
     * word-form match marks the input as lunar through nlorgl, and the cyclic result skips
     * EraYear. If all fail, the Invalid_Value from ExtractDateText is returned, and first and len
     * still describe the failed piece so Find can skip it.
     */
    private int ExtractYear(int[] first, int[] len) {
        boolean bFind;
        int y;
        String[] s = new String[1];
        int[] t = new int[1];

        y = ExtractDateText("年", first, len, s);
        if (y != Invalid_Value)
            return EraYear(y);
        bFind = GanZhiYear(s[0], t);
        if (bFind) {
            m_input.nlorgl = true;
            return (t[0]);
        }
        bFind = WordYear(s[0], t);
        if (bFind) {
            m_input.nlorgl = true;
            y = t[0];
            y = EraYear(y);
        }
        return (y);
    }

    /**
     * Returns true when w equals one of the month words exactly, with t[0] set to its position, 1
     * to 12. Because equality is exact, "十" matches only 10 and "十一" only 11, although 十 is tried
     * first. Index 0 is never read.
     */
    private boolean WordMonth(String w, int[] t) {

        String[] Word = {"○", "一*正*", "二*", "三*", "四*", "五*仲夏*",
                "六*", "七*伏*", "八*", "九*菊*", "十*冬*", "十一*寒*", "十二*腊*"};
        boolean bFind = false;
        for (int j = 1; j <= 12; j++) {
            String ww = Word[j];
            int k;
            do {
                k = ww.indexOf("*");
                if (k > 0) {
                    if (w.equalsIgnoreCase(ww.substring(0, k))) {
                        bFind = true;
                        t[0] = j;
                        break;
                    }
                    ww = ww.substring(k + 1, ww.length());
                }
            } while (k > 0);
            if (bFind)
                break;
        }
        return (bFind);
    }
    /**
     * Numeric months come back as parsed and are range-checked by Find; word months set nlorgl.
     * When neither works, Invalid_Value is returned.
     */
    private int ExtractMonth(int[] first, int[] len) {
        String[] s = new String[1];
        int[] t = new int[1];
        int m;

        m = ExtractDateText("月", first, len, s);
        if (m != Invalid_Value)
            return (m);

        boolean bFind = WordMonth(s[0], t);
        if (bFind) {
            m_input.nlorgl = true;
            m = t[0];
        }
        return (m);
    }

    /**
     * Exact match against day words; t[0] gets the position 1 to 30, and for 21 to 29 both the 廿
     * and the 二十 forms are accepted. Day 31 has no word, and a bare "一" matches nothing.
     */
    private boolean WordDay(String w, int[] t) {

        String[] Word = {"〇*", "初一*", "初二*", "初三*", "初四*", "初五*",
                "初六*", "初七*", "初八*", "初九*", "初十*", "十一*", "十二*", "十三*",
                "十四*", "十五*", "十六*", "十七*", "十八*", "十九*", "二十*",
                "廿一*二十一*", "廿二*二十二*", "廿三*二十三*", "廿四*二十四*",
                "廿五*二十五*", "廿六*二十六*", "廿七*二十七*", "廿八*二十八*",
                "廿九*二十九*", "三十*"};
        boolean bFind = false;
        for (int j = 1; j <= 30; j++) {
            String ww = Word[j];
            int k;
            do {
                k = ww.indexOf("*");
                if (k > 0) {
                    if (w.equalsIgnoreCase(ww.substring(0, k))) {
                        bFind = true;
                        t[0] = j;
                        break;
                    }
                    ww = ww.substring(k + 1, ww.length());
                }
            } while (k > 0);
            if (bFind)
                break;
        }
        return (bFind);
    }

    /**
     * Works like ExtractMonth with 日 as the unit; when no 日 exists the marker is the next
     * separator, so a word such as 初八 followed by a space is still found.
     */
    private int ExtractDay(int[] first, int[] len) {
        String[] s = new String[1];
        int[] t = new int[1];
        int d;
        d = ExtractDateText("日", first, len, s);
        if (d != Invalid_Value)
            return (d);

        boolean bFind = WordDay(s[0], t);
        if (bFind) {
            m_input.nlorgl = true;
            d = t[0];
        }
        return (d);
    }

    /**
     * Either 点 or 时 may end the hour. A non-numeric piece is compared with Global.DiZhi[k % 12]
     * for k = 1 to 12, giving h = (k - 1) * 2: DiZhi[1] gives 0, DiZhi[2] gives 2, and DiZhi[0],
     * reached at k = 12, gives 22. A word hour leaves nlorgl unchanged.
     */
    private int ExtractHour(int[] first, int[] len) {
        String[] s = new String[1];
        int h = ExtractDateText("点时", first, len, s);
        if (h != Invalid_Value)
            return (h);

        String h0 = s[0];
        int k = 1;
        while (k <= 12) {
            if (h0.equalsIgnoreCase(Global.DiZhi[k % 12]))
                break;
            k++;
        }
        if (k <= 12)
            h = (k - 1) * 2;
        return (h);
    }

    /**
     * Minutes have no word form; only a numeric piece ending in 分 or at a separator counts.
     */
    private int ExtractMinute(int[] first, int[] len) {
        String[] s = new String[1];

        return (ExtractDateText("分", first, len, s));
    }

    /**
     * Fills City[j] for the 34 provinces: entry 0 is Global.StrProvince[j], then the city names
     * read from string resource id(j + 1). The switch only maps j to its resource id; the array
     * size, this loop bound and ExtractAddress all rely on the same count of 34.
     */
    private void Province_City(ArrayList<String>[] City) {
        int i = 0;
        String s;
        String s1;
        int k, l;
        k = 0;
        for (int j = 0; j < 34; j++) {
            City[j].clear();
            City[j].add(Global.StrProvince[j]);
            switch (j + 1) {
                case 1:
                    i = R.string.id1;
                    break;
                case 2:
                    i = R.string.id2;
                    break;
                case 3:
                    i = R.string.id3;
                    break;
                case 4:
                    i = R.string.id4;
                    break;
                case 5:
                    i = R.string.id5;
                    break;
                case 6:
                    i = R.string.id6;
                    break;
                case 7:
                    i = R.string.id7;
                    break;
                case 8:
                    i = R.string.id8;
                    break;
                case 9:
                    i = R.string.id9;
                    break;
                case 10:
                    i = R.string.id10;
                    break;
                case 11:
                    i = R.string.id11;
                    break;
                case 12:
                    i = R.string.id12;
                    break;
                case 13:
                    i = R.string.id13;
                    break;
                case 14:
                    i = R.string.id14;
                    break;
                case 15:
                    i = R.string.id15;
                    break;
                case 16:
                    i = R.string.id16;
                    break;
                case 17:
                    i = R.string.id17;
                    break;
                case 18:
                    i = R.string.id18;
                    break;
                case 19:
                    i = R.string.id19;
                    break;
                case 20:
                    i = R.string.id20;
                    break;
                case 21:
                    i = R.string.id21;
                    break;
                case 22:
                    i = R.string.id22;
                    break;
                case 23:
                    i = R.string.id23;
                    break;
                case 24:
                    i = R.string.id24;
                    break;
                case 25:
                    i = R.string.id25;
                    break;
                case 26:
                    i = R.string.id26;
                    break;
                case 27:
                    i = R.string.id27;
                    break;
                case 28:
                    i = R.string.id28;
                    break;
                case 29:
                    i = R.string.id29;
                    break;
                case 30:
                    i = R.string.id30;
                    break;
                case 31:
                    i = R.string.id31;
                    break;
                case 32:
                    i = R.string.id32;
                    break;
                case 33:
                    i = R.string.id33;
                    break;
                case 34:
                    i = R.string.id34;
                    break;
            }

            // The resource is a sequence of '-'-terminated items, and each item's text before '='
            // is added as a city. Example: "A=1-B=2-" adds A and B. An item with no '=' or
            // starting with '=' is skipped, and text after the last '-' is ignored.
            s = m_activity.getResources().getString(i);
            // i held the resource id until now and is reused from here as a character index.
            i = 0;
            k = 0;
            while (i < s.length()) {
                if (s.charAt(i) == '-') {
                    s1 = s.substring(k, i);
                    l = s1.indexOf("=");
                    if (l > 0)
                        City[j].add(s1.substring(0, l));
                    k = i + 1;
                }
                i++;
            }
        }
    }
    /**
     * Resets sheng, shi and diname, then looks for the first province, in table order, whose
     * resource name or short name in Prov occurs in m_sIn; sheng is its table index. Within that
     * province, the first city whose name, or name without its last character, occurs sets shi.
     * Each match is replaced by a space, and its text goes to diname, province then city. Without
     * a province no city is searched.
     */
    private void ExtractAddress() {
        String[] Prov = {
                "福建", "北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "上海", "江苏", "浙江",
                "安徽", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "四川", "重庆", "贵州",
                "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "台湾", "香港", "澳门"};
        int i, j, k, l = 0;
        @SuppressWarnings("unchecked")
        ArrayList<String>[] City = new ArrayList[34];
        String s = "";

        StringBuffer b = new StringBuffer();
        m_input.sheng = Invalid_Value;
        m_input.shi = Invalid_Value;
        Global.ZeroCharArray(m_input.diname);

        for (i = 0; i < 34; ++i)
            City[i] = new ArrayList<String>( );

        Province_City(City);

        for (k = 0; k < 34; k++) {
            s = City[k].get(0);
            l = m_sIn.indexOf(s);
            if (l < 0) {
                s = Prov[k];
                l = m_sIn.indexOf(s);
            }
            if (l >= 0)
                break;
        }
        if (k < 34) {
            m_input.sheng = (short) k;
            Global.StrCpy(m_input.diname, s.toCharArray());

            b.setLength(0);
            b.append(m_sIn);
            b.delete(l, l + s.length());
            b.insert(l, " ");
            m_sIn = b.toString();

            // City lists start at 1 because index 0 holds the province name, which is why shi is j
            // - 1.
            for (j = 1; j < City[k].size(); j++) {
                s = City[k].get(j);
                l = m_sIn.indexOf(s);
                if (l < 0) {
                    // Dropping the last character lets a city be found when it is written without
                    // its final character.
                    s = s.substring(0, s.length() - 1);
                    l = m_sIn.indexOf(s);
                }
                if (l >= 0)
                    break;
            }

            if (j < City[k].size()) {
                m_input.shi = (short) (j - 1);
                Global.StrCat(m_input.diname, s.toCharArray());

                b.setLength(0);
                b.append(m_sIn);
                b.delete(l, l + s.length());
                b.insert(l, " ");
                m_sIn = b.toString();
            }
        }
    }

    /**
     * Takes the first token of the remaining text: leading separators are skipped, and the token
     * runs to the next separator or the end. Because the date and address are already blanked, it
     * is whatever word comes first. It is stored as the name only if it is at most 10 characters
     * long, but is replaced by a space either way. Text made only of separators leaves the name
     * empty, since first then passes last.
     */
    private void ExtractName() {
        int first, last;
        Global.ZeroCharArray(m_input.name);

        int j = FindSepar(m_sIn, 0, 1);

        if (j == -1) {
            last = m_sIn.length() - 1;
            first = 0;
        } else {
            int k = 0;
            // While the separator found sits at k itself, the token cannot start there, so k
            // advances. Example: "  张三 " gives k = 2 and j = 4, so the token is 张三 at 2 to 3.
            while (j == k) {
                k++;
                j = FindSepar(m_sIn, k, 1);
            }
            first = k;
            if (j == -1)
                last = m_sIn.length() - 1;
            else
                last = j - 1;
        }
        if (last - first >= 0) {
            String t = m_sIn.substring(first, last + 1);
            if (t.length() <= 10)
                Global.StrCpy(m_input.name, t.toCharArray());

            StringBuffer b = new StringBuffer();
            b.setLength(0);
            b.append(m_sIn);
            b.delete(first, last + 1);
            b.insert(first, " ");
            m_sIn = b.toString();
        }
    }

    /**
     * sex defaults to true, the value 男 yields. 男 is looked for before 女, and only the first
     * occurrence of the one found is tested. A standalone character decides; otherwise the longer
     * words below decide, with the female list tried first. When neither 男 nor 女 occurs, nothing
     * else is searched and the default stays; it also stays when no longer word is found.
     */
    private void ExtractSex() {
        String[] SexStr = {"女", "男"};
        StringBuffer b = new StringBuffer();
        m_input.sex = true;

        int m = 0;
        int j = 1;
        while (j >= 0) {
            m = m_sIn.indexOf(SexStr[j]);

            if (m >= 0)
                break;
            j--;
        }

        if (j < 0) {
            return;
        }

        int d1, d2;
        // The end of the text counts as a separator.
        int p = FindSepar(m_sIn, m, 1);
        if (p == -1)
            d2 = m_sIn.length() - m;
        else
            d2 = p - m;

        // d2 is the distance to the next separator and d1 the negative distance to the previous
        // one; when p is -1 on the left, d1 = -m.
        p = FindSepar(m_sIn, m, -1);
        if (p == -1)
            d1 = 0 - m;
        else
            d1 = p - m;

        // The character counts as standalone when d1 == -1 and d2 == 1. Example: in "  男 " m = 2,
        // the space at 3 gives d2 = 1 and the space at 1 gives d1 = -1, so sex becomes true and 男
        // is blanked.
        if ((d1 == -1) && (d2 == 1)) {
            m_input.sex = (j == 1);
            b.setLength(0);
            b.append(m_sIn);
            b.delete(m, m + 1);
            b.insert(m, " ");
            m_sIn = b.toString();
            return;
        }
        String[] word = {
                "女命*坤造*女士*小姐*", "男命*乾造*先生*",
        };

        ArrayList<String> Word = new ArrayList<String>();
        int[] pos = new int[1];
        int[] iLen = new int[1];
        for (j = 0; j < 2; j++)
            Word.add(word[j]);

        j = WordIndex(Word, pos, iLen);

        if (j != -1) {
            m_input.sex = (j == 1);
            b.setLength(0);
            b.append(m_sIn);
            b.delete(pos[0], pos[0] + iLen[0]);
            b.insert(pos[0], " ");
            m_sIn = b.toString();
        }
    }

    /**
     * Clears nlorgl and nlrun, then sets nlorgl from an explicit calendar word: the solar list
     * gives false, the lunar list true. It has to run before the date extractors, which can only
     * set nlorgl to true. Unlike the other extractors, it deletes the word without leaving a
     * space, so the text on both sides joins.
     */
    private void ExtractLi() {
        String[] LiStr = {"公历*阳历*新历*", "农历*阴历*旧历*"};
        ArrayList<String> LiWord = new ArrayList<String>();
        int[] pos = new int[1];
        int[] iLen = new int[1];

        StringBuffer b1 = new StringBuffer();
        m_input.nlorgl = false;
        m_input.nlrun = false;

        int j;
        for (j = 0; j < 2; j++)
            LiWord.add(LiStr[j]);
        j = WordIndex(LiWord, pos, iLen);
        if (j != -1) {
            m_input.nlorgl = (j == 1);
            b1.setLength(0);
            b1.append(m_sIn);
            b1.delete(pos[0], pos[0] + iLen[0]);
            m_sIn = b1.toString();
        }
    }
    /**
     * Parses s and returns the MergeInfo summary. Fields are sought in the order year, month, day,
     * hour, minute, each starting where the previous field's match ended, and restarting from 0
     * only when that position has reached the end. Text before an earlier found field is therefore
     * not searched for later fields.
     */
    public String Find(String s) {
        int[] first = new int[1];
        int[] len = new int[1];
        StringBuffer b1 = new StringBuffer();

        int y, m, d, h, mi;

        m_sIn = s;

        ExtractLi();
        first[0] = 0;
        // Each pass tries the next candidate: a valid value replaces its piece and marker by one
        // space and first[0] moves past it; an invalid piece is skipped by len[0]; no marker at
        // all (len 0) ends the search. Example: in "张三 男 1984年5月" the year piece spans 5 to 9, and
        // the month search then starts at 6, where "5" now sits.
        while (first[0] < m_sIn.length()) {
            y = ExtractYear(first, len);
            // Year 0 is rejected, so an empty or zero piece cannot become a year; any value out of
            // range is stored as Invalid_Value.
            if (y >= -4713 && y != 0 && y <= 9999)
                m_input.date[0] = (short) y;
            else
                y = m_input.date[0] = Invalid_Value;
            if (y != Invalid_Value) {
                b1.setLength(0);
                b1.append(m_sIn);
                b1.delete(first[0], first[0] + len[0]);
                // first[0]++ inserts the space at the old position and leaves first[0] just after
                // it, so the next field searches past the consumed piece.
                b1.insert(first[0]++, " ");
                m_sIn = b1.toString();
                break;
            } else if (len[0] != 0)
                first[0] = first[0] + len[0];
            else
                break;
        }
        // If the previous search ran off the end, this one starts over from the beginning.
        if (first[0] >= m_sIn.length())
            first[0] = 0;
        while (first[0] < m_sIn.length()) {
            m = ExtractMonth(first, len);
            if (m >= 1 && m <= 12)
                m_input.date[1] = (short) m;
            else
                m = m_input.date[1] = Invalid_Value;
            if (m != Invalid_Value) {
                b1.setLength(0);
                b1.append(m_sIn);
                b1.delete(first[0], first[0] + len[0]);
                b1.insert(first[0]++, " ");
                m_sIn = b1.toString();
                break;
            } else if (len[0] != 0)
                first[0] = first[0] + len[0];
            else
                break;
        }
        if (first[0] >= m_sIn.length())
            first[0] = 0;
        while (first[0] < m_sIn.length()) {
            d = ExtractDay(first, len);
            if (d >= 1 && d <= 31)
                m_input.date[2] = (short) d;
            else
                d = m_input.date[2] = Invalid_Value;
            if (d != Invalid_Value) {
                b1.setLength(0);
                b1.append(m_sIn);
                b1.delete(first[0], first[0] + len[0]);
                b1.insert(first[0]++, " ");
                m_sIn = b1.toString();
                break;
            } else if (len[0] != 0)
                first[0] = first[0] + len[0];
            else
                break;
        }
        if (first[0] >= m_sIn.length())
            first[0] = 0;
        while (first[0] < m_sIn.length()) {
            h = ExtractHour(first, len);
            if (h >= 0 && h < 24)
                m_input.date[3] = (short) h;
            else
                h = m_input.date[3] = Invalid_Value;
            if (h != Invalid_Value) {
                b1.setLength(0);
                b1.append(m_sIn);
                b1.delete(first[0], first[0] + len[0]);
                b1.insert(first[0]++, " ");
                m_sIn = b1.toString();
                break;
            } else if (len[0] != 0)
                first[0] = first[0] + len[0];
            else
                break;
        }
        if (first[0] >= m_sIn.length())
            first[0] = 0;
        while (first[0] < m_sIn.length()) {
            mi = ExtractMinute(first, len);
            if (mi >= 0 && mi < 60)
                m_input.date[4] = (short) mi;
            else
                mi = m_input.date[4] = Invalid_Value;
            if (mi != Invalid_Value) {
                b1.setLength(0);
                b1.append(m_sIn);
                b1.delete(first[0], first[0] + len[0]);
                b1.insert(first[0]++, " ");
                m_sIn = b1.toString();
                break;
            } else if (len[0] != 0)
                first[0] = first[0] + len[0];
            else
                break;
        }

        // Because address runs first, a place name is blanked before ExtractName picks the first
        // token; sex runs last and sees only what both left.
        ExtractAddress();
        ExtractName();
        ExtractSex();

        return (MergeInfo());
    }

    /**
     * Builds up to three blocks, each ended by a blank line: the name with 男 or 女 when a name was
     * found, the valid date fields with their units and a 农历 or 公历 tag, and the place name.
     * Example: "姓名：张三，男\n\n1984年 5月 (公历)\n\n". Empty parts give no block, so nothing found yields
     * "".
     */
    private String MergeInfo() {
        String[] dw = {"年", "月", "日", "时", "分"};
        String StrComb = "";
        String s = "";
        int i;

        // trim removes every leading or trailing character up to U+0020, NUL included, so
        // zero-filled space at the end of the array is dropped.
        String n = (new String(m_input.name)).trim();
        if (n.length() > 0) {
            StrComb = StrComb + String.format("姓名：%s", n);

            if (m_input.sex)
                StrComb = StrComb + "，男";
            else
                StrComb = StrComb + "，女";
            StrComb = StrComb + "\n\n";
        }

        if (StrComb.length() > 0)
            s = s + StrComb;

        StrComb = "";

        for (i = 0; i < 5; i++)
            if (m_input.date[i] != Invalid_Value)
                StrComb = StrComb + String.format("%d%s ", m_input.date[i], dw[i]);

        if (StrComb.length() > 0) {
            if (m_input.nlorgl)
                StrComb = StrComb + "(农历)";
            else
                StrComb = StrComb + "(公历)";

            StrComb = StrComb + "\n\n";
            s = s + StrComb;
        }

        n = (new String(m_input.diname)).trim();
        if (n.length() > 0) {
            s = s + String.format("地名：%s\n\n", n);
        }

        return (s);
    }
}
