package Core.CoreMain;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.AppSettings;
import unnamed.ScreenManager;
import unnamed.GfxUtil;
import unnamed.KeyCodes;
import unnamed.Launcher;
import unnamed.RecordStorage;
import unnamed.Scene;
import unnamed.Widget;

/**
 * Full-screen canvas that owns the screen manager and drives it from its own thread: each frame runs
 * key repeat, tick, repaint, then sleeps for frameDelay.
 */
public final class MainCanvas extends Canvas implements Runnable
{
    private ScreenManager manager;

    private volatile boolean running;

    private int pendingKey = 0; //KeyCode
    private int keyRepeatCount = 0;
    private int keyRepeatInterval = 4;

    private long lastFrameTime;

    public MainCanvas(MIDlet midlet)
    {
        manager = new ScreenManager(midlet);
        // The size is passed before the launcher scene is pushed. paint passes it again on every
        // frame because switching to full-screen mode can change getWidth and getHeight.
        ScreenManager.resize(getWidth(), getHeight());
        manager.push(new Launcher(manager));

        setFullScreenMode(true);

        running = false;

    }

    public final void startLoop()
    {
        // The flag is set before the thread starts so the loop does not exit at once. Each call
        // starts a new thread, so two calls without stopLoop run two loops.
        running = true;

        new Thread(this).start();

    }

    public final void stopLoop()
    {
        // Only clears the flag, so the loop thread finishes its current frame, including the
        // sleep, before it ends.
        running = false;
    }

    public final void paint(Graphics graphics)
    {
        ScreenManager.resize(getWidth(), getHeight());

        GfxUtil.resetClip(graphics);

        manager.paint(graphics);
    }

    /**
     * Called by the platform, and also by run() for held keys, which passes the code as first
     * received. The lock check and the remapping therefore apply to repeats too.
     */
    public final void keyPressed(int key)
    {
        //Buttons locked, return
        if (AppSettings.keysLocked)
        {
            return;
        }

        //Key as received, used for key repeat
        int originalKey = key;

        //Rotate buttons
        if (AppSettings.orientation == 1)
        {
            // Orientation 1 turns the picture a quarter clockwise, so the pad turns with it: UP
            // becomes LEFT, LEFT becomes DOWN, RIGHT becomes UP, and DOWN becomes RIGHT. The
            // chain is else-if, so a remapped code is not remapped again.
            if (key == KeyCodes.UP)
            {
                key = KeyCodes.LEFT;
            }
            else if (key == KeyCodes.LEFT)
            {
                key = KeyCodes.DOWN;
            }
            else if (key == KeyCodes.RIGHT)
            {
                key = KeyCodes.UP;
            }
            else if (key == KeyCodes.DOWN)
            {
                key = KeyCodes.RIGHT;
            }
        }

        //Selection button
        if (key == KeyCodes.FIRE)
        {
            key = KeyCodes.SELECT;
        }

        //The first key press decides the key mode

        switch (KeyCodes.state)
        {
            // State 0 runs only on the first key press that is not locked out. It fixes the key
            // mode and writes an id record, and later presses find state 1 or 2.
            case 0:

                //Key -20 switches to mode 2
                if (key == -20)
                {
                    KeyCodes.reset();
                    KeyCodes.state = 2;
                }
                else
                {
                    KeyCodes.state = 1;
                }

                //Create unique ID key
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());

                // Built as the prefix, the last digit of the year, two-digit month, day, hour,
                // minute and second, then 0 to 99 unpadded. The digit part is therefore 12 or 13
                // characters long.
                String id = "" + AppSettings.idPrefix + calendar.get(
                    Calendar.YEAR) % 10 + "" + (calendar.get(Calendar.MONTH) + 1 < 10 ? "0" + (calendar.get(
                        Calendar.MONTH) + 1) : "" + (calendar.get(Calendar.MONTH) + 1)) + "" + (calendar.get(Calendar.DATE) < 10 ? "0" + calendar.get(Calendar.DATE) : "" + calendar.get(Calendar.DATE)) + "" + (calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + calendar.get(Calendar.HOUR_OF_DAY) : "" + calendar.get(Calendar.HOUR_OF_DAY)) + "" + (calendar.get(Calendar.MINUTE) < 10 ? "0" + calendar.get(Calendar.MINUTE) : "" + calendar.get(Calendar.MINUTE)) + "" + (calendar.get(Calendar.SECOND) < 10 ? "0" + calendar.get(Calendar.SECOND) : "" + calendar.get(Calendar.SECOND)) + new Random().nextInt(100);

                // Appends one record to the "id" store. The constructor opens, writes and closes
                // the store.
                new RecordStorage("id", 1, id);

                //Store app information
                GfxUtil.storeState(KeyCodes.state, AppSettings.appKey);

                break;

            case 1:

                break;

            case 2:
                // In mode 2 the codes -21 and -22 stand for the left and right soft keys.
                if (key == -21 || key == -22)
                {
                    if (key == -21)
                    {
                        key = KeyCodes.LEFT_SOFT;
                    }
                    else if (key == -22)
                    {
                        key = KeyCodes.RIGHT_SOFT;
                    }
                }

                break;
        }

        // Only UP and RIGHT, after remapping, arm the key repeat. The unmapped code is stored
        // because run() sends it back through keyPressed, which remaps it again.
        if (key == KeyCodes.UP || key == KeyCodes.RIGHT)
        {
            this.pendingKey = originalKey;
        }

        manager.dispatchKey(key);

    }

    public final void keyReleased(int key)
    {
        // Release stops the repeat and restores the initial four-frame delay before the first
        // repeat.
        pendingKey = 0;
        keyRepeatCount = 0;
        keyRepeatInterval = 4;

        // Only the open dialog, or else the visible selected widgets of an active scene, get the
        // release.
        Scene scene = manager.current;

        if (scene != null)
        {
            if (scene.active)
            {
                if (scene.dialog == null)
                {
                    for (int i = 0; i < scene.widgets.size(); i++)
                    {
                        Widget widget = (Widget) scene.widgets.elementAt(i);

                        if (widget.visible && widget.selected)
                        {
                            widget.onKeyRelease();
                        }
                    }
                }
                else
                {
                    scene.dialog.onKeyRelease();
                }
            }
        }

    }

    public final void run()
    {
        long now;

        // Starting 10 ms back makes the first dt 10 instead of 0.
        lastFrameTime = System.currentTimeMillis() - 10;

        long prevGCTime = lastFrameTime;

        while (running)
        {
            try
            {
                now = System.currentTimeMillis();

                //Perform garbage collection
                if (now - prevGCTime > 2000)
                {
                    System.gc();

                    prevGCTime = now;
                }

                //Calculate delta time

                long dt = now - lastFrameTime;

                lastFrameTime = now;

                //Invoke key press callback
                if (pendingKey != 0)
                {
                    //Implement key press interval delay
                    keyRepeatCount = (keyRepeatCount + 1) % keyRepeatInterval;

                    if ((keyRepeatCount % keyRepeatInterval) == 0)
                    {
                        keyRepeatInterval = 1; // speed up once a key is held down

                        keyPressed(pendingKey);
                    }
                }

                //Invoke update callback
                manager.tick(dt);

                //Invoke paint callback
                this.repaint();

                //Pause time for one frame
                Thread.sleep(AppSettings.frameDelay);

            }
            catch (Exception e)
            {
                // An exception ends only the current frame. The loop keeps going while running is
                // true.
                e.printStackTrace();
            }
        }
    }

}
