package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing helpers that take logical coordinates, that is the screen as AppSettings describes it,
 * and map them onto the canvas. While orientation is 1 the picture is turned a quarter clockwise:
 * logical (x, y) lands at canvas (screenHeight - 1 - y, x). Images drawn turned must have been
 * turned beforehand with rotateImage(img, 90).
 */
public final class GfxUtil
{
    /**
     * Maps a logical rectangle onto the canvas: {x, y, width, height}.
     */
    static int[] map(int x, int y, int w, int h)
    {
        if (AppSettings.orientation == 1)
        {
            return new int[] {AppSettings.screenHeight - y - h, x, h, w};
        }

        return new int[] {x, y, w, h};
    }

    public static void fillRect(Graphics g, int x, int y, int w, int h)
    {
        int[] r = map(x, y, w, h);
        g.fillRect(r[0], r[1], r[2], r[3]);
    }

    /**
     * Like Graphics.drawRect, the outline covers w + 1 by h + 1 pixels.
     */
    public static void drawRect(Graphics g, int x, int y, int w, int h)
    {
        int[] r = map(x, y, w + 1, h + 1);
        g.drawRect(r[0], r[1], r[2] - 1, r[3] - 1);
    }

    /**
     * Fills with the background colour, keeping the current colour.
     */
    public static void clearRect(Graphics g, int x, int y, int w, int h)
    {
        int color = g.getColor();
        g.setColor(AppSettings.backgroundColor);
        fillRect(g, x, y, w, h);
        g.setColor(color);
    }

    /**
     * Narrows the current clip to the rectangle.
     */
    public static void clipRect(Graphics g, int x, int y, int w, int h)
    {
        int[] r = map(x, y, w, h);
        g.clipRect(r[0], r[1], r[2], r[3]);
    }

    public static void resetClip(Graphics g)
    {
        int[] r = map(0, 0, AppSettings.screenWidth, AppSettings.screenHeight);
        g.setClip(r[0], r[1], r[2], r[3]);
    }

    /**
     * Fills the title bar and limits drawing to it until resetClip.
     */
    public static void fillBar(Graphics g, int x, int y, int w, int h)
    {
        g.setColor(AppSettings.frameColors[AppSettings.themeIndex]);
        fillRect(g, x, y, w, h);
        fillPanel(g, x, y, w, h);
    }

    /**
     * Limits drawing to the panel until resetClip.
     */
    public static void fillPanel(Graphics g, int x, int y, int w, int h)
    {
        int[] r = map(x, y, w, h);
        g.setClip(r[0], r[1], r[2], r[3]);
    }

    /**
     * The anchor is taken in logical terms. An image that is null draws nothing.
     */
    public static void drawImage(Graphics g, Image img, int x, int y, int anchor)
    {
        if (img == null)
        {
            return;
        }

        int w = AppSettings.orientation == 1 ? img.getHeight() : img.getWidth();
        int h = AppSettings.orientation == 1 ? img.getWidth() : img.getHeight();

        if ((anchor & Graphics.HCENTER) != 0)
        {
            x -= w / 2;
        }
        else if ((anchor & Graphics.RIGHT) != 0)
        {
            x -= w;
        }

        if ((anchor & Graphics.VCENTER) != 0)
        {
            y -= h / 2;
        }
        else if ((anchor & Graphics.BOTTOM) != 0)
        {
            y -= h;
        }

        int[] r = map(x, y, w, h);
        g.drawImage(img, r[0], r[1], Graphics.TOP | Graphics.LEFT);
    }

    public static void drawIcon(Graphics g, ImageHolder icon, int x, int y, int anchor)
    {
        drawImage(g, icon.image, x, y, anchor);
    }

    /**
     * A track at x from y with a thumb for the shown part: total entries, visible of them shown
     * from first on, step pixels each. A height that is not positive takes the shown rows' height.
     */
    public static void drawScrollbar(Graphics g, int x, int y, int height, int total, int visible, int first, int step)
    {
        if (height <= 0)
        {
            height = visible * step - 2;
        }

        g.setColor(AppSettings.highlightColors[AppSettings.themeIndex]);
        fillRect(g, x, y, AppSettings.scrollbarWidth, height);

        g.setColor(AppSettings.borderColors[AppSettings.themeIndex]);
        fillRect(g, x, y + height * first / total, AppSettings.scrollbarWidth, Math.max(2, height * visible / total));
    }

    /**
     * Returns null when the image is missing.
     */
    public static Image loadImage(String path)
    {
        try
        {
            return Image.createImage(path);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Turns an image a quarter: 90 clockwise, 270 anticlockwise. Transparency is kept.
     */
    public static Image rotateImage(Image img, int degrees)
    {
        if (img == null)
        {
            return null;
        }

        int w = img.getWidth();
        int h = img.getHeight();
        int[] src = new int[w * h];
        int[] dst = new int[w * h];

        img.getRGB(src, 0, w, 0, 0, w, h);

        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                if (degrees == 90)
                {
                    dst[x * h + (h - 1 - y)] = src[y * w + x];
                }
                else
                {
                    dst[(w - 1 - x) * h + y] = src[y * w + x];
                }
            }
        }

        return Image.createRGBImage(dst, h, w, true);
    }

    /**
     * Splits s at every sep into an array of max entries; entries past the last part stay null and
     * parts past max are dropped.
     */
    public static String[] split(String s, String sep, int max)
    {
        String[] parts = new String[max];
        int start = 0;

        for (int i = 0; i < max; i++)
        {
            int end = s.indexOf(sep, start);

            if (end < 0)
            {
                parts[i] = s.substring(start);
                break;
            }

            parts[i] = s.substring(start, end);
            start = end + sep.length();
        }

        return parts;
    }

    /**
     * The program's id: the last record of the "id" store that MainCanvas writes on the first key
     * press, or "" before that.
     */
    public static String getVersion()
    {
        RecordStorage store = new RecordStorage("id", 0);
        String id = store.readLastString();
        store.close();

        return id == null ? "" : id;
    }

    /**
     * Keeps the key mode as the only record of the store named appKey.
     */
    public static void storeState(int state, String appKey)
    {
        RecordStorage.deleteStore(appKey);
        new RecordStorage(appKey, 1, String.valueOf(state));
    }
}
