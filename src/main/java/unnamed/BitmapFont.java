/*
 * Draws text from a glyph sheet image laid out in 4 rows of up to 60 glyphs, with each glyph's
 * character and width read from a separate data file. The constructors load the sheet before
 * calling loadFont, because loadFont derives the line height from the sheet height; loadFont then
 * reads the glyph table and sorts the characters so findCharIndex can binary-search them.
 * drawString measures with stringWidth for anchoring, then clips to each glyph's cell and draws
 * either the sheet or a tinted per-row image, shifted so the wanted glyph lands in the cell.
 * rotate turns whichever images are held.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Displays text rendered from bitmap fonts
 */
public final class BitmapFont
{
    /**
     * Width of the first glyph in the file, set by loadFont.
     */
    private int defaultWidth;
    private int baseIndex;
    private int lineHeight;
    /**
     * Per-row values subtracted from a glyph's sheet position to get its x within its row. The
     * length of 4 sets the row count, which fixes lineHeight and the size of glyphImages.
     */
    private int[] activeOffsets = new int[] {0, 0, 0, 0};

    /**
     * Row tables per point size and weight, one entry per sheet row, each starting at 0 for the
     * first row; loadFont copies one reference into activeOffsets.
     */
    private static int[] offsets10 = {0, 576, 1138, 1727};
    private static int[] offsets12 = {0, 640, 1277, 1948};
    private static int[] offsets12Bold = {0, 647, 1277, 1983};

    private int[] offsets13 = {0, 653, 1322, 2018};
    private int[] offsets13Bold = {0, 683, 1337, 2043};
    private int[] offsetsBoldItalic = {0, 678, 1352, 2072};

    private static int[] offsets14 = {0, 695, 1373, 2106};
    private static int[] offsets14Bold = {0, 719, 1423, 2200};

    private int[] offsets15 = {0, 726, 1449, 2246};
    private int[] offsets15Bold = {0, 769, 1521, 2338};

    private static int[] offsets16 = {0, 755, 1490, 2303};
    private static int[] offsets16Bold = {0, 781, 1536, 2377};

    private static int[] offsets17 = {0, 795, 1561, 2392};
    private static int[] offsets17Bold = {0, 829, 1620, 2500};

    private static int[] offsets18 = {0, 835, 1645, 2539};
    private static int[] offsets18Bold = {0, 855, 1696, 2625};

    /**
     * One tinted image per sheet row, built only by the color constructor; its length comes from
     * activeOffsets' initial length of 4.
     */
    private Image[] glyphImages = new Image[activeOffsets.length];

    private String sheetPath;

    /**
     * Untinted glyph sheet; drawString draws from it while it is non-null, otherwise from
     * glyphImages.
     */
    private Image sheet;

    private int charCount;

    /**
     * Both indexed by the glyph's position in the file, not by the sorted order of chars.
     */
    private int[] glyphWidths;
    private int[] glyphPositions;

    /**
     * Ascending after loadFont's sort; charIndices[k] is the file index of chars[k].
     */
    private char[] chars;
    private int[] charIndices;

    public BitmapFont(String imagePath, String indexPath)
    {
        sheetPath = imagePath;

        // Must load before loadFont, which divides this image's height to get lineHeight.
        sheet = GfxUtil.loadImage(sheetPath);
        loadFont(indexPath);

    }

    /**
     * In each row, every pixel that differs from the row's top-left pixel becomes color at full
     * alpha, and every matching pixel becomes transparent. The alpha byte of color is ignored.
     */
    public BitmapFont(String imagePath, String indexPath, int color)
    {
        sheetPath = imagePath;

        sheet = GfxUtil.loadImage(sheetPath);

        loadFont(indexPath);

        // Holds one row of the sheet (full width by lineHeight) and is reused for every row.
        int[] pixels = new int[sheet.getWidth() * lineHeight];

        for (int i = 0; i < activeOffsets.length; i++)
        {
            // Row i starts at y = i * lineHeight, so rows must be stacked with no gap.
            sheet.getRGB(pixels, 0, sheet.getWidth(), 0, i * lineHeight, sheet.getWidth(), lineHeight);

            // Each row's own top-left pixel is its background key, so rows may use different
            // backgrounds.
            int clrKey = pixels[0];

            for (int j = 0; j < sheet.getWidth() * lineHeight; j++)
            {
                if (pixels[j] != clrKey)
                {
                    // Keeps only the RGB of color and forces alpha to FF.
                    pixels[j] = 0xFF000000 + (color & 0x00FFFFFF);
                }
                else
                {
                    pixels[j] = 0;
                }
            }

            // processAlpha is true so the zeroed background pixels draw as transparent.
            glyphImages[i] = Image.createRGBImage(pixels, sheet.getWidth(), lineHeight, true);

        }

        // With the sheet gone, rotate turns only the row images.
        sheet = null;
    }

    private void loadFont(String path)
    {
        // Characters 6 and 7 of the path are read as the point size. A size with no case keeps the
        // table already held. Because "BI.dat" does not end in "B.dat", at most one suffix check
        // matches.
        switch (Integer.parseInt(path.substring(6, 8)))
        {
            case 10:
                activeOffsets = offsets10;

                break;
            case 12:
                activeOffsets = offsets12;

                if (path.endsWith("B.dat"))
                {
                    activeOffsets = offsets12Bold;
                }

                break;
            case 13:
                activeOffsets = offsets13;

                if (path.endsWith("B.dat"))
                {
                    activeOffsets = offsets13Bold;
                }

                if (path.endsWith("BI.dat"))
                {
                    activeOffsets = offsetsBoldItalic;
                }

                break;

            case 14:
                activeOffsets = offsets14;

                if (path.endsWith("B.dat"))
                {
                    activeOffsets = offsets14Bold;
                }

                break;

            case 15:
                activeOffsets = offsets15;

                if (path.endsWith("B.dat"))
                {
                    activeOffsets = offsets15Bold;
                }

                if (path.endsWith("BI.dat"))
                {
                    activeOffsets = offsetsBoldItalic;
                }

                break;

            case 16:
                activeOffsets = offsets16;

                if (path.endsWith("B.dat"))
                {
                    activeOffsets = offsets16Bold;
                }

                break;

            case 17:
                activeOffsets = offsets17;

                if (path.endsWith("B.dat"))
                {
                    activeOffsets = offsets17Bold;
                }

                break;

            case 18:
                activeOffsets = offsets18;

                if (path.endsWith("B.dat"))
                {
                    activeOffsets = offsets18Bold;
                }

                break;

        }

        try
        {
            // Any read or parse failure is swallowed by the empty catch, leaving the fields as far
            // as reading got.
            InputStream file = this.getClass().getResourceAsStream(path);
            DataInputStream data = new DataInputStream(file);

            // File layout: a short glyph count, then for each glyph a char and a short width.
            charCount = data.readShort();

            glyphWidths = new int[charCount];

            chars = new char[charCount];

            glyphPositions = new int[charCount];
            charIndices = new int[charCount];

            glyphPositions[0] = 0;

            for (int i = 0; i < charCount; i++)
            {
                charIndices[i] = i;

                chars[i] = data.readChar();

                glyphWidths[i] = data.readShort();

                if (i > 0)
                {
                    // Each glyph starts 4 px after the end of the previous one. For example,
                    // widths 5 then 6 give positions 4, 13 and 23.
                    glyphPositions[i] = glyphPositions[i - 1] + glyphWidths[i - 1] + 4;
                }
                else
                {
                    glyphPositions[i] = 0 + 4; //4 pixels padding before each glyph
                }

            }

            // For example, an 80 px tall sheet with 4 rows gives lineHeight 20.
            lineHeight = sheet.getHeight() / activeOffsets.length;

            defaultWidth = glyphWidths[0];

            baseIndex = 0;

            // Exchange sort by character that moves charIndices in step, so each sorted char still
            // maps to its file glyph.
            for (int i = 0; i < charCount - 1; i++)
            {
                for (int j = i + 1; j < charCount; j++)
                {
                    if (chars[i] > chars[j])
                    {
                        char tempChar = chars[i];
                        int tempIdx = charIndices[i];

                        chars[i] = chars[j];
                        charIndices[i] = charIndices[j];

                        chars[j] = tempChar;
                        charIndices[j] = tempIdx;
                    }

                }

            }

            data.close();

        }
        catch (Exception e)
        {
        }

    }

    /**
     * Turns the sheet if it is still held, and every row image that was built.
     */
    public final void rotate(int degrees)
    {
        if (sheet != null)
        {
            sheet = GfxUtil.rotateImage(sheet, degrees);
        }

        for (int i = 0; i < glyphImages.length; i++)
        {
            if (glyphImages[i] != null)
            {
                glyphImages[i] = GfxUtil.rotateImage(glyphImages[i], degrees);
            }
        }

    }

    /**
     * Binary search over the half-open range [min, max). The loop stops with one candidate left,
     * which is checked afterwards. For chars A, B, C and a search for C: n = 1 gives B < C, so min
     * = 1; then n = 2 matches. A missing char returns 0, the first glyph in the file.
     */
    private int findCharIndex(char c)
    {
        int min = 0;
        int max = charCount;
        int n;

        while (min < (max - 1))
        {
            n = (max + min) / 2;

            if (chars[n] > c)
            {
                max = n;
            }
            else if (chars[n] < c)
            {
                min = n;
            }
            else
            {
                return charIndices[n];
            }

        }

        if (chars[min] == c)
        {
            return charIndices[min];
        }

        return 0;
    }

    public final int charWidth(char c)
    {
        // Missing characters map to index 0, so they measure as the first file glyph.
        int idx = findCharIndex(c);
        if (idx == -1)
        {
            return defaultWidth;
        }
        else
        {
            return glyphWidths[idx];
        }
    }

    public final int stringWidth(String s)
    {
        int width = 0;
        int len = s.length();

        // An empty string measures 0.
        for (int i = 0; i < len; i++)
        {
            width += charWidth(s.charAt(i));
        }

        return width;
    }

    public final int getLineHeight()
    {
        return lineHeight;
    }

    /**
     * The anchor bits are Graphics' HCENTER, RIGHT, VCENTER and BOTTOM. Any other anchor is treated
     * as left and top. For example, a 40 px string anchored HCENTER at x 100 starts at
     * 80.
     */
    public final void drawString(Graphics g, String s, int x, int y, int anchor)
    {
        int cX, cY, cW, cH;

        // The caller's clip is saved so it can be restored after each glyph's cell clip.
        cX = g.getClipX();
        cY = g.getClipY();
        cW = g.getClipWidth();
        cH = g.getClipHeight();

        int drawX, drawY;

        drawX = x;
        drawY = y;

        if ((anchor & Graphics.HCENTER) == Graphics.HCENTER)
        {
            // Halves the width by shifting right, so an odd width rounds down.
            drawX -= (stringWidth(s) >> 1);
        }

        else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT)
        {
            drawX -= stringWidth(s);
        }

        if ((anchor & Graphics.VCENTER) == Graphics.VCENTER)
        {
            drawY -= (lineHeight >> 1);
        }

        else if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM)
        {
            drawY -= lineHeight;
        }

        int value;
        int offset;

        for (int i = 0; i < s.length(); i++)
        {
            // Characters not in the font draw as the first file glyph.
            value = findCharIndex(s.charAt(i));

            int charWidth = glyphWidths[value];
            int charX = glyphPositions[value];

            // Row is value / 60. For example, glyph 65 is in row 1: offset = glyphPositions[65] -
            // activeOffsets[1], and the sheet is drawn one lineHeight higher so that row 1 lines
            // up with drawY.
            offset = charX - activeOffsets[value / 60];
            int charY = drawY - (lineHeight * (value / 60));

            if (sheet != null)
            {
                GfxUtil.clipRect(g, drawX, drawY, charWidth, lineHeight);
                GfxUtil.drawImage(g, sheet, drawX - offset, charY, 0);
            }
            else
            {
                // A tinted image holds only its own row, so it is drawn at drawY with no row
                // shift.
                GfxUtil.clipRect(g, drawX, drawY, charWidth, lineHeight);
                GfxUtil.drawImage(g, glyphImages[value / 60], drawX - offset, drawY, 0);
            }

            drawX += charWidth;

            // Restoring the clip per glyph keeps the next cell and any later drawing from being
            // confined to this glyph.
            g.setClip(cX, cY, cW, cH);

        }

    }

}
