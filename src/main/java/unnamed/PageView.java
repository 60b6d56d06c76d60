/*
 * Keeps what was set as parts (strings with their fonts, and images) and, from them, a flat list
 * of lines, each with its font, plus the total contentHeight. appendText and appendImage add a
 * part and its lines. rewrap rebuilds every line from the parts when the width changes through
 * setSize or rotate, then clamps scrollY. paint clips to the view, starts at top minus scrollY,
 * skips lines wholly above the view and stops below it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scrolling text, word-wrapped to its width ('\n' breaks a line), with images in between. A
 * heading (flag set) is drawn in the header font; other text in the font of its style: 1 small,
 * any other the body font. UP and DOWN scroll by lineSpacing.
 */
public final class PageView extends Widget
{
    /**
     * top is the view's y, viewHeight its height, contentHeight the sum of all line heights, and
     * scrollY the pixels scrolled off the top.
     */
    public int top;
    public int viewHeight;
    public int contentHeight;
    public int visibleHeight;
    public int lineSpacing = AppSettings.font.getLineHeight();
    public int scrollY;

    /**
     * setText uses this style; appendText takes its own.
     */
    private int style;

    /**
     * What was set, as given, so it can be wrapped again: each entry is a String with its font in
     * partFonts, or an Image.
     */
    private Vector parts = new Vector();
    /**
     * partFonts runs parallel to parts; an image gets the body font only to keep the two vectors
     * aligned.
     */
    private Vector partFonts = new Vector();

    /**
     * lines and lineFonts are parallel; each line is a wrapped String or an Image.
     */
    private Vector lines = new Vector();
    private Vector lineFonts = new Vector();

    public PageView(int kind)
    {
        super(kind);
    }

    public final void setStyle(int style)
    {
        this.style = style;
    }

    public final void setPosition(int x, int top)
    {
        this.x = x;
        this.top = top;
    }

    public final void setSize(int width, int viewHeight)
    {
        this.viewHeight = viewHeight;

        // Lines depend on the width, so they are only rebuilt when it changes.
        if (width != this.width)
        {
            this.width = width;
            rewrap();
        }

        visibleHeight = Math.min(viewHeight, contentHeight);
    }

    public final void setText(String text, boolean flag)
    {
        parts.removeAllElements();
        partFonts.removeAllElements();
        lines.removeAllElements();
        lineFonts.removeAllElements();
        contentHeight = 0;
        scrollY = 0;

        // Empty text adds no part, so it leaves no empty line behind.
        if (!text.equals(""))
        {
            appendText(text, flag, style);
        }
    }

    public final void appendText(String text, boolean flag, int style)
    {
        // A set flag picks the header font whatever the style.
        BitmapFont textFont = flag ? AppSettings.headerFont : style == 1 ? AppSettings.smallFont : AppSettings.font;

        parts.addElement(text);
        partFonts.addElement(textFont);
        addLines(text, textFont);
    }

    public final void appendImage(Image img)
    {
        parts.addElement(img);
        partFonts.addElement(AppSettings.font);
        addLines(img, null);
    }

    /**
     * Wraps everything again, for a new width.
     */
    public final void rotate(int degrees)
    {
        rewrap();
    }

    private void rewrap()
    {
        lines.removeAllElements();
        lineFonts.removeAllElements();
        contentHeight = 0;

        for (int i = 0; i < parts.size(); i++)
        {
            addLines(parts.elementAt(i), (BitmapFont) partFonts.elementAt(i));
        }

        // Keeps scrollY between 0 and contentHeight - viewHeight. If the content is shorter than
        // the view, the bound is negative and the result is 0. Example: content 100, view 150,
        // scrollY 40 gives min(40, -50) = -50, then 0.
        scrollY = Math.max(0, Math.min(scrollY, contentHeight - viewHeight));
    }

    private void addLines(Object part, BitmapFont lineFont)
    {
        if (part instanceof Image)
        {
            lines.addElement(part);
            lineFonts.addElement(AppSettings.font);
            // The null font is fine here because the image branch of lineHeight does not use it.
            contentHeight += lineHeight(part, null);
        }
        else
        {
            Vector wrapped = wrap(lineFont, (String) part, width);

            for (int i = 0; i < wrapped.size(); i++)
            {
                lines.addElement(wrapped.elementAt(i));
                lineFonts.addElement(lineFont);
                contentHeight += lineFont.getLineHeight();
            }
        }

        visibleHeight = Math.min(viewHeight, contentHeight);
    }

    private static int lineHeight(Object line, BitmapFont lineFont)
    {
        if (line instanceof Image)
        {
            Image img = (Image) line;
            // With orientation 1 the image's width is used as its height. The extra 4 pixels leave
            // room around the image, which paint draws 2 pixels down.
            return (AppSettings.orientation == 1 ? img.getWidth() : img.getHeight()) + 4;
        }

        return lineFont.getLineHeight();
    }

    /**
     * Breaks text into lines no wider than width, at spaces where it can and inside a word that is
     * wider than a line. Every line holds at least one character.
     */
    static Vector wrap(BitmapFont font, String text, int width)
    {
        Vector out = new Vector();
        int start = 0;

        while (true)
        {
            // Each '\n' ends a paragraph that is wrapped on its own.
            int end = text.indexOf('\n', start);
            String paragraph = text.substring(start, end < 0 ? text.length() : end);

            int lineStart = 0;
            int lastSpace = -1;
            int lineWidth = 0;

            for (int i = 0; i < paragraph.length(); i++)
            {
                char c = paragraph.charAt(i);

                if (c == ' ')
                {
                    lastSpace = i;
                }

                lineWidth += font.charWidth(c);

                // Example: width 30 with 10-pixel characters and "ab cd". The space at i 2 is
                // recorded, and 'c' at i 3 brings the width to 40. The break then falls at the
                // space: the line is "ab", the next line starts at 3, and the width restarts at 10
                // for "c".
                if (lineWidth > width && i > lineStart)
                {
                    // lastSpace must be after lineStart, so a space opening the line never yields
                    // an empty line; without one, the break falls before character i.
                    int breakAt = lastSpace > lineStart ? lastSpace : i;

                    out.addElement(paragraph.substring(lineStart, breakAt));

                    // Breaking at a space drops that space, while breaking inside a word carries
                    // character i to the next line.
                    lineStart = breakAt == lastSpace ? breakAt + 1 : breakAt;
                    lastSpace = -1;
                    lineWidth = font.stringWidth(paragraph.substring(lineStart, i + 1));
                }
            }

            // The rest of the paragraph is always added, so a trailing '\n' gives a final empty
            // line.
            out.addElement(paragraph.substring(lineStart));

            if (end < 0)
            {
                return out;
            }

            start = end + 1;
        }
    }

    public final boolean handleKey(int key)
    {
        if (key == KeyCodes.UP)
        {
            // Both keys return true even at the ends, so the view keeps the key. UP stops at 0,
            // and DOWN only moves while content remains below the view.
            scrollY = Math.max(0, scrollY - lineSpacing);
            return true;
        }

        if (key == KeyCodes.DOWN)
        {
            if (scrollY + viewHeight < contentHeight)
            {
                scrollY += lineSpacing;
            }

            return true;
        }

        return false;
    }

    public final void paint(Graphics g)
    {
        GfxUtil.clipRect(g, x, top, width, viewHeight);

        int lineY = top - scrollY;

        // Drawing stops once the next line would start below the view.
        for (int i = 0; i < lines.size() && lineY < top + viewHeight; i++)
        {
            Object line = lines.elementAt(i);
            BitmapFont lineFont = (BitmapFont) lineFonts.elementAt(i);
            int height = lineHeight(line, lineFont);

            // Lines ending above the view are not drawn but still advance lineY.
            if (lineY + height > top)
            {
                if (line instanceof Image)
                {
                    GfxUtil.drawImage(g, (Image) line, x + width / 2, lineY + 2, Graphics.HCENTER | Graphics.TOP);
                }
                else
                {
                    lineFont.drawString(g, (String) line, x, lineY, Graphics.TOP | Graphics.LEFT);
                }
            }

            lineY += height;
        }

        // The clip is reset so later drawing is not confined to this view.
        GfxUtil.resetClip(g);
    }
}
