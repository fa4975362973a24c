package com.pribenia.cast.utils.metadata.providers;

import org.e.a.c_2;
import org.e.a.d;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * Logs in first, then searches with the returned token. Results come back only through callbacks.
 */
public class OpenSubtitlesClient extends BaseClient {

    protected String url = "http://api.opensubtitles.org/xml-rpc";
    protected String userAgent  = "OPENSUBTITLES_USER_AGENT";

    /**
     * @param name The file name used as search tag
     */
    public void searchSubtitles(final MetaData info, final String name, final MetaCallback callback) {
        // The login callback carries the search arguments, so the query runs only after the login
        // reply.
        login(new LoginCallback(this, info, name, callback));
    }

    private void login(c_2 callback){
        try {
            d client = new d(new URI(url), "", "", userAgent);
            String[] params = {"", "", "en", userAgent};
            client.a(callback, "LogIn", params);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    final void querySubtitles(final MetaData info, final String name, final String token, c_2 callback) {
        try {
            d client = new d(new URI(url), "", "", userAgent);
            Object[] params = new Object[2];
            // Two criteria are sent, one by imdbid and one by file-name tag. Season and episode go
            // into both only when both are non-null.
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
            client.a(callback, "SearchSubtitles", params);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

}
