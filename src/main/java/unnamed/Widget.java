/*
 * Holds the position, size, state flags and font that every widget shares. draw just calls paint.
 * Until a subclass overrides them, update and onKeyRelease do nothing, handleKey returns false and
 * isSelectable returns true.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of everything a scene draws and hands keys to. kind identifies the widget within its scene.
 */
public abstract class Widget
{
    public int kind;

    public int x;
    public int y;
    public int width;
    public int height;

    public boolean visible = true;
    public boolean selected = false;
    public boolean focused = false;

    /**
     * Read from AppSettings when the widget is built, so a later change to AppSettings.font does
     * not reach an existing widget.
     */
    public BitmapFont font = AppSettings.font;

    public Widget(int kind)
    {
        this.kind = kind;
    }

    public abstract void paint(Graphics g);

    public void draw(Graphics g)
    {
        paint(g);
    }

    public void update(long dt)
    {
    }

    public boolean handleKey(int key)
    {
        return false;
    }

    public void onKeyRelease()
    {
    }

    /**
     * Height is not set here; subclasses such as PageList compute it themselves.
     */
    public void layout(int x, int y, int w)
    {
        this.x = x;
        this.y = y;
        this.width = w;
    }

    public boolean isSelectable()
    {
        return true;
    }
}
