package unnamed;

/**
 * What a SendTask reports when its message has gone out, or when it could not be sent.
 */
public interface ResultListener
{
    void showNotice();

    void showSendError();
}
