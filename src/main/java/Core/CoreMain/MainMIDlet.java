package Core.CoreMain;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppSettings;

/**
 * MIDlet entry point. The first startApp builds the canvas and screen manager, every call starts the
 * frame loop, and both pause and destroy only stop it.
 */
public class MainMIDlet extends MIDlet
{
    public MainCanvas mMainCanvas;

    public void startApp()
    {
        // Taken from the MIDlet-Version attribute of the descriptor or manifest.
        AppSettings.appVersion = getAppProperty("MIDlet-Version");
        // A resume after pauseApp keeps the canvas and its scenes and only starts the loop again.
        if (mMainCanvas == null)
        {
            mMainCanvas = new MainCanvas(this);
        }

        Display.getDisplay(this).setCurrent(mMainCanvas);
        mMainCanvas.startLoop();

        AppSettings.canvas = mMainCanvas;
    }

    public void pauseApp()
    {
        mMainCanvas.stopLoop();
    }

    public void destroyApp(boolean unconditional)
    {
        mMainCanvas.stopLoop();
        System.gc();
    }

}
