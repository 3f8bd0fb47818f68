/*
 * Callback pair reporting a result or an error, each keyed by URL.
 */
package app.download.listener;

public interface ResultListener {

    void onResult(String url);

    void onError(String url);
}
