/*
 * Drives the main activity's menu under Robolectric and checks the visible effect of each item: a
 * started activity, a toast, the main layout shown again, or the activity finishing. The toasts
 * asserted here show that each test begins with no chart cast and the app unregistered.
 * Registration and help are then followed into their dialogs, which are fetched with Child and
 * checked through their fields, clipboard and started intents.
 */
package me.MelteNex.ZiWei;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;

/** The app menu, registration and help. */
public class MenuTest extends AppTest {
    @Test
    public void eachMenuItemDoesItsJob() {
        Menu(1);
        assertEquals(SetDlg.class.getName(), shadowOf(m_main).peekNextStartedActivity().getComponent().getClassName());
        // peekNextStartedActivity leaves the SetDlg intent queued, so it is taken off here;
        // otherwise the getNextStartedActivity calls after items 6 and 7 would return this intent
        // instead of their own.
        shadowOf(m_main).getNextStartedActivity();
        Menu(2);
        assertEquals("请先点“新建”排一个正确的命盘才能保存！", Toast());
        Menu(3);
        assertEquals("请先排一个正确的先天盘才能排流年盘！", Toast());
        Menu(4);
        // Item 4 is checked by the first child of the content view being main.layoutMain, that is,
        // the main layout is showing again.
        assertSame(main.layoutMain, ((android.view.ViewGroup) m_main.findViewById(android.R.id.content)).getChildAt(0));
        Menu(5);
        assertEquals("请先注册！", Toast());
        Menu(6);
        assertEquals(SoftRegDlg.class.getName(), shadowOf(m_main).getNextStartedActivity().getComponent().getClassName());
        Menu(7);
        assertEquals(SoftHelpDlg.class.getName(), shadowOf(m_main).getNextStartedActivity().getComponent().getClassName());
        // Checking isFinishing false first proves that item 8 itself finishes the activity, not
        // any earlier item.
        assertFalse(m_main.isFinishing());
        Menu(8);
        assertTrue(m_main.isFinishing());
    }

    @Test
    public void wrongCodesLeaveTheAppUnregistered() {
        Menu(6);
        SoftRegDlg reg = Child(SoftRegDlg.class);
        assertEquals(main.m_chkSoft.Fsoftsn, Text(reg, R.id.EdtSerNum));
        // Without this check, an empty serial would let the equality asserts around it pass on two
        // empty strings.
        assertTrue(main.m_chkSoft.Fsoftsn.length() > 0);
        Click(reg, R.id.BtoSerCopy);
        ClipboardManager cb = (ClipboardManager) reg.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(main.m_chkSoft.Fsoftsn, cb.getPrimaryClip().getItemAt(0).getText().toString());
        // The clipboard still holds the serial copied just before, so pasting fills the code field
        // with the serial.
        Click(reg, R.id.BtoRegPaste);
        assertEquals(main.m_chkSoft.Fsoftsn, Text(reg, R.id.EdtRegNum));
        // The serial pasted as a code is not taken as a registration number; the toast asks for
        // one.
        Click(reg, R.id.BtoRegOk);
        assertEquals("请输入注册号。", Toast());
        // Fifteen characters with one non-digit are refused for the letter; fifteen digits on the
        // next try pass the form check and close the dialog, yet the following asserts show the
        // app stays unregistered.
        SetText(reg, R.id.EdtRegNum, "12345678901234x");
        Click(reg, R.id.BtoRegOk);
        assertEquals("请输入数字。", Toast());
        SetText(reg, R.id.EdtRegNum, "123456789012345");
        Click(reg, R.id.BtoRegOk);
        assertTrue(reg.isFinishing());
        Return(reg);
        assertFalse(main.m_regFlag);
        assertTrue(m_main.getTitle().toString().endsWith("未注册！"));
        Menu(5);
        assertEquals("请先注册！", Toast());
        // the next start reads the stored code: none was stored
        CSoftReg again = new CSoftReg(m_main);
        again.Create(m_main.getFilesDir() + "/reg.dat");
        assertEquals("", again.Fregcode);
    }

    @Test
    public void helpShowsTheHelpTextAndTheQrCode() throws Exception {
        Menu(7);
        SoftHelpDlg help = Child(SoftHelpDlg.class);
        String first = new java.io.BufferedReader(new java.io.InputStreamReader(
                m_main.getResources().openRawResource(R.raw.help), "UTF-8")).readLine();
        assertTrue(Text(help, R.id.TxtHelp).startsWith(first));
        Click(help, R.id.BtoQrCode);
        android.content.Intent it = shadowOf(help).getNextStartedActivity();
        // Robolectric records the intent but does not launch it, so the QR screen is built by hand
        // from the intent the help dialog started.
        ShowQrCodeDlg qr = org.robolectric.Robolectric.buildActivity(ShowQrCodeDlg.class, it).setup().get();
        Click(qr, R.id.BtoQrClose);
        assertTrue(qr.isFinishing());
    }
}
