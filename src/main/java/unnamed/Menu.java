package unnamed;

/**
 * Receives the reply to a request that a scene sent: result -4 is success, anything else a
 * failure. requestId is the id the request was sent with.
 */
public interface Menu
{
    void onResult(int result, int requestId, Object body);
}
