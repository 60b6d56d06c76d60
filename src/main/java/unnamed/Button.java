package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A soft key of a scene. With no label it draws nothing and takes no key. With one label its key
 * calls the scene's onSelect with that label's id. With several it shows labelArray's caption and
 * its key opens a list of the labels: UP and DOWN move, SELECT or the key again choose, any other
 * key closes the list.
 */
public class Button extends Widget
{
    public boolean enabled = true;

    public Vector labels = new Vector();
    private Vector ids = new Vector();

    /**
     * The key's own captions while it holds several labels: closed, then open.
     */
    public String[] labelArray = {"Tùy chọn", "Chọn"};

    protected Scene scene;
    private int keyCode;
    private int anchor;
    private String text = "";
    private int rotation;
    private int selectedIndex = 0;

    public Button(Scene scene, int keyCode)
    {
        super(-1);
        this.scene = scene;
        this.keyCode = keyCode;
    }

    public final void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public final void setAnchor(int anchor)
    {
        this.anchor = anchor;
    }

    public final void setText(String text)
    {
        this.text = text;
    }

    public final void setRotation(int rotation)
    {
        this.rotation = rotation;
    }

    public final String getLabel(int i)
    {
        return (String) labels.elementAt(i);
    }

    public final void setLabel(int id, String caption)
    {
        labels.addElement(caption);
        ids.addElement(new Integer(id));
    }

    public final void clearLabel()
    {
        labels.removeAllElements();
        ids.removeAllElements();
        selectedIndex = 0;
        focused = false;
    }

    private int idAt(int i)
    {
        return ((Integer) ids.elementAt(i)).intValue();
    }

    public boolean handleKey(int key)
    {
        if (!enabled || labels.size() == 0)
        {
            return false;
        }

        if (labels.size() == 1)
        {
            if (key == keyCode)
            {
                scene.onSelect(idAt(0));
                return true;
            }

            return false;
        }

        if (!focused)
        {
            if (key == keyCode)
            {
                focused = true;
                selectedIndex = 0;
                return true;
            }

            return false;
        }

        if (key == KeyCodes.UP)
        {
            selectedIndex = (selectedIndex + labels.size() - 1) % labels.size();
        }
        else if (key == KeyCodes.DOWN)
        {
            selectedIndex = (selectedIndex + 1) % labels.size();
        }
        else
        {
            focused = false;

            if (key == KeyCodes.SELECT || key == keyCode)
            {
                scene.onSelect(idAt(selectedIndex));
            }
        }

        return true;
    }

    public void paint(Graphics g)
    {
        if (labels.size() == 0)
        {
            return;
        }

        String caption = labels.size() == 1 ? getLabel(0) : labelArray[focused ? 1 : 0];
        drawCaption(g, caption, x, y, anchor);

        if (!focused || labels.size() < 2)
        {
            return;
        }

        // The list opens above a key anchored at the bottom and below any other.
        int rowHeight = font.getLineHeight();
        int listWidth = 0;

        for (int i = 0; i < labels.size(); i++)
        {
            listWidth = Math.max(listWidth, font.stringWidth(getLabel(i)) + 8);
        }

        int listHeight = rowHeight * labels.size();
        int listX = (anchor & Graphics.RIGHT) != 0 ? x - listWidth : x;
        int listY = (anchor & Graphics.BOTTOM) != 0 ? y - rowHeight - listHeight : y + rowHeight;

        g.setColor(AppSettings.fillColors[AppSettings.themeIndex]);
        GfxUtil.fillRect(g, listX, listY, listWidth, listHeight);
        g.setColor(AppSettings.highlightColors[AppSettings.themeIndex]);
        GfxUtil.fillRect(g, listX, listY + selectedIndex * rowHeight, listWidth, rowHeight);
        g.setColor(AppSettings.borderColors[AppSettings.themeIndex]);
        GfxUtil.drawRect(g, listX, listY, listWidth, listHeight);

        for (int i = 0; i < labels.size(); i++)
        {
            font.drawString(g, getLabel(i), listX + 4, listY + i * rowHeight, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * A caption on its own plate, placed at (x, y) by a Graphics anchor of LEFT or RIGHT with TOP
     * or BOTTOM. Dialogs draw their keys with it too.
     */
    static void drawCaption(Graphics g, String caption, int x, int y, int anchor)
    {
        if (caption.equals(""))
        {
            return;
        }

        BitmapFont font = AppSettings.font;
        int w = font.stringWidth(caption) + 6;
        int h = font.getLineHeight();
        int left = (anchor & Graphics.RIGHT) != 0 ? x - w : x;
        int top = (anchor & Graphics.BOTTOM) != 0 ? y - h : y;

        g.setColor(AppSettings.frameColors[AppSettings.themeIndex]);
        GfxUtil.fillRect(g, left, top, w, h);
        font.drawString(g, caption, left + 3, top, Graphics.TOP | Graphics.LEFT);
    }
}
