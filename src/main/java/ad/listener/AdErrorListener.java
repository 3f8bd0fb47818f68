package ad.listener;

/**
 * Listener that only receives errors.
 */
public interface AdErrorListener {
    void onError(int code, String message);
}
