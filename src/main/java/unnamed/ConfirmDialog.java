/*
 * A yes/no box over a ContentPage: ok closes the box and then reloads that page through
 * ContentPage.reloadPage, while cancel only closes it.
 */
package unnamed;

final class ConfirmDialog extends Dialog
{
    private final ContentPage page;

    ConfirmDialog(ContentPage page, String text, String ok, String cancel)
    {
        super(text, ok, cancel);
        this.page = page;
    }

    public final void onDone()
    {
        page.closeDialog();
        ContentPage.reloadPage(page, true, 0);
    }

    public final void onQuit()
    {
        page.closeDialog();
    }
}
