/*
 * Keeps VideoChooserActivity's toolbar icon and drawerOpen flag in step with the navigation
 * drawer. Each open or close first lets the base toggle do its own handling, then swaps the icon
 * and the flag.
 */
package com.pribenia.cast.activity;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.pribenia.cast.utils.Logger;

import tv.bitx.media.cast.pro.R;

class DrawerToggle extends ActionBarDrawerToggle {

    final VideoChooserActivity activity;

    /**
     * hostActivity and the three resource ids are passed to the base class unchanged.
     */
    DrawerToggle(VideoChooserActivity activity, Activity hostActivity, DrawerLayout drawerLayout,
                 int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(hostActivity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;


    }


    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // While the drawer is open the navigation icon is an arrow; onDrawerClosed puts the
        // hamburger back, so the two callbacks must change together.
        this.activity.toolbar.setNavigationIcon(R.drawable.arrow);
        this.activity.drawerOpen = true;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        this.activity.drawerOpen = false;
        this.activity.toolbar.setNavigationIcon(R.drawable.hamburger);
        Logger.d("VideoChooserActivity", "onClosed");


    }
}
