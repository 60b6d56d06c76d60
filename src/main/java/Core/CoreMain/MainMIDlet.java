package Core.CoreMain;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppSettings;

/**
 * MIDlet entry point. startApp builds a new canvas and game manager on every call, and both pause
 * and destroy only stop the frame loop.
 */
public class MainMIDlet extends MIDlet
{
    public MainCanvas mMainCanvas;

    public void startApp()
    {
        // Taken from the MIDlet-Version attribute of the descriptor or manifest.
        AppSettings.appVersion = getAppProperty("MIDlet-Version");
        mMainCanvas = new MainCanvas(this);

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
