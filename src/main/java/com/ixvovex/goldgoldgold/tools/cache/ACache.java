package com.ixvovex.goldgoldgold.tools.cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 轻量的文件缓存
 *
 * Each entry is a file named by the key's hash in the app's cache folder "ACache". An entry may
 * start with a lifetime header "<saved at, ms>-<seconds> "; such an entry is dropped once it has
 * expired.
 */
public class ACache {

    private static final String CACHE_NAME = "ACache";

    private static final char SEPARATOR = ' ';

    private static final Map<String, ACache> INSTANCES = new HashMap<String, ACache>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), CACHE_NAME);
        synchronized (INSTANCES) {
            String path = dir.getAbsolutePath();
            ACache cache = INSTANCES.get(path);
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(path, cache);
            }
            return cache;
        }
    }

    /**
     * 读取 byte 数据; null when there is no entry or it has expired.
     */
    public byte[] getAsBinary(String key) {
        File file = new File(cacheDir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        byte[] data;
        try {
            data = readAll(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        int header = headerLength(data);
        if (header > 0) {
            if (isExpired(data, header)) {
                file.delete();
                return null;
            }
            byte[] content = new byte[data.length - header];
            System.arraycopy(data, header, content, 0, content.length);
            return content;
        }
        return data;
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Length of a "<13 digits>-<digits> " header including the separator, or 0 when the data has
     * none.
     */
    private static int headerLength(byte[] data) {
        if (data.length < 16) {
            return 0;
        }
        for (int i = 0; i < 13; i++) {
            if (data[i] < '0' || data[i] > '9') {
                return 0;
            }
        }
        if (data[13] != '-') {
            return 0;
        }
        int i = 14;
        while (i < data.length && data[i] >= '0' && data[i] <= '9') {
            i++;
        }
        if (i == 14 || i >= data.length || data[i] != SEPARATOR) {
            return 0;
        }
        return i + 1;
    }

    private static boolean isExpired(byte[] data, int header) {
        try {
            long savedAt = Long.parseLong(new String(data, 0, 13, "US-ASCII"));
            long seconds = Long.parseLong(new String(data, 14, header - 15, "US-ASCII"));
            return System.currentTimeMillis() > savedAt + seconds * 1000;
        } catch (Exception e) {
            return false;
        }
    }
}
