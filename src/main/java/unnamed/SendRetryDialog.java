/*
 * Done closes the dialog and calls the page's onSelect with its current selectedIndex, repeating
 * that choice; quit only closes the dialog.
 */
package unnamed;

final class SendRetryDialog extends Dialog
{
    private final ExpiryPage page;

    SendRetryDialog(ExpiryPage page, String text, String ok, String cancel)
    {
        super(text, ok, cancel);
        this.page = page;
    }

    public final void onDone()
    {
        page.closeDialog();
        page.onSelect(page.selectedIndex);
    }

    public final void onQuit()
    {
        page.closeDialog();
    }
}
