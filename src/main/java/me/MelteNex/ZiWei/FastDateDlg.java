/*
 * Collects a birth moment in one of three ways and returns it to the calling activity. The fast
 * path parses digits, either fixed-width or space-separated, into m_iDate and returns it as the
 * "Birth_Date" extra with result main.Ret_FastDate. The four-pillar path pulls stem and branch
 * characters into the static g_iGan/g_iZhi and returns main.Ret_BaZiNumber. The fuzzy path hands
 * free text to MFuzzyInput, copies its m_input into static g_input, and returns
 * main.Ret_FuzzyInput once the user confirms. Those last two results carry no extras, so their
 * data lives only in the static fields.
 */
package me.MelteNex.ZiWei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class FastDateDlg extends Activity implements View.OnClickListener {
	private Button BtoRet;
	private Button BtoFast;
	private Button BtoPaste;
	private Button BtoHelp;
	private Button BtoBaZi;
	private Button BtoFuzzy;
	private EditText EdtIn;
	/**
	 * Filled in place by GetInput or GetSpaceInput; a parse that fails part way can leave earlier
	 * slots already overwritten, but the array is only sent after a full success.
	 */
	private int[] m_iDate = new int[6];// 1,出生年，含公元前
										// 2,月，1-12
										// 3,日，1-31
										// 4,小时，0-23
										// 5,分，0-59
										// 6,历法：1表示公历，2表示农历，3表示农历闰月

	private int m_iTextSize = 0;// 自定义文本大小

	/**
	 * Static so the parsed data outlives finish() of this activity; written by FuzzyBto_Click only
	 * after MFuzzyInput found something.
	 */
	public static TMlInfo g_input = new TMlInfo();
	public static short g_iGan[] = new short[4];// 年月日时的天干，-1表示没有
	public static short g_iZhi[] = new short[4];// 年月日时的地支，-1表示没有

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fastdate);

		BtoHelp = (Button) findViewById(R.id.BtoFastHelp);
		BtoHelp.setOnClickListener(this);
		BtoPaste = (Button) findViewById(R.id.BtoFastPaste);
		BtoPaste.setOnClickListener(this);
		BtoRet = (Button) findViewById(R.id.BtoFastRet);
		BtoRet.setOnClickListener(this);
		BtoFast = (Button) findViewById(R.id.BtoFastOk);
		BtoFast.setOnClickListener(this);
		BtoBaZi = (Button) findViewById(R.id.BtoBaZiOk);
		BtoBaZi.setOnClickListener(this);
		BtoFuzzy = (Button) findViewById(R.id.BtoFuzzyOk);
		BtoFuzzy.setOnClickListener(this);

		EdtIn = (EditText) findViewById(R.id.EdtFastIn);

		// Must run after the findViewById calls above, because it calls setTextSize on the button
		// and edit fields.
		UiSetTextSize();
	}// end onCreate

	public void onClick(View src) {
		// finish() does not return; the remaining checks still run but cannot match, since src is
		// the return button.
		if (src == BtoRet)
			finish();

		if (src == BtoHelp) {
			String msg = "这里有模糊案例数据输入、八字输入、快速输入三种方式。\n\n";
			msg += "一：模糊案例数据输入示例：\n";
			msg += "例子1：张三（1929年5月15日13时8分），男，汉族，出生于湖南省宁乡市\n";
			msg += "例子2：赵丽 女 1918年，农历五月初三寅时\n";
			msg += "例子3：王二 男 民国39年10月10日戌时\n";
			msg += "姓名、生日、性别、出生地之间没有固定的分隔符，可以识别多种分隔符，数据也也不一定齐全，软件会尽量识别数据。可以从网上搜索复制数据文本。\n";
			msg += "------------------------------\n";
			msg += "二：八字输入：\n";
			msg += "支持横排、竖排、四行排八字格式。\n";
			msg += "------------------------------\n";
			msg += "三：快速输入方式\n";
			msg += "1：年4位数（如果是公元前前面加 -），月2位数，日2位数，时2位数，分2位数。比如：202206010830，就是2022年6月1日8点30分。";
			msg += "最后一个标志位：1表示公历（可以不输入），2表示农历，3表示农历并且是闰月。\n\n";
			msg += "2：时间之间用空格隔开，没有固定位数，是几就输入几，其他规则一样。比如：2022 6 1 8 30";

			AlertDialog dlg = new AlertDialog.Builder(this).create();
			dlg.setMessage(msg);
			dlg.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
			dlg.show();
		}

		if (src == BtoFast) {
			String str = EdtIn.getText().toString().trim();

			// 空格隔开方式输入
			int iPos = str.indexOf(" ");
			if (iPos >= 1) {
				if (GetSpaceInput(str) == false)
					return;
				Intent i = getIntent();
				// The launching intent is reused as the result carrier, so the caller gets back
				// its own extras plus the six-int array.
				i.putExtra("Birth_Date", m_iDate);
				setResult(main.Ret_FastDate, i);
				finish();
				return;
			}

			// 完整方式
			if (str.length() < 12)
				return;
			if (GetInput(str) == false)
				return;

			Intent i = getIntent();
			i.putExtra("Birth_Date", m_iDate);
			setResult(main.Ret_FastDate, i);
			finish();
		}// end BtoFast

		if (src == BtoPaste) {
			GetBoardText();
		}// end BtoPaste

		if (src == BtoFuzzy) {
			FuzzyBto_Click();
		}

		if (src == BtoBaZi) {
			BaZiBto_Click();
		}
	}// end onClick

	private void BaZiBto_Click() {
		// 看看文本框
		if (EdtIn.getText().toString().trim().length() == 0)
			GetBoardText();
		String strSrc = EdtIn.getText().toString().trim();
		if (strSrc.length() == 0) {
			Toast.makeText(this, "请输入要查找的文本！", Toast.LENGTH_LONG).show();
			return;
		}

		// The result intent has no extras; the pillars are read from the static arrays.
		if (ExtractBaZi(strSrc, g_iGan, g_iZhi)) {
			setResult(main.Ret_BaZiNumber, getIntent());
			finish();
		} else {
			Toast.makeText(this,
					"没有可以识别的八字，只支持横排、竖排、四行排八字！",
					Toast.LENGTH_LONG).show();
		}
	}

	private void GetBoardText() {
		String str = "";
		ClipboardManager cmb = (ClipboardManager) this
				.getSystemService(CLIPBOARD_SERVICE);
		if (cmb != null) {
			ClipData clipdata = cmb.getPrimaryClip();
			ClipData.Item item = null;
			if (clipdata != null && clipdata.getItemCount() > 0)
				item = clipdata.getItemAt(0);
			if (item != null)
				str = item.coerceToText(this).toString();
		}// if cmb

		if (str.length() > 0)
			EdtIn.setText(str);
		else
			Toast.makeText(this, "没有文本可以粘贴！", Toast.LENGTH_LONG).show();
	}// end GetBoardText

	private void FuzzyBto_Click() {
		if (EdtIn.getText().toString().length() == 0) {
			GetBoardText();
		}
		MFuzzyInput fuzzy = new MFuzzyInput(this);
		// A trailing space is appended before the text reaches MFuzzyInput.Find.
		String strSrc = EdtIn.getText().toString() + " ";
		if (strSrc.length() == 0) {
			Toast.makeText(this, "请输入要查找的文本！", Toast.LENGTH_LONG).show();
			return;
		}

		String str = fuzzy.Find(strSrc);
		if (str.length() == 0) {
			Toast.makeText(this, "无法从文本里面提取命例输入数据！", Toast.LENGTH_LONG).show();
		} else {
			g_input.CopyData(fuzzy.m_input);
			String msg = "提取得到：\n\n" + str;
			msg += "\n\n【点“确定”按钮去排盘】";
			// Nothing is returned yet; the result is set only if the user presses the positive
			// button of this dialog.
			ChoseRunDlg(msg);
		}
	}

	private void ChoseRunDlg(String msg) {
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.setTitle("案例数据");
		dlg.setMessage(msg);

		dlg.setButton(DialogInterface.BUTTON_POSITIVE, "　　　确定　　　",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setResult(main.Ret_FuzzyInput, getIntent());
						finish();
					} // end onclick
				});

		// Cancel only closes the dialog, leaving this activity open so the text can be edited and
		// tried again.
		dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "　　　取消　　　",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					} // end onclick
				});
		dlg.show();
	}// end ChoseRunDlg

	private boolean ExtractBaZi(String strIn, short[] iGanOut, short[] iZhiOut) {
		// 返回真表示找到了
		ArrayList<String> vst = new ArrayList<String>();
		String strTemp = "";

		String strGZ = "";// 天干与地支，都是纯文本字符串
		// Builds 22 characters: positions 0-9 hold TianGan[1..9] then TianGan[0], positions 10-21
		// hold DiZhi[1..11] then DiZhi[0]. For a position p, (p+1)%10 or (p+1-10)%12 therefore
		// gives back the table index; TianGan[0] sits at p=9, and 10%10=0.
		for (int i = 1; i <= 22; i++)
			if (i <= 10)
				strGZ += Global.TianGan[i % 10];
			else
				strGZ += Global.DiZhi[(i - 10) % 12];

		// 目前假定有四行
		for (int i = 1; i <= strIn.length(); i++) {
			String strTmp = strIn.substring(i - 1, i);
			// Every character that is not a stem or branch is dropped, so spaces, labels and
			// punctuation never reach the rows.
			if (strGZ.indexOf(strTmp) >= 0)
				strTemp += strTmp;

			// A newline closes a row, and rows with no stem or branch are skipped. Collection
			// stops after four rows, so later text is ignored.
			if (strTmp.equalsIgnoreCase("\n")) {
				if (strTemp.length() > 0)
					vst.add(strTemp);
				if (vst.size() >= 4) {
					strTemp = "";// 已满四行，剩余文本不再处理
					break;// 目前假定有四行
				}
				strTemp = "";
			}
		}// end for
		// Text after the last newline forms a final row, unless the loop already stopped at four
		// rows and cleared strTemp.
		if (strTemp.length() > 0)
			vst.add(strTemp);

		if (vst.size() == 0) {
			return false;
		}
		// 分析共有几行
		int iMode = 0;
		int iRowCount = 0;
		// One row is read as alternating stem and branch. Two rows are a stem row then a branch
		// row. Four rows hold one pillar each. Three rows are rejected.
		if (vst.size() == 1) {
			// 横排
			iRowCount = 1;
			iMode = 1;
		} else if (vst.size() == 2) {
			// 一行天干、一行地支
			iRowCount = 2;
			iMode = 2;
		} else if (vst.size() == 4) {
			// 四行排
			iRowCount = 4;
			iMode = 3;
		}
		if (iMode == 0)
			return false;// 不支持的模式 ----------------------------

		int iIndex = 0;
		// Pillars that the text does not supply stay -1, the documented "none" value.
		for (int i = 0; i < 4; i++) {
			iZhiOut[i] = -1;
			iGanOut[i] = -1;
		}

		// 处理每一行
		for (int iRow = 0; iRow < iRowCount; iRow++) {
			String str = vst.get(iRow);
			// 横排八字&竖排八字
			if (iMode != 3) {
				// Modes 1 and 2 restart at pillar 0 for each row; mode 3 keeps counting across
				// rows, one pillar per row.
				iIndex = 0;
			}
			// 四行排八字，每行接着上一行的位置
			for (int i = 0; i < str.length(); i++) {
				String strChar = str.substring(i, i + 1);
				// The position in strGZ plus one, so the modulo formulas below recover the table
				// indices; e.g. DiZhi[0] at p=21 gives (22-10)%12=0.
				int iValue = strGZ.indexOf(strChar) + 1;

				// Characters beyond the fourth pillar are ignored instead of overrunning the
				// four-slot arrays.
				if (iIndex < 4) {
					if (iMode == 1) {
						// 横排八字
						if (i % 2 == 0) {
							iGanOut[iIndex] = (short) (iValue % 10);
						} else {
							iZhiOut[iIndex] = (short) ((iValue - 10) % 12);
							iIndex++;
						}
					} else if (iMode == 2) {
						// 竖排八字
						if (iRow == 0) {
							iGanOut[iIndex] = (short) (iValue % 10);
							iIndex++;
						} else {
							iZhiOut[iIndex] = (short) ((iValue - 10) % 12);
							iIndex++;
						}
					} else if (iMode == 3) // 四行排
					{
						if (i == 0)
							iGanOut[iIndex] = (short) (iValue % 10);
						else {
							iZhiOut[iIndex] = (short) ((iValue - 10) % 12);
							iIndex++;
						}
					}
				}// end if index<4

				// In four-row mode only the first two characters of a row, stem then branch, are
				// used.
				if (iMode == 3 && i == 1)
					break; // 四行排一行最多两个字
			} // end for i
		}// end for iRow

		// Success only means a supported row count was found; some pillars may still be -1.
		return true;
	}// end method ExtractBaZi

	private int StrToIntDef(String str, int iDef) {
		// 字符串转整数，如果失败则返回默认值
		int iRet = iDef;
		try {
			// Integer.parseInt accepts a leading "-", which the year fields rely on for BCE years.
			iRet = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			iRet = iDef;
		}
		return iRet;
	}

	private boolean GetInput(String str) {
		int iStart = 4;// 年字符串开始
		// The year takes four characters, or five with a leading "-". For "202206010830" this
		// gives 2022, month 06, day 01, hour 08, minute 30, and no flag, so the calendar is 1.
		if (str.substring(0, 1).compareTo("-") == 0)
			iStart = 5;
		// 前面判断过了字符串长度是够的
		m_iDate[0] = StrToIntDef(str.substring(0, iStart), 0);
		// Zero is rejected, including as the parse-failure default, and the accepted range is
		// -4713 to 9999.
		if (m_iDate[0] == 0 || m_iDate[0] < -4713 || m_iDate[0] > 9999) {
			Toast.makeText(this, "年份输入不对！", Toast.LENGTH_LONG).show();
			EdtIn.setFocusable(true);
			return false;
		}

		int iPos = 0 + iStart;// 月字符串开始
		int iStop = iPos + 2;// 月字符串结束
		m_iDate[1] = StrToIntDef(str.substring(iPos, iStop), 0);
		if (m_iDate[1] < 1 || m_iDate[1] > 12) {
			Toast.makeText(this, "月份输入不对！", Toast.LENGTH_LONG).show();
			EdtIn.setFocusable(true);
			return false;
		}

		iPos = iStop;// 日字符串开始
		iStop = iPos + 2;// 日字符串结束
		m_iDate[2] = StrToIntDef(str.substring(iPos, iStop), 0);
		// Only the range 1-31 is checked; the day is not checked against the month.
		if (m_iDate[2] < 1 || m_iDate[2] > 31) {
			Toast.makeText(this, "日输入不对！", Toast.LENGTH_LONG).show();
			EdtIn.setFocusable(true);
			return false;
		}

		iPos = iStop; // 时的开始
		iStop = iPos + 2;// 时的 结束
		// The default is -1 rather than 0, so non-numeric text fails instead of reading as
		// midnight.
		m_iDate[3] = StrToIntDef(str.substring(iPos, iStop), -1);
		if (m_iDate[3] < 0 || m_iDate[3] > 23) {
			Toast.makeText(this, "时输入不对！", Toast.LENGTH_LONG).show();
			EdtIn.setFocusable(true);
			return false;
		}

		iPos = iStop; // 分的开始
		iStop = iPos + 2;// 分的 结束

		// With a "-" year, a 12-character input ends before the minute, and this guard stops
		// substring from running past the end.
		if ((iStop - 1) >= str.length()) {
			Toast.makeText(this, "请输入分！", Toast.LENGTH_LONG).show();
			EdtIn.setFocusable(true);
			return false;
		}

		m_iDate[4] = StrToIntDef(str.substring(iPos, iStop), -1);
		if (m_iDate[4] < 0 || m_iDate[4] > 59) {
			Toast.makeText(this, "分输入不对！", Toast.LENGTH_LONG).show();
			EdtIn.setFocusable(true);
			return false;
		}

		// 最后一个标志位
		if (iStop >= str.length()) {
			m_iDate[5] = 1;// 默认公历
			return true;
		}
		// Only one character after the minute is read, so "2022060108302" means lunar and anything
		// after the flag is ignored.
		int iValue = StrToIntDef(str.substring(iStop, iStop + 1), 0);
		if (iValue < 1 || iValue > 3) {
			Toast.makeText(this, "1=公历，2=农历，3=农历并且是闰月，其他输入都不对！",
					Toast.LENGTH_LONG).show();
			EdtIn.setFocusable(true);
			return false;
		}
		m_iDate[5] = iValue;

		return true;
	}// end GetInput

	private boolean GetSpaceInput(String str) {
		boolean flagOk = false;
		int iPos = 0;

		// 依次取年、月、日、时、分，用空格隔开；分后面可以再跟一个历法标志位

		iPos = str.indexOf(" ");
		if (iPos > 0) {
			m_iDate[0] = StrToIntDef(str.substring(0, iPos), 0);
			if (m_iDate[0] != 0 && m_iDate[0] >= -4713 && m_iDate[0] <= 9999)
				flagOk = true;
		}
		if (flagOk == false) {
			Toast.makeText(this, "年份输入不对！", Toast.LENGTH_LONG).show();
			EdtIn.setFocusable(true);
			return false;
		}

		// Each field is cut at the first space and the rest is trimmed, so runs of several spaces
		// between numbers are accepted.
		str = str.substring(iPos + 1, str.length()).trim();
		flagOk = false;
		iPos = str.indexOf(" ");
		if (iPos > 0) {
			m_iDate[1] = StrToIntDef(str.substring(0, iPos), 0);
			if (m_iDate[1] >= 1 && m_iDate[1] <= 12)
				flagOk = true;
		}
		if (flagOk == false) {
			Toast.makeText(this, "月份输入不对！", Toast.LENGTH_LONG).show();
			EdtIn.setFocusable(true);
			return false;
		}

		str = str.substring(iPos + 1, str.length()).trim();
		flagOk = false;
		iPos = str.indexOf(" ");
		if (iPos > 0) {
			m_iDate[2] = StrToIntDef(str.substring(0, iPos), 0);
			if (m_iDate[2] >= 1 && m_iDate[2] <= 31)
				flagOk = true;
		}
		if (flagOk == false) {
			Toast.makeText(this, "日输入不对！", Toast.LENGTH_LONG).show();
			EdtIn.setFocusable(true);
			return false;
		}

		str = str.substring(iPos + 1, str.length()).trim();
		flagOk = false;
		iPos = str.indexOf(" ");
		if (iPos > 0) {
			m_iDate[3] = StrToIntDef(str.substring(0, iPos), -1);
			if (m_iDate[3] >= 0 && m_iDate[3] <= 23)
				flagOk = true;
		}
		if (flagOk == false) {
			Toast.makeText(this, "时输入不对！", Toast.LENGTH_LONG).show();
			EdtIn.setFocusable(true);
			return false;
		}

		str = str.substring(iPos + 1, str.length()).trim();
		flagOk = false;
		iPos = str.indexOf(" ");
		// If no space follows, the remainder is the minute and the calendar defaults to 1. An
		// empty remainder leaves flagOk false.
		if (iPos <= 0) { // 这个时候，最后没有标志位
			if (str.length() > 0) {
				m_iDate[4] = StrToIntDef(str, -1);
				if (m_iDate[4] >= 0 && m_iDate[4] <= 59)
					flagOk = true;
				m_iDate[5] = 1;// 默认公历
			}
		} else {
			m_iDate[4] = StrToIntDef(str.substring(0, iPos), -1);
			if (m_iDate[4] >= 0 && m_iDate[4] <= 59)
				flagOk = true;
		}

		if (flagOk == false) {
			Toast.makeText(this, "分输入不对！", Toast.LENGTH_LONG).show();
			EdtIn.setFocusable(true);
			return false;
		}

		// 最后一个标志位
		if (iPos > 0) {
			str = str.substring(iPos + 1, str.length()).trim();
			int iValue = StrToIntDef(str, 0);
			if (iValue > 0 && iValue < 4)
				flagOk = true;
			else
				flagOk = false;
			m_iDate[5] = iValue;
		}
		return flagOk;
	}// end GetSpaceInput

	private void UiSetTextSize() {
		SharedPreferences prf = getSharedPreferences("xa_ziwei", MODE_PRIVATE);
		m_iTextSize = 0;
		int iTemp = prf.getInt("UiTextSize", 0);
		// A stored size of 0 means the layout's own sizes are kept; any other value is applied to
		// every button, the edit box and the label alike.
		if (iTemp == 0)
			return;
		m_iTextSize = iTemp;
		TextView txt = (TextView) findViewById(R.id.TextViewFastIn);
		BtoRet.setTextSize(iTemp);
		BtoFast.setTextSize(iTemp);
		BtoPaste.setTextSize(iTemp);
		BtoHelp.setTextSize(iTemp);
		BtoBaZi.setTextSize(iTemp);
		BtoFuzzy.setTextSize(iTemp);
		EdtIn.setTextSize(iTemp);
		txt.setTextSize(iTemp);
	}// end UiSetTextSize
}
