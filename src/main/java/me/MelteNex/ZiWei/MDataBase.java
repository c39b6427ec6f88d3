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

    public void Create(String str, byte b) {
        this.m_appPath = new String(str);
        this.m_path = new String(this.m_appPath);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.m_path);
        stringBuilder.append(Fstyle[b]);
        this.m_path = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(this.m_path);
        stringBuilder.append(".dat");
        this.m_path = stringBuilder.toString();
        if (!new File(this.m_path).exists()) {
            try {
                this.m_hFile = new RandomAccessFile(this.m_path, "rw");
                this.m_hFile.setLength(0);
                this.m_hFile.close();
            } catch (Exception e) {
            }
        }
    }

    public void Create(String str) {
        this.m_appPath = new String(str);
        this.m_path = new String(this.m_appPath);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.m_path);
        stringBuilder.append("bk1234.dat");
        this.m_path = stringBuilder.toString();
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
            tDataStruct.ind = length / 1798;
            tDataStruct.del = 0;
            this.m_hFile.seek(length);
            WriteData(tDataStruct);
            this.m_hFile.close();
        } catch (Exception e) {
            tDataStruct.ind = -1;
        }
        return tDataStruct.ind;
    }

    public void DelData(int i) {
        int pos = i * 1798;
        try {
            this.m_hFile = new RandomAccessFile(this.m_path, "rw");
            int count = (int) this.m_hFile.length() / 1798;
            if (i < 0 || i >= count) {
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

    public boolean ReadData(int i, TDataStruct tDataStruct) {
        int pos = i * 1798;
        try {
            this.m_hFile = new RandomAccessFile(this.m_path, "rw");
            int count = (int) this.m_hFile.length() / 1798;
            if (i < 0 || i >= count) {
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
            this.m_iTotal = (int) (this.m_hFile.length() / 1798);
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

    public boolean BatchReadData(long j, TDataStruct tDataStruct) {
        int i = (int) (1798L * j);
        if (j < 0 || j >= this.m_iTotal) {
            return false;
        }
        try {
            this.m_hFile.seek(i);
            ReadData(tDataStruct);
        } catch (Exception e) {
        }
        return tDataStruct.del == 0;
    }

    public void EditData(int i, TDataStruct tDataStruct) {
        int pos = i * 1798;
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
            int length = (int) (this.m_hFile.length() / 1798);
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

    public int SearchData(TSearchData tSearchData, int[] iArr) {
        int length = 0;
        try {
            this.m_hFile = new RandomAccessFile(this.m_path, "rw");
            length = (int) (this.m_hFile.length() / 1798);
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
                    iArr[found] = i;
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
            for (int i2 = 0; i2 < 21; i2++) {
                this.m_buf[i2] = 0;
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
            for (int i3 = 0; i3 < 1503; i3++) {
                this.m_buf[i3] = 0;
            }
            bytes = String.valueOf(tDataStruct.tagText, 0, 501).trim().getBytes();
            System.arraycopy(bytes, 0, this.m_buf, 0, bytes.length);
            this.m_hFile.write(this.m_buf, 0, 1503);
            for (int i4 = 0; i4 < 63; i4++) {
                this.m_buf[i4] = 0;
            }
            bytes = String.valueOf(tDataStruct.event, 0, 21).trim().getBytes();
            System.arraycopy(bytes, 0, this.m_buf, 0, bytes.length);
            this.m_hFile.write(this.m_buf, 0, 63);
            for (int i5 = 0; i5 < 93; i5++) {
                this.m_buf[i5] = 0;
            }
            bytes = String.valueOf(tDataStruct.diname, 0, 31).trim().getBytes();
            System.arraycopy(bytes, 0, this.m_buf, 0, bytes.length);
            this.m_hFile.write(this.m_buf, 0, 93);
            this.m_hFile.writeInt(tDataStruct.tagL1);
            this.m_hFile.writeInt(tDataStruct.tagL2);
            for (int i6 = 0; i6 < 30; i6++) {
                this.m_buf[i6] = 0;
            }
            bytes = String.valueOf(tDataStruct.tagCh1, 0, 10).trim().getBytes();
            System.arraycopy(bytes, 0, this.m_buf, 0, bytes.length);
            this.m_hFile.write(this.m_buf, 0, 30);
            for (int i7 = 0; i7 < 30; i7++) {
                this.m_buf[i7] = 0;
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
            String trim = new String(this.m_buf, 0, 18).trim();
            trim.getChars(0, trim.length(), tDataStruct.name, 0);
            for (int i2 = 0; i2 < 7; i2++) {
                tDataStruct.className[i2] = '\u0000';
            }
            this.m_hFile.read(this.m_buf, 0, 21);
            trim = new String(this.m_buf, 0, 21).trim();
            trim.getChars(0, trim.length(), tDataStruct.className, 0);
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
            for (int i3 = 0; i3 < 501; i3++) {
                tDataStruct.tagText[i3] = '\u0000';
            }
            this.m_hFile.read(this.m_buf, 0, 1503);
            trim = new String(this.m_buf, 0, 1503).trim();
            trim.getChars(0, trim.length(), tDataStruct.tagText, 0);
            for (int i4 = 0; i4 < 21; i4++) {
                tDataStruct.event[i4] = '\u0000';
            }
            this.m_hFile.read(this.m_buf, 0, 63);
            trim = new String(this.m_buf, 0, 63).trim();
            trim.getChars(0, trim.length(), tDataStruct.event, 0);
            for (int i5 = 0; i5 < 31; i5++) {
                tDataStruct.diname[i5] = '\u0000';
            }
            this.m_hFile.read(this.m_buf, 0, 93);
            trim = new String(this.m_buf, 0, 93).trim();
            trim.getChars(0, trim.length(), tDataStruct.diname, 0);
            tDataStruct.tagL1 = this.m_hFile.readInt();
            tDataStruct.tagL2 = this.m_hFile.readInt();
            for (int i6 = 0; i6 < 10; i6++) {
                tDataStruct.tagCh1[i6] = '\u0000';
            }
            this.m_hFile.read(this.m_buf, 0, 30);
            trim = new String(this.m_buf, 0, 30).trim();
            trim.getChars(0, trim.length(), tDataStruct.tagCh1, 0);
            for (int i7 = 0; i7 < 10; i7++) {
                tDataStruct.tagCh2[i7] = '\u0000';
            }
            this.m_hFile.read(this.m_buf, 0, 30);
            trim = new String(this.m_buf, 0, 30).trim();
            trim.getChars(0, trim.length(), tDataStruct.tagCh2, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean IsNameExists(String str) {
        this.m_nameAll = GetAllNames();
        int start = 0;
        int indexOf;
        do {
            indexOf = this.m_nameAll.indexOf(" ", start);
            if (indexOf > 0) {
                String substring = this.m_nameAll.substring(start, indexOf);
                if (substring.compareToIgnoreCase(str) == 0) {
                    return true;
                }
                start = indexOf + 1;
            }
        } while (indexOf > 0);
        return false;
    }

    // All non-deleted names, each followed by a space
    private String GetAllNames() {
        TDataStruct tDataStruct = new TDataStruct();
        try {
            this.m_hFile = new RandomAccessFile(this.m_path, "rw");
            int length = (int) (this.m_hFile.length() / 1798);
            String str = "";
            for (int i = 0; i < length; i++) {
                this.m_hFile.seek(i * 1798);
                ReadData(tDataStruct);
                if (tDataStruct.del != 1) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(str);
                    stringBuilder.append(String.format("%s ", new Object[]{String.valueOf(tDataStruct.name).trim()}));
                    str = stringBuilder.toString();
                }
            }
            try {
                this.m_hFile.close();
            } catch (IOException e) {
            }
            return str;
        } catch (Exception e) {
            return "";
        }
    }

    // Parses a line "name sex year-month-day-hour:minute [province-city]"
    private boolean TxtMing_Split(String str, ArrayList[] arrayListArr, TDataStruct tDataStruct) {
        String line = str;
        if (str.indexOf("\r") > 0) {
            line = str.replace("\r", "");
        }
        int indexOf = line.indexOf(" ");
        if (indexOf < 1) {
            return false;
        }
        String name;
        if (indexOf > 5) {
            name = line.substring(0, 5);
        } else {
            name = line.substring(0, indexOf);
        }
        System.arraycopy(name.toCharArray(), 0, tDataStruct.name, 0, name.length());
        String rest = line.substring(indexOf + 1, line.length()).trim();
        indexOf = rest.indexOf(" ");
        if (indexOf < 1) {
            return false;
        }
        if (rest.substring(0, indexOf).compareTo("男") == 0) {
            tDataStruct.sex = true;
        } else {
            tDataStruct.sex = false;
        }
        String dateText = rest.substring(indexOf + 1, rest.length()).trim();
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
                if (((String) arrayListArr[i].get(0)).compareTo(province) == 0) {
                    tDataStruct.sheng = (short) (i + 1);
                    break;
                }
            }
            if (tDataStruct.sheng != -1) {
                // city entries look like "name=lonDeg:lonMin*latDeg:latMin"
                for (int i = 1; i < arrayListArr[tDataStruct.sheng - 1].size(); i++) {
                    String entry = (String) arrayListArr[tDataStruct.sheng - 1].get(i);
                    int eq = entry.indexOf("=");
                    if (entry.substring(0, eq).compareTo(city) == 0) {
                        tDataStruct.shi = (short) (i - 1);
                        int lonStart = eq + 1;
                        int lonColon = entry.indexOf(":", lonStart);
                        int lonMinStart = lonColon + 1;
                        int star = entry.indexOf("*", lonMinStart);
                        tDataStruct.jingdu = (float) ((float) Integer.parseInt(entry.substring(lonStart, lonColon))
                                + Integer.parseInt(entry.substring(lonMinStart, star)) / 60.0);
                        int latStart = star + 1;
                        int latColon = entry.indexOf(":", latStart);
                        tDataStruct.weidu = (float) ((float) Integer.parseInt(entry.substring(latStart, latColon))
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

    private void Provinces_cities_Name(ArrayList[] arrayListArr) {
        for (int i = 0; i < 34; i++) {
            int i2;
            arrayListArr[i].clear();
            arrayListArr[i].add(Global.StrProvince[i]);
            switch (i + 1) {
                case 1:
                    i2 = R.string.id1;
                    break;
                case 2:
                    i2 = R.string.id2;
                    break;
                case 3:
                    i2 = R.string.id3;
                    break;
                case 4:
                    i2 = R.string.id4;
                    break;
                case 5:
                    i2 = R.string.id5;
                    break;
                case 6:
                    i2 = R.string.id6;
                    break;
                case 7:
                    i2 = R.string.id7;
                    break;
                case 8:
                    i2 = R.string.id8;
                    break;
                case 9:
                    i2 = R.string.id9;
                    break;
                case 10:
                    i2 = R.string.id10;
                    break;
                case 11:
                    i2 = R.string.id11;
                    break;
                case 12:
                    i2 = R.string.id12;
                    break;
                case 13:
                    i2 = R.string.id13;
                    break;
                case 14:
                    i2 = R.string.id14;
                    break;
                case 15:
                    i2 = R.string.id15;
                    break;
                case 16:
                    i2 = R.string.id16;
                    break;
                case 17:
                    i2 = R.string.id17;
                    break;
                case 18:
                    i2 = R.string.id18;
                    break;
                case 19:
                    i2 = R.string.id19;
                    break;
                case 20:
                    i2 = R.string.id20;
                    break;
                case 21:
                    i2 = R.string.id21;
                    break;
                case 22:
                    i2 = R.string.id22;
                    break;
                case 23:
                    i2 = R.string.id23;
                    break;
                case 24:
                    i2 = R.string.id24;
                    break;
                case 25:
                    i2 = R.string.id25;
                    break;
                case 26:
                    i2 = R.string.id26;
                    break;
                case 27:
                    i2 = R.string.id27;
                    break;
                case 28:
                    i2 = R.string.id28;
                    break;
                case 29:
                    i2 = R.string.id29;
                    break;
                case 30:
                    i2 = R.string.id30;
                    break;
                case 31:
                    i2 = R.string.id31;
                    break;
                case 32:
                    i2 = R.string.id32;
                    break;
                case 33:
                    i2 = R.string.id33;
                    break;
                case 34:
                    i2 = R.string.id34;
                    break;
                default:
                    i2 = 0;
                    break;
            }
            String string = this.m_activity.getResources().getString(i2);
            int i3 = 0;
            int i4 = 0;
            // entries in the resource string are terminated by '-'
            while (i3 < string.length()) {
                if (string.charAt(i3) == '-') {
                    String substring = string.substring(i4, i3);
                    arrayListArr[i].add(substring);
                    i4 = i3 + 1;
                }
                i3++;
            }
        }
        arrayListArr[34].add("未知地");
    }

    public int Import_TxtRecord(String str) throws IOException {
        TDataStruct tDataStruct = new TDataStruct();
        ArrayList[] arrayListArr = new ArrayList[35];
        ArrayList<String> arrayList = new ArrayList<>();
        ArrayList<String> arrayList2 = new ArrayList<>();
        arrayList2.clear();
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
            arrayListArr[i] = new ArrayList();
        }
        Provinces_cities_Name(arrayListArr);
        for (int i = 0; i < 501; i++) {
            tDataStruct.tagText[i] = '\u0000';
        }
        File[] files = new File(str).listFiles();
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
                arrayList.clear();
                if (!ReadDataFile(files[i].getPath(), arrayList)) {
                    break;
                }
                if (arrayList2.indexOf(className) < 0) {
                    arrayList2.add(className);
                }
                for (int j = 0; j < arrayList.size(); j++) {
                    String line = arrayList.get(j);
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
                        split = TxtMing_Split(line, arrayListArr, tDataStruct);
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
        if (arrayList2.size() > 0) {
            AddNewClass(arrayList2);
        }
        return result;
    }

    private void AddNewClass(ArrayList<String> arrayList) {
        ArrayList<String> arrayList2 = new ArrayList<>();
        if (Read_Class(arrayList2)) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList2.indexOf(arrayList.get(i)) < 0) {
                    arrayList2.add(arrayList.get(i));
                }
            }
            Write_Class(arrayList2);
        }
    }

    private int ClassTotal() {
        TDataStruct tDataStruct = new TDataStruct();
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.clear();
        int total = 0;
        try {
            this.m_hFile = new RandomAccessFile(this.m_path, "rw");
            int length = (int) (this.m_hFile.length() / D_LEN);
            this.m_hFile.seek(0);
            for (int i = 0; i < length; i++) {
                ReadData(tDataStruct);
                if (tDataStruct.del != 1) {
                    String trim = String.valueOf(tDataStruct.className).trim();
                    if (arrayList.indexOf(trim) < 0) {
                        arrayList.add(trim);
                    }
                }
            }
            this.m_hFile.close();
            total = arrayList.size();
        } catch (Exception e) {
        }
        return total;
    }

    public boolean Export_TxtRecord(String str) {
        MYiDateEx mYiDateEx = new MYiDateEx();
        TDataStruct tDataStruct = new TDataStruct();
        StringBuffer stringBuffer = new StringBuffer();
        short[] sArr = new short[5];
        int ClassTotal = ClassTotal();
        ArrayList[] arrayListArr = new ArrayList[ClassTotal];
        for (int i = 0; i < ClassTotal; i++) {
            arrayListArr[i] = new ArrayList();
            arrayListArr[i].clear();
        }
        try {
            this.m_hFile = new RandomAccessFile(this.m_path, "rw");
            int i2 = (int) (this.m_hFile.length() / D_LEN);
            this.m_hFile.seek(0);
            int used = 0;
            String str2;
            String str3;
            for (int i = 0; i < i2; i++) {
                ReadData(tDataStruct);
                if (tDataStruct.del != 1) {
                    str2 = String.valueOf(tDataStruct.className).trim();
                    // the first element of each list is its class name
                    int i3 = 0;
                    while (i3 < used && (arrayListArr[i3].size() <= 0 || ((String) arrayListArr[i3].get(0)).compareTo(str2) != 0)) {
                        i3++;
                    }
                    if (i3 >= ClassTotal) {
                        i3 = ClassTotal - 1;
                    }
                    if (arrayListArr[i3].size() == 0) {
                        arrayListArr[i3].add(str2);
                        used++;
                    }
                    String trim = String.valueOf(tDataStruct.name).trim();
                    str3 = tDataStruct.sex ? trim + " 男" : trim + " 女";
                    if (tDataStruct.nlorgl) {
                        mYiDateEx.Nong_Gong(tDataStruct.date, sArr, tDataStruct.nlrun, stringBuffer);
                    } else {
                        sArr[0] = tDataStruct.date[0];
                        sArr[1] = tDataStruct.date[1];
                        sArr[2] = tDataStruct.date[2];
                        sArr[3] = tDataStruct.date[3];
                        sArr[4] = tDataStruct.date[4];
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(str3);
                    stringBuilder.append(String.format(" %d-%d-%d-%d:%d", new Object[]{Short.valueOf(sArr[0]), Short.valueOf(sArr[1]), Short.valueOf(sArr[2]), Short.valueOf(sArr[3]), Short.valueOf(sArr[4])}));
                    trim = stringBuilder.toString();
                    if (tDataStruct.sheng != 0) {
                        stringBuilder = new StringBuilder();
                        stringBuilder.append(trim);
                        stringBuilder.append(String.format(" %s", new Object[]{String.valueOf(tDataStruct.diname).trim()}));
                        trim = stringBuilder.toString();
                    }
                    arrayListArr[i3].add(trim);
                }
            }
            this.m_hFile.close();
            for (int i4 = 0; i4 < ClassTotal; i4++) {
                if (arrayListArr[i4].size() > 1) {
                    str2 = String.format("%s/%s.txt", new Object[]{str, (String) arrayListArr[i4].get(0)});
                    File file = new File(str2);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (!WriteDataFile(str2, arrayListArr[i4], 1)) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Writes the lines of arrayList starting at index i
    private boolean WriteDataFile(String str, ArrayList<String> arrayList, int i) {
        FileOutputStream fileOutputStream;
        OutputStreamWriter outputStreamWriter;
        try {
            fileOutputStream = new FileOutputStream(str);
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
        while (i < arrayList.size()) {
            try {
                bufferedWriter.write(arrayList.get(i));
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

    public boolean ReadDataFile(String str, ArrayList<String> arrayList) {
        FileInputStream fileInputStream;
        InputStreamReader inputStreamReader;
        try {
            fileInputStream = new FileInputStream(str);
        } catch (FileNotFoundException e) {
            return false;
        }
        try {
            inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
        } catch (Exception e) {
            return false;
        }
        arrayList.clear();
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
            arrayList.add(line);
        }
    }

    public boolean Read_Class(ArrayList<String> arrayList) {
        String[] strArr = new String[]{"家人", "亲戚", "朋友", "同事", "网友", "历史名人", "社会名人", "命理学者", "科学家", "影视明星", "军事家", "富商巨贾", "高官显贵", "特殊人才", "临时保存"};
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.m_appPath);
        stringBuilder.append("/mingClass2.txt");
        String str = stringBuilder.toString();
        int i = 0;
        boolean z;
        if (new File(str).exists()) {
            z = ReadDataFile(str, arrayList);
        } else {
            z = false;
        }
        if (!z) {
            arrayList.clear();
            while (i < strArr.length) {
                arrayList.add(strArr[i]);
                i++;
            }
        }
        if (arrayList.size() < 1) {
            arrayList.add("临时保存");
        }
        return z || !new File(str).exists(); // with no file yet the defaults are the list
    }

    public boolean Write_Class(ArrayList<String> arrayList) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.m_appPath);
        stringBuilder.append("/mingClass2.txt");
        return WriteDataFile(stringBuilder.toString(), arrayList, 0);
    }
}
