/*
 * Robolectric tests of the main theme screen, each starting it from the package's launch intent.
 * They cover the sized preview pages and their indicators, the one-time share image and button
 * animation, the full-screen preview, and the apply flow with the launcher missing, installed or
 * running. They also cover the share, shuffle and download dialogs and the search and back
 * actions. The static helpers here model the launcher as installed or running and read the next
 * started activity, and ApplySuccessActivityTest reuses them.
 */
package com.bz.solo.theme.purple.forsolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bz.solo.theme.purple.R;
import com.bz.solo.theme.purple.utils.ThemeUtils;
import com.bz.solo.theme.purple.view.DownloadDialog;
import com.bz.solo.theme.purple.view.ShareDialog;
import com.bz.solo.theme.purple.view.ShuffleDialog;
import com.solo.familylibrary.familyview.FamilyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * This is the same URI that DownloadDialog builds from SOLO_LAUNCHER_PACKAGE.
     */
    static final Uri MARKET = Uri.parse("market://details?id=home.solo.launcher.free");
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Starts the app the way the launcher does: from the package's launch intent. */
    private ActivityController<? extends Activity> launch() throws Exception {
        // Resolving the manifest's launch activity avoids hard-coding the main screen's class;
        // asSubclass throws if that class is not an Activity.
        Intent intent = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    static void installLauncher(Application app, boolean running) {
        // Registering the launcher's main component makes the launcher appear installed, but not
        // running.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(
                ThemeUtils.SOLO_LAUNCHER_PACKAGE, ThemeUtils.SOLO_LAUNCHER_ACTIVITY));
        if (running) {
            // setProcesses replaces the whole list that getRunningAppProcesses returns with this
            // single entry.
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            info.processName = ThemeUtils.SOLO_LAUNCHER_PACKAGE;
            shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE))
                    .setProcesses(Collections.singletonList(info));
        }
    }

    static String nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one start
        // and yields null once none are left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static boolean selected(Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        // The check compares the resource the drawable was created from, not pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.theme_indicator_selected;
    }

    @Test
    public void opensWithTwoSizedPagesAndIndicatorsThatFollowTheSelection() throws Exception {
        Activity activity = launch().get();
        ViewPager pager = activity.findViewById(R.id.preview_pager);
        // Both preview pages are attached as children of the pager.
        assertEquals(2, pager.getChildCount());
        int height = mApp.getResources().getDisplayMetrics().heightPixels;
        for (int i = 0; i < 2; i++) {
            View page = pager.getChildAt(i).findViewById(R.id.page_layout);
            // The page size is derived from the screen height: with 800 px, the height is
            // (int)(800 × 0.75) = 600 and the width is (int)(600 × 0.5625) = 337, a 9:16 shape.
            assertEquals((int) (height * 0.75), page.getLayoutParams().height);
            assertEquals((int) (height * 0.75 * 0.5625), page.getLayoutParams().width);
        }
        // Without smooth scrolling the page switches at once, so the indicators can be checked
        // without idling the looper.
        pager.setCurrentItem(1, false);
        assertTrue(!selected(activity, R.id.indicator_first) && selected(activity, R.id.indicator_second));
        pager.setCurrentItem(0, false);
        assertTrue(selected(activity, R.id.indicator_first) && !selected(activity, R.id.indicator_second));
    }

    @Test
    public void shareImageAndButtonAnimationsComeOnTheFirstLaunchOnly() throws Exception {
        Activity first = launch().get();
        File image = ThemeUtils.getShareImageFile(mApp);
        // Requiring more than one byte tells the saved PNG apart from the one-byte file written
        // below.
        assertTrue(image.length() > 1);
        assertNotNull(first.findViewById(R.id.shuffle_button).getAnimation());
        // Overwriting the image with a single byte leaves a file that exists, which lets the
        // second launch show whether it rewrites the image.
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(1);
        }
        Activity second = launch().get();
        // The file keeps its single byte, so the image is saved only when absent.
        assertEquals(1, image.length());
        // The animation flag stored in preferences by the first launch stops the second launch's
        // animation.
        assertNull(second.findViewById(R.id.shuffle_button).getAnimation());
    }

    @Test
    public void previewPageOpensFullScreenPreviewAtThatIndex() throws Exception {
        Activity activity = launch().get();
        ViewPager pager = activity.findViewById(R.id.preview_pager);
        pager.getChildAt(1).findViewById(R.id.page_item_img).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The default of -1 makes a missing index extra fail the check.
        assertEquals(1, intent.getIntExtra("index", -1));

        // The preview is built from the same intent, so it has to open at the index that was
        // passed.
        Activity preview = Robolectric.buildActivity(ThemePreviewActivity.class, intent).setup().get();
        ViewPager previewPager = preview.findViewById(R.id.theme_pager);
        assertEquals(1, previewPager.getCurrentItem());
        assertTrue((preview.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Tapping a page closes the preview.
        previewPager.getChildAt(0).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void applyWithLauncherInstalledStartsItBroadcastsAndOpensSuccess() throws Exception {
        installLauncher(mApp, false);
        ActivityController<? extends Activity> controller = launch();
        Activity activity = controller.get();
        View overlay = activity.findViewById(R.id.applying_progress_layout);
        // The progress overlay stays hidden until apply is clicked.
        assertEquals(View.GONE, overlay.getVisibility());
        activity.findViewById(R.id.theme_apply_btn).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The launcher is installed but not running, so apply starts it immediately, while the
        // broadcast waits for a delayed task.
        assertEquals(ThemeUtils.SOLO_LAUNCHER_ACTIVITY, nextStarted(activity));
        assertTrue(shadowOf(mApp).getBroadcastIntents().isEmpty());

        // Advancing the main looper by 500 ms runs the tasks due in that window; only the
        // broadcast is due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent broadcast = shadowOf(mApp).getBroadcastIntents().get(0);
        assertEquals(ThemeUtils.SOLO_LAUNCHER_PACKAGE, broadcast.getPackage());
        // The request names this app's package and its app_name as the theme to apply.
        assertEquals(mApp.getPackageName(), broadcast.getStringExtra(ThemeUtils.EXTRA_THEME_PACKAGE));
        assertEquals(mApp.getString(R.string.app_name), broadcast.getStringExtra(ThemeUtils.EXTRA_THEME_NAME));
        // The success screen does not start within the first 500 ms.
        assertNull(nextStarted(activity));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The success screen is started for a result, and by 1000 ms it has started.
        Intent success = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ApplySuccessActivity.class.getName(), success.getComponent().getClassName());
        // Pausing the main screen hides the overlay again.
        controller.pause();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(activity.isFinishing());
        // When the success screen returns RESULT_CANCELED for this request, the main screen
        // finishes.
        shadowOf(activity).receiveResult(success, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applyWithLauncherRunningDoesNotStartIt() throws Exception {
        installLauncher(mApp, true);
        Activity activity = launch().get();
        activity.findViewById(R.id.theme_apply_btn).performClick();
        // A running launcher is not started again, although apply still proceeds.
        assertNull(nextStarted(activity));
    }

    @Test
    public void applyWithoutLauncherOffersItInTheMarket() throws Exception {
        // In a fresh environment no launcher is registered, so apply offers the download dialog.
        Activity activity = launch().get();
        activity.findViewById(R.id.theme_apply_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadDialog && dialog.isShowing());
        dialog.findViewById(R.id.download_btn).performClick();
        assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getData());
        // The click both opens the market page and dismisses the dialog.
        assertFalse(dialog.isShowing());

        // After this, the market intent cannot resolve, so the next download click shows the
        // toast.
        shadowOf(mApp).checkActivities(true);
        activity.findViewById(R.id.theme_apply_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.download_btn).performClick();
        assertEquals(mApp.getString(R.string.market_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheSavedImageThroughAChooser() throws Exception {
        Activity activity = launch().get();
        activity.findViewById(R.id.theme_share_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        dialog.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream's file path has to point at a non-empty image saved at launch.
        assertTrue(new File(image.getPath()).length() > 0);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(mApp.getString(R.string.app_name)));
    }

    @Test
    public void shuffleDialogIsCentredAndIgnoresTheBackKey() throws Exception {
        Activity activity = launch().get();
        activity.findViewById(R.id.shuffle_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShuffleDialog);
        // The main screen builds the dialog centred and with backKeyValid false, so the back press
        // below leaves it showing.
        assertEquals(Gravity.CENTER, dialog.getWindow().getAttributes().gravity);
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void searchOpensTheFamilyScreen() throws Exception {
        Activity activity = launch().get();
        activity.findViewById(R.id.home_search).performClick();
        // Search opens the family screen by its class.
        assertEquals(FamilyActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void backFinishesTheMainScreen() throws Exception {
        Activity activity = launch().get();
        // Back finishes the main screen directly.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
