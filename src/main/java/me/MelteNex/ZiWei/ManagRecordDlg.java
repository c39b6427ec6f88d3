/*
 * Gives the user storage tools for the saved cases: deleting every case behind a random
 * three-digit code, importing and exporting birth-data text files and db files, backing up and
 * restoring case data, and compacting the data store. onCreate binds every button to onClick,
 * builds the delete code, applies a stored text size and checks write-storage permission. onClick
 * routes each button to a confirmation dialog whose positive button runs one helper, which
 * delegates to main.g_record and reports through a TextView and a toast. Every action except
 * close, db import and db export first requires m_bPermission, which is set by
 * CheckStroagePremssion and onRequestPermissionsResult.
 */
package me.MelteNex.ZiWei;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Random;

public class ManagRecordDlg extends Activity implements View.OnClickListener{
    private Button BtoDelAll;        // 删除所有案例按钮
    private Button BtoImport;        //导入生日文件
    private Button BtoExport;        //导出生日文件
    private Button BtoClose;         // 关闭按钮
    private TextView TxtDelNum;      //显示删除码
    private EditText EdtDelNum;
    private Button BtoExportRs;
    private Button BtoImportRs;
    private Button BtoImportDb;
    private Button BtoExportDb;
    private Button BtoSweep;
    private TextView TxtImport;
    private TextView TxtExport;
    private TextView TxtPath;
    /**
     * Delete code built in onCreate from three random digits, for example "052"; delete-all runs
     * only when the trimmed input equals it exactly.
     */
    private String m_sNum;
    /**
     * Stays false until WRITE_EXTERNAL_STORAGE is seen as granted; the file, backup, restore,
     * sweep and delete-all handlers return early while it is false.
     */
    private boolean  m_bPermission;

   /**
    * Views must all be found before UiSetTextSize runs, because that method dereferences every
    * widget field.
    */
   public void onCreate(Bundle savedInstanceState) {
       Random random = new Random();
	    super.onCreate(savedInstanceState);   
	    setContentView(R.layout.managrecord);   	    

        m_sNum = "";
        // Each pass appends one digit from 0 to 9, so leading zeros are kept and the code always
        // has exactly three characters.
        for(int i=0; i<3; i++)
             m_sNum += String.format("%d", random.nextInt(10));

        BtoDelAll = (Button)findViewById(R.id.BtoDelAll);
        BtoDelAll.setOnClickListener(this);

        BtoImport = (Button)findViewById(R.id.BtoImportTxt);
        BtoImport.setOnClickListener(this);

        BtoExport = (Button)findViewById(R.id.BtoExportTxt);
        BtoExport.setOnClickListener(this);

        BtoClose = (Button)findViewById(R.id.BtoManagRecordRet);
        BtoClose.setOnClickListener(this);

        TxtDelNum = (TextView)findViewById(R.id.TextViewShowDelNum); 
        EdtDelNum = (EditText) findViewById(R.id.EdtDelNum);

        BtoExportRs = (Button)findViewById(R.id.BtoExportRecord2);
        BtoExportRs.setOnClickListener(this);

        BtoImportRs = (Button)findViewById(R.id.BtoImportRecord2);
        BtoImportRs.setOnClickListener(this);

        BtoImportDb = (Button)findViewById(R.id.BtoImportDb);
        BtoImportDb.setOnClickListener(this);

        BtoExportDb = (Button)findViewById(R.id.BtoExporDb);
        BtoExportDb.setOnClickListener(this);

        BtoSweep = (Button)findViewById(R.id.BtoSweepData);
        BtoSweep.setOnClickListener(this);

        TxtExport = (TextView)findViewById(R.id.TextViewExportDb);
        TxtImport  = (TextView)findViewById(R.id.TextViewImportDb);
        TxtPath = (TextView)findViewById(R.id.TextViewFilePath2);

       // Placed after every findViewById call, because it uses each of those fields.
       UiSetTextSize();
        String sTitle = String.format("删除码：%s", m_sNum);
        TxtDelNum.setText(sTitle);
        EdtDelNum.setText("");
        // Runs last; if permission is missing the system prompt appears, and the answer arrives
        // later in onRequestPermissionsResult.
        CheckStroagePremssion();
	}

    /**
     * Buttons are matched by reference against the stored fields, and the branches are separate
     * ifs rather than else-ifs, so after finish() on close the remaining checks still run but none
     * of them matches. Every data action waits for the positive button of its dialog, and the
     * negative buttons do nothing.
     */
    @Override
    public void onClick(View v) {
        if(v == BtoClose) {
            finish();
        }

       // Unlike the text and backup actions, db export and db import do not check m_bPermission
       // before showing their dialog.
       if(v == BtoExportDb) {
           new AlertDialog.Builder(this)
                   .setTitle("导出db文件")
                   .setMessage("导出db文件!")
                   .setPositiveButton("　　确定　　", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int which) {
                           // The work runs synchronously on the UI thread, so the button is
                           // disabled only for the span of this call.
                           BtoExportDb.setEnabled(false);

                           Export_Db_Record();

                           BtoExportDb.setEnabled(true);
                       }
                   })
                   .setNegativeButton("　　取消　　", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int which) {
                       }
                   })
                   .show();
       }

        if(v == BtoImportDb) {
            new AlertDialog.Builder(this)
                    .setTitle("添加db文件")
                    .setMessage("添加db文件!")
                    .setPositiveButton("　　确定　　", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            BtoImportDb.setEnabled(false);

                            // A positive count means cases were added; the caller then receives
                            // Ret_CloseActivity and this screen closes, while 0 or -1 leaves it
                            // open with the message shown.
                            int iRet = Import_Db_Record();
                            if( iRet > 0 ) {
                                setResult(main.Ret_CloseActivity,getIntent());
                                finish();
                            }

                            // Runs even after finish(), which is harmless because finish() does
                            // not stop the rest of this callback.
                            BtoImportDb.setEnabled(true);
                        }
                    })
                    .setNegativeButton("　　取消　　", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }

        if(v == BtoDelAll) {
            // 查看有没有存储权限，没有权限则不能够进行此操作
             if(m_bPermission != true) {
                 Toast.makeText(this,"软件需要的存储权限没有开启，无法执行此功能！",Toast.LENGTH_LONG)
                         .show();
                 // Returning here skips every later branch of onClick.
                 return;
             }
            String sNum = EdtDelNum.getText().toString().trim();
            // compareTo returning 0 means the strings are equal; an empty or partial entry never
            // matches the three-digit code.
            if(m_sNum.compareTo(sNum) ==0) {
                main.g_record.DelAllFile(); // 删除所有数据
                Toast.makeText(this,"所有记录删除完毕，请退出软件重新打开！",Toast.LENGTH_LONG)
                        .show();
                // Ret_ClearFile is handed back to the starting activity so that it can react to
                // the wiped data.
                setResult(main.Ret_ClearFile,getIntent());
                finish();
            } else {
                // A wrong or empty entry reveals the code in the toast so the user can type it.
                Toast.makeText(this,"请输入删除码：" + m_sNum,Toast.LENGTH_LONG)
                        .show();
            }
        }

        // 导入文本案例按钮处理
        if(v == BtoImport) {
            // 查看有没有存储权限，没有权限则不能够进行此操作
            if (m_bPermission != true) {
                Toast.makeText(this, "软件需要的存储权限没有开启，无法执行此功能！", Toast.LENGTH_LONG)
                        .show();
                return;
            }

            new AlertDialog.Builder(this)
                    .setTitle("添加生日文件")
                    .setMessage("添加案例生日文件!")
                    .setPositiveButton("　　确定　　", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            BtoImport.setEnabled(false);

                            int iRet = Import_Txt_Record();
                            if( iRet > 0 ) {
                                setResult(main.Ret_CloseActivity,getIntent());
                                finish();
                            }

                            BtoImport.setEnabled(true);
                        }
                    })
                    .setNegativeButton("　　取消　　", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }

        // 导出文本案例按钮处理
        if(v == BtoExport) {
            // 查看有没有存储权限，没有权限则不能够进行此操作
            if(m_bPermission != true) {
                Toast.makeText(this,"软件需要的存储权限没有开启，无法执行此功能！",Toast.LENGTH_LONG)
                        .show();
                return;
            }

            new AlertDialog.Builder(this)
                    .setTitle("导出生日文件")
                    .setMessage("导出案例生日文件!")
                    .setPositiveButton("　　确定　　", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            BtoExport.setEnabled(false);
                            // The boolean result is ignored here; Export_Txt_Record already
                            // displays the outcome.
                            Export_Txt_Record();
                            BtoExport.setEnabled(true);
                        }
                    })
                    .setNegativeButton("　　取消　　", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }

        // 导出案例按钮处理
        if(v == BtoExportRs) {
            // 查看有没有存储权限，没有权限则不能够进行此操作
            if(m_bPermission != true) {
                Toast.makeText(this,"软件需要的存储权限没有开启，无法执行此功能！",Toast.LENGTH_LONG)
                        .show();
                return;
            }

            new AlertDialog.Builder(this)
                    .setTitle("备份数据")
                    .setMessage("备份案例数据!")
                    .setPositiveButton("　　确定　　", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            BtoExportRs.setEnabled(false);

                            Export_Record();

                            BtoExportRs.setEnabled(true);
                        }
                    })
                    .setNegativeButton("　　取消　　", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }

        // 导入案例按钮处理
        if(v == BtoImportRs) {
            // 查看有没有存储权限，没有权限则不能够进行此操作
            if(m_bPermission != true) {
                Toast.makeText(this,"软件需要的存储权限没有开启，无法执行此功能！",Toast.LENGTH_LONG)
                        .show();
                return;
            }

            new AlertDialog.Builder(this)
                    .setTitle("还原数据")
                    .setMessage("还原案例数据!")
                    .setPositiveButton("　　确定　　", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            BtoImportRs.setEnabled(false);

                            // Import_Record reports success as a boolean, so the screen closes
                            // only when the restore succeeded.
                            boolean bImportter = Import_Record();
                            if( bImportter) {
                                setResult(main.Ret_CloseActivity,getIntent());
                                finish();
                            }

                            BtoImportRs.setEnabled(true);
                        }
                    })
                    .setNegativeButton("　　取消　　", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }

        // 整理案例按钮处理
        if(v == BtoSweep) {
            // 查看有没有存储权限，没有权限则不能够进行此操作
            if(m_bPermission != true) {
                Toast.makeText(this,"软件需要的存储权限没有开启，无法执行此功能！",Toast.LENGTH_LONG)
                        .show();
                return;
            }

            new AlertDialog.Builder(this)
                    .setTitle("整理数据")
                    .setMessage("只有数据库案例较多，并且经过频繁删除、改名等操作，才需要整理数据。确定要整理吗？")
                    .setPositiveButton("　　确定　　", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            BtoSweep.setEnabled(false);

                            // Sweep_Record returns true whenever it ran the compaction, so the
                            // screen closes even if no case was recovered.
                            boolean bSweep = Sweep_Record();
                            if( bSweep ) {
                                setResult(main.Ret_CloseActivity,getIntent());
                                finish();
                            }

                            BtoSweep.setEnabled(true);
                        }
                    })
                    .setNegativeButton("　　取消　　", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    /**
     * Refuses to compact below 500 cases: with 499 it shows a toast and returns false without
     * touching data. Otherwise SweepDataFile returns the number of cases kept; when that is below
     * 1, g_record's own g_sInfo message is shown instead of the count.
     */
    public boolean Sweep_Record() {
        int iCount = main.g_record.GetRecordCount();
        if(iCount < 500) {
            Toast.makeText(this,String.format("案例数据过少，无需整理！"),Toast.LENGTH_LONG)
                    .show();
            return false;
        }
        iCount = main.g_record.SweepDataFile();
        String sTxt = String.format(" %d 个案例已经整理出来！", iCount);
        if(iCount < 1)
            sTxt = main.g_record.g_sInfo;
        Toast.makeText(this,sTxt, Toast.LENGTH_LONG)
                .show();
        return true;
    }

    public boolean Export_Txt_Record() {
        // The folder name is appended directly to main.g_sdPath with no separator, so g_sdPath
        // must already end with one.
        String sFilePath = main.g_sdPath + "玄奥导出文件";
        File pDir = new File(sFilePath);
        if(!pDir.exists()) {
            // mkdir creates only the last folder level, so it fails if the g_sdPath folder itself
            // is missing.
            boolean bRet = pDir.mkdir();
            if(!bRet) {
                String sTxt = String.format("手机“内部存储(我的手机)”里面没有：%s 这个文件夹，也无法创建，无法导出文本案例！",
                                              "玄奥导出文件");
                TxtExport.setText(sTxt);
                Toast.makeText(this,sTxt,Toast.LENGTH_LONG)
                        .show();
                return false;
            }
        }

        // The export only proceeds once the folder exists or has just been created.
        boolean bRet = false;
        bRet = main.g_record.Export_TxtRecord(sFilePath);
        String sTxt;
        if(!bRet)  {
            sTxt  = "导出文件失败！";
        } else {
            sTxt = String.format("成功导出到：“内部存储(我的手机)/%s ”，可以把导出文件传到电脑里面，用电脑版玄奥紫微推命导入文本案例！",
                                  "玄奥导出文件");
        }

        TxtExport.setText(sTxt);
        Toast.makeText(this,sTxt,Toast.LENGTH_LONG)
                .show();
        return bRet;
    }

    /**
     * Returns the number of cases added, 0 when nothing was imported or the import folder is
     * missing, and -1 when g_record could not open the file. The import folder is never created
     * here, so the user must create it and place files in it.
     */
    public int Import_Txt_Record() {
        String sFilePath = main.g_sdPath + "玄奥导入文件";
        File pDir = new File(sFilePath);
        if(!pDir.exists()) {
            String sTxt = String.format("手机内部存储里面没有：%s 这个文件夹，无法导入文本案例！", "玄奥导入文件");
            TxtImport.setText(sTxt);
            Toast.makeText(this,sTxt,Toast.LENGTH_LONG)
                    .show();
            return 0;
        }

        int iRet = 0;
        iRet = main.g_record.Import_TxtRecord(sFilePath);
        String sTxt;
        // The three outcomes map to three messages: -1 for open failure, 0 for no cases or bad
        // format, otherwise the count, for example "成功增加：12 个案例".
        if(iRet == -1)  {
            sTxt  = "导入文件打开失败！";
        } else if(iRet == 0){
            sTxt  = "没有导入案例，没有文件或者文本案例格式不对！";
        } else {
            sTxt = String.format("成功增加：%d 个案例，请关闭软件，再重新进入就可以看到导入案例！", iRet);
        }

        TxtImport.setText(sTxt);
        Toast.makeText(this,sTxt,Toast.LENGTH_LONG)
                .show();
        return iRet;
    }

    /**
     * Reads from the same import folder as the text import and follows the same return rules: -1
     * for open failure, 0 for nothing added or a missing folder, otherwise the number of cases
     * added.
     */
    public int Import_Db_Record() {
        String sFilePath = main.g_sdPath + "玄奥导入文件";
        File pDir = new File(sFilePath);
        if(!pDir.exists()) {
            String sTxt = String.format("手机内部存储里面没有：%s 这个文件夹，无法导入db文件！", "玄奥导入文件");
            TxtImport.setText(sTxt);
            Toast.makeText(this,sTxt,Toast.LENGTH_LONG)
                    .show();
            return 0;
        }

        int iRet = 0;
        iRet = main.g_record.Import_DbRecord(sFilePath);
        String sTxt;
        if(iRet == -1)  {
            sTxt  = "导入文件打开失败！";
        } else if(iRet == 0){
            sTxt  = "没有导入案例，没有db文件或者文件格式不对！";
        } else {
            sTxt = String.format("成功增加：%d 个案例，请关闭软件，再重新进入就可以看到导入案例！", iRet);
        }

        TxtImport.setText(sTxt);
        Toast.makeText(this,sTxt,Toast.LENGTH_LONG)
                .show();
        return iRet;
    }

    /**
     * Uses the same export folder and creation rules as the text export, then leaves the result
     * message entirely to g_record.
     */
    public boolean Export_Db_Record() {
        String sFilePath = main.g_sdPath + "玄奥导出文件";
        File pDir = new File(sFilePath);
        if(!pDir.exists()) {
            boolean bRet = pDir.mkdir();
            if(!bRet) {
                String sTxt = String.format("手机“内部存储(我的手机)”里面没有：%s 这个文件夹，也无法创建，无法导出文本案例！",
                        "玄奥导出文件");
                TxtExport.setText(sTxt);
                Toast.makeText(this,sTxt,Toast.LENGTH_LONG)
                        .show();
                return false;
            }
        }

        boolean bRet = false;
        bRet = main.g_record.ExportDbFile(sFilePath);

        // Both branches show g_record.g_sInfo, so the text on screen comes from ExportDbFile
        // whether it succeeded or failed.
        String sTxt;
        if(!bRet)  {
            sTxt  = main.g_record.g_sInfo;
        } else {
            sTxt = main.g_record.g_sInfo;
        }

        TxtExport.setText(sTxt);
        Toast.makeText(this,sTxt,Toast.LENGTH_LONG)
                .show();
        return bRet;
    }

    // 导出数据
    private boolean Export_Record() {
        boolean bRet = main.g_record.ExportDataFile();
        TxtPath.setText(main.g_record.g_sInfo);
        Toast.makeText(this, main.g_record.g_sInfo,Toast.LENGTH_LONG)
                           .show();
        return bRet;
   }

    // 导入数据
    private boolean Import_Record() {
        // Mirrors Export_Record: g_record finds the backup itself and its g_sInfo message is shown
        // whether or not the restore worked.
        boolean bRet = main.g_record.ImportDataFile();
        TxtPath.setText(main.g_record.g_sInfo);
        Toast.makeText(this,main.g_record.g_sInfo,Toast.LENGTH_LONG)
                           .show();
        return  bRet;
    }

    private void CheckStroagePremssion() {
        // Only WRITE_EXTERNAL_STORAGE is checked; the flag is set synchronously when it is already
        // granted.
        int iRet = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(iRet != PackageManager.PERMISSION_GRANTED ) {
            m_bPermission = false;
            // 没有权限则向系统申请，结果在 onRequestPermissionsResult 里处理
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1314);
        } else {
            m_bPermission = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 1314) {
            // An empty grantResults array, as happens when the request is interrupted, is treated
            // as a denial.
            boolean bRet = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if( !bRet) {
                m_bPermission = false;
                Toast.makeText(this,"没有开启存储权限，无法使用这些功能！",Toast.LENGTH_LONG)
                        .show();

            } else {
                // 权限已允许，返回结果并关闭，提示用户重启软件
                m_bPermission = true;
                Toast.makeText(this,"已经开启存储权限，请重启软件！",Toast.LENGTH_LONG)
                        .show();
                // Once permission is granted, Ret_ExitApp is returned and this screen closes,
                // since the toast tells the user to restart the app.
                setResult(main.Ret_ExitApp,getIntent());
                finish();
            }
        }
    }

    // 设置界面的字体大小
    // 这个函数可以在内部修改一些UI界面的字体大小
    private void UiSetTextSize() {
        // Reads the shared "UiTextSize" value from the "xa_ziwei" preferences; a missing key
        // yields 0 and leaves the layout's own sizes in place.
        SharedPreferences sharedPref = getSharedPreferences("xa_ziwei", Context.MODE_PRIVATE);
        int iTextSize = sharedPref.getInt("UiTextSize", 0);
        if(iTextSize == 0)
            return;

        // The int is passed to setTextSize, which treats it as scaled pixels (sp), so for example
        // 18 gives 18sp text on every listed widget.
        TxtImport.setTextSize(iTextSize);
        TxtExport.setTextSize(iTextSize);
        TxtPath.setTextSize(iTextSize);

        BtoImport.setTextSize(iTextSize);
        BtoExport.setTextSize(iTextSize);
        BtoDelAll.setTextSize(iTextSize);
        BtoClose.setTextSize(iTextSize);
        TxtDelNum.setTextSize(iTextSize);
        EdtDelNum.setTextSize(iTextSize);
        BtoImportRs.setTextSize(iTextSize);
        BtoExportRs.setTextSize(iTextSize);

        BtoImportDb.setTextSize(iTextSize);
        BtoExportDb.setTextSize(iTextSize);
        BtoSweep.setTextSize(iTextSize);
    }

}
