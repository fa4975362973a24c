/*
 * A background thread that reports the given value in a GET request's cid parameter and logs the
 * reply body. It makes up to three attempts and stops early on HTTP 200.
 */
package com.pribenia.cast.utils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.net.HttpURLConnection;

class ReferrerPostbackThread extends Thread {

    final InstallReferrerReceiver receiver;

    final String url;
    /**
     * Counts the remaining attempts; a 200 response sets it to 0.
     */
    int retryCount = 3;

    ReferrerPostbackThread(InstallReferrerReceiver receiver, String url) {
        this.receiver = receiver;
        this.url = url;
    }

    @Override
    public void run() {
        // Each non-200 reply or thrown exception uses one of the three attempts.
        while (retryCount > 0) {


            try {
                HttpClient httpclient = new DefaultHttpClient();
                String hhh = "http://postback.example/postback?cid=" + url;

                HttpGet httpGet = new HttpGet(hhh);

                HttpResponse response = httpclient.execute(httpGet);

                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {
                    Logger.log("RESPONSE", EntityUtils.toString(resEntity));

                }
                if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {

                    retryCount = 0;
                } else {
                    retryCount--;
                    // Only non-200 replies pause for one second; failures that throw are retried
                    // immediately.
                    sleep(1000);
                }

            } catch (Exception e) {
                e.printStackTrace();
                retryCount--;
            }

        }
    }


}
