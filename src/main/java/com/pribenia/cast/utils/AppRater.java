/*
 * Counts launches and stores the first-launch time in the "apprater" preferences, then opens a
 * rating dialog from the third launch once three days have passed, unless "dontshowagain" is set.
 * The dialog gets the same editor.
 */
package com.pribenia.cast.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppRater {

   
    public static void appLaunched(Context mContext) {

        SharedPreferences prefs = mContext.getSharedPreferences(
                "apprater", 0);
        // Once this flag is set, launches are no longer counted.
        if ( prefs.getBoolean( "dontshowagain", false ) ) {
            return;
        }
        
        
        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong( "launch_count", 0 ) + 1;
        editor.putLong( "launch_count", launch_count );

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong( "date_firstlaunch", 0 );
        // A stored 0 means the first launch has not been recorded yet.
        if ( date_firstLaunch == 0 ) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong( "date_firstlaunch", date_firstLaunch );
        }

        // Wait at least n days before opening
        if ( launch_count >= 3 ) {
            // Three days is 259,200,000 ms, which fits in int arithmetic.
            if ( System.currentTimeMillis() >= date_firstLaunch + 
                    ( 3 * 24 * 60 * 60 * 1000 ) ) {
            	showRateDialog(mContext, editor);
            }
        }
        
        // The commit comes after the dialog is handed the editor, so the count and date are saved
        // whether or not the dialog opens.
        editor.commit();       
    }   
    
    
    public static void showRateDialog(Context ctx, SharedPreferences.Editor editor )
    {
        com.pribenia.cast.ui.RateDialog rd =	new com.pribenia.cast.ui.RateDialog(ctx, editor);
    	rd.show();
    }

   
}
