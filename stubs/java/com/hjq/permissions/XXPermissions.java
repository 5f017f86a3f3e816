// Stand-in for XXPermissions (com.hjq.permissions): a builder over Android's runtime permissions
// that requests through a headless fragment and reports onGranted/onDenied.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private static final String FRAGMENT_TAG = "XXPermissionsStandIn";

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static XXPermissions with(androidx.fragment.app.Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... names) {
        for (String name : names) {
            if (!permissions.contains(name)) {
                permissions.add(name);
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        // No manifest check happens here, while the library, in a debuggable build, throws when a
        // requested permission is not declared in the manifest.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted(new ArrayList<>(permissions), true);
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.all = new ArrayList<>(permissions);
        fragment.missing = missing;
        fragment.callback = callback;
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isObsolete(permission)
                    && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Opens the system settings page of this app, where the user can grant what was refused. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // The permission list is ignored here and the app details page always opens, where the
        // library picks a settings page suited to the permissions given, such as a special-access
        // page for a special permission.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * A permission that the running Android version no longer grants at run time (legacy storage
     * from 13 on) or does not know yet (media permissions before 13, partial photo access before
     * 14) has nothing to ask for, so it counts as granted.
     */
    private static boolean isObsolete(String permission) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < 23) {
            return true;
        }
        switch (permission) {
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return sdk >= 33;
            case "android.permission.READ_MEDIA_IMAGES":
            case "android.permission.READ_MEDIA_VIDEO":
            case "android.permission.READ_MEDIA_AUDIO":
            case "android.permission.POST_NOTIFICATIONS":
                return sdk < 33;
            case "android.permission.READ_MEDIA_VISUAL_USER_SELECTED":
                return sdk < 34;
            default:
                return false;
        }
    }

    /** Headless fragment that owns one permission request and reports its outcome. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 43;

        List<String> all;
        List<String> missing;
        OnPermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing == null) {
                // Recreated by the system without a pending request.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Activity activity = getActivity();
            List<String> refused = new ArrayList<>();
            List<String> answered = Arrays.asList(names);
            for (String permission : missing) {
                int index = answered.indexOf(permission);
                if (index < 0 || index >= grantResults.length
                        || grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(permission);
                }
            }
            List<String> granted = new ArrayList<>(all);
            granted.removeAll(refused);
            boolean doNotAskAgain = false;
            if (activity != null) {
                for (String permission : refused) {
                    if (!activity.shouldShowRequestPermissionRationale(permission)) {
                        doNotAskAgain = true;
                    }
                }
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (callback == null) {
                return;
            }
            if (!granted.isEmpty()) {
                callback.onGranted(granted, refused.isEmpty());
            }
            if (!refused.isEmpty()) {
                callback.onDenied(refused, doNotAskAgain);
            }
        }
    }
}
