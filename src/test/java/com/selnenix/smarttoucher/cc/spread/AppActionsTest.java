/*
 * Covers the application-level purchase flag and the helpers that open the store, a URL or a
 * feedback email. The flag is read when the application's onCreate runs. The store and mail
 * helpers fall back to a toast when no activity can handle the intent.
 */
package com.selnenix.smarttoucher.cc.spread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.activity.UpgradeActivity;
import com.selnenix.smarttoucher.core.ControlsApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void billingFlagIsUnpaidUnlessSet() {
        assertFalse(ControlsApplication.ready);
        // The flag is an int keyed by a string resource in the package-named preferences, and
        // onCreate must run again to pick it up.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putInt(app.getString(R.string.billing_is_installed), 1).commit();
        app.onCreate();
        assertTrue(ControlsApplication.ready);
    }

    @Test
    public void upgradeScreenOpensTheStorePage() {
        AppActions.openStore(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class, started).setup().get();
        // The upgrade button starts a market ACTION_VIEW for the app's own package, and the flag
        // stays false afterwards.
        activity.findViewById(R.id.upgrade_store).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.selnenix.smarttoucher", store.getDataString());
        assertFalse(ControlsApplication.ready);
    }

    @Test
    public void rateWithoutAStoreShowsAToast() {
        // Makes Robolectric refuse intents that no installed activity resolves, so openUrl fails
        // and returns false as on a device without a store.
        shadowOf(app).checkActivities(true);
        assertFalse(AppActions.openUrl(app, "market://details?id=x"));
        assertEquals(app.getString(R.string.market_unavailable), ShadowToast.getTextOfLatestToast());

        AppActions.sendFeedbackEmail(app);
        assertEquals(app.getString(R.string.str_email_unavaliable), ShadowToast.getTextOfLatestToast());
    }
}
