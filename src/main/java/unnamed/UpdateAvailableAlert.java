/*
 * Done closes the dialog, then passes url to the MIDlet's platformRequest; an exception there is
 * only printed. Quit only closes the dialog.
 */
package unnamed;

final class UpdateAvailableAlert extends Dialog
{
    private final Scene scene;
    private final String url;

    UpdateAvailableAlert(Scene scene, String text, String ok, String cancel, String url)
    {
        super(text, ok, cancel);
        this.scene = scene;
        this.url = url;
    }

    public final void onDone()
    {
        scene.closeDialog();

        try
        {
            scene.host.midlet.platformRequest(url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void onQuit()
    {
        scene.closeDialog();
    }
}
