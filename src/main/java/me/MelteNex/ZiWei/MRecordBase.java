/*
 * Stores birth-chart case records (name, sex, date, place, class, remark, layout mode) in an
 * SQLite file with two tables: case_data holds one row per record keyed by id, and case_extra's
 * first row holds the last assigned id, the space-joined class list and a baseType tag. On write,
 * DataToStrings turns each record into 14 strings, and entry k goes to column
 * MSqliteBase.Field_Name[k]; on read, StringsToData turns them back. Plain methods open and close
 * the database around each call, while the Batch_ variants use the m_db opened by Batch_Start and
 * leave closing to Batch_End. m_iId mirrors the stored last id, and every scan walks ids 1..m_iId,
 * skipping gaps. Backup copy and restore, text and .db import/export, legacy .dat conversion,
 * searches and a compacting rewrite are built on these calls.
 */
package me.MelteNex.ZiWei;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * The unchecked suppression covers generic array creations such as new ArrayList[35] in the import
 * and export methods; each instance wraps one database file path and its own open-helper.
 */
@SuppressWarnings("unchecked")
public class MRecordBase {
    /**
     * Cap on the ids collected by SearchData and FuzzySearch; a scan stops as soon as its result
     * list holds 5000 ids, so later matching records are not reported.
     */
    private final int MaxSearch = 5000;
    /**
     * File name in the external storage root used by both ExportDataFile and ImportDataFile, so a
     * backup and a restore meet at the same path.
     */
    public final static String App_DataFileName = "玄奥紫微推命.db";
    public final static String StrExportTxt_Name = "玄奥导出文件";
    public final static String StrImportTxt_Name = "玄奥导入文件";

    /**
     * Last status or error text. Methods set it on failure or to report a result, and none clears
     * it on success, so read it only right after a call has reported.
     */
    public String g_sInfo;
    /**
     * Helper built once in the constructor; its getWritableDatabase is how OpenBase obtains m_db.
     */
    public MSqliteBase m_base = null;
    /**
     * Open only between OpenBase or Batch_Start and CloseBase or Batch_End; the Batch_ methods use
     * it without checking, so they need a preceding successful Batch_Start.
     */
    public SQLiteDatabase m_db = null;
    /**
     * Database file path: the source of both exports, the target of a restore, and the file the
     * sweep renames its copy onto.
     */
    private String m_sDbPath;
    private Context m_context;
    /**
     * External storage root, or an empty string when storage was not mounted at construction;
     * computed only once.
     */
    private String m_sStoragePath;
    /**
     * Parent folder of the database, where the legacy .dat file is looked for and where the sweep
     * creates its temporary copy.
     */
    private String m_sDbDir;
    /**
     * Highest id handed out so far, loaded from case_extra.primaryId by Create and advanced by
     * each add. Deletes never lower it, so ids 1..m_iId can have gaps that every scan skips.
     */
    private int m_iId;
    //数据库文件路径是否正确
    private boolean m_bBaseValid;

    /**
     * Builds the helper and opens then closes the database once, only to prove the path works. A
     * failure leaves m_bBaseValid false, so every later OpenBase fails at once. Create must be
     * called next to load m_iId before any add, since new ids start at m_iId + 1.
     */
    public MRecordBase(String strDbPath, Context context) {
        g_sInfo = "";
        m_base = null;
        m_db = null;

        m_sDbPath = strDbPath;
        m_context = context;

        // Evaluated once here; if storage is mounted later, the path stays empty and backup export
        // and restore keep refusing.
        m_sStoragePath = StoragePath();
        m_iId = 0;
        //数据库的文件夹
        m_sDbDir = new File(strDbPath).getParent();
        //创建数据库
        if (strDbPath.length() != 0) {
            try {
                m_base = new MSqliteBase(context, strDbPath, null, MSqliteBase.VersionCode);
                m_db = m_base.getWritableDatabase();
                // Closed right away; each later access reopens through OpenBase or Batch_Start.
                m_db.close();
                //数据库文件路径是否正确
                m_bBaseValid = true;
            } catch (SQLException el) {
                //数据库文件路径是否正确
                m_bBaseValid = false;
            }
        } else //数据库文件路径是否正确
            m_bBaseValid = false;

        if (!m_bBaseValid) {
            g_sInfo = "无法打开数据库！";
        }
    }

    //打开数据库文件
    private boolean OpenBase() {
        // Returns false without touching the helper when the constructor already failed; a
        // SQLiteException while opening also gives false, with the shared error text.
        boolean bOK = false;
        if (m_bBaseValid) {
            try {
                m_db = m_base.getWritableDatabase();
                bOK = true;
            } catch (SQLiteException el) {
                bOK = false;
            }
        } else bOK = false;
        if (!bOK) {
            g_sInfo = "无法打开数据库！";
        }
        return bOK;
    }

    //关闭数据库文件
    public void CloseBase() {
        // Checks both null and isOpen, so calling it again or before any open does nothing.
        if (m_db != null && m_db.isOpen()) m_db.close();
    }

    //构建数据库文件
    public int Create(boolean bOld) {
        // Returns -1 when the last id can't be read and 0 once m_iId is loaded; with bOld it
        // returns the result of Convert_Old instead: 0 when nothing was converted, 1 after at
        // least one record was copied. The do-while(true) runs once and only provides break exits.
        int iId = ReadPrimaryId();
        int iResult = -1;
        if (iId != -1) {
            m_iId = iId;
            iResult = 0;
        }
        do {
            if (iResult != 0) break;
            if (!bOld) break;
            iResult = Convert_Old();
            break;
        } while (true);
        return iResult;
    }

    //把旧版 .dat 数据文件转换到 .db 数据库
    private int Convert_Old() {
        //获取旧版本文件地址
        String strFile = String.format("%s/%s.dat", m_sDbDir, MDataBase.Fstyle[0]);
        // Reads each record of the legacy .dat store through MDataBase, cleans its text fields and
        // writes it with Batch_AddData, then saves the seen classes merged with
        // MSqliteBase.Default_Class. It returns 1 and deletes the legacy file only when at least
        // one record was copied; otherwise the file stays and 0 is returned.
        File fp = new File(strFile);
        //旧版文件不存在
        if (fp.exists() == false) return 0;

        // If the database can't be opened, the legacy file is left untouched and the method
        // reports no conversion.
        if (Batch_Start() == false) return 0;

        String strText;
        StringBuffer sb = new StringBuffer();

        int iClassN;
        ArrayList<String> sClassName;
        MDataBase DbFile = new MDataBase();
        TDataStruct rec = new TDataStruct();
        TRecordData record = new TRecordData();

        //打开旧格式的 .dat 数据库
        DbFile.Create(m_sDbDir + "/", (byte) 0);
        int iNum = DbFile.GetRecordCount();
        int iIndex = 0;
        sClassName = new ArrayList<>();
        sClassName.clear();

        DbFile.BatchRead_Start();

        //转换count个数据到新的数据库
        int iCopyN = 0;
        // The bound includes iNum, so indices 0 through the reported count are all tried; indices
        // that BatchReadData rejects are skipped.
        for (iIndex = 0; iIndex <= iNum; iIndex++) {
            boolean bLoadDb = DbFile.BatchReadData(iIndex, rec);
            if (!bLoadDb) continue;

            byte iTemp;
            for (iTemp = 0; iTemp < 5; iTemp++) {
                record.ming.date[iTemp] = rec.date[iTemp];
            }
            record.ming.nlorgl = rec.nlorgl;
            record.ming.nlrun = rec.nlrun;
            record.ming.sex = rec.sex;
            // Shifts the legacy province index down by one and wraps 0 round to 34: a stored 1
            // becomes 0, and a stored 0 becomes 34, the index TxtMing_Split uses for an unmatched
            // place.
            record.ming.sheng = (short) ((rec.sheng - 1 + 35) % 35);  //旧的
            record.ming.shi = rec.shi;
            record.ming.jingdu = rec.jingdu;
            record.ming.weidu = rec.weidu;
            // Masking with 0xff takes the low byte as 0..255 before the modulo, so the layout mode
            // is 0, 1 or 2; a low byte of 0xff gives 255 % 3 = 0, and 7 gives 1.
            record.ming.panShi = (byte) ((rec.tagL1 & 0xff) % 3);
            // Placeholder only; Batch_AddData overwrites the id with m_iId + 1.
            record.iId = 0;
            record.sClass = String.valueOf(rec.className).trim();
            // Same default remark name that StringsToData fills in for an empty column.
            record.sRemarkName = "n";

            strText = String.valueOf(rec.name).trim();
            // CorrectStr strips the listed characters and spaces and caps name at 10 and diname at
            // 150 characters. The char arrays are zeroed before copying because the same record
            // object is reused, so a shorter text leaves no tail of the previous record.
            strText = CorrectStr(strText, 10);
            Global.ZeroCharArray(record.ming.name);
            Global.StrCpy(record.ming.name, strText.toCharArray(), strText.length());

            strText = String.valueOf(rec.diname).trim();
            strText = CorrectStr(strText, 150);
            Global.ZeroCharArray(record.ming.diname);
            Global.StrCpy(record.ming.diname, strText.toCharArray(), strText.length());

            record.sClass = CorrectStr(record.sClass, 10);

            strText = String.valueOf(rec.tagText).trim();
            if (strText.length() == 0) {
                strText = "写上你的评语：";
            }
            sb.setLength(0);
            sb.append(strText);
            int iPos = 0;
            // Deletes apostrophes one at a time until indexOf finds none; all other remark
            // characters are kept.
            do {
                iPos = sb.indexOf("'");
                if (iPos >= 0) {
                    sb.delete(iPos, iPos + 1);
                }
            } while (iPos >= 0);
            record.sRemark = sb.toString();

            // -1 marks an unused address slot; DataToStrings stops writing addresses at the first
            // -1.
            for (iTemp = 0; iTemp < 5; iTemp++) record.iAddress[iTemp] = -1;
            if (sClassName.indexOf(record.sClass) < 0) sClassName.add(record.sClass);

            if (Batch_AddData(record) != -1) iCopyN++;
        }
        DbFile.BatchRead_End();
        // Batch_End closes the database before SaveClass runs, because SaveClass opens and closes
        // it on its own.
        Batch_End();

        //把默认配置的类别加上
        for (iClassN = 0; iClassN < MSqliteBase.Class_Count; iClassN++) {
            strText = MSqliteBase.Default_Class[iClassN];
            iIndex = sClassName.indexOf(strText);
            if (iIndex < 0) sClassName.add(strText);
        }
        SaveClass(sClassName);

        int iResult = 0;
        if (iCopyN > 0) {
            iResult = 1;
            g_sInfo = String.format("已经把旧版数据库转换到新版，共转换 %d 个案例！", iCopyN);

            //删除旧版数据库文件，没有转换到案例时保留
            fp = new File(strFile);
            fp.delete();
        }

        return iResult;
    }

    //修正字符串
    private String CorrectStr(String strText, int iLen) {
        // Deletes the strExcept characters and space, removing at most one occurrence of each per
        // pass and repeating passes until one removes nothing, then cuts the text to iLen
        // characters when iLen is not 0. Empty input returns a fixed one-character placeholder
        // instead of an empty string. Example: "a b:c" loses ':' and ' ' in the first pass, giving
        // "abc"; the second pass finds nothing; with iLen 2 the result is "ab".
        int iIndex;
        int x, iTempLen;
        final String[] strExcept = {"\"", "*", "<", ">", "?", "\\", "/", "|", ":", "'"};
        ArrayList<String> sExcept = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        sExcept.clear();
        if (strText.length() == 0) {
            strText = "甲";
            return strText;
        }

        for (int i = 0; i < strExcept.length; i++) sExcept.add(strExcept[i]);
        sExcept.add(" ");

        sb.setLength(0);
        sb.append(strText);
        iTempLen = 1;
        // iTempLen counts the removals in the current pass; starting it at 1 forces the first
        // pass.
        while (iTempLen > 0) {
            iTempLen = 0;
            for (x = 0; x < sExcept.size(); x++) {
                iIndex = sb.indexOf(sExcept.get(x));
                if (iIndex >= 0) {
                    sb.delete(iIndex, sExcept.get(x).length() + iIndex);
                    iTempLen++;
                }
            }
        }
        if (iLen != 0) {
            while (sb.length() > iLen)
                sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }

    //读取主键id
    private int ReadPrimaryId() {
        // Opens, reads primaryId from the first case_extra row through StrToIntDef with -1 as its
        // default, and closes. Returns -1 when the database can't be opened or the table has no
        // row.
        String sql;
        int iResult = -1;
        if (OpenBase() == false) {
            return iResult;
        }
        sql = "select primaryId from case_extra";

        Cursor cursor;
        cursor = m_db.rawQuery(sql, null);
        int count = cursor.getCount();
        if (count == 0) {
            g_sInfo = "无法读取额外表的主键id！";
        } else {
            cursor.moveToNext();
            iResult = Global.StrToIntDef(cursor.getString(cursor.getColumnIndex("primaryId")), -1);
        }
        cursor.close();

        CloseBase();

        return iResult;
    }

    //案例命盘、评语、类别、排盘方式 等转换 sList 格式为字符串
    private void DataToStrings(TRecordData record, ArrayList<String> sList) {
        // Entries in order are: id, name, sex as 1/0, class, year, "month day hour minute",
        // "lunar-flag leap-flag", "sheng shi addr...", diname, "longitude latitude 8", remark
        // name, layout mode, a single space, and remark. Example: date {Y, 5, 12, 8, 30} gives
        // entry 5 "5 12 8 30"; sheng 3, shi 2 and iAddress {7, -1, ...} give "3 2 7"; jingdu 120.5
        // and weidu 30.25 give "120.500000 30.250000 8".
        sList.clear();
        TMlInfo ming = record.ming;
        String strText;
        int iIndex;
        strText = String.format("%d", record.iId);
        sList.add(strText);

        strText = String.format("%s", new String(ming.name).trim());
        sList.add(strText);

        strText = String.format("%d", ming.sex ? 1 : 0);
        sList.add(strText);

        sList.add(String.format("%s", record.sClass));

        strText = String.format("%d", ming.date[0]);
        sList.add(strText);

        strText = "";
        for (iIndex = 1; iIndex < 5; iIndex++) {
            strText += String.format("%d", ming.date[iIndex]);
            if (iIndex < 4) strText += " ";
        }
        sList.add(strText);

        // Booleans are written as 1 and 0 so that StringsToData can read them back as numbers.
        strText = (ming.nlorgl ? "1" : "0") + " ";
        strText += (ming.nlrun ? "1" : "0");
        sList.add(strText);

        strText = String.format("%d%s%d", ming.sheng, " ", ming.shi);
        // Only addresses before the first -1 are written, so the entry has two to seven tokens.
        for (iIndex = 0; iIndex < 5; iIndex++) {
            if (record.iAddress[iIndex] == -1) break;
            strText += String.format("%s%d", " ", record.iAddress[iIndex]);
        }
        sList.add(strText);

        strText = String.format("%s", new String(ming.diname).trim());
        sList.add(strText);

        strText = String.format("%1.6f%s%1.6f", ming.jingdu, " ", ming.weidu);
        // A constant 8 is added as a third token; StringsToData reads only the first two.
        strText += String.format("%s%d", " ", 8);
        sList.add(strText);

        strText = String.format("%s", record.sRemarkName);
        sList.add(strText);

        strText = String.format("%d", ming.panShi);
        sList.add(strText);

        // Entry 12 is always a single space; StringsToData reads it but does not use it.
        sList.add(" ");

        strText = String.format("%s", record.sRemark);
        sList.add(strText);
    }

    //填加命盘
    public int AddData(TRecordData record) {
        // Opens the database, inserts one row with id m_iId + 1, writes the new id to
        // case_extra.primaryId, closes, and returns the new id or -1. record.iId is overwritten.
        // m_iId advances as soon as the insert succeeds, so a failed counter update still leaves
        // m_iId one higher even though -1 is returned.
        ArrayList<String> lists = new ArrayList<>();
        ContentValues values;
        if (OpenBase() == false) return -1;

        record.iId = m_iId + 1;

        DataToStrings(record, lists);

        values = new ContentValues();
        values.clear();
        for (int k = 0; k < lists.size(); k++) {
            values.put(MSqliteBase.Field_Name[k], lists.get(k));
        }

        long lResult = m_db.insert("case_data", null, values);
        if (lResult == -1) {
            g_sInfo = "无法保存案例！";
            CloseBase();
            return -1;
        }

        m_iId = record.iId;

        values.clear();
        values.put("primaryId", String.format("%d", m_iId));
        // The update has no where clause, so primaryId is written to every case_extra row;
        // updating zero rows counts as failure.
        lResult = m_db.update("case_extra", values, null, null);
        CloseBase();

        if (lResult <= 0) {
            g_sInfo = "无法更新主键id！";
            return -1;
        }
        return m_iId;
    }

    //填加命盘
    public int Batch_AddData(TRecordData record) {
        // Same insert and counter update as AddData, but on the m_db already opened by
        // Batch_Start, with no open or close; conversion, both imports and the sweep call it
        // inside their batch loops.
        ArrayList<String> lists = new ArrayList<String>();
        ContentValues values;

        record.iId = m_iId + 1;

        DataToStrings(record, lists);

        values = new ContentValues();
        values.clear();
        for (int k = 0; k < lists.size(); k++) {
            values.put(MSqliteBase.Field_Name[k], lists.get(k));
        }

        long lResult = m_db.insert("case_data", null, values);

        if (lResult == -1) {
            g_sInfo = "无法保存案例！";
            return -1;
        }

        m_iId = record.iId;

        values.clear();
        values.put("primaryId", String.format("%d", m_iId));
        lResult = m_db.update("case_extra", values, null, null);
        if (lResult <= 0) {
            g_sInfo = "无法更新主键id！";
            return -1;
        }
        return m_iId;
    }

    //修改命盘
    public boolean EditData(int iId, TRecordData record) {
        // Rewrites every column except id in the row whose id is iId; returns false when no row
        // matched, for example an id deleted earlier.
        ArrayList<String> lists = new ArrayList<String>();
        ContentValues values;
        if (OpenBase() == false) return false;

        DataToStrings(record, lists);

        values = new ContentValues();
        values.clear();
        // Starts at column 1, so the row keeps its existing id and iId is not changed by
        // record.iId.
        for (int k = 1; k < lists.size(); k++) {
            values.put(MSqliteBase.Field_Name[k], lists.get(k));
        }
        String whe = String.format("id = %d", iId);

        int iResult = m_db.update("case_data", values, whe, null);
        CloseBase();

        if (iResult <= 0) {
            g_sInfo = "无法修改案例！";
            return false;
        }
        return true;
    }

    //修改命盘
    public boolean Batch_EditData(int iId, TRecordData record) {
        // Batch twin of EditData: it needs m_db opened by Batch_Start and leaves it open.
        ArrayList<String> lists = new ArrayList<String>();
        ContentValues values;
        DataToStrings(record, lists);

        values = new ContentValues();
        values.clear();
        for (int k = 1; k < lists.size(); k++) {
            values.put(MSqliteBase.Field_Name[k], lists.get(k));
        }
        String whe = String.format("id = %d", iId);

        int iResult = m_db.update("case_data", values, whe, null);
        if (iResult <= 0) {
            g_sInfo = "无法修改案例！";
            return false;
        }
        return true;
    }

    //删除命盘
    public boolean DelData(int iId) {
        // Deletes the row by id without lowering m_iId, leaving a gap that reads and scans skip;
        // returns false when no row had that id.
        if (OpenBase() == false) return false;

        String whe = String.format("id = %d", iId);

        int iResult = m_db.delete("case_data", whe, null);
        CloseBase();

        if (iResult <= 0) {
            g_sInfo = "无法删除案例！";
            return false;
        }
        return true;
    }

    //删除命盘
    public boolean Batch_DelData(int iId) {
        // Batch twin of DelData, using the m_db opened by Batch_Start.
        String whe = String.format("id = %d", iId);
        int iResult = m_db.delete("case_data", whe, null);
        if (iResult <= 0) {
            g_sInfo = "无法删除案例！";
            return false;
        }
        return true;
    }

    //分解字符串
    private void SplitString(String sName, ArrayList<String> sNameList) {
        // Clears sNameList, then cuts at each space while the next space lies past position 0. A
        // space at position 0, as after two spaces in a row, ends the cutting, and the rest
        // becomes the last item. Examples: "5 12 8 30" gives [5, 12, 8, 30]; "a  b" gives [a, "
        // b"]; an empty string gives an empty list.
        int iIndex = 0;
        sNameList.clear();
        do {
            iIndex = sName.indexOf(" ");
            if (iIndex <= 0) break;
            sNameList.add(sName.substring(0, iIndex));
            sName = sName.substring(iIndex + 1, sName.length());
        } while (true);
        if (sName.length() > 0) sNameList.add(sName);
    }

    //拆分存储到命盘、评语、类别、排盘方式等等数据格式
    private void StringsToData(ArrayList<String> lists, TRecordData record) {
        // Reverses DataToStrings, reading entries 0 to 13 of lists. Empty entries get defaults: id
        // 0, sex true, a fixed class name, year 1900, month to minute 1, lunar flags false, sheng
        // and shi 0, longitude 120, latitude 30, remark name n, and layout mode 0. lists needs at
        // least 14 entries. A non-empty entry 6, 7 or 9 needs two space-separated tokens, because
        // the second token is read without a size check.
        TMlInfo ming = record.ming;
        // Reused for every split field; SplitString clears it each time.
        ArrayList<String> sFile00List = new ArrayList<String>();
        String sName;
        int iIndex;
        int iNum;
        sName = lists.get(0);
        if (sName.length() > 0) record.iId = Global.StrToIntDef(sName, 0);
        else record.iId = 0;
        //
        sName = lists.get(1);
        Global.ZeroCharArray(ming.name);
        if (sName.length() > 0)
            Global.StrCpy(ming.name, sName.toCharArray(), sName.length());

        sName = lists.get(2);
        if (sName.length() > 0)
            ming.sex = Global.StrToIntDef(sName, 1) == 1 ? true : false;
        else ming.sex = true;

        sName = lists.get(3);
        if (sName.length() > 0)
            record.sClass = sName;
        else record.sClass = "临时保存";

        sName = lists.get(4);
        if (sName.length() > 0)
            ming.date[0] = (short) Global.StrToIntDef(sName, 1900);
        else ming.date[0] = 1900;

        sName = lists.get(5);
        // Month through minute are preset to 1, so any tokens missing from entry 5 keep 1; tokens
        // after the fourth are ignored.
        for (iIndex = 1; iIndex < 5; iIndex++) ming.date[iIndex] = 1;
        if (sName.length() > 0) {
            SplitString(sName, sFile00List);
            for (iIndex = 0; iIndex < sFile00List.size(); iIndex++) {
                if (iIndex >= 4) break;
                iNum = iIndex + 1;
                sName = sFile00List.get(iIndex);
                ming.date[iNum] = (short) Global.StrToIntDef(sName, 1);
            }
        }

        sName = lists.get(6);
        if (sName.length() > 0) {
            SplitString(sName, sFile00List);
            // Only a value equal to 1 reads as true for either flag.
            ming.nlorgl = Global.StrToIntDef(sFile00List.get(0), 1) == 1 ? true : false;
            ming.nlrun = Global.StrToIntDef(sFile00List.get(1), 1) == 1 ? true : false;
        } else {
            ming.nlorgl = false;
            ming.nlrun = false;
        }

        sName = lists.get(7);
        ming.sheng = 0;
        ming.shi = 0;
        // All five address slots are reset to -1 first, and at most five tokens after sheng and
        // shi are stored.
        for (iIndex = 0; iIndex < 5; iIndex++) record.iAddress[iIndex] = -1;
        if (sName.length() > 0) {
            SplitString(sName, sFile00List);
            ming.sheng = (short) Global.StrToIntDef(sFile00List.get(0), 0);
            ming.shi = (short) Global.StrToIntDef(sFile00List.get(1), 0);
            iIndex = 0;
            for (iNum = 2; iNum < sFile00List.size(); iNum++) {
                if (iIndex >= 5) break;
                record.iAddress[iIndex] = Global.StrToIntDef(sFile00List.get(iNum), -1);
                iIndex++;
            }
        }

        sName = lists.get(8);
        Global.ZeroCharArray(ming.diname);
        if (sName.length() > 0) {
            Global.StrCpy(ming.diname, sName.toCharArray(), sName.length());
        }

        sName = lists.get(9);
        if (sName.length() > 0) {
            SplitString(sName, sFile00List);
            ming.jingdu = Global.StrToFloatDef(sFile00List.get(0), 120);
            ming.weidu = Global.StrToFloatDef(sFile00List.get(1), 30);
        } else {
            ming.jingdu = 120;
            ming.weidu = 30;
        }

        sName = lists.get(10);
        if (sName.length() > 0)
            record.sRemarkName = sName;
        else record.sRemarkName = "n";

        sName = lists.get(11);
        if (sName.length() > 0)
            iNum = Global.StrToIntDef(sName, 0);
        else iNum = 0;
        // Masked and reduced modulo 3, so the layout mode is 0..2; a stored 5 becomes 2.
        ming.panShi = (byte) ((iNum & 0xff) % 3);

        //第12项目前不使用
        lists.get(12).length();

        sName = lists.get(13);
        if (sName.length() > 0) record.sRemark = sName;
        else record.sRemark = "输入自己的评语：";
    }

    //启动统一读取命盘记录
    public boolean Batch_Start() {
        // Opens m_db for a run of Batch_ calls and must be paired with Batch_End; the Batch_
        // methods assume it returned true.
        return OpenBase();
    }

    //关闭统一读取命盘记录
    public void Batch_End() {
        // Closes the database opened by Batch_Start; the plain methods open and close it
        // themselves.
        CloseBase();
    }

    //统一读取命盘数据
    public boolean Batch_ReadData(int iId, TRecordData record) {
        // Reads the row with id iId from the open m_db by column name, covering the first
        // MSqliteBase.Field_Count names, and fills record through StringsToData. It returns false
        // with a message when no row has that id, which is how the scans over 1..m_iId skip
        // deleted ids.
        ArrayList<String> lists = new ArrayList<String>();
        String sql;
        sql = String.format("select * from case_data where id=%d", iId);
        int i = 0;

        Cursor cursor;
        cursor = m_db.rawQuery(sql, null);
        int count = cursor.getCount();
        if (count == 0) {
            g_sInfo = "找不到这个案例！";
            cursor.close();
            return false;
        }

        boolean bReturn = false;
        String strk;
        if (cursor.moveToNext()) {
            lists.clear();
            for (i = 0; i < MSqliteBase.Field_Count; i++) {
                strk = cursor.getString(cursor.getColumnIndex(MSqliteBase.Field_Name[i]));
                lists.add(strk);
            }
            StringsToData(lists, record);
            bReturn = true;
        } else g_sInfo = "找不到这个案例！";
        cursor.close();
        return bReturn;
    }

    //读取命盘数据
    public boolean ReadData(int iId, TRecordData record) {
        // Same read as Batch_ReadData, but it opens the database first and closes it on every exit
        // path.
        ArrayList<String> lists = new ArrayList<String>();
        if (OpenBase() == false) return false;
        String sql = String.format("select * from case_data where id=%d", iId);

        Cursor cursor;
        cursor = m_db.rawQuery(sql, null);
        int count = cursor.getCount();
        if (count == 0) {
            g_sInfo = "找不到这个案例！";
            cursor.close();
            CloseBase();
            return false;
        }
        boolean bReturn = false;
        String strk;
        int i = 0;
        if (cursor.moveToNext()) {
            lists.clear();
            for (i = 0; i < MSqliteBase.Field_Count; i++) {
                strk = cursor.getString(cursor.getColumnIndex(MSqliteBase.Field_Name[i]));
                lists.add(strk);
            }
            StringsToData(lists, record);
            bReturn = true;
        } else g_sInfo = "找不到这个案例！";
        cursor.close();
        CloseBase();
        return bReturn;
    }

    /*
     ---------------------------------------------------------
                        类别 begin
     ---------------------------------------------------------
    */
    //读取案例类别
    public boolean ReadClass(ArrayList<String> sClassName) {
        // Fills sClassName by splitting the first case_extra row's className at spaces; an empty
        // stored value gives an empty list and true. If opening fails or the table has no row, the
        // list is left as it was and false is returned.
        if (OpenBase() == false) return false;
        String sql = "select className from case_extra;";
        Cursor cursor;
        cursor = m_db.rawQuery(sql, null);
        int count = cursor.getCount();
        if (count == 0) {
            g_sInfo = "读取不到案例类别！";
            cursor.close();
            CloseBase();
            return false;
        }
        String strText;
        if (cursor.moveToNext()) {
            strText = cursor.getString(cursor.getColumnIndex("className"));
            SplitString(strText, sClassName);
        }
        cursor.close();
        CloseBase();
        return true;
    }

    //保存案例类别
    public boolean SaveClass(ArrayList<String> sClassName) {
        // Joins the names with single spaces, so ["A", "B"] becomes "A B", and writes the result
        // to every case_extra row. Because ReadClass splits at spaces, a name containing a space
        // comes back as several names; the imports pass names through CorrectStr, which removes
        // spaces.
        ContentValues values;
        if (OpenBase() == false) return false;

        String strText = "";
        int iIndex;
        for (iIndex = 0; iIndex < sClassName.size(); iIndex++) {
            strText += sClassName.get(iIndex);
            if (iIndex < sClassName.size() - 1) strText += " ";
        }
        values = new ContentValues();
        values.clear();
        values.put("className", strText);
        int iResult = m_db.update("case_extra", values, null, null);
        CloseBase();

        if (iResult <= 0) {
            g_sInfo = "无法更新案例类别！";
            return false;
        }
        return true;
    }

    //添加案例类名称
    public boolean AddClass(String sClass) {
        // Reads the list, returns true without writing when sClass is already present, and
        // otherwise appends it and saves.
        ArrayList<String> sClassName = new ArrayList<String>();
        ReadClass(sClassName);
        int iIndex = sClassName.indexOf(sClass);
        if (iIndex >= 0) return true;
        sClassName.add(sClass);
        return SaveClass(sClassName);
    }

    //修改类别名称
    public boolean EditClass(String sOldName, String sNewName) {
        // Renames one entry in the stored list, refusing an unknown old name or a new name already
        // in use. Records in case_data keep their old class text, since only case_extra is
        // written.
        ArrayList<String> sClassName = new ArrayList<String>();
        ReadClass(sClassName);
        int iIndex = sClassName.indexOf(sOldName);
        if (iIndex < 0) {
            g_sInfo = "数据库没有这个：" + sOldName + " 类别，无法修改！";
            return false;
        }

        if (sClassName.indexOf(sNewName) >= 0) {
            g_sInfo = "已经有这个类别名称，请另外起一个类名！";
            return false;
        }
        sClassName.set(iIndex, sNewName);
        return SaveClass(sClassName);
    }

    //读取命盘总数
    public int GetRecordCount() {
        // Returns m_iId, the highest id assigned, not the number of rows; after deletions it is
        // larger than the row count, and callers use it as the upper bound of an id scan.
        return m_iId;
    }

    //拷贝文件
    private boolean CopyFile(String sFileName1, String sFileName2) {
        // Copies in 1024-byte chunks and returns false on any exception after closing whichever
        // streams were opened; a destination file created before the failure is left in place.
        boolean bExists = true;
        FileInputStream fs = null;
        FileOutputStream ft = null;

        try {
            fs = new FileInputStream(sFileName1);
            ft = new FileOutputStream(sFileName2);
            byte[] buffer = new byte[1024];
            int i;
            do {
                i = fs.read(buffer);
                if (i == -1) break;
                ft.write(buffer, 0, i);
            } while (true);
            ft.flush();
            ft.close();
            fs.close();
        } catch (Exception e) {
            bExists = false;
            try {
                if (fs != null) fs.close();
                if (ft != null) ft.close();
            } catch (IOException e2) {
            }
        }

        return bExists;
    }

    //获得存储空间的路径
    private String StoragePath() {
        // Returns the external storage root when the state is MEDIA_MOUNTED and an empty string
        // otherwise; the backup export and restore treat empty as no storage.
        String sPath = "";
        //判断SD卡是否存在
        boolean sdCardExit = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        //获取根目录
        if (sdCardExit) sPath = Environment.getExternalStorageDirectory().getPath();
        return sPath;
    }


    //导出数据库备份
    public boolean ExportDataFile() {
        // Copies the database file to App_DataFileName in the storage root, deleting any old copy
        // first. CloseBase runs before the copy so this object does not hold the file open.
        int iPos;
        iPos = m_sStoragePath.length();
        boolean bOK = false;
        if (iPos == 0) {
            g_sInfo = "无法获取存储位置！";
            return bOK;
        }
        CloseBase();

        String strFileName1 = m_sDbPath;
        String strFileName2 = m_sStoragePath + "/" + App_DataFileName;
        File fp = new File(strFileName2);
        if (fp.exists()) fp.delete();

        bOK = CopyFile(strFileName1, strFileName2);
        if (bOK)
            g_sInfo = "导出文件：" + App_DataFileName + "，是备份的案例数据文件，已经保存到手机“内部存储(我的手机)”根目录下，可以还原到新的手机。也可以添加到电脑版玄奥紫微推命。\n";
        else
            g_sInfo = "导出失败！";
        return bOK;
    }

    //读取数据库文件
    public boolean ImportDataFile() {
        // Restores the backup from the storage root over m_sDbPath and reports the outcome in
        // g_sInfo; it fails with a message when there is no storage path or no backup file.
        int iPos;
        String sMsgText;
        iPos = m_sStoragePath.length();
        boolean bOK = false;
        if (iPos == 0) {
            g_sInfo = "无法获取存储位置！";
            return bOK;
        }
        CloseBase();
        String strFileName1 = m_sStoragePath + "/" + App_DataFileName;
        String strFileName2 = m_sDbPath;
        //判断是否存在
        File fp = new File(strFileName1);
        if (fp.exists() == false) {
            sMsgText = App_DataFileName + "，这个文件要先放在手机“内部存储(我的手机)”根目录下！";
            g_sInfo = sMsgText;
            return bOK;
        }
        //先拷贝到临时文件，拷贝完成后才替换当前的数据库文件
        fp = new File(strFileName2 + ".tmp");
        // The && short-circuits, so a failed copy skips the rename and the current database stays
        // as it was.
        bOK = CopyFile(strFileName1, fp.getPath()) && fp.renameTo(new File(strFileName2));
        if (bOK)
            sMsgText = "成功还原案例数据文件！";
        else
            sMsgText = "还原失败！";

        g_sInfo = sMsgText;
        return bOK;
    }

    //导出数据库文件到指定文件夹
    public boolean ExportDbFile(String sDir) {
        // Copies the database into sDir under a name built from the six fields of Global.GetNow,
        // year through second. It refuses when that name already exists, so two exports within the
        // same second produce only one file.
        short[] date = new short[6];
        Global.GetNow(date);

        String sFileName2;
        sFileName2 = String.format("%s/玄奥紫微推命_%d年%d月%d日%d时%d分%d秒.db",
                sDir, date[0], date[1], date[2], date[3], date[4], date[5]);

        File fp;
        fp = new File(sFileName2);
        if (fp.exists()) {
            g_sInfo = "当前时间的数据库文件已经存在，请稍后再导出！";
            return false;
        }

        CloseBase();
        String strFileName1 = m_sDbPath;
        boolean bOK = CopyFile(strFileName1, sFileName2);
        String sMsgText = "";
        if (bOK) {
            sMsgText = "导出文件：" + sFileName2 + "，是导出的案例数据文件，请到手机“内部存储(我的手机)/玄奥导出文件”里面找，可以添加到新的手机。也可以添加到电脑版玄奥紫微推命。\n";
        } else
            sMsgText = "导出失败！";

        g_sInfo = sMsgText;
        return bOK;
    }

    //删除数据库文件
    public void DelAllFile() {
        // Deletes the file at m_sDbPath and swallows any exception, with no report of success or
        // failure.
        File fp;
        try {
            fp = new File(m_sDbPath);
            fp.delete();
        } catch (Exception e) {
        }
    }

    //导入命盘 子函数 省市名称
    private void Provinces_cities_Name(ArrayList<String>[] sPcNameList) {
        // Fills slots 0..33 with the province name from Global.StrProvince followed by the pieces
        // of resource string id1..id34 cut at each '-'. Only pieces followed by a '-' are kept,
        // and each must have the form name=H:M*H:M that TxtMing_Split parses. Slot 34 gets one
        // entry without being cleared, so the array must be fresh.
        int iIndex, iProvinceIndex;
        int iChar;
        int iId = 0;
        String strText;
        for (iIndex = 0; iIndex < 34; iIndex++) {
            sPcNameList[iIndex].clear();
            strText = Global.StrProvince[iIndex];
            sPcNameList[iIndex].add(strText);
            iProvinceIndex = iIndex + 1;
            // R.string fields are separate constants, so the 1-based index is mapped to its
            // resource id case by case.
            switch (iProvinceIndex) {
                case     1: iId = R.string.id1;break;
                case     2: iId = R.string.id2;break;
                case     3: iId = R.string.id3;break;
                case     4: iId = R.string.id4;break;
                case     5: iId = R.string.id5;break;
                case     6: iId = R.string.id6;break;
                case     7: iId = R.string.id7;break;
                case     8: iId = R.string.id8;break;
                case     9: iId = R.string.id9;break;
                case    10: iId = R.string.id10;break;
                case    11: iId = R.string.id11;break;
                case    12: iId = R.string.id12;break;
                case    13: iId = R.string.id13;break;
                case    14: iId = R.string.id14;break;
                case    15: iId = R.string.id15;break;
                case    16: iId = R.string.id16;break;
                case    17: iId = R.string.id17;break;
                case    18: iId = R.string.id18;break;
                case    19: iId = R.string.id19;break;
                case    20: iId = R.string.id20;break;
                case    21: iId = R.string.id21;break;
                case    22: iId = R.string.id22;break;
                case    23: iId = R.string.id23;break;
                case    24: iId = R.string.id24;break;
                case    25: iId = R.string.id25;break;
                case    26: iId = R.string.id26;break;
                case    27: iId = R.string.id27;break;
                case    28: iId = R.string.id28;break;
                case    29: iId = R.string.id29;break;
                case    30: iId = R.string.id30;break;
                case    31: iId = R.string.id31;break;
                case    32: iId = R.string.id32;break;
                case    33: iId = R.string.id33;break;
                case    34: iId = R.string.id34;break;
            }
            strText = m_context.getResources().getString(iId);
            int iLen;
            iLen = 0;
            for (iChar = 0; iChar < strText.length(); iChar++) {
                if (strText.charAt(iChar) == '-') {
                    sPcNameList[iIndex].add(strText.substring(iLen, iChar));
                    iLen = iChar + 1;
                }
            }
        }
        sPcNameList[34].add("未知地");
    }

    //读取数据源文件
    public boolean ReadDataFile(String PathFile, ArrayList<String> sContent) {
        // Reads PathFile as UTF-8 lines, without terminators, into sContent. It returns false when
        // the file can't be opened, leaving sContent untouched, or when a read fails, leaving the
        // lines read so far.
        String sReadLine;
        boolean bOK = true;
        FileInputStream fis;
        try {
            fis = new FileInputStream(PathFile);
        } catch (FileNotFoundException e) {
            bOK = false;
            return bOK;
        }
        InputStreamReader isr;
        try {
            isr = new InputStreamReader(fis, "UTF-8");
        } catch (Exception e) {
            bOK = false;
            return bOK;
        }
        sContent.clear();

        BufferedReader reader = new BufferedReader(isr);
        do {
            try {
                sReadLine = reader.readLine();
            } catch (IOException e) {
                bOK = false;
                break;
            }
            if (sReadLine != null)
                sContent.add(sReadLine);
            if (sReadLine == null) break;
        } while (true);
        try {
            reader.close();
        } catch (IOException e) {
        }
        return bOK;
    }

    //导入命盘 子函数 切割
    private boolean TxtMing_Split(String sTextLine, ArrayList<String>[] sPcNameList, TRecordData record) {
        // Parses one import line of the form "name sex Y-M-D-H:M [place]" into record, matching
        // the optional place against sPcNameList for province, city and coordinates. It returns
        // false when a separator is missing. A non-numeric date part throws NumberFormatException,
        // which Import_TxtRecord catches. A line with no place, or with a place whose province or
        // city isn't found, gets province 34, city 0, a fixed place name, longitude 120 and
        // latitude 30.
        int iIndex, iTemp, iStart, iHour, iMinute;
        String sName, stemp;
        float fTemp;

        if (sTextLine.indexOf("\r") > 0)
            sTextLine = sTextLine.replace("\r", "");

        //名字后面的空格
        iIndex = sTextLine.indexOf(" ");
        // A line that starts with a space or has no space has no name and is rejected.
        if (iIndex < 1) {
            return false;
        }

        //名字
        sName = iIndex > 10 ? sTextLine.substring(0, 10) : sTextLine.substring(0, iIndex);
        sTextLine = sTextLine.substring(iIndex + 1, sTextLine.length()).trim();

        // The name was already cut to at most 10 characters before the space; CorrectStr may
        // remove more.
        sName = CorrectStr(sName, 10);
        Global.ZeroCharArray(record.ming.name);
        Global.StrCpy(record.ming.name, sName.toCharArray(), sName.length());

        //性别
        iIndex = sTextLine.indexOf(" ");
        if (iIndex < 1) return false;
        sName = sTextLine.substring(0, iIndex);
        // Only the token 男 sets sex true; any other token sets it false.
        if (sName.compareTo("男") == 0)
            record.ming.sex = true;
        else
            record.ming.sex = false;
        sTextLine = sTextLine.substring(iIndex + 1, sTextLine.length()).trim();

        //公历年
        iIndex = sTextLine.indexOf("-", 0);
        // Each date part is found by searching for the next '-' or ':' after the previous
        // separator; a missing separator gives -1 and fails the < 1 test.
        if (iIndex < 1) return false;
        sName = sTextLine.substring(0, iIndex);
        record.ming.date[0] = (short) Integer.parseInt(sName);

        //公历月
        iStart = iIndex + 1;
        iIndex = sTextLine.indexOf("-", iStart);
        if (iIndex < 1) return false;
        sName = sTextLine.substring(iStart, iIndex);
        record.ming.date[1] = (short) Integer.parseInt(sName);

        //公历日
        iStart = iIndex + 1;
        iIndex = sTextLine.indexOf("-", iStart);
        if (iIndex < 1) return false;
        sName = sTextLine.substring(iStart, iIndex);
        record.ming.date[2] = (short) Integer.parseInt(sName);

        //公历时
        iStart = iIndex + 1;
        iIndex = sTextLine.indexOf(":", iStart);
        if (iIndex < 1) return false;
        sName = sTextLine.substring(iStart, iIndex);
        record.ming.date[3] = (short) Integer.parseInt(sName);

        //地址
        iStart = iIndex + 1;
        Global.ZeroCharArray(record.ming.diname);
        // No space after the minute means the line ends with the minute and carries no place.
        iIndex = sTextLine.indexOf(" ", iStart);
        if (iIndex < 1) {
            //公历分
            sName = sTextLine.substring(iStart, sTextLine.length());
            record.ming.date[4] = (short) Integer.parseInt(sName);
            record.ming.sheng = 34;
            record.ming.shi = 0;
            stemp = "未知地";
            // getChars copies the first three characters of the fixed place name into diname,
            // which was zeroed just above.
            stemp.getChars(0, 3, record.ming.diname, 0);
            record.ming.jingdu = 120;
            record.ming.weidu = 30;
            return true;
        }

        //公历分
        sName = sTextLine.substring(iStart, iIndex);
        record.ming.date[4] = (short) Integer.parseInt(sName);
        iStart = iIndex + 1;
        sName = sTextLine.substring(iStart, sTextLine.length()).trim();

        // CorrectStr removes spaces, so a place written with spaces is matched as one run of
        // characters.
        sName = CorrectStr(sName, 150);
        Global.StrCpy(record.ming.diname, sName.toCharArray(), sName.length());
        record.ming.sheng = -1;
        record.ming.shi = -1;
        // 先检查省的名字
        for (iIndex = 0; iIndex < 34; iIndex++) {
            // The lowest-index province whose name occurs anywhere in the place wins, and that
            // name is cut out so that the city search sees only the rest.
            stemp = sPcNameList[iIndex].get(0);
            iTemp = sName.indexOf(stemp);
            if (iTemp < 0) continue;
            record.ming.sheng = (short) iIndex;
            sName = sName.substring(0, iTemp) + sName.substring(iTemp + stemp.length(), sName.length());
            break;
        }

        if (record.ming.sheng != -1) {
            //再查找市
            for (iIndex = 1; iIndex < sPcNameList[record.ming.sheng].size(); iIndex++) {
                // The first city entry whose name occurs in the remaining text sets shi to its
                // index minus one, because slot 0 holds the province name, and it supplies the
                // coordinates. Example: X=120:30*30:15 gives longitude 120 + 30/60 = 120.5 and
                // latitude 30 + 15/60 = 30.25.
                stemp = sPcNameList[record.ming.sheng].get(iIndex);
                iTemp = stemp.indexOf("=");
                iStart = sName.indexOf(stemp.substring(0, iTemp));
                if (iStart < 0) continue;

                record.ming.shi = (short) (iIndex - 1);

                iStart = iTemp + 1;
                iTemp = stemp.indexOf(":", iStart);
                iHour = Integer.parseInt(stemp.substring(iStart, iTemp));

                iStart = iTemp + 1;
                iTemp = stemp.indexOf("*", iStart);
                iMinute = Integer.parseInt(stemp.substring(iStart, iTemp));
                fTemp = (float) (iHour + iMinute / 60.0);
                record.ming.jingdu = fTemp;
                iStart = iTemp + 1;
                iTemp = stemp.indexOf(":", iStart);
                iHour = Integer.parseInt(stemp.substring(iStart, iTemp));

                iStart = iTemp + 1;
                iTemp = stemp.length();
                iMinute = Integer.parseInt(stemp.substring(iStart, iTemp));
                fTemp = (float) (iHour + iMinute / 60.0);
                record.ming.weidu = fTemp;
                break;
            }
        }

        // A province found without a matching city also falls back, so sheng and shi are never
        // left at -1.
        if ((record.ming.sheng == -1) || (record.ming.shi == -1)) {
            record.ming.sheng = 34;
            record.ming.shi = 0;
            stemp = "未知地";
            stemp.getChars(0, 3, record.ming.diname, 0);
            record.ming.jingdu = 120;
            record.ming.weidu = 30;
        }
        return true;
    }

    //启动导入文本命盘
    public int Import_TxtRecord(String strDir) {
        // Imports each file in strDir whose name ends in txt as one class named after the file,
        // sending each line through TxtMing_Split and Batch_AddData; lines that fail to parse are
        // skipped. It returns the number added, or -1 when the class list or database can't be
        // opened, the folder can't be listed, a file can't be read or an add fails. Records added
        // before such a failure stay in the database.
        boolean bOK;
        String sClassName, strFile00;
        int i, iIndex, iIdId, iNum;
        TRecordData record = new TRecordData();

        ArrayList<String> sClassList = new ArrayList<String>();//存案例类别
        ArrayList<String>[] sPcNameList = new ArrayList[35];
        ArrayList<String> sFile00List = new ArrayList<String>();

        bOK = ReadClass(sClassList);
        if (bOK == false) return -1;

        bOK = Batch_Start();
        if (bOK == false) return -1;
        for (i = 0; i < 35; i++) sPcNameList[i] = new ArrayList<String>();

        // 存储 省市名称、经纬度 等变量信息
        Provinces_cities_Name(sPcNameList);

        int iTotal = 0;
        File[] sFiles = new File(strDir).listFiles();
        if (sFiles == null) {   //文件夹无法读取
            Batch_End();
            return -1;
        }
        for (i = 0; i < sFiles.length && iTotal != -1; i++) {
            sClassName = sFiles[i].getName();
            if (sFiles[i].isFile() == false) continue;

            // Only the last three characters are compared, and the last four are dropped to form
            // the class name: "Friends.txt" gives "Friends", and "VeryLongClassName.txt" gives
            // "VeryLongCl".
            if (sClassName.length() < 5) continue;
            strFile00 = sClassName.substring(sClassName.length() - 3, sClassName.length());

            if (strFile00.compareTo("txt") != 0)
                continue;

            strFile00 = sClassName.substring(0, sClassName.length() - 4);
            if (strFile00.length() > 10)
                sClassName = strFile00.substring(0, 10);
            else
                sClassName = strFile00;

            sClassName = CorrectStr(sClassName, 10);
            sFile00List.clear();
            // 读取数据源文件
            bOK = ReadDataFile(sFiles[i].getPath(), sFile00List);
            if (bOK == false) {
                iTotal = -1;
                break;
            }

            // The class is added to the list even when none of its lines parse.
            iIdId = sClassList.indexOf(sClassName);
            if (iIdId < 0) sClassList.add(sClassName);
            for (iIndex = 0; iIndex < sFile00List.size(); iIndex++) {
                strFile00 = sFile00List.get(iIndex);
                // 分拆数据
                record.ming.nlorgl = false;
                // Reset for every line because TxtMing_Split does not set the lunar flags and the
                // record object is reused.
                record.ming.nlrun = false;

                record.sClass = sClassName;

                try {
                    bOK = TxtMing_Split(strFile00, sPcNameList, record);
                } catch (NumberFormatException e) {
                    bOK = false;    //日期不是数字，跳过这一行
                }

                if (bOK == false) continue;
                record.sRemark = "写上你的评语";
                record.sRemarkName = "n";
                // Address slots are cleared to -1 so that DataToStrings writes no leftover
                // addresses.
                for (iNum = 0; iNum < 5; iNum++)
                    record.iAddress[iNum] = -1;
                iIdId = Batch_AddData(record);
                if (iIdId == -1) {
                    iTotal = -1;
                    break;
                }
                iTotal++;
            }
        }
        Batch_End();
        if (sClassList.size() > 0) SaveClass(sClassList);
        return iTotal;
    }

    //判断数据库文件类别
    public boolean CheckType(String strText) {
        // Returns true only when baseType in the first case_extra row equals strText. A missing
        // table, column or row, or any exception while reading, gives false, and an opened
        // database is closed on every path.
        if (OpenBase() == false) return false;

        String sql = "select baseType from case_extra;";
        Cursor cursor;
        try {
            cursor = m_db.rawQuery(sql, null);
        } catch (Exception e) {
            CloseBase();
            return false;
        }
        int count = cursor.getCount();
        if (count == 0) {
            g_sInfo = "读取不到类别！";
            cursor.close();
            CloseBase();
            return false;
        }

        String sType;
        try {
            if (cursor.moveToNext()) {
                try {
                    sType = cursor.getString(cursor.getColumnIndex("baseType"));
                } catch (Exception e) {
                    cursor.close();
                    CloseBase();
                    return false;
                }
            } else {
                sType = "";
            }
        } catch (Exception e) {
            cursor.close();
            CloseBase();
            return false;
        }
        cursor.close();
        CloseBase();
        return sType.equals(strText);
    }

    //启动导入数据库命盘，只导入 birthData 类型的数据库
    public int Import_DbRecord(String strDir) {
        // Copies records from each .db file in strDir that opens through its own MRecordBase, has
        // a readable last id and a baseType of birthData. Each record gets a new id from this
        // database's counter through Batch_AddData, so source ids are not kept, and the classes of
        // copied records are added to the stored list. It returns the number added, or -1 if setup
        // fails; unusable files and failed adds are skipped.
        String sClassName, strFile02;
        boolean bOK;
        int iRec, iMax, iType, iIdId;
        TRecordData record = new TRecordData();

        ArrayList<String> sClassList = new ArrayList<String>();

        bOK = ReadClass(sClassList);
        if (bOK == false) return -1;

        bOK = Batch_Start();
        if (bOK == false) return -1;

        int iTotal = 0;
        File[] sFiles = new File(strDir).listFiles();
        if (sFiles == null) {   //文件夹无法读取
            Batch_End();
            return -1;
        }
        for (iType = 0; iType < sFiles.length; iType++) {
            sClassName = sFiles[iType].getName();
            if (sFiles[iType].isFile() == false) continue;

            // Names shorter than four characters are skipped, and only the last two characters are
            // compared.
            if (sClassName.length() < 4) continue;
            strFile02 = sClassName.substring(sClassName.length() - 2, sClassName.length());
            if (strFile02.compareTo("db") != 0)
                continue;

            MRecordBase sPartDb = new MRecordBase(sFiles[iType].getAbsolutePath(), m_context);
            // Create(false) loads the source's last id without legacy conversion; any non-zero
            // result skips the file.
            iMax = sPartDb.Create(false);
            if (iMax != 0) continue;
            bOK = sPartDb.CheckType("birthData");
            if (bOK == false) continue;
            iMax = sPartDb.GetRecordCount();

            sPartDb.Batch_Start();
            // Ids 1..iMax of the source are tried; missing ids fail Batch_ReadData and are
            // skipped.
            for (iRec = 1; iRec <= iMax; iRec++) {
                bOK = sPartDb.Batch_ReadData(iRec, record);
                if (bOK == false) continue;

                iIdId = Batch_AddData(record);
                if (iIdId == -1) continue;
                iTotal++;
                iIdId = sClassList.indexOf(record.sClass);
                if (iIdId < 0) sClassList.add(record.sClass);
            }
            sPartDb.Batch_End();
        }

        Batch_End();
        SaveClass(sClassList);

        return iTotal;
    }

    /**
     * Writes sContent from index iPos onward as UTF-8 lines, then closes the file.
     */
    private boolean WriteDataFile(String PathFile, ArrayList<String> sContent, int iPos) {
        boolean bOK;
        //打开文件写入，已存在的文件会被覆盖
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(PathFile);
        } catch (FileNotFoundException e) {
            bOK = false;
            return bOK;
        }
        OutputStreamWriter osw;
        try {
            osw = new OutputStreamWriter(fos, "UTF-8");
        } catch (Exception e) {
            bOK = false;
            return bOK;
        }

        BufferedWriter bw = new BufferedWriter(osw);

        bOK = true;
        try {
            // bOK is cleared before each write and set after it, so an exception mid-line leaves
            // false; an iPos at or beyond the size writes nothing and returns true.
            for (int i = iPos; i < sContent.size(); i++) {
                bOK = false;
                bw.write(sContent.get(i));
                bw.newLine();
                bOK = true;
            }
        } catch (IOException e) {
            bOK = false;
        } catch (IndexOutOfBoundsException e) {
            bOK = false;
        }
        try {
            bw.close();
        } catch (IOException e) {
            bOK = false;
        }
        return bOK;
    }

    //导出命盘到文本文件
    public boolean Export_TxtRecord(String strDir) {
        // Writes the records to strDir, one file per class named after the class with .txt added,
        // each line in the "name sex Y-M-D-H:M [place]" form that TxtMing_Split reads. Bucket i of
        // sOneFile holds the class name at index 0, followed by its lines; a bucket with no record
        // writes no file. It returns false when the classes or the database can't be read or a
        // file can't be written.
        int i, iMax, iIndex, iNum;
        String strText;

        MYiDateEx ptrY = new MYiDateEx();
        TRecordData recptr = new TRecordData();
        StringBuffer sb = new StringBuffer();

        short[] lpDate = new short[5];

        ArrayList<String> sClassName = new ArrayList<String>();
        ArrayList<String>[] sOneFile;
        if (ReadClass(sClassName) == false) return false;

        int iClassNum = sClassName.size();
        sOneFile = new ArrayList[iClassNum];
        for (iIndex = 0; iIndex < iClassNum; iIndex++) {
            sOneFile[iIndex] = new ArrayList<String>();
            sOneFile[iIndex].clear();
        }

        //总数
        iMax = GetRecordCount();
        if (Batch_Start() == false) return false;

        int iClassIndex = 0;
        for (i = 1; i <= iMax; i++) {
            boolean bReadDb = Batch_ReadData(i, recptr);
            if (bReadDb == false) continue;

            strText = recptr.sClass;

            iIndex = 0;
            // Looks for a filled bucket whose first entry is this class; if none is found, iIndex
            // ends at iClassIndex, the next empty bucket.
            while (iIndex < iClassIndex) {
                if (sOneFile[iIndex].size() > 0
                        && sOneFile[iIndex].get(0).compareTo(strText) == 0) break;
                iIndex++;
            }

            // When records use more distinct classes than the stored list holds, iIndex is clamped
            // to the last bucket; because that bucket is already filled, the line is appended
            // under that bucket's class.
            if (iIndex >= iClassNum) iIndex = iClassNum - 1;
            if (sOneFile[iIndex].size() == 0) {
                sOneFile[iIndex].add(strText);
                iClassIndex++;
            }

            //开始读取命盘信息
            //姓名
            strText = String.valueOf(recptr.ming.name).trim();
            if (recptr.ming.sex) strText += " 男";
            else strText += " 女";

            //农历转公历
            if (recptr.ming.nlorgl) {
                // Lunar dates are converted with Nong_Gong, so every written date is solar,
                // matching what TxtMing_Split stores with the lunar flags cleared.
                ptrY.Nong_Gong(recptr.ming.date, lpDate, recptr.ming.nlrun, sb);
            } else {
                for (iNum = 0; iNum < 5; iNum++)
                    lpDate[iNum] = recptr.ming.date[iNum];
            }
            // The minute follows ':' as TxtMing_Split expects. The place is added only when the
            // province is not 34, the unknown-place index, so a re-import gets the same defaults.
            strText += String.format(" %d-%d-%d-%d:%d",
                    lpDate[0], lpDate[1], lpDate[2], lpDate[3], lpDate[4]);
            //地址
            if (recptr.ming.sheng != 34)
                strText += String.format(" %s", String.valueOf(recptr.ming.diname).trim());
            //加上这个人
            sOneFile[iIndex].add(strText);
        }
        Batch_End();

        for (iIndex = 0; iIndex < iClassNum; iIndex++) {
            if (sOneFile[iIndex].size() > 1) {
                strText = String.format("%s/%s.txt", strDir, sOneFile[iIndex].get(0));
                File fp;
                fp = new File(strText);
                // An existing file of the same name is replaced.
                if (fp.exists()) fp.delete();

                // Start index 1 skips the class name at entry 0.
                boolean bWrite = WriteDataFile(strText, sOneFile[iIndex], 1);
                if (bWrite == false) return false;
            }
        }
        return true;
    }

    //按条件搜索命盘
    public int SearchData(TSearchData search, ArrayList<Integer> sRecNoList) {
        // Scans ids 1..m_iId, collects the ids whose record passes every enabled filter, stops at
        // MaxSearch matches and returns the count. Name: Iname 1 tests for a substring, 2 for an
        // exact match, and other positive values add no test. Class: Icname 1 substring, 2 exact.
        // Remark: substring when iComment > 0. Sex: when Bsex is set. Year: y1..y2 inclusive when
        // Bdate is set. Province: when sheng is not -1.
        String strText;
        boolean bSpx;
        TRecordData record = new TRecordData();

        int iId, iIdId;

        iId = m_iId;
        sRecNoList.clear();

        if (Batch_Start() == false) return 0;

        for (iIdId = 1; iIdId <= iId; iIdId++) {
            if (sRecNoList.size() >= MaxSearch)
                break;
            bSpx = Batch_ReadData(iIdId, record);
            if (bSpx == false) continue;
            // Each record starts as a match; the name test sets it first, and the later filters
            // can only clear it.
            bSpx = true;
            // 名字查找
            if (search.Iname > 0) {
                bSpx = search.Iname != 1 ||
                        String.valueOf(record.ming.name).trim().indexOf(String.valueOf(search.name).trim()) >= 0;
                if (search.Iname == 2) {
                    strText = String.valueOf(record.ming.name).trim();
                    if (strText.compareTo(String.valueOf(search.name).trim()) != 0)
                        bSpx = false;
                }
            }
            // 分类查找
            if (search.Icname > 0) {
                if (search.Icname == 1) {
                    strText = record.sClass;
                    if (strText.indexOf(String.valueOf(search.cname).trim()) < 0)
                        bSpx = false;
                }
                if (search.Icname == 2) {
                    strText = record.sClass;
                    if (strText.compareTo(String.valueOf(search.cname).trim()) != 0)
                        bSpx = false;
                }
            }
            // 评语查找
            if (search.iComment > 0) {
                strText = String.valueOf(search.cComment).trim();
                if (record.sRemark.indexOf(strText) < 0)
                    bSpx = false;
            }
            // 性别查找
            if (search.Bsex && record.ming.sex != search.sex) bSpx = false;
            // 出生日期查找
            if (search.Bdate &&
                    (record.ming.date[0] < search.y1 || record.ming.date[0] > search.y2))
                bSpx = false;
            if (search.sheng != -1 && record.ming.sheng != search.sheng)
                bSpx = false;

            if (bSpx) sRecNoList.add(iIdId);
        }
        Batch_End();
        return sRecNoList.size();
    }

    //把命盘、评语等转换为字段字符串列表
    private void FieldStringList(TRecordData record, ArrayList<String> FieldNameList) {
        // Builds the nine texts that FuzzySearch matches keywords against: name, sex character,
        // place, class, year with 年, month with 月, day with 日, an entry of Global.DiZhi with 时,
        // and remark.
        FieldNameList.clear();
        String strField = String.valueOf(record.ming.name).trim();
        FieldNameList.add(strField);

        strField = String.valueOf(record.ming.sex ? "男" : "女").trim();
        FieldNameList.add(strField);

        strField = String.valueOf(record.ming.diname).trim();
        FieldNameList.add(strField);

        strField = record.sClass;
        FieldNameList.add(strField);

        strField = String.format("%d年", record.ming.date[0]);
        FieldNameList.add(strField);

        strField = String.format("%d月", record.ming.date[1]);
        FieldNameList.add(strField);

        strField = String.format("%d日", record.ming.date[2]);
        FieldNameList.add(strField);

        int iHour = record.ming.date[3];
        // Turns the 24-hour value into an index 0..11 by rounding an odd hour up, halving, adding
        // one and taking modulo 12. So 23 and 0 give 1, 1 and 2 give 2, and 21 and 22 give 12 % 12
        // = 0; each index covers an odd hour and the even hour after it.
        if (iHour % 2 == 1) iHour = (iHour + 1) % 24;
        iHour = iHour / 2 + 1;
        iHour %= 12;
        strField = String.format("%s时", Global.DiZhi[iHour]);
        FieldNameList.add(strField);

        //评语
        strField = record.sRemark;
        FieldNameList.add(strField);
    }

    //模糊搜索命盘
    public int FuzzySearch(ArrayList<String> sKeyWord, ArrayList<Integer> sRecNoList) {
        // A record matches when every keyword is found in a different field: each field, in
        // FieldStringList order, takes the first still-unmatched keyword it contains, and the
        // record counts when the number taken equals the keyword count. Two keywords present only
        // in the same field therefore can't both match. Example: [男, 2月] matches a record with sex
        // 男 and month 12, because "12月" contains "2月". An empty keyword list matches every
        // readable record, up to MaxSearch.
        boolean bLook;
        int iLen, iLen0, iFrom, iPos, iNum, iRecord, iTemp;
        String strText;
        ArrayList<String> sKeyWord0;

        TRecordData record = new TRecordData();
        //整个命盘需要分割的字符串
        ArrayList<String> FieldNameList = new ArrayList<String>();
        //--------------------------------------------------
        sKeyWord0 = new ArrayList<>(); //关键词
        sKeyWord0.clear();
        // sKeyWord0 keeps the original keywords because sKeyWord itself is used up per record; on
        // return, the caller's list holds whatever the last scanned record left unmatched.
        sKeyWord0.addAll(sKeyWord);
        //--------------------------------------------------
        // 总数
        iNum = m_iId;
        sRecNoList.clear();

        if (Batch_Start() == false) return 0;

        for (iRecord = 1; iRecord <= iNum; iRecord++) {
            if (sRecNoList.size() >= MaxSearch) break;
            bLook = Batch_ReadData(iRecord, record);
            if (bLook == false) continue;

            FieldStringList(record, FieldNameList);

            sKeyWord.clear();
            sKeyWord.addAll(sKeyWord0);

            iLen = FieldNameList.size();

            iTemp = 0;
            for (iFrom = 0; iFrom < iLen; iFrom++) {
                // Once every keyword has been taken, the remaining fields are not examined.
                if (sKeyWord.size() <= 0) break;
                //查找这个字段是否包含某个关键词
                strText = FieldNameList.get(iFrom);

                iPos = 0;
                while (iPos < sKeyWord.size()) {
                    // Matching is a case-sensitive substring test, as String.indexOf performs.
                    iLen0 = strText.indexOf(sKeyWord.get(iPos));
                    if (iLen0 >= 0) break;
                    iPos++;
                }

                if (iPos >= sKeyWord.size()) continue;
                iTemp++;
                sKeyWord.remove(iPos);
            }
            if (iTemp == sKeyWord0.size())
                sRecNoList.add(iRecord);
        }
        Batch_End();
        return sRecNoList.size();
    }

    //整理数据库文件
    public int SweepDataFile() {
        // Rewrites the database by copying every readable record into a backup-named file in the
        // same folder, each under that copy's next id, then renaming the copy over m_sDbPath. It
        // returns the number copied, or 0 when the copy can't be created or the rename fails, with
        // g_sInfo explaining. The copy's saved class list holds only the classes that copied
        // records use.
        int lResult, i;
        int iCopyN = 0;
        TRecordData record = new TRecordData();

        ArrayList<String> sClassName = new ArrayList<String>();
        MRecordBase DbPart;
        //创建临时的备份数据库
        String strText = String.format("%s/%s_back.db", m_sDbDir, "ZiWei");
        DbPart = new MRecordBase(strText, m_context);
        lResult = DbPart.Create(false);
        // A failed Create leaves the current database untouched and passes the copy's message on.
        if (lResult != 0) {
            g_sInfo = DbPart.g_sInfo;
            return 0;
        }

        sClassName.clear();
        lResult = GetRecordCount();
        // Both databases stay open for the copy loop, each through its own helper: reads use this
        // object's batch and writes use DbPart's.
        DbPart.Batch_Start();
        Batch_Start();
        for (i = 1; i <= lResult; i++) {
            boolean bReadDb = Batch_ReadData(i, record);
            if (bReadDb == false) continue;

            if (DbPart.Batch_AddData(record) != -1) {
                iCopyN++;
                if (sClassName.indexOf(record.sClass) < 0)
                    sClassName.add(record.sClass);
            }
        }
        DbPart.Batch_End();
        Batch_End();
        // Saved after both Batch_End calls, since SaveClass opens and closes DbPart's database by
        // itself.
        DbPart.SaveClass(sClassName);

        try {
            Thread.sleep(1000);// 阻断1秒
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 修改文件名字: renameTo replaces the old file in one step, so it stays if the rename fails
        File fp;
        fp = new File(m_sDbPath);

        try {
            Thread.sleep(300);// 阻断0.3秒
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        File file = new File(strText);
        // On failure the copy stays under its backup name, and the count is set to 0 so that
        // callers treat the sweep as not applied.
        if (!file.renameTo(fp)) { // 重命名
            iCopyN = 0;
            g_sInfo = "无法更改文件名！";
        }
        return iCopyN;
    }
}
