/*
 * Receives broadcasts and logs their data string and extras. On an install referrer action it
 * reads the first line of the ref.txt asset and starts ReferrerPostbackThread with it, starts a
 * ReferrerPostbackRetryThread for each click_id value in the URL-decoded referrer extra, and
 * finally forwards the intent to the analytics CampaignTrackingReceiver. Failures in the asset and
 * referrer steps are printed and do not stop the next step.
 */
package com.pribenia.cast.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLDecoder;

public class InstallReferrerReceiver extends BroadcastReceiver {

    private static String TAG = "InstallReferrerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null) {
            if (intent.getDataString() != null) {
                Logger.d(TAG, "Data string:" + intent.getDataString());
            }

            if(intent.getExtras() != null) {
                for (String key: intent.getExtras().keySet())
                {
                    Logger.d(TAG, key + ":" + intent.getExtras().get(key));
                }
            }

        }

        // The action is compared ignoring case.
        if (intent != null && intent.getAction().equalsIgnoreCase("com.android.vending.INSTALL_REFERRER")) {


            Logger.log(TAG, "referrer received");

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("ref.txt")));

                // Only the first line is used; an empty asset yields null and no thread is
                // started.
                String campaignUrl = reader.readLine();
                reader.close();


                if (campaignUrl != null) {
                    new ReferrerPostbackThread(this, campaignUrl).start();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (intent != null && intent.getAction().equalsIgnoreCase("com.android.vending.INSTALL_REFERRER")) {


                Logger.log(TAG, "referrer received");
                try {
                    String referrer = intent.getStringExtra("referrer");
                    if (referrer != null) {
                        // For example a referrer of utm_source=x%26click_id%3Dabc decodes to
                        // utm_source=x&click_id=abc, so the loop finds the part click_id=abc and
                        // starts a thread with abc.
                        String decodedReferrer = URLDecoder.decode(referrer, "UTF-8");
                        Logger.log(TAG, "decoded referrer: " + decodedReferrer);
                        String[] parts = decodedReferrer.split("&");
                        for (String part : parts) {
                            if (part.startsWith("click_id=")) {
                                String clickId = part.substring("click_id=".length());
                                // Each matching part starts its own thread, so a referrer carrying
                                // click_id twice starts two.
                                new ReferrerPostbackRetryThread(this, clickId).start();
                            }
                        }
                    } else {
                        Logger.log(TAG, "referrer is NULL");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Forwarded after both steps, even when one of them threw.
                new CampaignTrackingReceiver().onReceive(context, intent);
            }
        }

    }
}
