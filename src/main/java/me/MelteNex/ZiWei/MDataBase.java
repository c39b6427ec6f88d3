package me.MelteNex.ZiWei;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class MDataBase {
    public static final String[] Fstyle = new String[]{"ZiWei", "ziwei", "xming", "liuyao", "e_yinqi", "jkj", "liuren"};
    // size of one stored record in bytes
    private static final int D_LEN = 1798;
    public Activity m_activity;
    public String m_appPath;
    public String m_path;
    private byte[] m_buf = new byte[1510];
    private TDataStruct m_data = new TDataStruct();
    private RandomAccessFile m_hFile = null;

    private int m_iTotal;

    private String m_nameAll;

    public void Create(String dir, byte style) {
        this.m_appPath = dir;
        this.m_path = this.m_appPath + Fstyle[style] + ".dat";
        if (!new File(this.m_path).exists()) {
            try {
                this.m_hFile = new RandomAccessFile(this.m_path, "rw");
                this.m_hFile.setLength(0);
                this.m_hFile.close();
            } catch (Exception e) {
            }
        }
    }

    public void Create(String dir) {
        this.m_appPath = dir;
        this.m_path = this.m_appPath + "bk1234.dat";
        try {
            this.m_hFile = new RandomAccessFile(this.m_path, "rw");
            this.m_hFile.setLength(0);
            this.m_hFile.close();
        } catch (Exception e) {
        }
    }

    public int AddData(TDataStruct tDataStruct) {
        try {
            this.m_hFile = new RandomAccessFile(this.m_path, "rw");
            int length = (int) this.m_hFile.length();
            tDataStruct.ind = length / D_LEN;
            tDataStruct.del = 0;
            this.m_hFile.seek(length);
            WriteData(tDataStruct);
            this.m_hFile.close();
        } catch (Exception e) {
            tDataStruct.ind = -1;
        }
        return tDataStruct.ind;
    }

    public void DelData(int index) {
        int pos = index * D_LEN;
        try {
            this.m_hFile = new RandomAccessFile(this.m_path, "rw");
            int count = (int) this.m_hFile.length() / D_LEN;
            if (index < 0 || index >= count) {
                this.m_hFile.close();
                return;
            }
            this.m_hFile.seek(pos);
            ReadData(this.m_data);
            this.m_data.del = 1;
            this.m_hFile.seek(pos);
            WriteData(this.m_data);
            this.m_hFile.close();
        } catch (Exception e) {
        }
    }

    public boolean ReadData(int index, TDataStruct tDataStruct) {
        int pos = index * D_LEN;
        try {
            this.m_hFile = new RandomAccessFile(this.m_path, "rw");
            int count = (int) this.m_hFile.length() / D_LEN;
            if (index < 0 || index >= count) {
                this.m_hFile.close();
                return false;
            }
            this.m_hFile.seek(pos);
            ReadData(tDataStruct);
            this.m_hFile.close();
        } catch (Exception e) {
            return false;
        }
        return tDataStruct.del == 0;
    }

    public void BatchRead_Start() {
        try {
            this.m_hFile = new RandomAccessFile(this.m_path, "rw");
            this.m_iTotal = (int) (this.m_hFile.length() / D_LEN);
        } catch (Exception e) {
            this.m_iTotal = -1;
        }
    }

    public void BatchRead_End() {
        try {
            this.m_hFile.close();
        } catch (Exception e) {
        }
    }

    public boolean BatchReadData(long index, TDataStruct tDataStruct) {
        int pos = (int) (D_LEN * index);
        if (index < 0 || index >= this.m_iTotal) {
            return false;
        }
        try {
            this.m_hFile.seek(pos);
            ReadData(tDataStruct);
        } catch (Exception e) {
        }
        return tDataStruct.del == 0;
    }

    public void EditData(int index, TDataStruct tDataStruct) {
        int pos = index * D_LEN;
        try {
            this.m_hFile = new RandomAccessFile(this.m_path, "rw");
            this.m_hFile.seek(pos);
            WriteData(tDataStruct);
            this.m_hFile.close();
        } catch (Exception e) {
        }
    }

    public int GetRecordCount() {
        try {
            this.m_hFile = new RandomAccessFile(this.m_path, "rw");
            int length = (int) (this.m_hFile.length() / D_LEN);
            this.m_hFile.close();
            return length;
        } catch (Exception e) {
            return -1;
        }
    }

    public void DelAllFile() {
        try {
            new File(this.m_path).delete();
        } catch (Exception e) {
        }
    }

    public int SearchData(TSearchData tSearchData, int[] ids) {
        int length = 0;
        try {
            this.m_hFile = new RandomAccessFile(this.m_path, "rw");
            length = (int) (this.m_hFile.length() / D_LEN);
        } catch (Exception e) {
        }
        int found = 0;
        for (int i = 0; i < length; i++) {
            ReadData(this.m_data);
            if (this.m_data.del != 1) {
                int match = 1;
                if (tSearchData.Iname > 0) {
                    if (tSearchData.Iname == 1) {
                        match = String.valueOf(this.m_data.name).trim().indexOf(String.valueOf(tSearchData.name).trim()) >= 0 ? 1 : 0;
                    }
                    if (tSearchData.Iname == 2) {
                        if (String.valueOf(this.m_data.name).trim().compareTo(String.valueOf(tSearchData.name).trim()) != 0) {
                            match = 0;
                        }
                    }
                }
                if (tSearchData.Icname > 0) {
                    if (tSearchData.Icname == 1) {
                        if (String.valueOf(this.m_data.className).trim().indexOf(String.valueOf(tSearchData.cname).trim()) < 0) {
                            match = 0;
                        }
                    }
                    if (tSearchData.Icname == 2) {
                        if (String.valueOf(this.m_data.className).trim().compareTo(String.valueOf(tSearchData.cname).trim()) != 0) {
                            match = 0;
                        }
                    }
                }
                if (tSearchData.Bsex) {
                    if (this.m_data.sex != tSearchData.sex) {
                        match = 0;
                    }
                }
                if (tSearchData.Bdate) {
                    if (this.m_data.date[0] < tSearchData.y1 || this.m_data.date[0] > tSearchData.y2) {
                        match = 0;
                    }
                }
                if (tSearchData.sheng != -1) {
                    if (this.m_data.sheng != tSearchData.sheng) {
                        match = 0;
                    }
                }
                if (match != 0) {
                    ids[found] = i;
                    found++;
                }
            }
        }

        try {
            this.m_hFile.close();
        } catch (Exception e2) {
        }
        return found;
    }

    private void WriteData(TDataStruct tDataStruct) {
        try {
            this.m_hFile.writeInt(tDataStruct.ind);
            this.m_hFile.writeByte(tDataStruct.del);
            for (int i = 0; i < 18; i++) {
                this.m_buf[i] = 0;
            }
            byte[] bytes = String.valueOf(tDataStruct.name, 0, 6).trim().getBytes();
            System.arraycopy(bytes, 0, this.m_buf, 0, bytes.length);
            this.m_hFile.write(this.m_buf, 0, 18);
            for (int i = 0; i < 21; i++) {
                this.m_buf[i] = 0;
            }
            bytes = String.valueOf(tDataStruct.className, 0, 7).trim().getBytes();
            System.arraycopy(bytes, 0, this.m_buf, 0, bytes.length);
            this.m_hFile.write(this.m_buf, 0, 21);
            this.m_hFile.writeShort(tDataStruct.date[0]);
            this.m_hFile.writeShort(tDataStruct.date[1]);
            this.m_hFile.writeShort(tDataStruct.date[2]);
            this.m_hFile.writeShort(tDataStruct.date[3]);
            this.m_hFile.writeShort(tDataStruct.date[4]);
            this.m_hFile.writeBoolean(tDataStruct.nlorgl);
            this.m_hFile.writeBoolean(tDataStruct.nlrun);
            this.m_hFile.writeBoolean(tDataStruct.sex);
            this.m_hFile.writeShort(tDataStruct.sheng);
            this.m_hFile.writeShort(tDataStruct.shi);
            this.m_hFile.writeShort(tDataStruct.shiqu);
            this.m_hFile.writeFloat(tDataStruct.jingdu);
            this.m_hFile.writeFloat(tDataStruct.weidu);
            for (int i = 0; i < 1503; i++) {
                this.m_buf[i] = 0;
            }
            bytes = String.valueOf(tDataStruct.tagText, 0, 501).trim().getBytes();
            System.arraycopy(bytes, 0, this.m_buf, 0, bytes.length);
            this.m_hFile.write(this.m_buf, 0, 1503);
            for (int i = 0; i < 63; i++) {
                this.m_buf[i] = 0;
            }
            bytes = String.valueOf(tDataStruct.event, 0, 21).trim().getBytes();
            System.arraycopy(bytes, 0, this.m_buf, 0, bytes.length);
            this.m_hFile.write(this.m_buf, 0, 63);
            for (int i = 0; i < 93; i++) {
                this.m_buf[i] = 0;
            }
            bytes = String.valueOf(tDataStruct.diname, 0, 31).trim().getBytes();
            System.arraycopy(bytes, 0, this.m_buf, 0, bytes.length);
            this.m_hFile.write(this.m_buf, 0, 93);
            this.m_hFile.writeInt(tDataStruct.tagL1);
            this.m_hFile.writeInt(tDataStruct.tagL2);
            for (int i = 0; i < 30; i++) {
                this.m_buf[i] = 0;
            }
            bytes = String.valueOf(tDataStruct.tagCh1, 0, 10).trim().getBytes();
            System.arraycopy(bytes, 0, this.m_buf, 0, bytes.length);
            this.m_hFile.write(this.m_buf, 0, 30);
            for (int i = 0; i < 30; i++) {
                this.m_buf[i] = 0;
            }
            bytes = String.valueOf(tDataStruct.tagCh2, 0, 10).trim().getBytes();
            System.arraycopy(bytes, 0, this.m_buf, 0, bytes.length);
            this.m_hFile.write(this.m_buf, 0, 30);
        } catch (IOException e) {
            throw new RuntimeException(e); // the callers report a failed write
        }
    }

    private void ReadData(TDataStruct tDataStruct) {
        try {
            tDataStruct.ind = this.m_hFile.readInt();
            tDataStruct.del = this.m_hFile.readByte();
            for (int i = 0; i < 6; i++) {
                tDataStruct.name[i] = '\u0000';
            }
            this.m_hFile.read(this.m_buf, 0, 18);
            String text = new String(this.m_buf, 0, 18).trim();
            text.getChars(0, text.length(), tDataStruct.name, 0);
            for (int i = 0; i < 7; i++) {
                tDataStruct.className[i] = '\u0000';
            }
            this.m_hFile.read(this.m_buf, 0, 21);
            text = new String(this.m_buf, 0, 21).trim();
            text.getChars(0, text.length(), tDataStruct.className, 0);
            tDataStruct.date[0] = this.m_hFile.readShort();
            tDataStruct.date[1] = this.m_hFile.readShort();
            tDataStruct.date[2] = this.m_hFile.readShort();
            tDataStruct.date[3] = this.m_hFile.readShort();
            tDataStruct.date[4] = this.m_hFile.readShort();
            tDataStruct.nlorgl = this.m_hFile.readBoolean();
            tDataStruct.nlrun = this.m_hFile.readBoolean();
            tDataStruct.sex = this.m_hFile.readBoolean();
            tDataStruct.sheng = this.m_hFile.readShort();
            tDataStruct.shi = this.m_hFile.readShort();
            tDataStruct.shiqu = this.m_hFile.readShort();
            tDataStruct.jingdu = this.m_hFile.readFloat();
            tDataStruct.weidu = this.m_hFile.readFloat();
            for (int i = 0; i < 501; i++) {
                tDataStruct.tagText[i] = '\u0000';
            }
            this.m_hFile.read(this.m_buf, 0, 1503);
            text = new String(this.m_buf, 0, 1503).trim();
            text.getChars(0, text.length(), tDataStruct.tagText, 0);
            for (int i = 0; i < 21; i++) {
                tDataStruct.event[i] = '\u0000';
            }
            this.m_hFile.read(this.m_buf, 0, 63);
            text = new String(this.m_buf, 0, 63).trim();
            text.getChars(0, text.length(), tDataStruct.event, 0);
            for (int i = 0; i < 31; i++) {
                tDataStruct.diname[i] = '\u0000';
            }
            this.m_hFile.read(this.m_buf, 0, 93);
            text = new String(this.m_buf, 0, 93).trim();
            text.getChars(0, text.length(), tDataStruct.diname, 0);
            tDataStruct.tagL1 = this.m_hFile.readInt();
            tDataStruct.tagL2 = this.m_hFile.readInt();
            for (int i = 0; i < 10; i++) {
                tDataStruct.tagCh1[i] = '\u0000';
            }
            this.m_hFile.read(this.m_buf, 0, 30);
            text = new String(this.m_buf, 0, 30).trim();
            text.getChars(0, text.length(), tDataStruct.tagCh1, 0);
            for (int i = 0; i < 10; i++) {
                tDataStruct.tagCh2[i] = '\u0000';
            }
            this.m_hFile.read(this.m_buf, 0, 30);
            text = new String(this.m_buf, 0, 30).trim();
            text.getChars(0, text.length(), tDataStruct.tagCh2, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean IsNameExists(String name) {
        this.m_nameAll = GetAllNames();
        int start = 0;
        int end;
        do {
            end = this.m_nameAll.indexOf(" ", start);
            if (end > 0) {
                if (this.m_nameAll.substring(start, end).compareToIgnoreCase(name) == 0) {
                    return true;
                }
                start = end + 1;
            }
        } while (end > 0);
        return false;
    }

    // All non-deleted names, each followed by a space
    private String GetAllNames() {
        TDataStruct tDataStruct = new TDataStruct();
        try {
            this.m_hFile = new RandomAccessFile(this.m_path, "rw");
            int length = (int) (this.m_hFile.length() / D_LEN);
            String names = "";
            for (int i = 0; i < length; i++) {
                this.m_hFile.seek(i * D_LEN);
                ReadData(tDataStruct);
                if (tDataStruct.del != 1) {
                    names += String.valueOf(tDataStruct.name).trim() + " ";
                }
            }
            try {
                this.m_hFile.close();
            } catch (IOException e) {
            }
            return names;
        } catch (Exception e) {
            return "";
        }
    }

    // Parses a line "name sex year-month-day-hour:minute [province-city]"
    private boolean TxtMing_Split(String text, ArrayList<String>[] provinces, TDataStruct tDataStruct) {
        String line = text;
        if (text.indexOf("\r") > 0) {
            line = text.replace("\r", "");
        }
        int space = line.indexOf(" ");
        if (space < 1) {
            return false;
        }
        String name;
        if (space > 5) {
            name = line.substring(0, 5);
        } else {
            name = line.substring(0, space);
        }
        System.arraycopy(name.toCharArray(), 0, tDataStruct.name, 0, name.length());
        String rest = line.substring(space + 1, line.length()).trim();
        space = rest.indexOf(" ");
        if (space < 1) {
            return false;
        }
        if (rest.substring(0, space).compareTo("男") == 0) {
            tDataStruct.sex = true;
        } else {
            tDataStruct.sex = false;
        }
        String dateText = rest.substring(space + 1, rest.length()).trim();
        int end = dateText.indexOf("-", 0);
        if (end < 1) {
            return false;
        }
        tDataStruct.date[0] = (short) Integer.parseInt(dateText.substring(0, end));
        int start = end + 1;
        end = dateText.indexOf("-", start);
        if (end < 1) {
            return false;
        }
        tDataStruct.date[1] = (short) Integer.parseInt(dateText.substring(start, end));
        start = end + 1;
        end = dateText.indexOf("-", start);
        if (end < 1) {
            return false;
        }
        tDataStruct.date[2] = (short) Integer.parseInt(dateText.substring(start, end));
        start = end + 1;
        end = dateText.indexOf(":", start);
        if (end < 1) {
            return false;
        }
        tDataStruct.date[3] = (short) Integer.parseInt(dateText.substring(start, end));
        start = end + 1;
        end = dateText.indexOf(" ", start);
        if (end < 1) {
            tDataStruct.date[4] = (short) Integer.parseInt(dateText.substring(start, dateText.length()));
            tDataStruct.sheng = 0;
            tDataStruct.shi = 0;
            "未知地".getChars(0, 3, tDataStruct.diname, 0);
            tDataStruct.jingdu = 120.0f;
            tDataStruct.weidu = 30.0f;
        } else {
            tDataStruct.date[4] = (short) Integer.parseInt(dateText.substring(start, end));
            String place = dateText.substring(end + 1, dateText.length()).trim();
            if (place.length() > 30) {
                System.arraycopy(place.substring(0, 30).toCharArray(), 0, tDataStruct.diname, 0, 30);
            } else {
                System.arraycopy(place.toCharArray(), 0, tDataStruct.diname, 0, place.length());
            }
            int dash = place.indexOf("-", 0);
            if (dash < 1) {
                return false;
            }
            String province = place.substring(0, dash);
            String city = place.substring(dash + 1, place.length());
            tDataStruct.sheng = -1;
            tDataStruct.shi = -1;
            for (int i = 0; i < 34; i++) {
                if (provinces[i].get(0).compareTo(province) == 0) {
                    tDataStruct.sheng = (short) (i + 1);
                    break;
                }
            }
            if (tDataStruct.sheng != -1) {
                // city entries look like "name=lonDeg:lonMin*latDeg:latMin"
                for (int i = 1; i < provinces[tDataStruct.sheng - 1].size(); i++) {
                    String entry = provinces[tDataStruct.sheng - 1].get(i);
                    int eq = entry.indexOf("=");
                    if (entry.substring(0, eq).compareTo(city) == 0) {
                        tDataStruct.shi = (short) (i - 1);
                        int lonStart = eq + 1;
                        int lonColon = entry.indexOf(":", lonStart);
                        int lonMinStart = lonColon + 1;
                        int star = entry.indexOf("*", lonMinStart);
                        tDataStruct.jingdu = (float) (Integer.parseInt(entry.substring(lonStart, lonColon))
                                + Integer.parseInt(entry.substring(lonMinStart, star)) / 60.0);
                        int latStart = star + 1;
                        int latColon = entry.indexOf(":", latStart);
                        tDataStruct.weidu = (float) (Integer.parseInt(entry.substring(latStart, latColon))
                                + Integer.parseInt(entry.substring(latColon + 1, entry.length())) / 60.0);
                        break;
                    }
                }
            }
            if (tDataStruct.sheng == -1 || tDataStruct.shi == -1) {
                tDataStruct.sheng = 0;
                tDataStruct.shi = 0;
                Global.ZeroCharArray(tDataStruct.diname);
                "未知地".getChars(0, 3, tDataStruct.diname, 0);
                tDataStruct.jingdu = 120.0f;
                tDataStruct.weidu = 30.0f;
            }
        }
        tDataStruct.shiqu = 8;
        return true;
    }

    private void Provinces_cities_Name(ArrayList<String>[] provinces) {
        for (int i = 0; i < 34; i++) {
            int resId;
            provinces[i].clear();
            provinces[i].add(Global.StrProvince[i]);
            switch (i + 1) {
                case 1:
                    resId = R.string.id1;
                    break;
                case 2:
                    resId = R.string.id2;
                    break;
                case 3:
                    resId = R.string.id3;
                    break;
                case 4:
                    resId = R.string.id4;
                    break;
                case 5:
                    resId = R.string.id5;
                    break;
                case 6:
                    resId = R.string.id6;
                    break;
                case 7:
                    resId = R.string.id7;
                    break;
                case 8:
                    resId = R.string.id8;
                    break;
                case 9:
                    resId = R.string.id9;
                    break;
                case 10:
                    resId = R.string.id10;
                    break;
                case 11:
                    resId = R.string.id11;
                    break;
                case 12:
                    resId = R.string.id12;
                    break;
                case 13:
                    resId = R.string.id13;
                    break;
                case 14:
                    resId = R.string.id14;
                    break;
                case 15:
                    resId = R.string.id15;
                    break;
                case 16:
                    resId = R.string.id16;
                    break;
                case 17:
                    resId = R.string.id17;
                    break;
                case 18:
                    resId = R.string.id18;
                    break;
                case 19:
                    resId = R.string.id19;
                    break;
                case 20:
                    resId = R.string.id20;
                    break;
                case 21:
                    resId = R.string.id21;
                    break;
                case 22:
                    resId = R.string.id22;
                    break;
                case 23:
                    resId = R.string.id23;
                    break;
                case 24:
                    resId = R.string.id24;
                    break;
                case 25:
                    resId = R.string.id25;
                    break;
                case 26:
                    resId = R.string.id26;
                    break;
                case 27:
                    resId = R.string.id27;
                    break;
                case 28:
                    resId = R.string.id28;
                    break;
                case 29:
                    resId = R.string.id29;
                    break;
                case 30:
                    resId = R.string.id30;
                    break;
                case 31:
                    resId = R.string.id31;
                    break;
                case 32:
                    resId = R.string.id32;
                    break;
                case 33:
                    resId = R.string.id33;
                    break;
                case 34:
                    resId = R.string.id34;
                    break;
                default:
                    resId = 0;
                    break;
            }
            String cities = this.m_activity.getResources().getString(resId);
            int pos = 0;
            int start = 0;
            // entries in the resource string are terminated by '-'
            while (pos < cities.length()) {
                if (cities.charAt(pos) == '-') {
                    provinces[i].add(cities.substring(start, pos));
                    start = pos + 1;
                }
                pos++;
            }
        }
        provinces[34].add("未知地");
    }

    public int Import_TxtRecord(String dir) throws IOException {
        TDataStruct tDataStruct = new TDataStruct();
        ArrayList<String>[] provinces = new ArrayList[35];
        ArrayList<String> lines = new ArrayList<>();
        ArrayList<String> classNames = new ArrayList<>();
        classNames.clear();
        int result = -1;
        int count = -1;
        int offset;
        try {
            this.m_hFile = new RandomAccessFile(this.m_path, "rw");
            offset = (int) this.m_hFile.length();
            count = 0;
        } catch (IOException e) {
            offset = 0;
        }
        if (count == -1) {
            return count;
        }
        for (int i = 0; i < 35; i++) {
            provinces[i] = new ArrayList<>();
        }
        Provinces_cities_Name(provinces);
        for (int i = 0; i < 501; i++) {
            tDataStruct.tagText[i] = '\u0000';
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            files = new File[0]; // the folder cannot be listed: nothing to import
        }
        int i = 0;
        while (true) {
            if (i >= files.length || count == -1) {
                result = count;
                break;
            }
            String fileName = files[i].getName();
            if (files[i].isFile() && fileName.length() >= 5
                    && fileName.substring(fileName.length() - 3, fileName.length()).compareTo("txt") == 0) {
                // the file name without ".txt" is the class name
                String className = fileName.substring(0, fileName.length() - 4);
                if (className.length() > 6) {
                    className = className.substring(0, 6);
                }
                lines.clear();
                if (!ReadDataFile(files[i].getPath(), lines)) {
                    break;
                }
                if (classNames.indexOf(className) < 0) {
                    classNames.add(className);
                }
                for (int j = 0; j < lines.size(); j++) {
                    String line = lines.get(j);
                    for (int k = 0; k < 31; k++) {
                        tDataStruct.diname[k] = '\u0000';
                        if (k < 7) {
                            tDataStruct.className[k] = '\u0000';
                        }
                        if (k < 6) {
                            tDataStruct.name[k] = '\u0000';
                        }
                    }
                    tDataStruct.nlorgl = false;
                    tDataStruct.nlrun = false;
                    System.arraycopy(className.toCharArray(), 0, tDataStruct.className, 0, className.length());
                    boolean split;
                    try {
                        split = TxtMing_Split(line, provinces, tDataStruct);
                    } catch (NumberFormatException e) {
                        split = false; // a date part that is no number: the line is skipped
                    }
                    if (split) {
                        try {
                            tDataStruct.ind = offset / D_LEN;
                            tDataStruct.del = 0;
                            this.m_hFile.seek(offset);
                            WriteData(tDataStruct);
                            count++;
                            offset += D_LEN;
                        } catch (Exception e) {
                            count = -1;
                            break;
                        }
                    }
                }
            }
            i++;
        }
        try {
            this.m_hFile.close();
        } catch (Exception e) {
            result = -1;
        }
        if (classNames.size() > 0) {
            AddNewClass(classNames);
        }
        return result;
    }

    private void AddNewClass(ArrayList<String> names) {
        ArrayList<String> classes = new ArrayList<>();
        if (Read_Class(classes)) {
            for (int i = 0; i < names.size(); i++) {
                if (classes.indexOf(names.get(i)) < 0) {
                    classes.add(names.get(i));
                }
            }
            Write_Class(classes);
        }
    }

    private int ClassTotal() {
        TDataStruct tDataStruct = new TDataStruct();
        ArrayList<String> classes = new ArrayList<>();
        classes.clear();
        int total = 0;
        try {
            this.m_hFile = new RandomAccessFile(this.m_path, "rw");
            int length = (int) (this.m_hFile.length() / D_LEN);
            this.m_hFile.seek(0);
            for (int i = 0; i < length; i++) {
                ReadData(tDataStruct);
                if (tDataStruct.del != 1) {
                    String className = String.valueOf(tDataStruct.className).trim();
                    if (classes.indexOf(className) < 0) {
                        classes.add(className);
                    }
                }
            }
            this.m_hFile.close();
            total = classes.size();
        } catch (Exception e) {
        }
        return total;
    }

    public boolean Export_TxtRecord(String dir) {
        MYiDateEx mYiDateEx = new MYiDateEx();
        TDataStruct tDataStruct = new TDataStruct();
        StringBuffer stringBuffer = new StringBuffer();
        short[] solar = new short[5];
        int classCount = ClassTotal();
        ArrayList<String>[] classLines = new ArrayList[classCount];
        for (int i = 0; i < classCount; i++) {
            classLines[i] = new ArrayList<>();
        }
        try {
            this.m_hFile = new RandomAccessFile(this.m_path, "rw");
            int count = (int) (this.m_hFile.length() / D_LEN);
            this.m_hFile.seek(0);
            int used = 0;
            String className;
            for (int i = 0; i < count; i++) {
                ReadData(tDataStruct);
                if (tDataStruct.del != 1) {
                    className = String.valueOf(tDataStruct.className).trim();
                    // the first element of each list is its class name
                    int k = 0;
                    while (k < used && (classLines[k].size() <= 0 || classLines[k].get(0).compareTo(className) != 0)) {
                        k++;
                    }
                    if (k >= classCount) {
                        k = classCount - 1;
                    }
                    if (classLines[k].size() == 0) {
                        classLines[k].add(className);
                        used++;
                    }
                    String name = String.valueOf(tDataStruct.name).trim();
                    String line = tDataStruct.sex ? name + " 男" : name + " 女";
                    if (tDataStruct.nlorgl) {
                        mYiDateEx.Nong_Gong(tDataStruct.date, solar, tDataStruct.nlrun, stringBuffer);
                    } else {
                        solar[0] = tDataStruct.date[0];
                        solar[1] = tDataStruct.date[1];
                        solar[2] = tDataStruct.date[2];
                        solar[3] = tDataStruct.date[3];
                        solar[4] = tDataStruct.date[4];
                    }
                    line += String.format(" %d-%d-%d-%d:%d", solar[0], solar[1], solar[2], solar[3], solar[4]);
                    if (tDataStruct.sheng != 0) {
                        line += String.format(" %s", String.valueOf(tDataStruct.diname).trim());
                    }
                    classLines[k].add(line);
                }
            }
            this.m_hFile.close();
            for (int i = 0; i < classCount; i++) {
                if (classLines[i].size() > 1) {
                    String fileName = String.format("%s/%s.txt", dir, classLines[i].get(0));
                    File file = new File(fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (!WriteDataFile(fileName, classLines[i], 1)) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Writes the lines from index i on
    private boolean WriteDataFile(String fileName, ArrayList<String> lines, int i) {
        FileOutputStream fileOutputStream;
        OutputStreamWriter outputStreamWriter;
        try {
            fileOutputStream = new FileOutputStream(fileName);
        } catch (FileNotFoundException e) {
            return false;
        }
        try {
            outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
        } catch (Exception e) {
            return false;
        }
        BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
        boolean ok = true;
        while (i < lines.size()) {
            try {
                bufferedWriter.write(lines.get(i));
                bufferedWriter.newLine();
                i++;
            } catch (IOException | IndexOutOfBoundsException e) {
                ok = false;
                break;
            }
        }
        try {
            bufferedWriter.close();
        } catch (IOException e) {
            ok = false;
        }
        return ok;
    }

    public boolean ReadDataFile(String fileName, ArrayList<String> lines) {
        FileInputStream fileInputStream;
        InputStreamReader inputStreamReader;
        try {
            fileInputStream = new FileInputStream(fileName);
        } catch (FileNotFoundException e) {
            return false;
        }
        try {
            inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
        } catch (Exception e) {
            return false;
        }
        lines.clear();
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        while (true) {
            String line;
            try {
                line = bufferedReader.readLine();
                if (line == null) {
                    bufferedReader.close();
                    return true;
                }
            } catch (IOException e) {
                return false;
            }
            lines.add(line);
        }
    }

    public boolean Read_Class(ArrayList<String> classes) {
        String[] defaults = new String[]{"家人", "亲戚", "朋友", "同事", "网友", "历史名人", "社会名人", "命理学者", "科学家", "影视明星", "军事家", "富商巨贾", "高官显贵", "特殊人才", "临时保存"};
        String fileName = this.m_appPath + "/" + Global.Ming_Clss_File;
        int i = 0;
        boolean ok;
        if (new File(fileName).exists()) {
            ok = ReadDataFile(fileName, classes);
        } else {
            ok = false;
        }
        if (!ok) {
            classes.clear();
            while (i < defaults.length) {
                classes.add(defaults[i]);
                i++;
            }
        }
        if (classes.size() < 1) {
            classes.add("临时保存");
        }
        return ok || !new File(fileName).exists(); // with no file yet the defaults are the list
    }

    public boolean Write_Class(ArrayList<String> classes) {
        return WriteDataFile(this.m_appPath + "/" + Global.Ming_Clss_File, classes, 0);
    }
}
