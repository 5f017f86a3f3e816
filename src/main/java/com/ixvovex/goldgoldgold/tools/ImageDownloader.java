/*
 * Saves images to the app's files directory and later checks them. A download streams into
 * fileName.tmp, renames it to fileName, then writes the url into fileName.url. isImageSaved1 reads
 * that .url file and compares it with the given url. Each call starts its own thread, and results
 * reach the main thread through the shared MAIN handler. A check made before the .url file is
 * written returns false.
 */
package com.ixvovex.goldgoldgold.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片到应用内部存储，并检查本地是否已有该图片
 *
 * Each image is saved as getFilesDir()/fileName, with the source url kept beside it in
 * fileName + ".url", so a later check can tell whether the saved file is the image of a given
 * url.
 */
public class ImageDownloader {

    private static final String URL_SUFFIX = ".url";

    /**
     * Bound to the main looper when the class loads; isImageSaved1 posts its callbacks through it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Result of isImageSaved1, delivered on the main thread.
     */
    public interface ImageCheckCallback {
        void onResult(boolean saved);
    }

    /**
     * Downloads url into getFilesDir()/fileName on a worker thread. A failed download leaves no
     * file behind.
     */
    public static void downloadImageToInternalStorage(Context context, final String url, final String fileName) {
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return;
        }
        // The thread keeps only this File, not the Context.
        final File dir = context.getApplicationContext() != null
                ? context.getApplicationContext().getFilesDir() : context.getFilesDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(dir, fileName);
                // Bytes go to a temp file first, so a partial transfer never overwrites an
                // existing target.
                File temp = new File(dir, fileName + ".tmp");
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // A stalled connect or read ends after 30 s with a timeout exception, which
                    // the catch below handles.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(30000);
                    int code = connection.getResponseCode();
                    // A status outside 200..299, such as 404, becomes an IOException, so an error
                    // body is never saved as the image.
                    if (code < 200 || code >= 300) {
                        throw new IOException("http " + code);
                    }
                    in = connection.getInputStream();
                    out = new FileOutputStream(temp);
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                    // The stream is closed before the rename and then set to null, so the finally
                    // block does not close it twice.
                    out.close();
                    out = null;
                    // The old file is removed first, because renameTo onto an existing file is not
                    // guaranteed to succeed on every platform.
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!temp.renameTo(target)) {
                        throw new IOException("cannot save " + target);
                    }
                    // The url is written last; if this write fails the image stays, but no .url
                    // file matches it, so a check reports false.
                    writeText(new File(dir, fileName + URL_SUFFIX), url);
                } catch (Exception e) {
                    e.printStackTrace();
                    temp.delete();
                } finally {
                    close(in);
                    close(out);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Whether file holds the image downloaded from url: the file exists, is not empty, and was
     * saved from that url. The check runs on a worker thread; the callback runs on the main
     * thread.
     */
    public static void isImageSaved1(final String url, final File file, final ImageCheckCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                if (file != null && file.isFile() && file.length() > 0 && !TextUtils.isEmpty(url)) {
                    // The .url path is derived from the file's own directory and name, matching
                    // how the download names it.
                    String savedUrl = readText(new File(file.getParentFile(), file.getName() + URL_SUFFIX));
                    // An exact string match; the same image saved under a differently written url
                    // counts as not saved.
                    saved = url.equals(savedUrl);
                }
                final boolean result = saved;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        }).start();
    }

    private static void writeText(File file, String text) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private static String readText(File file) {
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The array is sized from the file length, and the loop repeats because read may
            // return fewer bytes than asked.
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            int read;
            while (offset < data.length && (read = in.read(data, offset, data.length - offset)) != -1) {
                offset += read;
            }
            // Only the bytes actually read are decoded, which covers a file that shrank while
            // being read.
            return new String(data, 0, offset, "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * A failing close is ignored, so cleanup in finally blocks never throws.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
