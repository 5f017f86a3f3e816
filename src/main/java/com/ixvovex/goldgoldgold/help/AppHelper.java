package com.ixvovex.goldgoldgold.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 应用信息帮助类：版本、设备、渠道、语言等
 */
public class AppHelper {

    /**
     * Manifest meta-data key that names the distribution channel of the build.
     */
    private static final String CHANNEL_KEY = "NEW_LOTUS_CLUB_CHANNEL";

    private static final Pattern EMAIL_PATTERN =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * 获取版本名称，例如 "1.7.8"；读取失败时返回空字符串
     */
    public static String getVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // versionName is null when the manifest sets none, so callers always get a string.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取渠道名称（manifest 中 NEW_LOTUS_CLUB_CHANNEL 的值），没有时返回空字符串
     */
    public static String getChannelName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                // A numeric meta-data value comes back as an Integer, which is why toString is
                // used rather than getString.
                Object value = info.metaData.get(CHANNEL_KEY);
                if (value != null) {
                    return value.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设备标识：由硬件信息生成的固定 UUID，同一台设备每次得到相同的值
     */
    public static String getDeviceId() {
        // Each digit is a length modulo 10. For example, a 7-character MODEL adds "7".
        String hardware = "35"
                + Build.BOARD.length() % 10
                + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10;
        // Only build constants go into the seed, so the id stays the same across reinstalls.
        // Devices with identical build values get the same id.
        String seed = hardware + "|" + Build.BOARD + "|" + Build.BRAND + "|" + Build.DEVICE + "|"
                + Build.HARDWARE + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.PRODUCT;
        // nameUUIDFromBytes gives a type 3 (MD5-based) UUID, so the same seed always yields the
        // same string.
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * 设备名称：用户在系统里设置的名字，没有时用厂商和型号
     */
    public static String getDeviceName(Context context) {
        String name = null;
        if (context != null) {
            try {
                // Any exception, or an empty or null value, falls back to the manufacturer and
                // model below.
                name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
            } catch (Exception e) {
                name = null;
            }
        }
        if (TextUtils.isEmpty(name)) {
            String model = Build.MODEL == null ? "" : Build.MODEL;
            String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
            // The comparison ignores case, so the maker is not repeated when the model already
            // starts with it. An empty manufacturer also takes this branch, which leaves the model
            // alone.
            if (model.toLowerCase(Locale.ROOT).startsWith(manufacturer.toLowerCase(Locale.ROOT))) {
                name = model;
            } else {
                name = manufacturer + " " + model;
            }
        }
        // trim removes the trailing space left when the model is empty.
        return name.trim();
    }

    /**
     * 设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本，例如 "14"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 颜色资源
     */
    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Loads a drawable resource as a Bitmap. Image files are decoded directly; other drawables
     * (shapes, vectors) are drawn onto a new bitmap of their intrinsic size (48x48 when they have
     * none).
     */
    public static Bitmap getBitmap(Context context, int drawableId) {
        // decodeResource returns null for resources that are not image files, such as vectors and
        // shapes. Those go on to the drawing path below.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        if (bitmap != null) {
            return bitmap;
        }
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, so they get the 48-pixel fallback.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 邮箱格式校验
     */
    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * 是否为可调试（debug）版本
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Reads the debuggable flag of the installed package, not a compile-time constant.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 创建文件夹（含上级目录），已存在或创建成功时返回 true
     */
    public static boolean createDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.exists() || dir.mkdirs();
    }

    /**
     * The app's language code worked out from the device locale: "CN" for simplified Chinese,
     * "TW" for traditional Chinese (Taiwan, Hong Kong, Macau; an English tag such as "en-HK"
     * stays English), "US" for everything else. This is the value sent to the server when the
     * user has not chosen a language.
     */
    public static String getServerRequireLanguage(Context context) {
        Locale locale;
        if (context != null) {
            Configuration config = context.getResources().getConfiguration();
            // getLocales exists from API 24 (N). Entry 0 is the user's first language.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = config.getLocales().get(0);
            } else {
                locale = config.locale;
            }
        } else {
            locale = Locale.getDefault();
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // Typical tags are "zh-CN" or "zh-Hans-CN" for simplified Chinese and "zh-TW" or
        // "zh-Hant-HK" for traditional Chinese.
        return languageOfTag(locale.toLanguageTag());
    }

    /**
     * The language chosen in the app ("languageSelect"/"language"), or the one the device locale
     * gives when none is chosen. Used as the "language" value of requests.
     */
    public static String getChangeLanguage(Context context) {
        SharedPreferences sp = context.getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        // An empty stored value counts as no choice.
        String language = sp.getString("language", "");
        if (TextUtils.isEmpty(language)) {
            language = getServerRequireLanguage(context);
        }
        return language;
    }

    /**
     * 获取本地语言: the stored choice, or else the country of the current locale (as
     * BaseFragmentActivity.getCurrentLanguage does).
     */
    public static String getLanguage(Context context) {
        SharedPreferences sp = context.getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        String language = sp.getString("language", "");
        if (!TextUtils.isEmpty(language)) {
            return language;
        }
        Configuration config = context.getResources().getConfiguration();
        // Unlike getChangeLanguage, this returns the bare country, such as "HK" or "US", or "" for
        // a locale with no country.
        Locale locale = config.locale != null ? config.locale : Locale.getDefault();
        return locale.getCountry();
    }

    /**
     * Bulletin language type of the request: 1 simplified Chinese, 2 traditional Chinese,
     * 3 English.
     */
    public static int getLanguageType(Context context) {
        // For example, a stored "HK" gives 2, and a device locale mapped to "US" gives 3.
        String language = getChangeLanguage(context);
        if (isSimplified(language)) {
            return 1;
        } else if (isTraditional(language)) {
            return 2;
        }
        return 3;
    }

    /**
     * The "local" parameter of the H5 pages: "zh_CN", "zh_TW" or "en_US".
     */
    public static String getH5Language(String currentLanguage) {
        if (isSimplified(currentLanguage)) {
            return "zh_CN";
        } else if (isTraditional(currentLanguage)) {
            return "zh_TW";
        }
        return "en_US";
    }

    /**
     * The language segment of H5 paths (replaces "__LANG__"): "zh-CN", "zh-TW" or "en-US".
     */
    public static String getH5Language1(String currentLanguage) {
        if (isSimplified(currentLanguage)) {
            return "zh-CN";
        } else if (isTraditional(currentLanguage)) {
            return "zh-TW";
        }
        return "en-US";
    }

    private static boolean isSimplified(String language) {
        // The match is exact and case-sensitive. Anything not listed here or in isTraditional,
        // null included, is treated as English.
        return "CN".equals(language) || "zh".equals(language);
    }

    private static boolean isTraditional(String language) {
        return "TW".equals(language) || "HK".equals(language) || "MO".equals(language)
                || "tw".equals(language);
    }

    /**
     * Same mapping as BaseActivity.chooseLanguage for a locale tag such as "zh-Hans-CN".
     */
    private static String languageOfTag(String tag) {
        if (tag == null) {
            return "US";
        }
        // Simplified Chinese is tested first, so "zh-Hans-HK" gives CN even though it contains HK.
        if ("CN".equals(tag) || "zh".equals(tag) || tag.contains("zh-Hans") || tag.contains("zh-CN")) {
            return "CN";
        }
        // These are substring tests, so any tag containing TW, HK or MO, such as "en-HK", lands
        // here. That is why the "en" test follows.
        if ("TW".equals(tag) || "HK".equals(tag) || "MO".equals(tag) || tag.contains("zh-Hant")
                || tag.contains("TW") || tag.contains("HK") || tag.contains("MO")) {
            if (tag.contains("en")) {
                return "US";
            }
            return "TW";
        }
        return "US";
    }
}
