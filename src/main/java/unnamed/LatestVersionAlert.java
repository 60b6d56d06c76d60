/*
 * Adds nothing to MessageDialog; it differs from the other message boxes only by its type.
 */
package unnamed;

final class LatestVersionAlert extends MessageDialog
{
    LatestVersionAlert(Scene scene, String text, String ok)
    {
        super(scene, text, ok);
    }
}
