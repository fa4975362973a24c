/*
 * Handles the reply to the OpenSubtitles LogIn call and chains into the subtitle search. It holds
 * the media info, the file name and the caller's callback so that ResultCallback, which receives
 * this object, can reach them. Every failure path ends in callback.onError.
 */
package com.pribenia.cast.utils.metadata.providers;

import com.pribenia.cast.utils.Logger;

import de.timroes.axmlrpc.XMLRPCCallback;
import de.timroes.axmlrpc.XMLRPCException;
import de.timroes.axmlrpc.XMLRPCServerException;

import java.util.Map;

class LoginCallback implements XMLRPCCallback {

    final OpenSubtitlesClient client;
    final MetaData info;
    final String name;
    final MetaCallback callback;

    LoginCallback(OpenSubtitlesClient client, MetaData info, String name, MetaCallback callback) {
        this.client = client;
        this.info = info;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void onResponse(long id, Object result) {
        Logger.d("META_AND_SUBS_TEST", "Got response from OpenSubtitles");
        try {
            // The reply must be a map with a "token" entry. Any other shape throws here and is
            // reported through the catch below.
            String token = (String) ((Map) result).get("token");
            if (token != null) {
                Logger.d("META_AND_SUBS_TEST", "OpenSubtitles token received");
            }
            // An empty token counts as a failed login, and no search is sent.
            if (!token.isEmpty()) {
                Logger.d("META_AND_SUBS_TEST", "Searching for subtitles...");
                client.querySubtitles(info, name, token, new ResultCallback(this));
            } else {
                Logger.e("META_AND_SUBS_TEST", "OpenSubtitles token not correct");
                callback.onError(new XMLRPCException("Token not correct"));
            }
        } catch (Exception e){
            Logger.e("META_AND_SUBS_TEST", "Failure in preparing subtitle search:" + e.getMessage());
            callback.onError(e);
        }
    }

    @Override
    public void onServerError(long id, XMLRPCServerException e) {
        // Server faults are reported the same way as transport errors.
        onError(id, e);
    }

    @Override
    public void onError(long id, XMLRPCException e) {
        Logger.e("META_AND_SUBS_TEST", "Failure in getting response from OpenSubtitles:" + e.getMessage());
        callback.onError( e);
    }

}
