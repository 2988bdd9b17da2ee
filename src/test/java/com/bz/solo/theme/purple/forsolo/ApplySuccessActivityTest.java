/*
 * Robolectric checks of the screen shown after a theme is applied. It has no title bar and shows
 * the success text. Its stars open the market page, or show a toast when nothing can handle the
 * link. The home key starts the launcher only while the launcher's process is listed as running.
 * The market URI and the launcher helpers come from MainActivityTest in the same package.
 */
package com.bz.solo.theme.purple.forsolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.bz.solo.theme.purple.R;
import com.bz.solo.theme.purple.utils.ThemeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplySuccessActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void showsSuccessWithoutTitleAndRatesInTheMarket() {
        ApplySuccessActivity activity = Robolectric.setupActivity(ApplySuccessActivity.class);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        TextView text = activity.findViewById(R.id.animated_text);
        assertEquals(mApp.getString(R.string.apply_success), text.getText().toString());

        activity.findViewById(R.id.stars).performClick();
        assertEquals(MainActivityTest.MARKET, shadowOf(activity).getNextStartedActivity().getData());
        // With checkActivities(true), startActivity fails for intents that no activity resolves,
        // so the second click takes the toast path.
        shadowOf(mApp).checkActivities(true);
        activity.findViewById(R.id.stars).performClick();
        assertEquals(mApp.getString(R.string.market_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeKeyStartsTheLauncherOnlyWhenItIsRunning() {
        KeyEvent home = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME);
        ApplySuccessActivity activity = Robolectric.setupActivity(ApplySuccessActivity.class);
        activity.onKeyDown(KeyEvent.KEYCODE_HOME, home);
        // No launcher process is registered yet, so the home key starts nothing.
        assertNull(MainActivityTest.nextStarted(activity));

        // Passing running as true also lists the launcher's process, which the running check
        // matches by exact name.
        MainActivityTest.installLauncher(mApp, true);
        activity.onKeyDown(KeyEvent.KEYCODE_HOME, home);
        assertEquals(ThemeUtils.SOLO_LAUNCHER_ACTIVITY, MainActivityTest.nextStarted(activity));
    }
}
