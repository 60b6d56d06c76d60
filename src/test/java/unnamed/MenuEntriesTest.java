/*
 * Drives the main menu's options through onSelect and reads back the screen in menu.host.current
 * or the dialog a screen holds. The options covered are help, about, exit, the version check and
 * the extension page. The index order these tests rely on is 0 exit, 1 about, 2 help, 3 extension
 * and 6 version check. onResult is also called directly with a status and request kind, so reply
 * parsing is checked without a network: -4 with text is a reply and -1 with null is a failure.
 * AppSettings is static, so a test that changes it puts it back in finally.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * The entries of the main menu's options list, through MainMenuScreen.onSelect, and the rules they
 * rest on.
 */
public class MenuEntriesTest
{
    /**
     * Joins every element of the first widget's parts Vector, read through Emulator.get, into one
     * string. A page with no parts gives the empty string.
     */
    private static String pageText(Scene page) throws Exception
    {
        Vector parts = (Vector) Emulator.get(page.widgets.elementAt(0), "parts");
        StringBuffer text = new StringBuffer();

        for (int i = 0; i < parts.size(); i++)
        {
            text.append(parts.elementAt(i));
        }

        return text.toString();
    }

    @Test
    public void helpShowsTheTextAfterTheFirstHash() throws Exception
    {
        MainMenuScreen menu = Emulator.menu();
        menu.onSelect(2);
        String info = new ContentFetcher().fetch("/data/info.txt");

        Scene help = menu.host.current;
        assertEquals("Trợ giúp", help.title);
        // Help keeps everything after the first '#' of info.txt, then a blank line and the fixed
        // signature. For example, "A#B" shows "B" followed by "\n\n" and the signature.
        assertEquals(info.substring(info.indexOf('#') + 1) + "\n\n*Mây Trắng*", pageText(help));

        // The right soft key leaves the help page and returns to the same menu object.
        help.handleKey(KeyCodes.RIGHT_SOFT);
        assertEquals(menu, menu.host.current);
    }

    @Test
    public void aboutShowsItsTextAndTheProgramsId() throws Exception
    {
        // The first key press sets up the id that GfxUtil.getVersion returns, which the about
        // dialog must contain.
        Emulator.firstKeyPress();
        MainMenuScreen menu = Emulator.menu();
        menu.onSelect(1);
        String info = new ContentFetcher().fetch("/data/info.txt");

        Scene about = menu.host.current;
        // About is the opposite half of the same file: the text before the first '#', then a
        // single newline and the signature.
        assertEquals(info.substring(0, info.indexOf('#')) + "\n*Mây Trắng*", pageText(about));
        assertEquals("Xem Mã", about.leftKey.getLabel(0));

        about.handleKey(KeyCodes.LEFT_SOFT);
        assertTrue(about.dialog instanceof MessageDialog);
        // The id must appear past position 0, so it follows other dialog text and cannot be the
        // whole text.
        assertTrue(about.dialog.text.indexOf(GfxUtil.getVersion()) > 0);
        assertFalse(GfxUtil.getVersion().equals(""));
    }

    @Test
    public void exitAsksAndNoCloses()
    {
        MainMenuScreen menu = Emulator.menu();
        menu.onSelect(0);
        assertTrue(menu.dialog instanceof ConfirmExitAlert);

        // The right soft key declines the exit: the dialog is cleared and the menu stays.
        menu.handleKey(KeyCodes.RIGHT_SOFT);
        assertNull(menu.dialog);
    }

    @Test
    public void versionCheckFindsTheSameVersion() throws Exception
    {
        Emulator.startStub();
        MainMenuScreen menu = Emulator.menu();
        menu.onSelect(6);
        // A WaitDialog shows first while the request runs. awaitDialog then waits for the reply's
        // alert to replace it.
        assertTrue(menu.dialog instanceof WaitDialog);

        Dialog alert = Emulator.awaitDialog(menu, LatestVersionAlert.class);
        assertTrue(alert.text.endsWith("1.0.0"));
    }

    @Test
    public void versionRepliesAndFailure() throws Exception
    {
        MainMenuScreen menu = Emulator.menu();

        // The reply's second '#' field is a newer version and its third is the download URL, which
        // the alert keeps. Text before the first '#', here "<html>", is skipped.
        menu.onResult(-4, 0, "<html>#1.1.0#http://localhost:8080/app.jad");
        assertTrue(menu.dialog instanceof UpdateAvailableAlert);
        assertEquals("http://localhost:8080/app.jad", Emulator.get(menu.dialog, "url"));
        menu.handleKey(KeyCodes.RIGHT_SOFT);
        assertNull(menu.dialog);

        // A reply whose version field is "OK" ends in LatestVersionAlert rather than an update
        // offer.
        menu.onResult(-4, 0, "#OK#");
        assertTrue(menu.dialog instanceof LatestVersionAlert);

        menu.onResult(-1, 0, null);
        assertTrue(menu.dialog instanceof ConnectFailAlert);
    }

    @Test
    public void closingTheWaitDialogCancelsTheCheck() throws Exception
    {
        // baseUrls is shared static state, so it is saved here and restored in finally for later
        // tests.
        String[] urls = AppSettings.baseUrls;

        // A server on this machine that takes the request and never answers.
        try (ServerSocket silent = new ServerSocket(0))
        {
            // Port 0 makes the system choose a free port. Listing only this address keeps the
            // check waiting.
            AppSettings.baseUrls = new String[] {"http://127.0.0.1:" + silent.getLocalPort()};
            MainMenuScreen menu = Emulator.menu();
            menu.onSelect(6);

            // Closing the wait dialog ends in ConnectFailAlert, the same alert a failed request
            // gives.
            menu.handleKey(KeyCodes.RIGHT_SOFT);
            assertTrue(menu.dialog instanceof ConnectFailAlert);
        }
        finally
        {
            AppSettings.baseUrls = urls;
        }
    }

    @Test
    public void extensionPageShowsTheExpiryAndSendsTheChosenOption() throws Exception
    {
        Emulator.startStub();
        Emulator.firstKeyPress();
        MainMenuScreen menu = Emulator.menu();
        menu.onSelect(3);
        ExpiryPage page = (ExpiryPage) menu.host.current;

        // This advances the page by its whole timeoutMs in one step. The loop then polls up to 100
        // times 50 ms, five seconds, for the options to reach the left key.
        page.update(page.timeoutMs);
        for (int i = 0; i < 100 && page.leftKey.labels.size() == 0; i++)
        {
            Thread.sleep(50);
        }

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Packs the date as yyyymmdd. Calendar.MONTH counts from 0, hence the +1: year 2010, month
        // index 11, day 31 gives 20101231.
        int end = yesterday.get(Calendar.YEAR) * 10000 + (yesterday.get(Calendar.MONTH) + 1) * 100 + yesterday.get(Calendar.DATE);
        assertTrue(pageText(page).startsWith("Bạn đã hết thời gian sử dụng từ ngày: " + ExpiryUtil.formatDate(end) + "\n"));
        assertEquals(3, page.leftKey.labels.size());

        // Standard output is captured because the SMS connection prints each sent message there as
        // one line.
        ByteArrayOutputStream sent = Emulator.catchOutput();
        try
        {
            // The left soft key opens the options and SELECT sends the first one: its number and
            // text, then the id and 2010.
            page.handleKey(KeyCodes.LEFT_SOFT);
            page.handleKey(KeyCodes.SELECT);
            Emulator.awaitDialog(page, NoticeDialog.class);
            assertEquals("SMS to sms://8185: BTD GH7 " + GfxUtil.getVersion() + " 2010\n", sent.toString("UTF-8"));
        }
        finally
        {
            // Releasing in finally restores standard output even when an assertion fails.
            Emulator.releaseOutput();
        }

        // SELECT closes the notice, and the right soft key returns to the menu.
        page.handleKey(KeyCodes.SELECT);
        assertNull(page.dialog);
        page.handleKey(KeyCodes.RIGHT_SOFT);
        assertEquals(menu, menu.host.current);
    }

    @Test
    public void expiryReplySplitsIntoTimesOptionsAndFooter() throws Exception
    {
        ExpiryPage page = new ExpiryPage(Emulator.manager());

        // The reply is start#end, then caption|number|text per option, then a footer whose
        // backslash-n become line breaks. Its end, 20091231, lies before its start, so the page
        // shows the "expired since" line.
        page.onResult(-4, 3, "20100101#20091231#Gói A|1111|GH A#Gói B|22x2|GH B#Dòng 1\\nDòng 2");
        assertEquals("Gói A", page.leftKey.getLabel(0));
        assertEquals("Gói B", page.leftKey.getLabel(1));
        assertEquals("Bạn đã hết thời gian sử dụng từ ngày: 31/12/2009\nDòng 1\nDòng 2", pageText(page));

        // The reply's times are kept as one record in the "time" store.
        RecordStore store = RecordStore.openRecordStore("time", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();

        // messages holds each option's raw text. Splitting on '|' into at most three fields gives
        // caption, number and text.
        String[] option = GfxUtil.split(((String[]) Emulator.get(page, "messages"))[1], "|", 3);
        assertEquals("22x2", option[1]);
        assertEquals("GH B", option[2]);

        // A number a phone refuses ends in the retry dialog; Có sends the same option again.
        page.onSelect(2);
        Dialog retry = Emulator.awaitDialog(page, SendRetryDialog.class);
        page.handleKey(KeyCodes.LEFT_SOFT);
        // Pressing Có replaces the retry dialog with a new one while the option is sent again.
        assertTrue(page.dialog != retry);
        Emulator.awaitDialog(page, SendRetryDialog.class);
        // selectedIndex is unchanged, so the resend used the same option.
        assertEquals(2, page.selectedIndex);
        page.handleKey(KeyCodes.RIGHT_SOFT);
        assertNull(page.dialog);

        // Here the end follows the start, so the page shows "valid until" with the end date. The
        // empty footer adds nothing after the newline.
        page.onResult(-4, 3, "20100101#20100105#Gói A|1111|GH A#");
        assertEquals("Hạn sử dụng của bạn đến hết ngày: 05/01/2010\n", pageText(page));
    }

    @Test
    public void failedExpiryChecksRetryOnTheSecondServer()
    {
        ExpiryPage page = new ExpiryPage(Emulator.manager());

        // One failure leaves expiryState at 0; the second moves it to 1.
        page.onResult(-1, 3, null);
        assertEquals(0, AppSettings.expiryState);
        page.onResult(-1, 3, null);
        assertEquals(1, AppSettings.expiryState);

        // With countdown at -1, the left soft key opens no dialog and sets countdown back to 0.
        page.countdown = -1;
        page.handleKey(KeyCodes.LEFT_SOFT);
        assertNull(page.dialog);
        assertEquals(0, page.countdown);
    }
}
