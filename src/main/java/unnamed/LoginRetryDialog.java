package unnamed;

final class LoginRetryDialog extends Dialog
{
    private final ExpiryPage page;

    LoginRetryDialog(ExpiryPage page, String text, String ok, String cancel)
    {
        super(text, ok, cancel);
        this.page = page;
    }

    /**
     * The page runs the check again once its countdown reaches timeoutMs.
     */
    public final void onDone()
    {
        page.closeDialog();
        page.countdown = 0;
    }

    public final void onQuit()
    {
        page.closeDialog();
    }
}
