/*
 * A MessageDialog under its own type, adding no behaviour of its own.
 */
package unnamed;

final class NoticeDialog extends MessageDialog
{
    NoticeDialog(Scene scene, String text, String ok)
    {
        super(scene, text, ok);
    }
}
