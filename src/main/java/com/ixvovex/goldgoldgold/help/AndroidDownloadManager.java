/*
 * Downloads one URL to a file and reports to a listener. The constructor fixes the file name once,
 * setListener stores the callback, and download or download1 picks the folder and starts a worker
 * thread. That thread streams the body to disk in 8 KB chunks; onPrepare runs on the caller's
 * thread, and each later callback is posted through a main-looper Handler. On any error the
 * partial file is deleted and onFailed fires, so set the listener before calling download.
 */
package com.ixvovex.goldgoldgold.help;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载（PDF、安装包等）
 *
 * Downloads one URL on a worker thread into the app's own external files folder and reports
 * through AndroidDownloadManagerListener on the main thread: onPrepare, onDowning with the
 * percentage, then onSuccess(path, name) or onFailed.
 */
public class AndroidDownloadManager {

    private static final int CONNECT_TIMEOUT = 30000;

    private static final int READ_TIMEOUT = 30000;

    private final Context context;

    private final String url;

    private final String name;

    private AndroidDownloadManagerListener listener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AndroidDownloadManager(Context context, String url) {
        // Holds the application context, so a long download does not keep an Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.url = url;
        // Computed once, so every download call on one instance writes the same file name.
        this.name = getFileNameByUrl(url);
    }

    public AndroidDownloadManager setListener(AndroidDownloadManagerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 下载文件（PDF 等）到 Download 文件夹
     */
    public void download() {
        start(getDir(Environment.DIRECTORY_DOWNLOADS));
    }

    /**
     * 下载安装包到 apk 文件夹
     */
    public void download1() {
        start(getDir("apk"));
    }

    private File getDir(String type) {
        // getExternalFilesDir returns null when external storage is unavailable; the internal
        // files folder is used then.
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        if (!dir.exists()) {
            // If the folder can't be made, opening the FileOutputStream later throws and the
            // download reports onFailed.
            dir.mkdirs();
        }
        return dir;
    }

    private void start(final File dir) {
        if (listener != null) {
            listener.onPrepare();
        }
        if (TextUtils.isEmpty(url)) {
            postFailed(new IllegalArgumentException("empty download url"));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(dir, name);
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(CONNECT_TIMEOUT);
                    connection.setReadTimeout(READ_TIMEOUT);
                    connection.setInstanceFollowRedirects(true);
                    int code = connection.getResponseCode();
                    // A non-2xx status becomes an IOException so it takes the same delete-and-fail
                    // path as network errors.
                    if (code < 200 || code >= 300) {
                        throw new IOException("download failed, http " + code);
                    }
                    // -1 when the server sends no Content-Length; the percentage step is then
                    // skipped and only the final 100 is posted.
                    long total = connection.getContentLength();
                    in = connection.getInputStream();
                    out = new FileOutputStream(target);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastProgress = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            // Multiplied in long before dividing, e.g. 4096 of 1000000 bytes gives
                            // 0 and 819200 gives 81, with no int overflow on large files.
                            int progress = (int) (done * 100 / total);
                            // Posted only when the whole percent changes, instead of once per
                            // chunk.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                postProgress(progress);
                            }
                        }
                    }
                    out.flush();
                    // Ensures the listener sees 100 when the length was unknown or fewer bytes
                    // than announced arrived.
                    if (lastProgress != 100) {
                        postProgress(100);
                    }
                    postSuccess(target.getAbsolutePath(), name);
                } catch (Exception e) {
                    // Removes the half-written file so a failed download leaves nothing under that
                    // name.
                    if (target.exists()) {
                        target.delete();
                    }
                    postFailed(e);
                } finally {
                    closeQuietly(in);
                    closeQuietly(out);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private void postProgress(final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read when the runnable runs, so clearing the listener after start drops later
                // callbacks.
                if (listener != null) {
                    listener.onDowning(progress);
                }
            }
        });
    }

    private void postSuccess(final String path, final String fileName) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(path, fileName);
                }
            }
        });
    }

    private void postFailed(final Throwable throwable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailed(throwable);
                }
            }
        });
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * File name from the last path segment of the url, without the query, prefixed with the
     * current time so repeated downloads don't overwrite each other.
     */
    private static String getFileNameByUrl(String url) {
        // A null url becomes "" here so a name can still be built; start then reports the empty
        // url through onFailed.
        String path = url == null ? "" : url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // Keeps the text after the last '/', e.g. "/a/b.pdf?x=1" becomes "b.pdf".
        path = path.substring(path.lastIndexOf('/') + 1);
        if (TextUtils.isEmpty(path)) {
            path = "download";
        }
        // The millisecond prefix is joined with no separator, e.g. 123 and "b.pdf" give
        // "123b.pdf".
        return System.currentTimeMillis() + path;
    }
}
