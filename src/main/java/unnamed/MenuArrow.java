/*
 * Parses a menu text into two parallel vectors of ids and captions. It keeps a selected entry and
 * a first visible entry, so that the selection stays among the rows that fit between header and
 * footer. It paints that window, with a scrollbar when not every entry fits. load, handleKey and
 * paint all end up in refresh, so the window follows both the selection and the current screen
 * size.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The scene's menu: entries "#.<id>|<caption>||" in one level, drawn as a list below the header
 * with the selected one marked. UP and DOWN move; SELECT hands ".<id>" and the caption to the
 * scene's onAccept. Empty, it draws nothing and takes no key.
 */
public final class MenuArrow extends Button
{
    /**
     * Index i of entryIds and of captions belongs to the same entry; load is the only place that
     * fills them.
     */
    private Vector entryIds = new Vector();
    private Vector captions = new Vector();

    /**
     * selectedEntry indexes both vectors; topEntry is the first entry drawn.
     */
    private int selectedEntry = 0;
    private int topEntry = 0;

    /**
     * The menu has one level: levelSizes holds its size, levelPath its index and depth is 0.
     */
    public int[] levelSizes = {0};
    public int[] levelPath = {0};
    public int depth = 0;

    public MenuArrow(Scene scene, int keyCode)
    {
        super(scene, keyCode);
    }

    public final void load(String text)
    {
        entryIds.removeAllElements();
        captions.removeAllElements();

        // Each entry starts at a '#': the id runs to the next '|' and the caption to the next
        // "||". Example: "#.1|Alpha||#.2|Beta||" gives ids ".1", ".2" and captions "Alpha",
        // "Beta".
        int start = text.indexOf("#");

        while (start >= 0)
        {
            int bar = text.indexOf("|", start);
            int end = text.indexOf("||", bar);

            // An entry without its '|' or closing "||" ends parsing; the entries read before it
            // stay.
            if (bar < 0 || end < 0)
            {
                break;
            }

            entryIds.addElement(text.substring(start + 1, bar));
            captions.addElement(text.substring(bar + 1, end));

            // The search resumes at the closing "||", so a '#' inside a caption is never taken for
            // an entry start.
            start = text.indexOf("#", end);
        }

        // Selection returns to the first entry, and refresh then pulls topEntry back to 0.
        levelSizes[0] = captions.size();
        selectedEntry = 0;
        refresh();
    }

    /**
     * Lays the list out again for the screen as it is now, keeping the selected entry in view.
     */
    public final void refresh()
    {
        // The window moves by the least amount that shows the selection. Example: with 5 rows,
        // topEntry 0 and selectedEntry 7, topEntry becomes 3, showing entries 3 to 7.
        int rows = visibleRows();

        if (selectedEntry < topEntry)
        {
            topEntry = selectedEntry;
        }

        if (selectedEntry >= topEntry + rows)
        {
            topEntry = selectedEntry - rows + 1;
        }
    }

    public final String getSelectedLabel()
    {
        return captions.size() == 0 ? "" : (String) captions.elementAt(selectedEntry);
    }

    private int rowHeight()
    {
        // paint uses this as the row pitch, and this minus 1 as the height of the highlight box.
        return AppSettings.font.getLineHeight() + 4;
    }

    private int visibleRows()
    {
        // Example: line height 12 gives rows of 16. With screen 320, header 30 and footer 30,
        // (320-30-30-12-8)/16 gives 15 rows. The minimum of 1 keeps refresh working on a tiny
        // screen.
        return Math.max(1, (AppSettings.screenHeight - AppSettings.headerHeight - AppSettings.footerHeight - AppSettings.font.getLineHeight() - 8) / rowHeight());
    }

    public final boolean handleKey(int key)
    {
        if (captions.size() == 0)
        {
            return false;
        }

        if (key == KeyCodes.UP)
        {
            // Adding size-1 before the remainder steps up with wrap-around and never goes
            // negative: from 0 of 5 entries it gives 4.
            selectedEntry = (selectedEntry + captions.size() - 1) % captions.size();
        }
        else if (key == KeyCodes.DOWN)
        {
            selectedEntry = (selectedEntry + 1) % captions.size();
        }
        else if (key == KeyCodes.SELECT)
        {
            scene.onAccept((String) entryIds.elementAt(selectedEntry), getSelectedLabel());
            return true;
        }
        else
        {
            return false;
        }

        refresh();
        return true;
    }

    public final void paint(Graphics g)
    {
        if (captions.size() == 0)
        {
            return;
        }

        // Refreshing here lets a turned screen, with a different row count, be picked up before
        // drawing.
        refresh();

        int left = 6;
        int width = AppSettings.screenWidth - 2 * left;
        int top = AppSettings.headerHeight + 4;
        // The last window may hold fewer entries than fit.
        int rows = Math.min(visibleRows(), captions.size() - topEntry);

        for (int i = 0; i < rows; i++)
        {
            int entry = topEntry + i;
            int rowY = top + i * rowHeight();

            if (entry == selectedEntry)
            {
                g.setColor(AppSettings.highlightColors[AppSettings.themeIndex]);
                GfxUtil.fillRect(g, left, rowY, width, rowHeight() - 1);
                g.setColor(AppSettings.borderColors[AppSettings.themeIndex]);
                GfxUtil.drawRect(g, left, rowY, width, rowHeight() - 1);
                GfxUtil.drawIcon(g, AppSettings.cursorIcon, left + 4, rowY + rowHeight() / 2, Graphics.LEFT | Graphics.VCENTER);
            }

            AppSettings.font.drawString(g, (entry + 1) + ". " + captions.elementAt(entry), left + 12, rowY + 2, Graphics.TOP | Graphics.LEFT);
        }

        // The scrollbar appears only when more entries exist than rows drawn.
        if (rows < captions.size())
        {
            GfxUtil.drawScrollbar(g, AppSettings.screenWidth - AppSettings.scrollbarWidth - 1, top, rows * rowHeight(), captions.size(), rows, topEntry, rowHeight());
        }
    }
}
