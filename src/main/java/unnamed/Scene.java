/*
 * Base screen that owns a widget list, two soft keys, a menu arrow, an optional modal dialog and a
 * fade transition. The host calls update, drawScene and handleKey on it. While a dialog is set, it
 * alone receives keys and updates. Otherwise key input is offered in turn to the left soft key,
 * the right soft key, the arrow, then the selected widgets. drawScene also animates the snow
 * flakes held in shared static fields of AppSettings, so every scene that paints advances the same
 * flakes. Nothing runs while active is false.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Scene
{
    public ScreenManager host;

    public String title = "";
    public Vector widgets;

    /**
     * When false, drawScene, handleKey and update do nothing.
     */
    public boolean active = true;

    public Button leftKey = new LeftSoftKey(this,KeyCodes.LEFT_SOFT);
    public Button rightKey = new RightSoftKey(this,KeyCodes.RIGHT_SOFT);

    public MenuArrow indicator = new MenuArrow(this,0);

    /**
     * Non-null means modal: it takes all keys and updates, and closeDialog clears it.
     */
    public Dialog dialog = null;

    public FadeEffect transition = null;

    /**
     * Horizontal scroll of an over-long title, advanced by 2 px on each header draw.
     */
    private int scrollOffset = 0;

    private Random random = new Random();

    public Scene(ScreenManager host, String title)
    {
        this.host = host;
        this.title = title;

        widgets = new Vector();

        layoutButtons();

        transition = new FadeEffect();

    }

    public abstract void onEnter();

    /**
     * Places the soft keys and the arrow for the current orientation and clears their text. In
     * orientation 0 the keys sit bottom-left and bottom-right above the footer. In orientation 1
     * the left key moves to bottom-right and the right key to top-right under the header. The
     * arrow is rotated 270 or 90 degrees to match.
     */
    public final void layoutButtons()
    {
        leftKey.enabled = true;

        if (AppSettings.orientation == 0)
        {
            leftKey.setPosition(1, AppSettings.screenHeight - AppSettings.footerHeight - 2);
            leftKey.setAnchor(Graphics.LEFT | Graphics.BOTTOM);
        }
        else
        {
            leftKey.setPosition(AppSettings.screenWidth - 1, AppSettings.screenHeight - AppSettings.footerHeight - 2);
            leftKey.setAnchor(Graphics.RIGHT | Graphics.BOTTOM);
        }

        leftKey.setText("");

        rightKey.enabled = true;

        if (AppSettings.orientation == 0)
        {
            rightKey.setPosition(AppSettings.screenWidth - 1, AppSettings.screenHeight - AppSettings.footerHeight - 2);
            rightKey.setAnchor(Graphics.RIGHT | Graphics.BOTTOM);
        }
        else
        {
            rightKey.setPosition(AppSettings.screenWidth - 1, AppSettings.headerHeight + 1);
            rightKey.setAnchor(Graphics.RIGHT | Graphics.TOP);
        }

        rightKey.setText("");

        indicator.enabled = true;

       indicator.setPosition(0, AppSettings.headerHeight);
       indicator.setAnchor(Graphics.HCENTER);

       indicator.setText("");
       indicator.setRotation(AppSettings.orientation == 0 ? 270 : 90);

    }

    public final void addWidget(Widget widget)
    {
        widgets.addElement(widget);
    }

    /**
     * Removes only the first widget with the given kind.
     */
    public final void removeWidget(int kind)
    {
        Widget widget;

        for (int i = 0; i < widgets.size(); i++)
        {
            widget = (Widget) widgets.elementAt(i);

            if (widget.kind == kind)
            {
                widgets.removeElement(widget);

                break;
            }

        }

    }

    /**
     * Returns the kind of the first selected widget, or -1 if none is selected.
     */
    public final int getSelectedKind()
    {
        for (int i = 0; i < widgets.size(); i++)
        {
            Widget widget = (Widget) widgets.elementAt(i);

            if (widget.selected)
            {
                return widget.kind;
            }

        }

        return -1;
    }

    /**
     * Selects every widget of this kind and deselects all others.
     */
    public final void setSelectedKind(int kind)
    {
        Widget widget;

        for (int i = 0; i < widgets.size(); i++)
        {
            widget = (Widget) widgets.elementAt(i);

            if (widget.kind == kind)
            {
                widget.selected = true;
            }
            else
            {
                widget.selected = false;
            }

        }

    }

    private static void drawBottomBar(Graphics g)
    {
        GfxUtil.drawImage(g, AppSettings.barImage, 0, AppSettings.screenHeight - AppSettings.footerHeight, Graphics.LEFT | Graphics.TOP);
    }

    private void drawHeader(Graphics g)
    {
        g.setColor(AppSettings.palette[AppSettings.paletteIndex]);

        // Fills the whole screen with the palette color, so this also paints the scene background.
        GfxUtil.fillRect(g, 0, 0, AppSettings.screenWidth, AppSettings.screenHeight);

        int rightKeyWidth = 0;

        // In orientation 1 the right key sits in the header, so the title area shrinks by the
        // width of its first label plus 5.
        if (AppSettings.orientation == 1 && rightKey != null)
        {
            if (rightKey.labels.size() == 1)
            {
                rightKeyWidth = AppSettings.font.stringWidth(rightKey.getLabel(0)) + 5;
            }
            else
            if (rightKey.labels.size() > 1)
            {
                rightKeyWidth = AppSettings.font.stringWidth(rightKey.labelArray[0]) + 5;
            }

        }

        int titleWidth = AppSettings.font.stringWidth(title);

        GfxUtil.drawImage(g, AppSettings.barImage, 0, AppSettings.headerHeight, Graphics.LEFT | Graphics.BOTTOM);

        GfxUtil.fillBar(g, 0, 0, (AppSettings.screenWidth - rightKeyWidth), AppSettings.headerHeight);

        // Marquee mode: the title is drawn twice, 4 spaces apart, starting at 10 - scrollOffset,
        // so the second copy follows on. For example, a 150 px title scrolls from 0 to 162 and
        // then snaps back to 0.
        if ((AppSettings.screenWidth - rightKeyWidth) - titleWidth < 0)
        {
            AppSettings.font.drawString(g, title + "    " + title, 10 - scrollOffset, AppSettings.headerHeight >> 1, Graphics.LEFT | Graphics.VCENTER);

            scrollOffset += 2;

            if (scrollOffset > (titleWidth + 10))
            {
                scrollOffset = 0;
            }

        }
        else
        {
            AppSettings.font.drawString(g, title, (AppSettings.screenWidth - rightKeyWidth) >> 1, AppSettings.headerHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }

        GfxUtil.resetClip(g);
    }

    public void drawScene(Graphics g)
    {
        GfxUtil.resetClip(g);

        if (active)
        {
            if (dialog != null)
            {
                drawHeader(g);
                drawBottomBar(g);
                dialog.draw(g);
            }
            else
            if (transition.running && transition.finished)
            {
                //Do nothing
            }
            else
            {
                drawHeader(g);

                drawBottomBar(g);

                Widget selected = null;

                // Finds the first selected widget so it can be drawn last, on top.
                for (int i = 0 ; i < widgets.size(); i++)
                {
                    Widget w = (Widget) widgets.elementAt(i);
                    if (w.selected)
                    {
                        selected = w;
                        break;
                    }
                }

                // Draws widgets from last to first, so earlier list entries paint over later ones.
                // Any widget that shares the selected widget's kind is skipped here, and only the
                // selected one is drawn below.
                for (int i = (widgets.size() - 1); i > - 1; i--)
                {
                    Widget w = (Widget) widgets.elementAt(i);

                    if (w.visible)
                    {
                        if (selected == null || w.kind != selected.kind)
                        {
                            w.draw(g);
                        }
                    }

                }

                if (selected != null && selected.visible)
                {
                    selected.draw(g);
                }

                if (indicator.visible)
                {
                    indicator.draw(g);
                }

                // If both keys are focused, the left key keeps focus.
                if (leftKey.focused)
                {
                    rightKey.focused = false;
                }

                if (rightKey.focused)
                {
                    leftKey.focused = false;
                }

                leftKey.draw(g);
                rightKey.draw(g);

                if (dialog != null)
                {
                    drawBottomBar(g);
                    dialog.draw(g);
                }

            }

            //Update snow flakes

            for (int i = 0; i < AppSettings.flakeCount; i++)
            {
                // The frame index wraps before it is used to index flakeWave.
                if (AppSettings.flakeFrame[i] >= AppSettings.flakeWave.length)
                {
                    AppSettings.flakeFrame[i] = 0;
                }

                if (AppSettings.flakeY[i] > AppSettings.screenHeight)
                {
                    AppSettings.flakeFrame[i] = random.nextInt(AppSettings.flakeWave.length);

                    // Respawns at a random x that is a multiple of 10. For example, a 240 px width
                    // gives nextInt(20) + 2, so x runs from 20 to 210. y starts between 0 and
                    // -190, which delays the flake's reappearance by up to 96 frames.
                    AppSettings.flakeX[i] = (random.nextInt((AppSettings.screenWidth/10) - 4)+2)*10;
                    AppSettings.flakeY[i] = 0 - random.nextInt(20)*10;

                }
                else
                {
                    AppSettings.flakeX[i] += AppSettings.flakeWave[AppSettings.flakeFrame[i]];
                    AppSettings.flakeY[i] += 2;

                    AppSettings.flakeFrame[i]++;

                }

            }

            //Draw flakes

            for (int i = 0; i < AppSettings.flakeCount; i++)
            {
                if (AppSettings.flakeY[i] > 0)
                {
                    // The drawn y is screenHeight minus flakeY, so as flakeY grows by 2 each frame
                    // the flake moves up 2 px. Flakes with flakeY of 0 or less are not drawn.
                    GfxUtil.drawImage(g, (AppSettings.flakeKind[i] == 0 ? AppSettings.snowImage : AppSettings.snowImageAlt), AppSettings.flakeX[i], AppSettings.screenHeight - AppSettings.flakeY[i], Graphics.HCENTER | Graphics.BOTTOM);
                }

            }

            if (transition.running)
            {
                transition.draw(g);
            }

        }

    }

    /**
     * Returns true if the key was consumed. When a soft key consumes a key, the other key loses
     * focus, and SELECT also clears the consuming key's own focus. Among the widgets, the first
     * visible selected widget that consumes the key stops the search.
     */
    public boolean handleKey(int key)
    {
        if (active)
        {
            if (dialog != null)
            {
                if (dialog.handleKey(key))
                {
                    rightKey.focused = false;
                    leftKey.focused = false;

                    return true;
                }

                return false;
            }

            if (leftKey.visible)
            {
                if (leftKey.handleKey(key))
                {
                    rightKey.focused = false;

                    if (key == KeyCodes.SELECT)
                    {
                        leftKey.focused = false;
                    }

                    return true;
                }

            }

            if (rightKey.visible)
            {
                if (rightKey.handleKey(key))
                {
                    leftKey.focused = false;

                    if (key == KeyCodes.SELECT)
                    {
                        rightKey.focused = false;
                    }

                    return true;
                }

            }

            if (indicator.visible)
            {
                if (indicator.handleKey(key))
                {
                    leftKey.focused = false;
                    rightKey.focused = false;

                    return true;
                }

            }

            Widget widget;

            for (int i = 0; i < widgets.size(); i++)
            {
                widget = ((Widget) widgets.elementAt(i));

                if (widget.visible && widget.selected)
                {
                    if (widget.handleKey(key))
                    {
                        return true;
                    }

                }

            }

        }

        return false;
    }

    /**
     * With a dialog open, widgets and keys are frozen and only the dialog updates. The transition
     * advances in both cases.
     */
    public void update(long dt)
    {
        if (active)
        {
            if (dialog == null)
            {
                Widget widget;

                for (int i = 0; i < widgets.size(); i++)
                {
                    widget = ((Widget) widgets.elementAt(i));

                    if (widget.visible)
                    {
                        widget.update(dt);
                    }

                }

                leftKey.update(dt);
                rightKey.update(dt);
                indicator.update(dt);
            }
            else
            {
                dialog.update(dt);
            }

            if (transition.running)
            {
                transition.update(dt);
            }

        }

    }

    public abstract void onSelect(int id);

    public abstract void onAccept(String id,String text);

    /**
     * Also unlocks keys; while AppSettings.keysLocked is set, the canvas drops every key press.
     */
    public final void closeDialog()
    {
        dialog = null;

        AppSettings.keysLocked = false;
    }

}
