/*
 * Opens each reading by its id through MainMenuScreen.onAccept, then drives it with key presses.
 * Each test checks which ContentPage opens by the start of its first text part and by its header.
 * open keeps the manager and the LoveFortuneScreen it shows. keys sends each code to whatever
 * screen is current at that moment, so presses after a page opens go to that page.
 * Emulator.typeInForm supplies the text after a SELECT on a name field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The ten readings as the main menu opens them, and the rules they rest on.
 */
public class ReadingsTest
{
    /**
     * Both fields are set again by each open call, so one test can open several readings in turn.
     */
    private ScreenManager manager;
    private LoveFortuneScreen screen;

    private void open(String id)
    {
        MainMenuScreen menu = Emulator.menu();
        manager = menu.host;
        menu.onAccept(id, "caption");
        // The cast fails if the id does not open a LoveFortuneScreen.
        screen = (LoveFortuneScreen) manager.current;
    }

    private void keys(int... codes)
    {
        for (int code : codes)
        {
            // manager.current is read at each press, so one call can cross from the reading screen
            // to the page it opens.
            manager.current.handleKey(code);
        }
    }

    /**
     * Presses "Kết quả" and returns the text of the page it opened.
     */
    private String result() throws Exception
    {
        keys(KeyCodes.LEFT_SOFT);
        assertTrue("no page opened", manager.current instanceof ContentPage);

        // Element 0 is the page's text. Element 1 can hold an image path, as the last test shows.
        return ((String[]) Emulator.get(manager.current, "textParts"))[0];
    }

    private String header() throws Exception
    {
        return (String) Emulator.get(manager.current, "header");
    }

    @Test
    public void nameModesPickThePageByTheNamesNumber() throws Exception
    {
        open(".1");
        keys(KeyCodes.SELECT);
        Emulator.typeInForm("HOA");
        assertTrue(result().startsWith("5.0"));
        // The header is the typed name and the number found for it.
        assertEquals("HOA - Số 6", header());

        open(".3");
        keys(KeyCodes.SELECT);
        Emulator.typeInForm("Lan");
        // Reading .3 sends another name to another page group, 20.
        assertTrue(result().startsWith("20.1"));
    }

    @Test
    public void aNameWithNoLetterOpensNothing() throws Exception
    {
        open(".1");
        keys(KeyCodes.SELECT);
        Emulator.typeInForm("123");
        keys(KeyCodes.LEFT_SOFT);
        // A name with no letters gives no number, so Kết quả leaves the reading screen current.
        assertSame(screen, manager.current);
    }

    @Test
    public void twoNamesBothMustScore() throws Exception
    {
        open(".2");
        keys(KeyCodes.SELECT);
        Emulator.typeInForm("AN");
        keys(KeyCodes.LEFT_SOFT);
        // With only the first name filled, no page opens; DOWN then moves to the second name
        // field.
        assertSame(screen, manager.current);

        keys(KeyCodes.DOWN, KeyCodes.SELECT);
        Emulator.typeInForm("BA");
        assertTrue(result().startsWith("11.1"));
        assertEquals("AN & BA", header());
    }

    @Test
    public void dropDownModesOpenTheChosenEntry() throws Exception
    {
        // Each row is an id, the page its third entry opens, and the header. The same keys serve
        // every row: SELECT opens the list, two DOWNs go to the third entry, and SELECT picks it.
        String[][] modes = {{".4", "23.1", "Tên bắt đầu với: C"}, {".6", "24.2", "Sinh ngày: Ngày 3, 12, 21 và 30"},
            {".7", "33.2", "Sinh ngày: Mồng 3"}, {".9", "1.4", "Lòng chung thủy & khuyết điểm của: Song tử(21/5-20/6)"}};

        for (String[] mode : modes)
        {
            open(mode[0]);
            keys(KeyCodes.SELECT, KeyCodes.DOWN, KeyCodes.DOWN, KeyCodes.SELECT);
            assertTrue(mode[0], result().startsWith(mode[1]));
            assertEquals(mode[2], header());
        }
    }

    @Test
    public void monthAndYearGiveTheNumber() throws Exception
    {
        // February 1991: months 1 to 3 take one off, 91 - 1 = 90, root 9.
        open(".8");
        keys(KeyCodes.SELECT, KeyCodes.DOWN, KeyCodes.SELECT, KeyCodes.DOWN, KeyCodes.SELECT, KeyCodes.DOWN, KeyCodes.SELECT);
        assertTrue(result().startsWith("31.3"));

        // April 1991 keeps 91, root 1.
        open(".8");
        keys(KeyCodes.SELECT, KeyCodes.DOWN, KeyCodes.DOWN, KeyCodes.DOWN, KeyCodes.SELECT, KeyCodes.DOWN, KeyCodes.SELECT, KeyCodes.DOWN, KeyCodes.SELECT);
        assertTrue(result().startsWith("23.3"));

        // February 2000 takes 1999, 99, root 9; April 2000 keeps 00, which is 9 as well.
        int[] tenYearsOn = {KeyCodes.DOWN, KeyCodes.DOWN, KeyCodes.DOWN, KeyCodes.DOWN, KeyCodes.DOWN, KeyCodes.DOWN, KeyCodes.DOWN, KeyCodes.DOWN, KeyCodes.DOWN, KeyCodes.DOWN, KeyCodes.SELECT};
        open(".8");
        keys(KeyCodes.SELECT, KeyCodes.DOWN, KeyCodes.SELECT, KeyCodes.DOWN, KeyCodes.SELECT);
        keys(tenYearsOn);
        assertTrue(result().startsWith("31.3"));

        open(".8");
        keys(KeyCodes.SELECT, KeyCodes.DOWN, KeyCodes.DOWN, KeyCodes.DOWN, KeyCodes.SELECT, KeyCodes.DOWN, KeyCodes.SELECT);
        keys(tenYearsOn);
        assertTrue(result().startsWith("31.3"));
    }

    @Test
    public void twoBirthDatesAnswerWithTheTrait() throws Exception
    {
        open(".10");
        keys(KeyCodes.LEFT_SOFT);
        assertTrue(screen.dialog instanceof InfoDialog);
        // With the preset dates, the left soft key answers in an InfoDialog ending in "Ghét".
        assertTrue(screen.dialog.text.endsWith("Ghét"));

        // The first day moves to 2: 2/1/1990 and 1/1/1990 halve down to 12.
        screen.dialog.handleKey(KeyCodes.LEFT_SOFT);
        keys(KeyCodes.DOWN, KeyCodes.RIGHT, KeyCodes.UP, KeyCodes.LEFT, KeyCodes.SELECT, KeyCodes.DOWN, KeyCodes.SELECT, KeyCodes.LEFT_SOFT);
        assertTrue(screen.dialog.text.endsWith("Bạn bè"));
    }

    @Test
    public void quizEndsOnItsResultAndShowsTheIntroAgain() throws Exception
    {
        open(".5");
        keys(KeyCodes.LEFT_SOFT);
        // The first left soft key leaves the intro and starts the questions, so the key now reads
        // "Đúng/Có".
        assertEquals("Đúng/Có", screen.leftKey.getLabel(0));

        // Yes all the way: 1, 4, 6, 13, 22, 21, then result B.
        keys(KeyCodes.LEFT_SOFT, KeyCodes.LEFT_SOFT, KeyCodes.LEFT_SOFT, KeyCodes.LEFT_SOFT, KeyCodes.LEFT_SOFT);
        // Five answers keep the quiz on screen. result() gives the sixth, which opens the result
        // page.
        assertSame(screen, manager.current);
        assertTrue(result().startsWith("18.2"));

        // Leaving the page returns to the same screen, reset to its intro with the "Bắt đầu" key.
        keys(KeyCodes.RIGHT_SOFT);
        assertSame(screen, manager.current);
        assertEquals("Bắt đầu", screen.leftKey.getLabel(0));

        // No all the way: 1, 2, 10, 11, 17, 26, 25, 23, then result D.
        keys(KeyCodes.LEFT_SOFT, KeyCodes.RIGHT_SOFT, KeyCodes.RIGHT_SOFT, KeyCodes.RIGHT_SOFT, KeyCodes.RIGHT_SOFT, KeyCodes.RIGHT_SOFT, KeyCodes.RIGHT_SOFT, KeyCodes.RIGHT_SOFT, KeyCodes.RIGHT_SOFT);
        // The eighth "no" opens the page, so its text is read here without another press.
        assertTrue(((String[]) Emulator.get(manager.current, "textParts"))[0].startsWith("20.2"));
    }

    @Test
    public void pageScrollsGoesFullAndBack() throws Exception
    {
        open(".1");
        keys(KeyCodes.SELECT);
        Emulator.typeInForm("A");
        assertTrue(result().startsWith("0.0"));
        PageView view = (PageView) manager.current.widgets.elementAt(0);

        keys(KeyCodes.DOWN);
        // One DOWN scrolls the page by exactly one lineSpacing.
        assertEquals(view.lineSpacing, view.scrollY);

        // The left soft key switches to full screen, with header height and view top both 0. A
        // second press brings the top back to one font line height.
        keys(KeyCodes.LEFT_SOFT);
        assertEquals(0, AppSettings.headerHeight);
        assertEquals(0, view.top);
        keys(KeyCodes.LEFT_SOFT);
        assertEquals(AppSettings.font.getLineHeight(), view.top);

        keys(KeyCodes.RIGHT_SOFT);
        assertSame(screen, manager.current);
        // Emulator.paint of the manager must give a result after returning to the reading.
        assertNotNull(Emulator.paint(manager));
    }

    @Test
    public void localPageIdsSplitIntoPageAndFileAndLoadTheirImage() throws Exception
    {
        ScreenManager manager = Emulator.manager();
        // The page id is the file name without "data/" and ".gz", and the loaded text starts with
        // it.
        ContentPage last = new ContentPage(manager, "data/38.2.gz", -1, "t", "h", 2, false);
        assertTrue(((String[]) Emulator.get(last, "textParts"))[0].startsWith("38.2"));

        ContentPage withImage = new ContentPage(manager, "data/17.2.gz", -1, "t", "h", 2, false);
        assertEquals("img/tim.png", ((String[]) Emulator.get(withImage, "textParts"))[1]);
        // update(300) loads the image named in textParts[1] into the matching slot of partImages.
        withImage.update(300);
        assertNotNull(((Object[]) Emulator.get(withImage, "partImages"))[1]);
    }
}
