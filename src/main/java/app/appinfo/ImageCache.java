/*
 * Turns an image URI into a local file path using three tiers, tried in this order by loadImage:
 * an in-memory map from URI to path, a preference entry keyed by the URI's file name, and a Glide
 * download on a background thread. A preference hit is copied into the map, and a download result
 * is written to both the map and preferences. The first two tiers call LoadCallback on the
 * caller's thread; downloads post their callback to the main looper.
 */
package app.appinfo;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.config2.PrefsHelper;

import com.bumptech.glide.Glide;
import com.solbeno.red.Book;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class ImageCache {

    /**
     * A synchronized map, because Downloader threads write to it while callers read it from other
     * threads.
     */
    public Map<String, String> pathMap;
    public volatile static ImageCache instance;

    public static ImageCache getInstance() {
        synchronized (ImageCache.class) {
            if (instance == null) {
                instance = new ImageCache();
            }
            return instance;
        }
    }

    public ImageCache() {
        pathMap = Collections.synchronizedMap(new HashMap<String, String>());
    }

    private String getCachedPath(String uri) {
        // An empty map returns null without doing a lookup.
        if (pathMap != null && pathMap.size() > 0) {
            return pathMap.get(uri);
        }
        return null;
    }

    /**
     * Entries are keyed by file name only. Two URIs that end in the same name, such as
     * ".../a/logo.png" and ".../b/logo.png", share one stored path, and the later write wins.
     * Empty paths are not stored.
     */
    private synchronized void savePathToStorage(String localPath, String uri) {
        if (!TextUtils.isEmpty(localPath)) {
            String fileName = AppVersionManager.getInstance().getFileName(uri);
            PrefsHelper.getInstance().putString(fileName, localPath);
        }
    }

    public String getLocalPath(String uri) {
        String path = null;
        String fileName = AppVersionManager.getInstance().getFileName(uri);
        // A stored path is returned only if that file still exists and is a regular file. If the
        // cached file was deleted, loadImage goes on to download it again.
        String local = PrefsHelper.getInstance().getString(fileName);
        if (!TextUtils.isEmpty(local)) {
            File file = new File(local);
            if (file.exists() && file.isFile()) {
                path = file.getAbsolutePath();
            }
        }
        return path;
    }

    public boolean isGif(String uri) {
        return uri.contains(".gif") || uri.contains(".GIF");
    }

    public void refreshPath(String uri) {

        // Copies this URI's in-memory path into persistent storage. When the map has no entry, get
        // returns null and the empty-path check in savePathToStorage skips the write.
        if (pathMap != null && pathMap.size() > 0) {
            String path = pathMap.get(uri);
            savePathToStorage(path, uri);
        }
    }

    public void downloadImage(String uri, LoadCallback callback) {

        // An empty URI fails at once, on the caller's thread.
        if (!TextUtils.isEmpty(uri)) {
            Downloader downloader = new Downloader(callback, uri);
            downloader.start();
        } else {
            if (callback != null) {
                callback.onFailed();
            }
        }
    }

    public void loadImage(String uri, LoadCallback callback) {

        if (TextUtils.isEmpty(uri)) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        String path = getCachedPath(uri);
        if (!TextUtils.isEmpty(path)) {
            if (callback != null) callback.onLoaded(path);
            return;
        }

        path = getLocalPath(uri);
        if (!TextUtils.isEmpty(path)) {
            // Rebuilt if null before the preference hit is cached, so later lookups of this URI
            // are answered from memory.
            if (pathMap == null) {
                pathMap = Collections.synchronizedMap(new HashMap<String, String>());
            }
            pathMap.put(uri, path);
            if (callback != null) callback.onLoaded(path);
        } else {
            downloadImage(uri, callback);
        }
    }

    public interface LoadCallback {
        void onLoaded(String localPath);

        void onFailed();
    }

    /**
     * An inner class, so it can write to the enclosing cache's map and preference storage; each
     * call to start runs on a new thread.
     */
    public class Downloader {

        public LoadCallback callback;
        public final String url;

        public Downloader(LoadCallback callback, String url) {
            this.callback = callback;
            this.url = url;
        }

        public LoadCallback getCallback() {
            return callback;
        }

        public void setCallback(LoadCallback callback) {
            this.callback = callback;
        }


        public void start() {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // Integer.MIN_VALUE requests the original image size
                        Future<File> future = Glide.with(Book.getInstance().getContext()).download(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        if (future != null) {
                            try {
                                // get() blocks this worker thread until Glide has finished or
                                // failed the download.
                                final String localPath = future.get().getAbsolutePath();
                                if (pathMap == null) {
                                    pathMap = Collections.synchronizedMap(new HashMap<String, String>());
                                }
                                // The memory and preference entries are written before the
                                // callback is posted, so a loadImage call made from inside
                                // onLoaded hits the cache.
                                pathMap.put(url, localPath);
                                savePathToStorage(localPath, url);
                                if (callback != null) {
                                    // The result is posted to the main looper. The callback is
                                    // checked again inside the runnable because setCallback may
                                    // clear it before the post runs.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) callback.onLoaded(localPath);
                                        }
                                    });
                                }
                            } catch (ExecutionException e) {
                                // A failed download or an interrupted wait each end in onFailed,
                                // posted to the main thread.
                                e.printStackTrace();
                                if (callback != null) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) callback.onFailed();
                                        }
                                    });

                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                if (callback != null) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) callback.onFailed();
                                        }
                                    });
                                }
                            }
                        } else {
                            if (callback != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) callback.onFailed();
                                    }
                                });
                            }
                        }
                    } catch (RuntimeException re) {
                        re.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }
}
