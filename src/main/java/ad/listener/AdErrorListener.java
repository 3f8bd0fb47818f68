package ad.listener;

/**
 * Listener that only receives errors.
 */
public interface AdErrorListener {
    void onError(int i, String str);
}
