/*
 * A yes/no box over any scene: ok ends the whole MIDlet via notifyDestroyed, while cancel only
 * closes the box.
 */
package unnamed;

final class ConfirmExitAlert extends Dialog
{
    private final Scene scene;

    ConfirmExitAlert(Scene scene, String text, String ok, String cancel)
    {
        super(text, ok, cancel);
        this.scene = scene;
    }

    public final void onDone()
    {
        scene.host.midlet.notifyDestroyed();
    }

    public final void onQuit()
    {
        scene.closeDialog();
    }
}
