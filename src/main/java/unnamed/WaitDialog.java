package unnamed;

/**
 * Shown while an HttpLoader request runs; either button cancels the request.
 */
final class WaitDialog extends Dialog
{
    private final HttpLoader loader;

    WaitDialog(HttpLoader loader, String text, String ok, String cancel)
    {
        super(text, ok, cancel);
        this.loader = loader;
    }

    public final void onDone()
    {
        loader.cancel();
    }

    public final void onQuit()
    {
        loader.cancel();
    }
}
