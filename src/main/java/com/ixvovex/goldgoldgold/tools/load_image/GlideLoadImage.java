/*
 * Wraps Glide image loading behind one lazily created shared instance. Each load first asks
 * canLoad whether the request may go ahead, then builds fresh options from options() and hands the
 * URL to Glide for the given ImageView. Those options cache on disk with every strategy and add
 * the placeholder and error drawables only when they are non-zero. The circle variant adds a
 * circle crop to those same options.
 */
package com.ixvovex.goldgoldgold.tools.load_image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载图片的封装
 */
public class GlideLoadImage {

    /**
     * volatile makes a thread that sees a non-null instance also see a fully built object, which
     * the double check in getInstance relies on.
     */
    private static volatile GlideLoadImage instance;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private GlideLoadImage() {
    }

    public static GlideLoadImage getInstance() {
        // The unlocked check skips synchronization on every call after the first.
        if (instance == null) {
            synchronized (GlideLoadImage.class) {
                // Checked again under the lock so two threads that both passed the first check
                // still create only one instance.
                if (instance == null) {
                    instance = new GlideLoadImage();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     *
     * @param url         网络地址或本地 uri 字符串
     * @param placeholder 加载中显示的图片，0 表示不设置
     * @param error       加载失败显示的图片，0 表示不设置
     */
    public void loadImage(Context context, ImageView imageView, String url, int placeholder, int error) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // Glide.with(context) ties the request to that context's lifecycle, so it is dropped when
        // an Activity context is destroyed.
        Glide.with(context).load(url).apply(options(placeholder, error)).into(imageView);
    }

    /**
     * 加载圆形图片（头像）
     */
    public void loadCircleImage(Context context, ImageView imageView, String url, int placeholder, int error) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // options() builds a new RequestOptions on each call, so this circle crop never carries
        // over into plain loadImage calls.
        Glide.with(context).load(url).apply(options(placeholder, error).circleCrop()).into(imageView);
    }

    private RequestOptions options(int placeholder, int error) {
        // DiskCacheStrategy.ALL keeps both the downloaded data and the transformed result, so a
        // later circle load of the same URL can reuse the source.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        // 0 is never a valid resource id, so it serves as "none": loadImage(ctx, iv, url, 0,
        // R.drawable.x) sets only the error image.
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        return options;
    }

    /**
     * Glide throws for an activity that is already destroyed, so such requests are dropped.
     */
    private boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        // Only an Activity is checked for its lifecycle; an application or service context always
        // passes.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
