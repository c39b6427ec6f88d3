/*
 * Derives a ten-digit serial for the device, reads a saved registration code, and compares each
 * five-digit segment of that code with a number folded from the serial. Create must run before the
 * checks, because it sets the file path that WriteRegCode later overwrites and fills Fsoftsn and
 * Fregcode, which Part and Fold read. ChkNumC also mixes the first two segments into its expected
 * value.
 */
package me.MelteNex.ZiWei;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Registration check. Fsoftsn is this device's serial; Fregcode, the 15-digit code, is three
 * parts of five digits, each checked against the serial under a rule of its own.
 */
public class CSoftReg {
    public String Fsoftsn = "";
    public String Fregcode = "";
    private Context m_ctx;
    private String m_file = "";

    public CSoftReg(Context ctx) {
        m_ctx = ctx;
    }

    public void Create(String file) {
        m_file = file;
        String id = Settings.Secure.getString(m_ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // hashCode is masked to its unsigned 32-bit value, at most 4294967295, so %010d gives
        // exactly ten digits; a null ANDROID_ID counts as empty.
        long h = ((id == null ? "" : id) + Build.MODEL + Build.BRAND).hashCode() & 0xffffffffL;
        Fsoftsn = String.format("%010d", h);
        Fregcode = "";
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] b = new byte[64];
            int n = fis.read(b);
            if (n > 0) Fregcode = new String(b, 0, n).trim();
        } catch (IOException e) {
        }
    }

    // 注册码第part段(5位)
    private int Part(int part) {
        if (Fregcode == null || Fregcode.length() != 15) return -1;
        return Global.StrToIntDef(Fregcode.substring(part * 5, part * 5 + 5), -1);
    }

    // 系列号按各自的乘数、加数折合成5位数
    private int Fold(int mul, int add) {
        // Starts at add and, for each serial character, takes (v * mul + char) mod 99991, so the
        // result is 0..99990 and fits one five-digit segment; v stays below 99991, so the long
        // never overflows.
        long v = add;
        for (int i = 0; i < Fsoftsn.length(); i++)
            v = (v * mul + Fsoftsn.charAt(i)) % 99991;
        return (int) v;
    }

    public boolean ChkNumA() { return Part(0) == Fold(31, 7); }
    public boolean ChkNumB() { return Part(1) == Fold(37, 11); }
    public boolean ChkNumC() { return Part(2) == (Part(0) * 3 + Part(1) + Fold(41, 13)) % 99991; }

    public boolean WriteRegCode(String code) {
        try (FileOutputStream fos = new FileOutputStream(new File(m_file))) {
            fos.write(code.getBytes());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
