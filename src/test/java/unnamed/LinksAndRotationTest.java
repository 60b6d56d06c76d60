package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import Core.CoreMain.MainCanvas;

/**
 * The list behind "Liên kết" with its pages and gift, and turning the screen.
 */
public class LinksAndRotationTest
{
    /**
     * Menu entry 5 pushes the App. Its rows arrive from a background request, so this polls up to
     * 100 times 50 ms; a dialog still open would mean the load failed.
     */
    private static App openLinks() throws Exception
    {
        Emulator.startStub();
        MainMenuScreen menu = Emulator.menu();
        menu.onSelect(5);
        App links = (App) menu.host.current;

        for (int i = 0; i < 100 && links.pageList.count == 0; i++)
        {
            Thread.sleep(50);
        }

        assertNull(links.dialog);
        return links;
    }

    /**
     * partCount is read by reflection; it stays 0 until the page's content has arrived, for up to
     * 5 s.
     */
    private static void awaitParts(ContentPage page) throws Exception
    {
        for (int i = 0; i < 100 && ((Integer) Emulator.get(page, "partCount")).intValue() == 0; i++)
        {
            Thread.sleep(50);
        }
    }

    @Test
    public void listOpensItsPagesAndFlipsBetweenThem() throws Exception
    {
        App links = openLinks();
        assertEquals(4, links.pageList.count);
        assertEquals("Gửi tặng", links.leftKey.getLabel(0));

        // DOWN selects row 1. SELECT opens its page, whose source is built from field 0 of that
        // row and whose title is field 1, as page 1 of 4.
        links.handleKey(KeyCodes.DOWN);
        links.handleKey(KeyCodes.SELECT);
        ContentPage page = (ContentPage) links.host.current;
        assertEquals("/m/LIENKET/" + links.pageList.getField(1, 0), Emulator.get(page, "source"));
        assertEquals(links.pageList.getField(1, 1), page.title);
        assertEquals(new Integer(1), Emulator.get(page, "pageIndex"));
        assertEquals(new Integer(4), Emulator.get(page, "pageCount"));
        awaitParts(page);

        // RIGHT moves straight to the page of the next row.
        page.handleKey(KeyCodes.RIGHT);
        assertEquals("/m/LIENKET/" + links.pageList.getField(2, 0), Emulator.get(page, "source"));
        assertEquals(new Integer(2), Emulator.get(page, "pageIndex"));
        // Waits for any loading dialog to close before leaving with the right soft key.
        for (int i = 0; i < 100 && page.dialog != null; i++)
        {
            Thread.sleep(50);
        }

        page.handleKey(KeyCodes.RIGHT_SOFT);
        assertEquals(links, links.host.current);
    }

    @Test
    public void serverPageLoadsItsImageAfterTheText() throws Exception
    {
        App links = openLinks();
        links.handleKey(KeyCodes.SELECT);
        ContentPage page = (ContentPage) links.host.current;
        awaitParts(page);

        // The second text part holds the image path. update(300) advances the page's time so the
        // image request starts, and partImages[1] is then polled until it is filled.
        assertEquals("/m/LIENKET/hoa.png", ((String[]) Emulator.get(page, "textParts"))[1]);
        page.update(300);
        Object[] images = (Object[]) Emulator.get(page, "partImages");
        for (int i = 0; i < 100 && images[1] == null; i++)
        {
            Thread.sleep(50);
        }

        assertNotNull(images[1]);
    }

    @Test
    public void giftSendsTheEntryToTheFriendsNumber() throws Exception
    {
        App links = openLinks();

        // An accept with empty id and text must leave no dialog open after 300 ms.
        links.onAccept("", "");
        Thread.sleep(300);
        assertNull(links.dialog);

        ByteArrayOutputStream sent = Emulator.catchOutput();
        try
        {
            links.handleKey(KeyCodes.DOWN);
            links.onSelect(1);
            Emulator.typeInForm("0912345678");
            Emulator.awaitDialog(links, MessageDialog.class);
            assertEquals("Tin nhắn của bạn đã được gửi đi.", links.dialog.text);
            assertEquals("SMS to sms://0912345678: Sao chiếu mệnh tình duyên http://localhost:8080/m/LIENKET/sao.gz\n", sent.toString("UTF-8"));
        }
        finally
        {
            Emulator.releaseOutput();
        }
    }

    @Test
    public void listRowsSplitIntoFields()
    {
        // A trailing '#' adds no row, and a row with two fields reads "" for its third.
        PageList list = new PageList(0);
        list.setRows("a.gz|Một|Đầu#b.gz|Hai#");

        assertEquals(2, list.count);
        assertEquals("Hai", list.getField(1, 1));
        assertEquals("", list.getField(1, 2));
    }

    @Test
    public void rotationTurnsTheScreenAndBack() throws Exception
    {
        ScreenManager manager = Emulator.manager();
        SettingsScreen settings = new SettingsScreen(manager);
        manager.push(settings);
        // The canvas owns its own manager. resize gives it the device's 240×320 before the turn.
        MainCanvas canvas = new MainCanvas(Emulator.midlet());
        // The device's full screen, as the shown canvas passes it.
        ScreenManager.resize(240, 320);
        ScreenManager engine = (ScreenManager) Emulator.get(canvas, "manager");
        MainMenuScreen menu = new MainMenuScreen(engine);
        engine.push(menu);
        engine.show(menu);
        Emulator.firstKeyPress();

        try
        {
            // The left soft key selects label 1, which turns the screen: width and height swap to
            // 320×240, and the left key moves to x 319.
            settings.handleKey(KeyCodes.LEFT_SOFT);
            assertEquals(1, AppSettings.orientation);
            assertEquals(320, AppSettings.screenWidth);
            assertEquals(240, AppSettings.screenHeight);
            assertEquals(319, settings.leftKey.x);

            // Logical (0, 0) is the canvas's top right corner.
            Image frame = Image.createImage(240, 320);
            Graphics g = frame.getGraphics();
            // The 10×5 rectangle at logical (0,0) must cover canvas columns 235 to 239 over rows 0
            // to 9. So (239,9) is red, and (234,0), just outside it, is not.
            g.setColor(0xff0000);
            GfxUtil.fillRect(g, 0, 0, 10, 5);
            int[] pixel = new int[1];
            frame.getRGB(pixel, 0, 1, 239, 9, 1, 1);
            assertEquals(0xff0000, pixel[0] & 0xffffff);
            frame.getRGB(pixel, 0, 1, 234, 0, 1, 1);
            assertTrue((pixel[0] & 0xffffff) != 0xff0000);

            // The pad turns with the picture: left moves down the menu, right moves up again.
            canvas.keyPressed(KeyCodes.LEFT);
            assertEquals("Ngày Sinh & Cách yêu", menu.indicator.getSelectedLabel());
            canvas.keyPressed(KeyCodes.RIGHT);
            assertEquals("Con số định mệnh của họ&tên", menu.indicator.getSelectedLabel());
        }
        finally
        {
            // Turning back in finally restores the upright screen for later tests even if an
            // assertion failed. The checks after it confirm orientation 0, width 240, the left key
            // back at x 1, and that painting still works.
            settings.onSelect(1);
        }

        assertEquals(0, AppSettings.orientation);
        assertEquals(240, AppSettings.screenWidth);
        assertEquals(1, settings.leftKey.x);
        assertNotNull(Emulator.paint(manager));
    }
}
