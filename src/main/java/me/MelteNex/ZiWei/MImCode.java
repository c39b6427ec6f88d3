package me.MelteNex.ZiWei;

import java.nio.charset.Charset;

/**
 * Pinyin initial of a character. GB2312's first-level characters are stored in pinyin order, so
 * the initial follows from the character's code; Latin letters stand for themselves.
 */
public class MImCode {
    // 各声母在GB2312一级汉字中的起始编码, A..Z
    private static final int[] Start = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
            0xCDDA, 0xCDDA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};

    /**
     * Only the first character is encoded. Anything that is not two bytes in GB2312 (ASCII,
     * unmappable characters) gives 0, which lies below Start[0].
     */
    private static int Code(String s) {
        if (s == null || s.length() == 0) return 0;
        byte[] b = s.substring(0, 1).getBytes(Charset.forName("GB2312"));
        return b.length == 2 ? ((b[0] & 0xff) << 8) | (b[1] & 0xff) : 0;
    }

    // 行列折成序号
    private static int Order(int code) {
        // GB2312 rows and cells each run 0xA1..0xFE, 94 per row. So 0xB0A1 gives 0 and 0xB1A1
        // gives 94.
        return ((code >> 8) - 0xB0) * 94 + (code & 0xff) - 0xA1;
    }

    // 首字拼音首字母的序号: A=1 ... Z=26, 不能识别为27
    public int GetAlpha(String s) {
        if (s != null && s.length() > 0) {
            char c = Character.toUpperCase(s.charAt(0));
            // Latin letters are tested first, so "b" gives 2 without any GB2312 lookup.
            if (c >= 'A' && c <= 'Z') return c - 'A' + 1;
        }
        int code = Code(s);
        // The search runs downward and returns the highest letter whose start is at or below the
        // code. Where two neighbouring starts are equal, the lower letter is never returned. Codes
        // at or above Start[26] fall through to 27.
        for (int i = 25; i >= 0; i--)
            if (code >= Start[i] && code < Start[26]) return i + 1;
        return 27;
    }

    // 同一声母内的先后, 0..999
    public int NameIndex(String s) {
        int a = GetAlpha(s), code = Code(s);
        // Latin letters (code 0) and characters without a known initial give 0.
        if (a > 26 || code < Start[0]) return 0;
        // This is the offset inside the initial's block, in GB2312 order, capped at 999.
        return Math.min(999, Order(code) - Order(Start[a - 1]));
    }
}
