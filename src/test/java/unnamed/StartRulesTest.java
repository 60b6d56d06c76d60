/*
 * Checks the start rules against MainCanvas, the menu's onResult and the record stores directly.
 * records opens a store by name, creating it when missing, and counts its records. Comparing
 * counts before and after a step therefore shows whether that step wrote anything.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import Core.CoreMain.MainCanvas;

/**
 * The rules the start job rests on: the key mode and id written once, the connection check's
 * reply, and its failure path.
 */
public class StartRulesTest
{
    private static int records(String name) throws Exception
    {
        RecordStore store = RecordStore.openRecordStore(name, true);
        int count = store.getNumRecords();
        store.closeRecordStore();

        return count;
    }

    @Test
    public void keyModeAndIdAreWrittenOnce() throws Exception
    {
        Emulator.firstKeyPress();
        String id = GfxUtil.getVersion();
        int ids = records("id");
        // After the first key press the id carries idPrefix, and the store named by appKey holds
        // exactly one record.
        assertTrue(id.startsWith(AppSettings.idPrefix));
        assertEquals(1, records(AppSettings.appKey));

        // A later start: the launcher reads the mode back, so the first key press writes nothing.
        KeyCodes.state = 0;
        MainCanvas canvas = new MainCanvas(Emulator.midlet());
        // state is cleared first, so a 1 here can only come from the mode the new canvas reads
        // back.
        assertEquals(1, KeyCodes.state);
        canvas.keyPressed(Canvas.KEY_NUM5);

        // Neither the "id" store's record count nor the id itself changes after the later key
        // press.
        assertEquals(ids, records("id"));
        assertEquals(id, GfxUtil.getVersion());
    }

    @Test
    public void connectionReplyGivesTimesAndMenu() throws Exception
    {
        MainMenuScreen menu = Emulator.menu();

        // The reply is start#end followed by one id|label|| entry per reading, so the menu's first
        // level shrinks to these two.
        menu.onResult(-4, 1, "20100101#20101231#.1|Một||#.2|Hai||");
        assertEquals(20100101, AppSettings.startTime);
        assertEquals(20101231, AppSettings.endTime);
        assertEquals(2, menu.indicator.levelSizes[0]);
        assertNull(menu.dialog);

        menu.handleKey(KeyCodes.DOWN);
        assertEquals("Hai", menu.indicator.getSelectedLabel());

        // This end date lies before its start, giving ExpiredAlert with the end written as
        // dd/mm/yyyy. The times are stored as one record in "time".
        menu.onResult(-4, 1, "20101231#20101230#.1|Một||");
        assertTrue(menu.dialog instanceof ExpiredAlert);
        assertTrue(menu.dialog.text.indexOf("30/12/2010") >= 0);
        assertEquals(1, records("time"));
    }

    @Test
    public void failedChecksOfferRetryAndMoveToTheSecondServer() throws Exception
    {
        Emulator.startStub();
        MainMenuScreen menu = Emulator.menu();

        menu.onResult(-1, 1, null);
        assertTrue(menu.dialog instanceof RetryConnectAlert);
        // The first failure keeps serverIndex at 0; the second moves it to the next address.
        assertEquals(0, AppSettings.serverIndex);

        menu.onResult(-1, 1, null);
        assertEquals(1, AppSettings.serverIndex);

        // Retry runs the check again, on the second address.
        menu.handleKey(KeyCodes.LEFT_SOFT);
        // The retried check's reply also ends before it starts, so it too ends in ExpiredAlert.
        Emulator.awaitDialog(menu, ExpiredAlert.class);
    }
}
