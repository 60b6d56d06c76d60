/*
 * Runs the whole start through the MIDlet. The launcher opens with an ExitDialog, and its left
 * soft key moves on to the main menu. The menu's check must end in ExpiredAlert with yesterday as
 * the end date. The menu must then hold ten readings and seven options in a fixed order. A pause
 * and resume must keep the same canvas and menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

import Core.CoreMain.MainCanvas;
import Core.CoreMain.MainMIDlet;

public class StartJobTest
{
    @Test
    public void launcherGoesOnToTheMenuWhoseCheckShowsTheRefusedLicence() throws Exception
    {
        Emulator.startStub();
        MainMIDlet midlet = Emulator.midlet();
        MainCanvas canvas = midlet.mMainCanvas;
        ScreenManager manager = (ScreenManager) Emulator.get(canvas, "manager");

        assertTrue(manager.current instanceof Launcher);
        assertTrue(manager.current.dialog instanceof ExitDialog);

        // The left soft key on the launcher's dialog leaves it for the main menu.
        canvas.keyPressed(KeyCodes.LEFT_SOFT);

        MainMenuScreen menu = (MainMenuScreen) manager.current;
        Dialog alert = Emulator.awaitDialog(menu, ExpiredAlert.class);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        int end = yesterday.get(Calendar.YEAR) * 10000 + (yesterday.get(Calendar.MONTH) + 1) * 100 + yesterday.get(Calendar.DATE);
        // endTime holds the end date packed as yyyymmdd, the same form as end.
        assertEquals(end, AppSettings.endTime);
        assertTrue(alert.text.indexOf(ExpiryUtil.formatDate(end)) >= 0);

        // levelSizes[0] counts the readings in the menu's first level.
        assertEquals(10, menu.indicator.levelSizes[0]);
        assertEquals("Con số định mệnh của họ&tên", menu.indicator.getSelectedLabel());
        String[] options = {"Liên kết", "Cài đặt", "Trợ giúp", "Thông tin", "Thoát", "Cập nhật", "Gia hạn"};
        assertEquals(options.length, menu.leftKey.labels.size());
        for (int i = 0; i < options.length; i++)
        {
            assertEquals(options[i], menu.leftKey.getLabel(i));
        }

        // The left soft key closes the expired alert, and the menu still paints.
        canvas.keyPressed(KeyCodes.LEFT_SOFT);
        assertNull(menu.dialog);
        assertNotNull(Emulator.paint(manager));

        // A pause and resume keeps the canvas and the menu, and only runs the frame loop again.
        String version = AppSettings.appVersion;
        midlet.pauseApp();
        midlet.startApp();
        midlet.mMainCanvas.stopLoop();
        // appVersion is put back after the resume so later tests see the value from before it.
        // stopLoop ends the loop the resume started.
        AppSettings.appVersion = version;
        assertSame(canvas, midlet.mMainCanvas);
        assertSame(menu, manager.current);
    }
}
