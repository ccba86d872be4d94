package callback;

/**
 * Receives the result of background work on the main thread.
 */
public interface Callback {
    /**
     * The result is whatever the background work returned, possibly null.
     */
    void onResult(Object result);
}
