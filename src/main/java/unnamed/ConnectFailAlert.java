/*
 * Adds nothing to MessageDialog; only its own type sets it apart from other message boxes.
 */
package unnamed;

final class ConnectFailAlert extends MessageDialog
{
    ConnectFailAlert(Scene scene, String text, String ok)
    {
        super(scene, text, ok);
    }
}
