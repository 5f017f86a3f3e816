package com.ixvovex.goldgoldgold.tools;

/**
 * 播放器等使用的公共配置
 */
public class Config {

    /**
     * Cache folder handed to the video player through its "cache-dir" option. Kept in app-private
     * storage, so no storage permission is needed.
     */
    public static final String DEFAULT_CACHE_DIR = "/data/data/com.ixvovex.goldgoldgold/cache/player";
}
