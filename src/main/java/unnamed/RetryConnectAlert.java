/*
 * A two-button alert for the main menu: done closes it and runs the connection check again; quit
 * ends the MIDlet through notifyDestroyed.
 */
package unnamed;

final class RetryConnectAlert extends Dialog
{
    private final MainMenuScreen screen;

    RetryConnectAlert(MainMenuScreen screen, String text, String ok, String cancel)
    {
        super(text, ok, cancel);
        this.screen = screen;
    }

    public final void onDone()
    {
        screen.closeDialog();
        MainMenuScreen.checkConnection(screen);
    }

    public final void onQuit()
    {
        screen.host.midlet.notifyDestroyed();
    }
}
