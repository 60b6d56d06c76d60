/*
 * Splits a '#'-separated text into rows of up to three '|' fields, and paints field 1 of each row
 * as a list in its area. UP and DOWN only change selectedIndex, with wrap-around. paint then moves
 * topIndex so the selection is drawn, which means scrolling happens at draw time. layout and
 * rotate size the area from the header down to just above the soft keys.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A list of pages: rows "id|caption|header" separated by '#', the captions shown below the header
 * with the selected one marked. UP and DOWN select.
 */
public final class PageList extends Widget
{
    /**
     * After setRows, count equals the number of rows, and selectedIndex indexes them.
     */
    public int count = 0;
    public int selectedIndex = 0;

    private Vector rows = new Vector();
    private int topIndex = 0;

    public PageList(int kind)
    {
        super(kind);
    }

    public final void setRows(String text)
    {
        rows.removeAllElements();

        int start = 0;

        // The <= lets the piece after the last '#', or a text with no '#', still be read. Blank
        // pieces are dropped, so "a.gz|One#b.gz|Two#" gives 2 rows.
        while (start <= text.length())
        {
            int end = text.indexOf('#', start);

            if (end < 0)
            {
                end = text.length();
            }

            String row = text.substring(start, end).trim();

            if (!row.equals(""))
            {
                rows.addElement(GfxUtil.split(row, "|", 3));
            }

            start = end + 1;
        }

        count = rows.size();
        selectedIndex = 0;
        topIndex = 0;
    }

    /**
     * Returns "" for a field the row lacks.
     */
    public final String getField(int row, int col)
    {
        // Row and column are not range-checked here; a missing field read as null becomes "".
        String field = ((String[]) rows.elementAt(row))[col];

        return field == null ? "" : field;
    }

    /**
     * Takes the whole area between header and soft keys of the screen as it is now.
     */
    public final void rotate(int degrees)
    {
        // The angle is not used: the list always spans the full logical width and starts under the
        // header.
        layout(0, AppSettings.headerHeight, AppSettings.screenWidth);
    }

    public final void layout(int x, int y, int w)
    {
        super.layout(x, y, w);
        // Example: with screen 320, footer 30, line height 12 and y 30, height is 320-30-12-4-30 =
        // 244.
        height = AppSettings.screenHeight - AppSettings.footerHeight - AppSettings.font.getLineHeight() - 4 - y;
    }

    private int rowHeight()
    {
        return font.getLineHeight() + 4;
    }

    public final boolean handleKey(int key)
    {
        if (count == 0 || (key != KeyCodes.UP && key != KeyCodes.DOWN))
        {
            return false;
        }

        // UP adds count-1 modulo count, which steps back with wrap-around: from 0 of 4 rows it
        // gives 3.
        selectedIndex = (selectedIndex + (key == KeyCodes.UP ? count - 1 : 1)) % count;

        return true;
    }

    public final void paint(Graphics g)
    {
        // At least one row is drawn even when height is smaller than a row.
        int visibleRows = Math.max(1, height / rowHeight());

        if (selectedIndex < topIndex)
        {
            topIndex = selectedIndex;
        }

        if (selectedIndex >= topIndex + visibleRows)
        {
            topIndex = selectedIndex - visibleRows + 1;
        }

        for (int row = topIndex; row < count && row < topIndex + visibleRows; row++)
        {
            // Rows start 4 pixels below y; each is one rowHeight lower than the last.
            int rowY = y + 4 + (row - topIndex) * rowHeight();

            if (row == selectedIndex)
            {
                g.setColor(AppSettings.highlightColors[AppSettings.themeIndex]);
                GfxUtil.fillRect(g, x + 4, rowY, width - 8, rowHeight() - 1);
                g.setColor(AppSettings.borderColors[AppSettings.themeIndex]);
                GfxUtil.drawRect(g, x + 4, rowY, width - 8, rowHeight() - 1);
            }

            font.drawString(g, getField(row, 1), x + 10, rowY + 2, Graphics.TOP | Graphics.LEFT);
        }
    }
}
