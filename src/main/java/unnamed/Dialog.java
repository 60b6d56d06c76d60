package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A box with wrapped text over the scene, ok drawn at the left soft key and cancel at the right.
 * LEFT_SOFT or SELECT calls onDone; RIGHT_SOFT, when there is a cancel label, calls onQuit.
 */
public abstract class Dialog
{
    protected String text;
    protected String ok;
    protected String cancel;

    private Vector lines;
    private int width;

    public Dialog(String text, String ok, String cancel)
    {
        this.text = text;
        this.ok = ok;
        this.cancel = cancel;

        relayout();
    }

    public abstract void onDone();

    public abstract void onQuit();

    /**
     * Wraps the text again for the screen as it is now.
     */
    public void relayout()
    {
        width = AppSettings.screenWidth - 20;
        lines = PageView.wrap(AppSettings.font, text, width - 10);
    }

    public void draw(Graphics g)
    {
        int lineHeight = AppSettings.font.getLineHeight();
        int height = lines.size() * lineHeight + 10;
        int x = (AppSettings.screenWidth - width) / 2;
        int y = Math.max(AppSettings.headerHeight, (AppSettings.screenHeight - height) / 2);

        g.setColor(AppSettings.fillColors[AppSettings.themeIndex]);
        GfxUtil.fillRect(g, x, y, width, height);
        g.setColor(AppSettings.borderColors[AppSettings.themeIndex]);
        GfxUtil.drawRect(g, x, y, width, height);
        GfxUtil.drawRect(g, x + 1, y + 1, width - 2, height - 2);

        for (int i = 0; i < lines.size(); i++)
        {
            AppSettings.font.drawString(g, (String) lines.elementAt(i), AppSettings.screenWidth / 2, y + 5 + i * lineHeight, Graphics.HCENTER | Graphics.TOP);
        }

        // The keys sit where Scene.layoutButtons puts the soft keys.
        int bottom = AppSettings.screenHeight - AppSettings.footerHeight - 2;

        if (AppSettings.orientation == 0)
        {
            Button.drawCaption(g, ok, 1, bottom, Graphics.LEFT | Graphics.BOTTOM);
            Button.drawCaption(g, cancel, AppSettings.screenWidth - 1, bottom, Graphics.RIGHT | Graphics.BOTTOM);
        }
        else
        {
            Button.drawCaption(g, ok, AppSettings.screenWidth - 1, bottom, Graphics.RIGHT | Graphics.BOTTOM);
            Button.drawCaption(g, cancel, AppSettings.screenWidth - 1, AppSettings.headerHeight + 1, Graphics.RIGHT | Graphics.TOP);
        }

        GfxUtil.resetClip(g);
    }

    public void update(long dt)
    {
    }

    public boolean handleKey(int key)
    {
        if ((key == KeyCodes.LEFT_SOFT || key == KeyCodes.SELECT) && !ok.equals(""))
        {
            onDone();
            return true;
        }

        if (key == KeyCodes.RIGHT_SOFT && !cancel.equals(""))
        {
            onQuit();
            return true;
        }

        return false;
    }

    public void onKeyRelease()
    {
    }
}
