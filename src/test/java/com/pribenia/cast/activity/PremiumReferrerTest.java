/*
 * Tests premium purchase and install-referrer handling. Premium is observed through app.isPremium,
 * the drawer's entry count (6 unpaid, 5 premium) and the cast application ID, and is expected to
 * be restored from a purchase, a PURCHASES_UPDATED broadcast and a fresh launch. A referrer
 * broadcast is expected to send one postback per click_id plus a default campaign to a local
 * PostbackServer, and to repeat the default postback when that server answers 500.
 */
package com.pribenia.cast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.pribenia.cast.CastTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import servers.PostbackServer;
import tv.bitx.media.cast.pro.R;

public class PremiumReferrerTest extends CastTestBase {

    private VideoChooserActivity launch() {
        VideoChooserActivity activity = Robolectric.setupActivity(VideoChooserActivity.class);
        idle();
        return activity;
    }

    private static int drawerEntries(VideoChooserActivity activity) {
        return ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter().getCount();
    }

    private static String upgrade(VideoChooserActivity activity) {
        // Position 5 is the upgrade entry; its outcome appears in an alert whose message text is
        // returned.
        shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(5);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void unpaidUserIsOfferedTheUpgradeAndThePurchaseIsNotPaid() {
        VideoChooserActivity activity = launch();
        assertFalse(app.isPremium());
        assertEquals(6, drawerEntries(activity));

        // Nothing is owned, so the purchase fails and the app keeps the non-premium application
        // ID.
        assertTrue(upgrade(activity).startsWith("Error: Error purchasing: "));
        assertFalse(app.isPremium());
        assertEquals("CAST_APP_ID_ALT_PRO", VideoCastManager.getInstance().getApplicationId());
    }

    @Test
    public void ownedPremiumIsStoredFromThePurchaseTheInventoryAndTheStoreBroadcast() {
        VideoChooserActivity activity = launch();
        // markOwned makes the billing service report premium as bought.
        InAppBillingService.markOwned("premium");
        assertEquals("Thank you for upgrading to premium!", upgrade(activity));
        assertTrue(app.isPremium());
        assertEquals("YOUR_CAST_APP_ID", VideoCastManager.getInstance().getApplicationId());
        assertEquals(5, drawerEntries(activity));

        // Premium is reset before each route, so the broadcast and the relaunch are each shown to
        // restore it on their own; both are waited for rather than assumed immediate.
        app.setPremium(false);
        activity.sendBroadcast(new Intent(VideoChooserActivity.PURCHASES_UPDATED));
        waitForPremium();
        assertEquals(5, drawerEntries(activity));

        app.setPremium(false);
        VideoChooserActivity relaunched = launch();
        waitForPremium();
        assertEquals(5, drawerEntries(relaunched));
    }

    private void waitForPremium() {
        try {
            // Any exception from waitFor, including a timeout, is rethrown as an AssertionError,
            // so callers need not declare checked exceptions.
            waitFor("premium", 10, app::isPremium);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void installReferrerIsPostedBackRetriedAndHandedOn() throws Exception {
        // Listens on port 80 for the postbacks and is stopped in finally, so the port is freed
        // even when an assertion fails.
        PostbackServer postback = new PostbackServer(80);
        try {
            ShadowLog.clear();
            // A URL-encoded referrer with two click_id values, abc and def; with the default
            // campaign this gives three postbacks.
            Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
                    .putExtra("referrer", "utm_source%3Dads%26click_id%3Dabc%26click_id%3Ddef");
            app.sendBroadcast(referrer);
            idle();
            waitFor("three postbacks", 10, () -> postback.requests.size() == 3);
            assertTrue(postback.requests.containsAll(java.util.Arrays.asList(
                    "/postback?cid=default_campaign", "/postback?cid=abc", "/postback?cid=def")));
            // The first Analytics log entry carries the raw, still-encoded referrer.
            assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("utm_source%3Dads"));

            postback.requests.clear();
            // With status 500 and no referrer extra, the default postback is sent and retried;
            // after 3.5 s exactly three identical requests are expected.
            postback.status = 500;
            app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
            idle();
            Thread.sleep(3500);
            assertEquals(java.util.Collections.nCopies(3, "/postback?cid=default_campaign"), postback.requests);
        } finally {
            postback.stop();
        }
    }
}
