/*
 * Two-outcome callback: an error code with a message, or a success string.
 */
package ad.listener;

public interface ResultCallback {
    void onError(int code, String message);

    void onSuccess(String result);
}
