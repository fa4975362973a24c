/*
 * Builds the launcher screen and holds the state that its helper classes share: the drawer, the
 * toolbar, the cast consumer, the billing client and the purchase flags. onCreate wires the drawer
 * list to DrawerItemClickListener, registers a CastCallbacks consumer, starts billing setup with
 * BillingSetupListener and listens for the store's purchase broadcast through SetupReceiver, then
 * shows the library. Screens replace the content frame through showFragment, which also closes the
 * drawer. playVideo starts FfmpegActivity with a path and a duration, or keeps that intent in
 * pendingIntent until a cast device connects.
 */
package com.pribenia.cast.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toolbar;

import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.pribenia.cast.billing.BillingClient;
import com.pribenia.cast.billing.OnInventoryQueryListener;
import com.pribenia.cast.ui.Folders;
import com.pribenia.cast.ui.Lib;
import com.pribenia.cast.utils.AppRater;
import com.pribenia.cast.utils.ChromecastApplication;
import com.pribenia.cast.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.bitx.media.cast.pro.R;

/**
 * The launcher: a toolbar, a drawer with the library, folders, settings, help and rate screens
 * (and the premium upgrade while it is not bought), cast callbacks and in-app billing.
 */
public class VideoChooserActivity extends Activity {

    static final String TAG = "VideoChooserActivity";

    /**
     * The broadcast the store sends when purchases change.
     */
    static final String PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";

    BillingClient iapHelper;
    String base64PublicKey = "YOUR_BASE64_PUBLIC_KEY";
    OnInventoryQueryListener inventoryListener;
    /**
     * Read by refreshDrawerItems: while it is false, the drawer lists the upgrade entry.
     */
    boolean purchased = false;
    Toolbar toolbar;
    boolean drawerOpen = false;
    /**
     * The FfmpegActivity intent that playVideo holds while no device is connected; progressDialog
     * is the dialog shown over that wait.
     */
    Intent pendingIntent;
    ProgressDialog progressDialog;
    boolean upgradeRequested = false;

    DrawerLayout drawerLayout;
    ListView drawerList;
    DrawerToggle drawerToggle;
    CastCallbacks castConsumer;
    SetupReceiver setupReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chooser);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        // Drawer taps are handled by position, so the order of R.array.drawer_items must match the
        // cases in DrawerItemClickListener.
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
        drawerToggle = new DrawerToggle(this, this, drawerLayout, R.drawable.hamburger, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();
        toolbar.setNavigationIcon(R.drawable.hamburger);
        // Needs drawerList, which is set above. It runs while purchased is still false, so the
        // first list always carries the upgrade entry.
        refreshDrawerItems();

        castConsumer = new CastCallbacks(this);
        // CastCallbacks gets this activity so that it can start pendingIntent once a device
        // connects.
        VideoCastManager.getInstance().addVideoCastConsumer(castConsumer);

        iapHelper = new BillingClient(this, base64PublicKey);
        iapHelper.setDebugLogging(true);
        inventoryListener = new InventoryListener(this);
        Logger.d(TAG, "Starting setup.");
        // startSetup posts its result to the main looper, so BillingSetupListener runs only after
        // onCreate has returned.
        iapHelper.startSetup(new BillingSetupListener(this));
        setupReceiver = new SetupReceiver(this);
        // The matching unregisterReceiver is in onDestroy.
        registerReceiver(setupReceiver, new IntentFilter(PURCHASES_UPDATED), Context.RECEIVER_EXPORTED);

        AppRater.appLaunched(this);
        showLibraryFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button to open or close the drawer; any other item falls to
        // the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(setupReceiver);
        super.onDestroy();
    }

    /**
     * The drawer's entries, with the upgrade last while premium is not bought.
     */
    void refreshDrawerItems() {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and the add
        // below would throw on it.
        List<String> items = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.drawer_items)));
        if (!purchased) {
            items.add(getString(R.string.drawer_upgrade));
        }
        // Each call builds a new adapter, so calling this again after purchased changes rebuilds
        // the list.
        drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
    }

    void showFragment(Fragment fragment) {
        // replace drops whatever fragment is in content_frame; commit is asynchronous, so the new
        // screen appears on a later pass of the UI thread.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        drawerLayout.closeDrawer(drawerList);
    }

    public void showLibraryFragment() {
        showFragment(new Lib());
    }

    public void showFoldersFragment() {
        showFragment(new Folders());
    }

    /**
     * Casts the video at once when a device is connected; otherwise it waits, with a progress
     * dialog, until CastCallbacks starts it on connect.
     */
    public void playVideo(String path, long duration) {
        Intent intent = new Intent(this, FfmpegActivity.class);
        intent.putExtra(getString(R.string.video_path_extra_string), path);
        intent.putExtra(getString(R.string.ffmpeg_arg_video_duration), duration);
        // With no device, the intent is kept and a progress dialog is shown that is indeterminate
        // and can be cancelled.
        if (ChromecastApplication.getInstance().castConnected) {
            startActivity(intent);
            return;
        }
        // A second call before a device connects overwrites the earlier pending intent and the
        // earlier dialog reference.
        pendingIntent = intent;
        progressDialog = ProgressDialog.show(this, null, getString(R.string.waiting_for_device), true, true);
    }

    void showInAppError(String message) {
        Logger.e(TAG, "In-app billing error: " + message);
        showAlertDialog("Error: " + message);
    }

    void showAlertDialog(String message) {
        new AlertDialog.Builder(this).setMessage(message).setNeutralButton("OK", null).show();
    }
}
