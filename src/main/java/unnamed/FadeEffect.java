package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A short wipe after a scene is shown: a curtain of the background colour slides down off the
 * screen. running is false again when it ends.
 */
public final class FadeEffect
{
    private static final int DURATION = 300;

    public boolean running = false;
    public boolean finished = false;

    private long elapsed;

    public final void start()
    {
        running = true;
        finished = false;
        elapsed = 0;
    }

    public final void update(long dt)
    {
        elapsed += dt;

        if (elapsed >= DURATION)
        {
            running = false;
            finished = true;
        }
    }

    public final void draw(Graphics g)
    {
        int covered = (int) (AppSettings.screenHeight * (DURATION - Math.min(elapsed, DURATION)) / DURATION);

        g.setColor(AppSettings.palette[AppSettings.paletteIndex]);
        GfxUtil.fillRect(g, 0, AppSettings.screenHeight - covered, AppSettings.screenWidth, covered);
    }
}
