/*
 * Fragment with one rate button that opens the app's store page. It first tries the market scheme;
 * if no activity handles that, it reports the ActivityNotFoundException through
 * ChromecastApplication and opens the store's web page instead.
 */
package com.pribenia.cast.ui;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pribenia.cast.utils.ChromecastApplication;

import tv.bitx.media.cast.pro.R;

public class RateApp extends Fragment {


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_rate_the_app, container, false);

        Button buttonRate = (Button) view.findViewById(R.id.rateButton);
        buttonRate.setOnClickListener(new RateAppClickListener(this));
        return view;
    }

    public void openStore(){
        String url = "market://details?id=" + "com.pribenia.cast&hl=en";
        Uri storeUri = Uri.parse(url);
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, storeUri);
        // The flags open the store in a separate document task, and no-history keeps that activity
        // out of the back stack once the user leaves it.
        storeIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(storeIntent);
        } catch (ActivityNotFoundException e) {
            ChromecastApplication.getInstance().sendException(e);

            // The web fallback is started without the flags set above.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + "com.pribenia.cast&hl=en")));
        }
    }
}
