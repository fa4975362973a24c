/*
 * Maps a tap on the drawer list to a screen of VideoChooserActivity by its position. Positions 0
 * to 4 open the library, folders, settings, help and rate screens, and any other position starts
 * the purchase of "premium" through the activity's billing client, whose answer goes to a
 * PurchaseListener.
 */
package com.pribenia.cast.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pribenia.cast.ui.Help;
import com.pribenia.cast.ui.RateApp;
import com.pribenia.cast.ui.Settings;

/**
 * Opens the screen of the chosen drawer entry. The entry after the five screens is the premium
 * upgrade, which starts the purchase flow.
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The request code passed with the purchase flow; BillingClient only writes it to the debug
     * log.
     */
    static final int PURCHASE_REQUEST = 10001;

    final VideoChooserActivity activity;

    DrawerItemClickListener(VideoChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                activity.showLibraryFragment();
                break;
            case 1:
                activity.showFoldersFragment();
                break;
            case 2:
                activity.showFragment(new Settings());
                break;
            case 3:
                activity.showFragment(new Help());
                break;
            case 4:
                activity.showFragment(new RateApp());
                break;
            // Any position past 4 lands here, which is where refreshDrawerItems appends the
            // upgrade entry.
            default:
                activity.iapHelper.launchPurchaseFlow(activity, "premium", PURCHASE_REQUEST,
                        new PurchaseListener(activity), "");
                break;
        }
    }
}
