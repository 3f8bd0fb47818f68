/*
 * Declares the callbacks for a download. Each callback carries the url it concerns, and start and
 * progress also carry a count and a total.
 */
package app.download.listener;

import java.io.File;

public interface DownloadListener {

    void onConnection(String url);

    void onStart(int percent, String url, int count, int total);

    void onProgress(int progress, String url, int count, int total);

    void onPause(String url);

    void onError(int id, String error, String url);

    void onSuccess(File file, String url);
}
