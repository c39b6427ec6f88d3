/*
 * Exercises InputDlg, which each test opens from menu item 1 before it runs. Pai presses BtoPai
 * and reads main.g_data.ming as the dialog wrote it. The tests cover the province and city
 * spinners, BirthPlaceDlg's cascading spinners and name search, and CustomAddressDlg's
 * degree-minute fields with a saved common address. They also cover FastDateDlg's number, pillar
 * and free-text input, and years typed in through InputBoxDlg.
 */
package me.MelteNex.ZiWei;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;

/** Birth data input: provinces and cities, BirthPlaceDlg, CustomAddressDlg, FastDateDlg, other years. */
public class InputTest extends AppTest {
    private InputDlg in;

    @Before
    public void open() {
        TapMenu(1);
        in = Child(InputDlg.class);
    }

    private TMlInfo Pai() {
        Click(in, R.id.BtoPai);
        return main.g_data.ming; // as InputDlg wrote it, before main charts it
    }

    /**
     * The place name is trimmed before comparing.
     */
    private static String Place(TMlInfo m) {
        return String.valueOf(m.diname).trim();
    }

    @Test
    public void aProvinceListsItsCitiesAndACitySetsThePlace() {
        Select(in, R.id.SpnSheng, 0); // 福建省
        Spinner shi = in.findViewById(R.id.SpnShi);
        // The 福建省 entry fills the city spinner with nine items, and 厦门 is at position 1.
        assertEquals(9, shi.getCount());
        Select(in, R.id.SpnShi, 1);
        assertEquals("厦门", shi.getSelectedItem().toString().trim());
        TMlInfo m = Pai();
        assertEquals("福建省-厦门", Place(m));
        // Coordinates are decimal degrees: 118°5′ ≈ 118.083 and 24°29′ ≈ 24.483.
        assertEquals(118 + 5 / 60f, m.jingdu, 0.01);
        assertEquals(24 + 29 / 60f, m.weidu, 0.01);
        // Position 34 opens CustomAddressDlg as soon as it is selected.
        Select(in, R.id.SpnSheng, 34); // 未知地, picked by hand
        Child(in, CustomAddressDlg.class);
    }

    @Test
    public void birthPlaceDlgPicksTownsAndSearches() {
        Select(in, R.id.SpnSheng, 0);
        Click(in, R.id.BtoBirthPlace);
        BirthPlaceDlg b = Child(in, BirthPlaceDlg.class);
        Select(b, R.id.SpnProv2, 0);
        Select(b, R.id.SpnCity2, 0);
        Select(b, R.id.SpnCounty2, 0);
        Spinner town = b.findViewById(R.id.SpnTown2);
        // The town spinner is enabled once a county has been picked.
        assertTrue(town.isEnabled());
        Select(b, R.id.SpnTown2, 1);
        Click(b, R.id.BtoBirthOk);
        Return(in, b);
        TMlInfo m = Pai();
        // This name joins the levels without the dash used in "福建省-厦门". iAddress keeps the chosen
        // positions: province 0 in [0] and town 1 in [3].
        assertEquals("福建省福州鼓楼区鼓西街道", Place(m));
        assertEquals(119.3f, m.jingdu, 0.01);
        assertEquals(0, main.g_data.iAddress[0]);
        assertEquals(1, main.g_data.iAddress[3]);
        // After charting, the reopened form still holds the chosen birthplace.
        Return(in); // charted; the form opens again on the same birthplace
        TapMenu(1);
        in = Child(InputDlg.class);
        assertEquals("福建省福州鼓楼区鼓西街道", Place(Pai()));

        Click(in, R.id.BtoBirthPlace);
        b = Child(in, BirthPlaceDlg.class);
        SetText(b, R.id.EdtBirthIn, "思明镇");
        Click(b, R.id.BtoBirthIn);
        // An unmatched name gives only a toast.
        assertEquals("没有匹配的地名！", Toast());
        SetText(b, R.id.EdtBirthIn, "澳门");
        Click(b, R.id.BtoBirthIn);
        // Running work posted to the main looper before reading lets the search result reach the
        // province spinner. 澳门 lands at position 33.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(33, ((Spinner) b.findViewById(R.id.SpnProv2)).getSelectedItemPosition());
        Click(b, R.id.BtoBirthOk);
        Return(in, b);
        m = Pai();
        assertTrue(Place(m), Place(m).startsWith("澳门"));
        assertEquals(113.55f, m.jingdu, 0.05);
    }

    @Test
    public void aCustomAddressIsUsedSavedAndRestored() {
        // 2.9999° is 2° 59.994′. The minutes round to 60 and carry, so the field shows "3 0".
        me.MelteNex.ZiWei.AppSpace.MAppTools.g_unkAddr.fLong = 2.9999f;
        Select(in, R.id.SpnSheng, 34);
        CustomAddressDlg c = Child(in, CustomAddressDlg.class);
        assertEquals("3 0", Text(c, R.id.EdtLong)); // 59.99 minutes carry a degree
        SetText(c, R.id.EdtAddress, "巴黎");
        // Longitude is checked before the dialog closes: 200 is outside −180 to 180.
        SetText(c, R.id.EdtLong, "200 0");
        SetText(c, R.id.EdtLat, "48 51");
        Click(c, R.id.BtoOk);
        assertEquals("经度数据在-180到180之间！", Toast());
        SetText(c, R.id.EdtLong, "2 21");
        // The saved common address replaces "9 9" when it is fetched back.
        Click(c, R.id.BtoSaveCommonly);
        SetText(c, R.id.EdtLong, "9 9");
        Click(c, R.id.BtoGetCommonly);
        assertEquals("2 21", Text(c, R.id.EdtLong));
        Click(c, R.id.BtoOk);
        Return(in, c);
        TMlInfo m = Pai();
        assertEquals("巴黎", Place(m));
        // 2°21′ = 2.35 and 48°51′ = 48.85.
        assertEquals(2.35f, m.jingdu, 0.001);
        assertEquals(48.85f, m.weidu, 0.001);
    }

    /**
     * Opens FastDateDlg, types the text and presses the given button. The dialog is returned still
     * open, and the caller hands control back with Return.
     */
    private FastDateDlg Fast(String text, int button) {
        Click(in, R.id.BtoFastDate);
        FastDateDlg f = Child(in, FastDateDlg.class);
        SetText(f, R.id.EdtFastIn, text);
        Click(f, button);
        return f;
    }

    @Test
    public void quickInputFillsTheForm() {
        // Both the spaced form and the packed 12-digit form give 1990-05-17 08:30.
        for (String s : new String[]{"1990 5 17 8 30", "199005170830"}) {
            Return(in, Fast(s, R.id.BtoFastOk));
            short[] d = Pai().date;
            assertArrayEquals(s, new short[]{1990, 5, 17, 8, 30}, d.clone());
        }
        // An eight-character pillar string opens FanTuiDlg with the spinners preset. 庚午辛巳壬午甲辰
        // gives the same positions FanTuiTest sets by hand.
        Return(in, Fast("庚午辛巳壬午甲辰", R.id.BtoBaZiOk));
        FanTuiDlg ft = Child(in, FanTuiDlg.class);
        int[] ids = {R.id.SpnTian0, R.id.SpnDi0, R.id.SpnDi1, R.id.SpnTian2, R.id.SpnDi2, R.id.SpnDi3};
        int[] pos = {6, 6, 5, 8, 6, 4};
        for (int i = 0; i < 6; i++)
            assertEquals(pos[i], ((Spinner) ft.findViewById(ids[i])).getSelectedItemPosition());

        // Free text supplies the name, sex, a lunar date, 辰时 as hour 8, and the place. The place
        // 福建福州 resolves to province 0 and "福建省-福州". Confirm accepts the dialog's prompt.
        FastDateDlg f = Fast("张三 男 1985年农历三月初八 辰时 福建福州", R.id.BtoFuzzyOk);
        Confirm();
        Return(in, f);
        TMlInfo m = Pai();
        assertEquals("张三", String.valueOf(m.name).trim());
        assertTrue(m.sex);
        assertTrue(m.nlorgl);
        assertArrayEquals(new short[]{1985, 3, 8, 8}, new short[]{m.date[0], m.date[1], m.date[2], m.date[3]});
        assertEquals(0, m.sheng);
        assertEquals("福建省-福州", Place(m));

        f = Fast("李四 女 公历 1990-5-17", R.id.BtoFuzzyOk); // no 年: the 四 of the name is no year
        Confirm();
        Return(in, f);
        m = Pai();
        assertEquals("李四", String.valueOf(m.name).trim());
        // 女 stores sex false, and 公历 stores nlorgl false.
        assertFalse(m.sex);
        assertFalse(m.nlorgl);
        assertArrayEquals(new short[]{1990, 5, 17}, new short[]{m.date[0], m.date[1], m.date[2]});
    }

    @Test
    public void otherYearsOutsideTheListAreKept() {
        Click(in, R.id.BtoOtherYear);
        InputBoxDlg box = Child(in, InputBoxDlg.class);
        // "0" is refused because there is no year 0.
        SetText(box, R.id.Edt_BoxInput, "0");
        Click(box, R.id.Bto_BoxOk);
        Return(in, box);
        assertEquals("输入年份在公元前4713 到 9999年之间，并且没有公元0年。比如公元前120，就输入 -120 ", Toast());
        Click(in, R.id.BtoOtherYear);
        box = Child(in, InputBoxDlg.class);
        SetText(box, R.id.Edt_BoxInput, "-120");
        Click(box, R.id.Bto_BoxOk);
        Return(in, box);
        // The button shows the year as typed.
        assertEquals("-120年", Text(in, R.id.BtoOtherYear));
        assertEquals(-119, Pai().date[0]); // stored astronomically: 120 BC is year -119
    }
}
