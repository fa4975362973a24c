/*
 * Handles toolbar menu clicks for both the support and the framework Toolbar by logging the click
 * and returning false, so the click is reported as not consumed.
 */
package com.pribenia.cast.activity;

import android.support.v7.widget.Toolbar.OnMenuItemClickListener;
import android.view.MenuItem;

import com.pribenia.cast.utils.Logger;

class MenuItemClickListener implements OnMenuItemClickListener, android.widget.Toolbar.OnMenuItemClickListener {

    final VideoChooserActivity activity;

    MenuItemClickListener(VideoChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Logger.d(VideoChooserActivity.TAG, "onMenuItemClick");

        return false;
    }
}
