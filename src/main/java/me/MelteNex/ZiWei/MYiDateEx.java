/*
 * Converts between Gregorian dates, Julian days and Chinese lunar dates, finds solar-term dates,
 * and builds text tables of terms and positions. Dates are short arrays holding year, month, day,
 * hour, minute. For lunar work, a date becomes a day count from 2451545, m_ssq.calcY fills that
 * year's month tables, and the month is looked up in them. For solar terms, an angle in turns
 * (times 2π) goes to m_ssq.XL.S_aLon_t; the result is scaled by 36525, corrected by eph0.dt_T and
 * a third of a day, then turned back into a date by JdToDate. Every method overwrites the shared
 * m_jd and m_data fields, so calls on one instance must not interleave.
 */
package me.MelteNex.ZiWei;

public class MYiDateEx
{
    /**
     * Per-year lunar tables refilled by each calcY: HS[k] is the first day of month k in the Bd0
     * day count, ym[k] its month number, dx[k] a per-month value, and leap the index of the leap
     * month, where 0 means none. It also supplies the XL solar and lunar routines.
     */
    private SSQ_class m_ssq;
    /**
     * Scratch converter: its Y, M, D, h, m and s fields are set just before each toJD, so their
     * values never carry over between calls.
     */
    private JD_Calc m_jd;
    private TMyMonthData m_data;

    public MYiDateEx()
    {
        m_ssq = new SSQ_class();
        m_jd = new JD_Calc();
        m_data = new TMyMonthData();
        // init must run before any calcY or XL call made by the other methods.
        m_ssq.init();
    }

    // 公历转农历
    public boolean Gong_Nong(short[] D, short[] N)
    {
        boolean leap = false;
        int k;

        m_jd.Y = D[0];
        m_jd.M = D[1];
        m_jd.D = D[2];
        // Taking 12:00:01 puts the JD just past a whole number, so int2 gives that day's number
        // whether it truncates or rounds.
        m_jd.h = 12;
        m_jd.m = 0;
        m_jd.s = 1;
        m_data.Bd0 = (int) eph0.int2(m_jd.toJD());
        m_data.Bd0 = m_data.Bd0 - 2451545;

        m_ssq.calcY(m_data.Bd0);

        // Months run 29 or 30 days, so dividing by 30 can land one month short; the single check
        // against HS[k+1] corrects that, and k < 13 keeps k+1 inside the 14 entries read below.
        k = (int) eph0.int2((m_data.Bd0 - m_ssq.HS[0]) / 30d);
        if (k < 13 && m_ssq.HS[k + 1] <= m_data.Bd0)
        {
            k++;
        }

        // One-based day of the month: a date equal to HS[k] gives day 1.
        N[2] = (short) (m_data.Bd0 - m_ssq.HS[k] + 1);
        N[1] = (short) m_ssq.ym[k];
        if (m_ssq.leap != 0 && m_ssq.leap == k)
        {
            leap = true;
        }

        // Finds the start of the latest non-leap month numbered 1 not after Bd0; if even the first
        // such month starts after Bd0, its start minus 365 stands in for the previous year's
        // start.
        int v1 = m_ssq.HS[2];
        for (k = 0; k < 14; k++)
        {
            if (m_ssq.ym[k] == 1)
            {
                if (m_ssq.leap == k && k != 0)
                {
                    continue;
                }

                v1 = m_ssq.HS[k];

                if (m_data.Bd0 >= v1)
                {
                    continue;
                }

                v1 -= 365;
                break;
            }
        }

        v1 += 5810;
        // Divides the shifted start by 365.2422-day years and adds 0.5 before int2, so the year is
        // rounded to the nearest whole year before 1984 is added.
        N[0] = (short) (1984 + eph0.int2(v1 / 365.2422 + 0.5));
        N[3] = D[3];
        N[4] = D[4];

        return leap;
    }

    // 公历转农历，另取该月大小
    public boolean Gong_Nong(short[] D, short[] N, short[] yZY)
    {
        boolean leap = false;
        int k;

        m_jd.Y = D[0];
        m_jd.M = D[1];
        m_jd.D = D[2];
        m_jd.h = 12;
        m_jd.m = 0;
        m_jd.s = 1;
        m_data.Bd0 = (int) eph0.int2(m_jd.toJD());
        m_data.Bd0 = m_data.Bd0 - 2451545;

        m_ssq.calcY(m_data.Bd0);

        k = (int) eph0.int2((m_data.Bd0 - m_ssq.HS[0]) / 30d);
        if (k < 13 && m_ssq.HS[k + 1] <= m_data.Bd0)
        {
            k++;
        }

        N[2] = (short) (m_data.Bd0 - m_ssq.HS[k] + 1);
        N[1] = (short) m_ssq.ym[k];
        // Same as the overload above, apart from also copying dx[k] for the found month into
        // yZY[0].
        yZY[0] = (short) m_ssq.dx[k];

        if (m_ssq.leap != 0 && m_ssq.leap == k)
        {
            leap = true;
        }

        int v1 = m_ssq.HS[2];
        for (k = 0; k < 14; k++)
        {
            if (m_ssq.ym[k] == 1)
            {
                if (m_ssq.leap == k && k != 0)
                {
                    continue;
                }

                v1 = m_ssq.HS[k];

                if (m_data.Bd0 >= v1)
                {
                    continue;
                }

                v1 -= 365;
                break;
            }
        }

        v1 += 5810;
        N[0] = (short) (1984 + eph0.int2(v1 / 365.2422 + 0.5));
        N[3] = D[3];
        N[4] = D[4];

        return leap;
    }

    // 农历转公历
    public boolean Nong_Gong(short[] N, short[] D, boolean leap, StringBuffer strShowMsg)
    {
        boolean result = false;
        short[] dat = new short[5];
        double JD;
        int jyN;
        int dat0;
        int NN;
        int dir;
        int Bd0;
        int k;
        boolean ruY;
        boolean datLeap;
        int v1;
        int num = 0;

        m_jd.Y = N[0];
        m_jd.M = N[1];
        m_jd.D = N[2];

        // Lunar days 29 and 30 don't exist in a short Gregorian February, so the day is clamped to
        // 28 just to get a starting JD near the target.
        if (N[1] == 2 && N[2] > 28)// 防止2月无此日
        {
            m_jd.D = 28;
        }

        m_jd.h = 12;
        m_jd.m = 0;
        m_jd.s = 1;

        JD = m_jd.toJD();
        dat[0] = (short) m_jd.Y;
        dat[1] = (short) m_jd.M;
        dat[2] = (short) m_jd.D;
        dat[3] = (short) m_jd.h;
        dat[4] = (short) m_jd.m;
        // Uses D as scratch: it receives the lunar date of the starting Gregorian day, which is
        // compared with the requested lunar date to pick a direction.
        datLeap = Gong_Nong(dat, D);
        // Rough linear day counts (354 per year, 29.5 per month, plus 30 for a leap month) only
        // decide the sign of NN. Example: a target one month ahead of the start gives NN of about
        // 29, so dir is +1.
        jyN = (int) (N[0] * 354 + java.lang.Math.floor(N[1] * 29.5) + N[2] + ((leap == true) ? 30 : 0));
        dat0 = (int) (D[0] * 354 + java.lang.Math.floor(D[1] * 29.5) + D[2]);
        dat0 += datLeap ? 30 : 0;
        NN = jyN - dat0;
        dir = NN >= 0 ? 1 : -1;
        // Walks one day at a time from the starting JD, repeating the same lookup as Gong_Nong,
        // until year, month, day and leap flag all match.
        do
        {
            Bd0 = (int) eph0.int2(JD);
            m_data.Bd0 = Bd0 - 2451545;
            m_ssq.calcY(m_data.Bd0);
            k = (int) eph0.int2((m_data.Bd0 - m_ssq.HS[0]) / 30d);
            if (k < 13 && m_ssq.HS[k + 1] <= m_data.Bd0)
            {
                k++;
            }

            dat[2] = (short) (m_data.Bd0 - m_ssq.HS[k] + 1);
            dat[1] = (short) m_ssq.ym[k];

            if (m_ssq.leap != 0 && m_ssq.leap == k)
            {
                ruY = true;
            }
            else
            {
                ruY = false;
            }

            v1 = m_ssq.HS[2];
            for (int i = 0; i < 14; i++)
            {
                if (m_ssq.ym[i] != 1)
                {
                    continue;
                }

                if (m_ssq.leap == i && i != 0)
                {
                    continue;
                }

                v1 = m_ssq.HS[i];
                if (m_data.Bd0 >= v1)
                {
                    continue;
                }

                v1 -= 365;
                break;
            }

            v1 += 5810;
            dat[0] = (short) (1984 + eph0.int2(v1 / 365.2422 + 0.5));

            if (dat[0] == N[0] && dat[1] == N[1] && dat[2] == N[2] && leap == ruY)
            {
                break;
            }

            JD += dir;
            num++;

            // After the starting day and 180 more steps have been tested without a match, the date
            // is treated as nonexistent; the message replaces any earlier text and false is
            // returned.
            if (num > 180)
            {
                strShowMsg.setLength(0);
                strShowMsg.append("不存在这个农历日期，无法转换到公历！");
                return result;
            }

        } while (true);

        // D is overwritten with the matched Gregorian date, and the hour and minute come unchanged
        // from N.
        m_jd.JdToDate(JD, D);
        D[3] = N[3];
        D[4] = N[4];
        result = true;

        return result;
    }

    // 取某年某节气（或中气）的日期
    public void GetJieQiDate(short _Year, short _Jie, boolean _Qi, short[] _D)
    {
        XL_class XL = m_ssq.XL;
        short Y = (short) (_Year - 2000);
        // Terms are numbered in 15° steps starting at -75°: with _Jie 1, _Qi true gives J 0 (-75°)
        // and _Qi false gives J 1 (-60°).
        short J = (short) ((_Jie - 1) * 2);

        if (!_Qi)
        {
            J++;
        }

        // 算出节气的JD（儒略日）
        double t = XL.S_aLon_t((Y + (J * 15 - 75) / 360d + 1) * 2 * 3.14159265) * 36525;
        double JD = 2451545 + t + 0.3333333333333333 - eph0.dt_T(t);

        // 把JD转化为公历
        m_jd.JdToDate(JD, _D);
    }

    // 用于计算干支时 时干的计算
    public short EncGanZhi(short _SGan, short _SZhi)
    {
        // Example: _SGan 3 and _SZhi 5 give num -2, wrapped to 10, so the result is 3 + 5·10 = 53.
        int num = _SGan - _SZhi;

        if (num < 0)
        {
            num += 12;
        }

        return (short) (_SGan + ((num / 2) * 10));
    }

    // 把日期转化为儒略日
    public double Cal2Julian(short[] D)
    {
        m_jd.Y = D[0];
        m_jd.M = D[1];
        m_jd.D = D[2];
        m_jd.h = D[3];
        m_jd.m = D[4];
        m_jd.s = 1;

        // The time fields come from D[3] and D[4], unlike Gong_Nong, which always uses noon.
        return m_jd.toJD();
    }

    public void Julian2Cal(double JD, short[] yDate)
    {
        // Fills yDate from JD through the shared converter.
        m_jd.JdToDate(JD, yDate);
    }

    // 某天所在节气月的节、中气及下一个节，返回月支序号
    public short GetYue_SanJieQi(short[] _D, short[][] _SJieQi)
    {
        int base_;
        short[] dat = new short[5];
        double JD = Cal2Julian(_D);
        XL_class XL = m_ssq.XL;
        int Y = _D[0] - 2000;
        double t, JD1, JD2;

        // The first guess maps the month to a 30° band starting at -75°, so January starts at
        // -75°.
        base_ = (_D[1] - 1) * 30 - 75;

        // Shifts the 30° band [base_, base_+30) by one band at a time until JD lies inside it,
        // with JD1 inclusive and JD2 exclusive.
        do
        {
            t = XL.S_aLon_t((base_ / 360d + Y + 1) * 2 * 3.14159265) * 36525;
            JD1 = t + 2451545 + 0.3333333333333333 - eph0.dt_T(t);

            t = XL.S_aLon_t(((base_ + 30) / 360d + Y + 1) * 2 * 3.14159265) * 36525;
            JD2 = t + 2451545 + 0.3333333333333333 - eph0.dt_T(t);

            if (JD < JD1)
            {
                base_ -= 30;
                continue;
            }

            if (JD >= JD2)
            {
                base_ += 30;
                continue;
            }

            break;
        } while (true);

        // Row 0 gets the band's start, row 2 its end, and row 1 the midpoint at base_+15; each row
        // needs at least five entries.
        m_jd.JdToDate(JD1, dat);

        for (int i = 0; i < 5; i++)
        {
            _SJieQi[0][i] = dat[i];
        }

        m_jd.JdToDate(JD2, dat);

        for (int i = 0; i < 5; i++)
        {
            _SJieQi[2][i] = dat[i];
        }

        t = XL.S_aLon_t((Y + (base_ + 15) / 360d + 1) * 2 * 3.14159265) * 36525;
        JD1 = t + 2451545 + 0.3333333333333333 - eph0.dt_T(t);

        m_jd.JdToDate(JD1, dat);

        for (int i = 0; i < 5; i++)
        {
            _SJieQi[1][i] = dat[i];
        }

        // Brings base_ into 0..359, then shifts it so that 285° becomes 0. Example: base_ -75
        // becomes 285, then 0, so the method returns (0+2)%12 = 2.
        while (base_ < 0)
        {
            base_ += 360;
        }

        base_ -= 285;
        if (base_ < 0)
        {
            base_ += 360;
        }

        return (short) ((base_ / 30 + 1 + 1) % 12);
    }

    // 某天所在节气月起第bN个节（或中气）的日期及其序号
    public void GetJieQi_Index(short[] _D, boolean _Qi, int bN, short[] _SJie)
    {
        int base_;
        short[] dat = new short[5];
        double JD = Cal2Julian(_D);
        XL_class XL = m_ssq.XL;
        int Y = _D[0] - 2000;
        double t, JD1, JD2;

        base_ = (_D[1] - 1) * 30 - 75;

        do
        {
            t = XL.S_aLon_t((base_ / 360d + Y + 1) * 2 * 3.14159265) * 36525;
            JD1 = t + 2451545 + 0.3333333333333333 - eph0.dt_T(t);

            t = XL.S_aLon_t(((base_ + 30) / 360d + Y + 1) * 2 * 3.14159265) * 36525;
            JD2 = t + 2451545 + 0.3333333333333333 - eph0.dt_T(t);

            if (JD < JD1)
            {
                base_ -= 30;
                continue;
            }

            if (JD >= JD2)
            {
                base_ += 30;
                continue;
            }

            break;
        } while (true);

        // Without _Qi the target moves 15° past the band start; bN then moves it whole 30° bands,
        // forward or backward by sign.
        if (!_Qi)
        {
            base_ += 15;
        }

        base_ += bN * 30;
        t = XL.S_aLon_t((Y + base_ / 360d + 1) * 2 * 3.14159265) * 36525;
        double result = t + 2451545 + 0.3333333333333333 - eph0.dt_T(t);

        m_jd.JdToDate(result, dat);

        for (int i = 0; i < 5; i++)
        {
            // Entries 0–4 get the date and entry 6 the band number 1..12; entry 5 is left as it
            // was, so _SJie needs at least seven entries.
            _SJie[i] = dat[i];
        }

        while (base_ < 0)
        {
            base_ += 360;
        }

        base_ -= 285;
        if (base_ < 0)
        {
            base_ += 360;
        }

        _SJie[6] = (short) (base_ / 30 + 1);
    }

    // 某天所在节气月的序号
    public short GetJieQi_Gong_Index(short[] _D)
    {
        int base_;
        double JD = Cal2Julian(_D);
        XL_class XL = m_ssq.XL;
        int Y = _D[0] - 2000;
        double t, JD1, JD2;

        base_ = (_D[1] - 1) * 30 - 75;

        // Same band search as GetYue_SanJieQi; the result is the band number 1..12 without the +1
        // modulo 12 used for the month branch.
        do
        {
            t = XL.S_aLon_t((base_ / 360d + Y + 1) * 2 * 3.14159265) * 36525;
            JD1 = t + 2451545 + 0.3333333333333333 - eph0.dt_T(t);

            t = XL.S_aLon_t((Y + (base_ + 30) / 360d + 1) * 2 * 3.14159265) * 36525;
            JD2 = t + 2451545 + 0.3333333333333333 - eph0.dt_T(t);

            if (JD < JD1)
            {
                base_ -= 30;
                continue;
            }

            if (JD >= JD2)
            {
                base_ += 30;
                continue;
            }

            break;
        } while (true);

        while (base_ < 0)
        {
            base_ += 360;
        }

        base_ -= 285;
        if (base_ < 0)
        {
            base_ += 360;
        }

        return (short) (base_ / 30 + 1);
    }

    // 某天所在节气月的月支序号
    public short GetYueZhi(short[] _D)
    {
        int base_;
        double JD = Cal2Julian(_D);
        XL_class XL = m_ssq.XL;
        int Y = _D[0] - 2000;
        double t, JD1, JD2;

        base_ = (_D[1] - 1) * 30 - 75;

        do
        {
            t = XL.S_aLon_t((base_ / 360d + Y + 1) * 2 * 3.14159265) * 36525;
            JD1 = t + 2451545 + 0.3333333333333333 - eph0.dt_T(t);

            t = XL.S_aLon_t((Y + (base_ + 30) / 360d + 1) * 2 * 3.14159265) * 36525;
            JD2 = t + 2451545 + 0.3333333333333333 - eph0.dt_T(t);

            if (JD < JD1)
            {
                base_ -= 30;
                continue;
            }

            if (JD >= JD2)
            {
                base_ += 30;
                continue;
            }

            break;
        } while (true);

        while (base_ < 0)
        {
            base_ += 360;
        }

        base_ -= 285;
        if (base_ < 0)
        {
            base_ += 360;
        }

        // Example: band number 12 gives (12+1)%12 = 1, and band number 11 gives 0.
        return (short) ((base_ / 30 + 1 + 1) % 12);
    }

    // 某年的二十四节气，从Result[0]起连续排放，以-5000结束
    public void OneYearJieQi(int Year, short[][] Result)
    {
        // Year为公历年
        int k = 0;
        int base_;
        short[] dat = new short[5];
        double JD;
        double t;
        XL_class XL = m_ssq.XL;

        // Starts at -60° and steps back 15° at a time until a term's date leaves Year, so the
        // forward pass begins before the year's first term.
        base_ = -60;

        // 向前找到上一年的最后一个节气
        do
        {
            base_ -= 15;
            t = XL.S_aLon_t(((double) base_ / 360 + (Year - 2000) + 1) * 2 * 3.14159265) * 36525;
            JD = t + 2451545 + 0.3333333333333333 - eph0.dt_T(t);
            m_jd.JdToDate(JD, dat);
            if (dat[0] == Year && dat[0] > -4714)
            {
                continue;
            }

            break;
        } while (true);

        do
        {
            // Records each 15° term whose date is in Year and stops at the first one outside it,
            // so Result needs about 25 rows with at least seven columns.
            base_ += 15;
            t = XL.S_aLon_t(((double) base_ / 360 + (Year - 2000) + 1) * 2 * 3.14159265) * 36525;
            JD = t + 2451545 + 0.3333333333333333 - eph0.dt_T(t);
            m_jd.JdToDate(JD, dat);

            if (dat[0] != Year || dat[0] > 9999)
            {
                break;
            }

            for (int i = 0; i < 5; i++)
            {
                Result[k][i] = dat[i];
            }

            // Adding 36000 keeps the % operand positive for negative base_. Example: base_ -75
            // gives 285, then 0, so the index is 0; -60 gives index 1.
            int num = (base_ + 36000) % 360 - 285;

            if (num < 0)
            {
                num += 360;
            }

            Result[k][6] = (short) (eph0.int2(num / 15) % 24);
            k++;
        } while (true);

        // The -5000 marker in column 0 ends the list, since the number of terms found is not
        // returned.
        Result[k][0] = -5000;
    }

    public String NumToHz(int N)
    {
        // 初始化
        String Bits = "";
        int Wt;
        int Wi;
        String[] Chars = new String[]{"○", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

        // Day-style numbers from 1 to 30 use 十 and 廿 forms, for example 25 gives 廿五; any other
        // value is spelled digit by digit.
        if (N > 0 && N < 10)
        {
            Bits = Chars[N];
        }
        else if (N > 10 && N < 20)
        {
            Bits = "十" + Chars[N % 10];
        }
        else if (N > 20 && N < 30)
        {
            Bits = "廿" + Chars[N % 10];
        }
        else if (N == 10)
        {
            Bits = "十";
        }
        else if (N == 20)
        {
            Bits = "二十";
        }
        else if (N == 30)
        {
            Bits = "三十";
        }
        else
        {
            if (N < 0)
            {
                N = -N;
                Bits = "前";
            }

            if (N >= 0 && N <= 9)
            {
                Wt = 1;
            }
            else if (N >= 10 && N <= 99)
            {
                Wt = 10;
            }
            else if (N >= 100 && N <= 999)
            {
                Wt = 100;
            }
            else
            {
                Wt = 1000;
            }

            // Emits one digit per place from the highest down, so 2024 gives 二○二四, 0 gives ○, and
            // -5 gives 前五.
            for (; Wt >= 1; Wt /= 10)
            {
                Wi = N / Wt;
                if (Wi >= 0)
                {
                    Bits += Chars[Wi];
                    N -= Wi * Wt;
                }
            }
        }

        return Bits;
    }

    // 检查日期是否合法
    public boolean ChkDate(short[] D)
    {
        short[] DD = new short[5];
        short[] NewD;
        double JD0 = 0;
        double JD1;

        // Days 5–14 of October 1582 are rejected outright.
        if (D[0] == 1582 && D[1] == 10 && D[2] >= 5 && D[2] <= 14)
        {
            return false;
        }

        NewD = new short[]{D[0], D[1], D[2]};

        // 1582年10月中，公历从4日跳到15日，减10天
        if (D[0] == 1582 && D[1] == 10 && D[2] >= 15)
        {
            NewD[2] -= 10;
        }

        DD[0] = D[0];
        DD[1] = D[1];
        DD[2] = 1;
        DD[3] = 12;
        DD[4] = 1;
        // The month's length is the JD difference between the 1st of this month and the 1st of the
        // next, both at 12:01; December wraps to January of the next year.
        JD0 = Cal2Julian(DD);
        DD[1] = (short) (DD[1] + 1);
        if (DD[1] > 12)
        {
            DD[1] = 1;
            DD[0] = (short) (DD[0] + 1);
        }

        JD1 = Cal2Julian(DD);
        if (NewD[2] <= ((short) Math.floor(JD1 - JD0)))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    // 日期增加一天
    public void IncDay(short[] Date)
    {
        double JD;
        JD = Cal2Julian(Date);
        // The hour and minute go through the round trip, so only the date moves by one day.
        JD = JD + 1;
        Julian2Cal(JD, Date);
    }

    // 日期减少一天
    public void DecDay(short[] Date)
    {
        double JD;
        JD = Cal2Julian(Date);
        JD = JD - 1;
        Julian2Cal(JD, Date);
    }

    // 按时区（及时差）换算日期，返回时差秒数
    public int DateConvert(float T_Zone, short[] yDate, int YearIndex)
    {
        double JD;
        int sc;
        JD = Cal2Julian(yDate);

        if (YearIndex == 1)
        {
            sc = (int) GetShiCha(yDate);
        }
        else
        {
            sc = 0;
        }

        // Shifts by (120 − T_Zone) × 240 seconds, floored, plus sc. Example: T_Zone 105 with
        // YearIndex 0 moves the date back 3600 seconds.
        JD = JD + (-(int) java.lang.Math.floor((120.0 - T_Zone) * 4 * 60) + sc) / 86400.0;
        Julian2Cal(JD, yDate);

        return sc;
    }

    // 公历、星期数,儒略日 公元前4713 1 1 为零
    public int GetWeek(short[] yDate)
    {
        m_jd.h = 12;
        m_jd.m = 0;
        m_jd.s = 1;
        m_jd.Y = yDate[0];
        m_jd.M = yDate[1];
        m_jd.D = yDate[2];

        // Uses the same noon day number as Gong_Nong; the day of the week is that number plus 1,
        // modulo 7.
        return (int) (eph0.int2(m_jd.toJD()) + 1) % 7;
    }

    // 公历日期的日柱干支序号
    public int GetRiZhu(short[] yDate)
    {
        m_jd.h = 12;
        m_jd.m = 0;
        m_jd.s = 1;
        m_jd.Y = yDate[0];
        m_jd.M = yDate[1];
        m_jd.D = yDate[2];

        // The day-pillar index is the noon day number plus 50, modulo 60, giving 0..59.
        return (int) (eph0.int2(m_jd.toJD()) + 50) % 60;
    }

    // 算时差 返回值的单位为秒
    public double GetShiCha(short[] yDate)
    {
        double JD, JD2;
        // Hour and minute become a fraction of the day before the JD is computed.
        JD2 = m_jd.JD(yDate[0], yDate[1], (yDate[2] + (yDate[3] + yDate[4] / 60.0) / 24));
        JD = JD2 - 0.3333333333333333 - 2451545;
        // Takes off a third of a day and the 2451545 epoch, adds dt_T, and converts to centuries;
        // the pty_zty result is scaled by 86400 into seconds.
        return eph0.pty_zty(((JD + eph0.dt_T(JD)) / 36525)) * 86400;
    }

    public double Round(double v, int len)
    {
        double t = Math.pow(10, len);
        double x = v * t;
        double ceil = Math.ceil(x);
        double floor = Math.floor(x);

        // Exact halves go down: Round(1.25, 1) gives x = 12.5, both gaps are 0.5, so the result is
        // 1.2.
        if (x - floor > ceil - x)
        {
            return ceil / t;
        }
        else
        {
            return floor / t;
        }
    }

    // 月-日黄经差表
    String suoCalc(int YY)
    {
        String Rs;
        String Msg;
        double t;
        String s;
        int y10;
        XL_class XL = m_ssq.XL;
        Rs = String.format("月-日黄经差 %d\r\n", YY);
        Msg = "";
        y10 = eph0.int2(-1334 * 12.36826673966975);

        for (int i = 0; i < 24; i++)
        {
            // Steps one unit of i per row from y10, with YY/360 added, times 2π; each row shows
            // the converted date and the XL1_calc value to two decimals.
            t = XL.MS_aLon_t((y10 + i + YY / 360d) * 2 * 3.14159265);
            s = String.format("%f", eph0.MyToFixed(eph0.XL1_calc(2, t, -1), 2));

            Msg = Msg + m_jd.JD2str((2451545 + t * 36525 + 0.3333333333333333 - eph0.dt_T(t * 36525))) + "   " + s + "千米\n";

            // With i below 24, only i == 0 flushes Msg early; the remaining rows are added after
            // the loop, so the text is the same.
            if ((i % 50) != 0)
            {
                continue;
            }

            Rs += Msg;
            Msg = "";
        }

        Rs += Msg;

        return Rs;
    }

    public String qiCalc(int Y) // 二十四节气表
    {
        int Y_2000;
        String Q;
        double f, w, JD, s;
        int m;
        String Msg, tStr;
        String[] q = new String[]{"冬至", "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪"};
        XL_class XL = m_ssq.XL;

        Y_2000 = Y - 2000;
        Q = "";
        Msg = "";

        for (int i = 0; i < 24; i++) // 24节气
        {
            // Each term sits 15° further on, starting at -75°. The label is q[(i+1)%24], so i 0 is
            // labelled 小寒.
            m = 15 * i - 75;
            w = Y_2000 + m / 360d;
            f = w + 1;
            JD = XL.S_aLon_t(f * 2 * 3.14159265);
            s = JD * 36525 + 2451545 + 0.3333333333333333 - eph0.dt_T(JD * 36525);
            tStr = m_jd.JD2str(s);

            Msg += tStr;
            Msg += q[(i + 1) % 24];
            if (i % 2 == 0)
            {
                Msg += "　";
            }
            else // 每两个节气换行，并显示视黄经
            {
                m = 360 + m;
                Msg += (" 视黄经" + String.valueOf(m % 360) + "\n");
            }

            if (i % 50 != 0)
            {
                continue;
            }

            Q += Msg;
            Msg = "";
        }

        Q += Msg;

        return Q;
    }

    public String pCalc(int I, short[] dat)
    {
        String P = "";
        eph planets = new eph();
        // D counts days from 2451545, including the fraction from the hour and minute; the header
        // adds the epoch back.
        double D = m_jd.JD(dat[0], dat[1], (dat[2] + ((dat[3] + (dat[4] / 60d)) / 24d))) - 2451545;

        for (int i = 0; i < 1; i++)
        {
            P += (m_jd.JD2str(D + 2451545) + "TD, JED = " + String.valueOf(eph0.MyToFixed((D + 2451545), 7)) + " \n\n");
            P += planets.xingX(I, D, 2.056870521125, 0.44854961725000003);
            P += "\n\n";
            D = D + 1;
        }

        return P;
    }
}
