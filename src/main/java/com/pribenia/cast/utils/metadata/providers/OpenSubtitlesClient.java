/*
 * Talks to the OpenSubtitles XML-RPC service in two asynchronous steps. searchSubtitles logs in
 * with a LoginCallback. Once that callback has a token, it calls querySubtitles, and the reply
 * goes to ResultCallback.
 */
package com.pribenia.cast.utils.metadata.providers;

import de.timroes.axmlrpc.XMLRPCCallback;
import de.timroes.axmlrpc.XMLRPCClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class OpenSubtitlesClient extends BaseClient {

    protected String url = "http://api.opensubtitles.org/xml-rpc";
    protected String userAgent  = "OPENSUBTITLES_USER_AGENT";

    /**
     * @param name The file name used as search tag
     */
    public void searchSubtitles(final MetaData info, final String name, final MetaCallback callback) {
        login(new LoginCallback(this, info, name, callback));
    }

    private void login(XMLRPCCallback callback){
        try {
            XMLRPCClient client = new XMLRPCClient(new URL(url), userAgent);
            // LogIn takes four positional values; the third is the language "en" and the last is
            // the user agent.
            String[] params = {"", "", "en", userAgent};
            client.callAsync(callback, "LogIn", (Object[]) params);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    final void querySubtitles(final MetaData info, final String name, final String token, XMLRPCCallback callback) {
        try {
            XMLRPCClient client = new XMLRPCClient(new URL(url), userAgent);
            Object[] params = new Object[2];
            // Two criteria go out in one request: one keyed by IMDb id and one using the file name
            // as the tag, both for all languages. Season and episode are added to both only when
            // both are known, and they are sent as strings, so season 2 episode 5 sends "2" and
            // "5".
            Map m = new HashMap();
            if (info.season != null && info.episode != null) {
                m.put("season", "" + info.season);
                m.put("episode", "" + info.episode);
            }
            m.put("imdbid", info.imdbId);
            m.put("sublanguageid", "all");
            Map n = new HashMap();
            if (info.season != null && info.episode != null) {
                n.put("season", "" + info.season);
                n.put("episode", "" + info.episode);
            }
            n.put("tag", name);
            n.put("sublanguageid", "all");
            params[0] = token;
            params[1] = new Object[] { m, n };
            client.callAsync(callback, "SearchSubtitles", params);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

}
