package me.MelteNex.ZiWei;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The chart engine: natal chart, drawing and touch, annual chart and luck explanation.
 */
public class MZiWeiEx {
    private static final String NotYet = "排盘部分尚未写成！";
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

    public MZiWeiEx(Context ctx) {
        m_ctx = ctx;
        m_yiDate = new MYiDateEx();
        m_strInfo = "";
    }

    public void UiInit() {
    }

    public boolean BenMing(TMlInfo ming) {
        g_sErr = NotYet;
        return false;
    }

    public void InitXingYun() {
    }

    public void LinkDecString() {
        if (m_strInfo == null) m_strInfo = "";
    }

    public String Explain_YunQi(int age) {
        return "";
    }

    public void LiuPan_Init(TLiuPan liu) {
    }

    public void LetGanZhi(short[] ganZhi) {
    }

    public boolean LiuNian(double jul) {
        g_sErr = NotYet;
        return false;
    }

    public void Set_LiuPan_Date(short[] date) {
        System.arraycopy(date, 0, m_liuDate, 0, 5);
    }

    public double Get_LiuJulian() {
        return m_yiDate.Cal2Julian(m_liuDate);
    }

    public void RestoreBenMing() {
        LinkDecString();
    }

    public void Change_BirthDate(TMlInfo ming, int step) {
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
