/*
 * Static helpers the theme app uses to reach the launcher and to keep a little local state. The
 * launcher is found by the exact name of its process, started through its explicit main component,
 * and sent an apply request that only its own package can receive. One private preferences file
 * holds the apply flag and each first-run animation flag. One fixed file in the app's external
 * files directory holds the share image: saveShareImageToSDCard writes it, and every other method
 * reaches it through getShareImageFile.
 */
package com.bz.solo.theme.purple.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.bz.solo.theme.purple.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public final class ThemeUtils {
    public static final String SOLO_LAUNCHER_PACKAGE = "home.solo.launcher.free";
    public static final String SOLO_LAUNCHER_ACTIVITY = "home.solo.launcher.free.Launcher";
    /**
     * The action is built from the package name, so changing SOLO_LAUNCHER_PACKAGE also changes
     * the action string.
     */
    public static final String ACTION_APPLY_THEME = SOLO_LAUNCHER_PACKAGE + ".APPLY_THEME";
    public static final String EXTRA_THEME_PACKAGE = "theme_package";
    public static final String EXTRA_THEME_NAME = "theme_name";
    /**
     * The apply flag and the keys that callers pass to animateShuffleView share this file, so
     * those keys must differ from apply_theme_flag.
     */
    private static final String PREFS_NAME = "theme_prefs";
    private static final String KEY_APPLY_THEME_FLAG = "apply_theme_flag";
    private static final String SHARE_IMAGE_NAME = "share_image.png";

    private ThemeUtils() {
    }

    public static boolean isSoloLauncherRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list counts as not running.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // This is an exact match on the process name, so a launcher process with a
                // suffixed name, such as one ending in ":remote", would not count.
                if (SOLO_LAUNCHER_PACKAGE.equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void startSoloLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(SOLO_LAUNCHER_PACKAGE, SOLO_LAUNCHER_ACTIVITY);
        // NEW_TASK lets callers pass a context that is not an Activity, which startActivity
        // otherwise rejects.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void sendApplyThemeBroadcast(Context context, String packageName, String themeName) {
        Intent intent = new Intent(ACTION_APPLY_THEME);
        // setPackage limits delivery to receivers inside the launcher package.
        intent.setPackage(SOLO_LAUNCHER_PACKAGE);
        intent.putExtra(EXTRA_THEME_PACKAGE, packageName);
        intent.putExtra(EXTRA_THEME_NAME, themeName);
        context.sendBroadcast(intent);
    }

    public static void inactiveApplyThemeFlag(Context context) {
        getPrefs(context).edit().putBoolean(KEY_APPLY_THEME_FLAG, false).apply();
    }

    public static File getShareImageFile(Context context) {
        // The path is the same on every call, so saving, checking and sharing all refer to one
        // file that each later save overwrites.
        return new File(context.getExternalFilesDir(null), SHARE_IMAGE_NAME);
    }

    public static boolean isShareImagePath(Context context) {
        // Only existence is checked, not whether the content is complete.
        return getShareImageFile(context).exists();
    }

    public static void saveShareImageToSDCard(Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_preview1);
        try (FileOutputStream out = new FileOutputStream(getShareImageFile(context))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write removes the partial file, so isShareImagePath never reports a
            // truncated image as saved.
            getShareImageFile(context).delete();
        }
    }

    /** Draws attention to the view on the first launch only: the key's flag is set once played. */
    public static void animateShuffleView(Context context, View view, String key) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs.getBoolean(key, false)) {
            return;
        }
        // The view scales to 120% about its centre, with both pivots at half its own width and
        // height.
        Animation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(400);
        animation.setRepeatMode(Animation.REVERSE);
        // Each 400 ms pass reverses, so the view pulses between 100% and 120% until something
        // clears the animation.
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
        // The flag is written as soon as the animation starts, so the next call with the same key
        // returns early; apply() writes to disk later, but the in-memory value changes at once.
        prefs.edit().putBoolean(key, true).apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
