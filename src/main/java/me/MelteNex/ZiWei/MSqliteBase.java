/*
 * Creates and describes the local SQLite store for saved case records. When the database is first
 * created, onCreate keeps the handle and builds two tables if they are absent: case_data, whose
 * columns follow Field_Name, and case_extra, which holds one metadata row. The table helpers all
 * use the stored handle, so they work only after onCreate has assigned it. The static names,
 * counts and class list are public for use elsewhere.
 */
package me.MelteNex.ZiWei;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MSqliteBase extends SQLiteOpenHelper {
    /**
     * This is set only inside onCreate, and all private helpers dereference it.
     */
    private SQLiteDatabase m_pBase=null;
    public  static final String  BaseName="ZiWei";
    public static final int PlatformId=1;
    public static final int VersionCode=1000;
    public static final String  BaseType="birthData";
    public static final String  SeparStr=" ";
    /**
     * This equals the length of Field_Name, and CreateTable indexes Field_Name from 0 to 13.
     */
    public static final int Field_Count=14;
    public static final String[] Field_Name={"id","name","sex","className","dateY","dateNum","dateStyle"
            ,"addrInd","addrName","addrNum","remarkFile","tag1","tag2","remarkText"};
    /**
     * This must equal the length of Default_Class, because CreateExtra loops that many times over
     * the array.
     */
    public static final int Class_Count=15;
    public static final String[] Default_Class={"家人","亲戚朋友","富商巨贾","政界名人","社会名流"
            ,"影视明星","命理学者","IT名人","宗教人士","历史人物","军事家","文学家","科学家"
            ,"刑事犯罪","临时保存"};
    public String g_sInfo="";

    public MSqliteBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        m_pBase=db;
        if(!TableExists("case_data")){
            CreateTable();
        }
        if(!TableExists("case_extra")){
            CreateExtra();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * Column order and index follow Field_Name; for example, index 0 "id" is the integer primary
     * key and index 13 "remarkText" is text.
     */
    private void CreateTable() {
        String sCreate="create table case_data(";
        sCreate+=String.format("%s integer primary key,", Field_Name[0]);
        sCreate+=String.format("%s char(20),",Field_Name[1]);
        sCreate+=String.format("%s integer,",Field_Name[2]);
        sCreate+=String.format("%s char(20),",Field_Name[3]);
        sCreate+=String.format("%s integer,",Field_Name[4]);
        sCreate+=String.format("%s char(30),",Field_Name[5]);
        sCreate+=String.format("%s char(5),", Field_Name[6]);
        sCreate+=String.format("%s char(30),", Field_Name[7]);
        sCreate+=String.format("%s varchar(150),",Field_Name[8]);
        sCreate+=String.format("%s char(40),", Field_Name[9]);
        sCreate+=String.format("%s char(50),", Field_Name[10]);
        sCreate+=String.format("%s varchar(100),",Field_Name[11]);
        sCreate+=String.format("%s varchar(100),",Field_Name[12]);
        sCreate+=String.format("%s text);",Field_Name[13]);
        m_pBase.execSQL(sCreate);
    }

    private void CreateExtra() {
        // The columns are declared without types, so they take whatever values the single insert
        // stores.
        String[] extraFieldName={"PlatformId","verCode","primaryId","className","baseType"
        };
        int i;
        String sField="";
        for(i=0;i<5;i++){
            sField+=String.format("%s",extraFieldName[i]);
            if(i<4)sField+=",";
        }
        String sCreate="create table case_extra("+sField+");";
        m_pBase.execSQL(sCreate);

        String sValue="insert into case_extra("+sField+") values (";
        // The metadata row gets platform 1, version code 1000 and primaryId 0, followed by the
        // class list and the base type.
        sField=String.format("%d, %d, %d, ",PlatformId,VersionCode,0);
        String sTmp="";
        // The fifteen default class names are joined into one quoted text value, separated by
        // SeparStr.
        for(i=0;i< Class_Count;i++){
            sTmp+=String.format("%s",Default_Class[i]);
            if(i< Class_Count-1) sTmp+=SeparStr;
        }
        sField+="'"+sTmp+"'"+String.format(", '%s'",BaseType);
        sValue+=sField+");";
        m_pBase.execSQL(sValue);
    }

    private boolean TableExists(String tableName)
    {
        boolean ifExist = false;
        // The table name is concatenated into the SQL text, so it must not contain a quote
        // character.
        String sql = "select name from sqlite_master where type='table' and name='"+tableName+"';";//在名为sqlite_master的表中查询
        // sqlite_master 记录每一个sqlite数据库的表结构信息
        Cursor cursor = m_pBase.rawQuery(sql, null);
        // Any matching row in sqlite_master means the table exists.
        if(cursor.getCount()>0)
        {
            //如果结果大于0的话说明存在这个表
            ifExist = true;
        }
        cursor.close();
        return ifExist;
    }
}
