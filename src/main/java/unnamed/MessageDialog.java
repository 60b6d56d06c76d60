/*
 * A dialog with an ok label and an empty cancel label; done closes the scene's dialog and quit
 * does nothing.
 */
package unnamed;

/**
 * A one-button dialog that only closes.
 */
public class MessageDialog extends Dialog
{
    protected final Scene scene;

    public MessageDialog(Scene scene, String text, String ok)
    {
        super(text, ok, "");
        this.scene = scene;
    }

    public final void onDone()
    {
        scene.closeDialog();
    }

    public final void onQuit()
    {
    }
}
