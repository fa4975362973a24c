/*
 * Turns the SearchSubtitles reply into one SubtitleEntry per language and hands the map to the
 * original caller through the LoginCallback it holds. Each result gets a score, and for each
 * language the highest score wins, with download count breaking ties. A reply without a data array
 * is reported as "No subs found", while an empty array gives success with an empty map.
 */
package com.pribenia.cast.utils.metadata.providers;

import com.pribenia.cast.utils.ChromecastApplication;
import com.pribenia.cast.utils.Logger;
import com.pribenia.cast.utils.NameUtils;
import com.pribenia.cast.utils.tracking.media.SubtitleEntry;

import de.timroes.axmlrpc.XMLRPCCallback;
import de.timroes.axmlrpc.XMLRPCException;
import de.timroes.axmlrpc.XMLRPCServerException;

import java.util.HashMap;
import java.util.Map;

class ResultCallback implements XMLRPCCallback {

    final LoginCallback login;
    ResultCallback(LoginCallback login) {
        this.login = login;
    }

    @Override
    public void onResponse(long id, Object result) {
        Logger.d("META_AND_SUBS_TEST", "Got result: " + result.toString());
        // For each language, order holds the priority and download count of the entry currently
        // kept in subs, so the two maps always share the same keys.
        Map<String, Integer[]> order = new HashMap<>();
        Map<String, SubtitleEntry> subs = new HashMap<String, SubtitleEntry>();
        Map result2 = (Map) result;
        if (result2 != null && result2.get("data") != null
                && (result2.get("data") instanceof Object[])) {
            Object[] result3 = (Object[]) result2.get("data");
            final int length = result3.length;
            for (int i = 0; i < length; i++) {
                Map m = (Map) result3[i];
                //when this video is an episode, skip subtitles of other episodes
                if (login.info.type == MetaData.TYPE_EPISODE) {
                    //filter out non srt subs
                    if (!((String) m.get("SubFormat")).equals("srt"))
                        continue;
                    //filter out non parent show episodes
                    if (Integer.parseInt((String) m.get("SeriesIMDBParent")) != Integer.parseInt(login.info.imdbId))
                        continue;
                    //filter out non season
                    if (!((String) m.get("SeriesSeason")).equals("" + login.info.season))
                        continue;
                    //filter out non episode
                    if(!((String) m.get("SeriesEpisode")).equals("" + login.info.episode))
                        continue;
                }
                // Every ".gz" in the download link is rewritten to ".srt", and "pb" in the
                // language code becomes "pt-br".
                final String url = ((String) m.get("SubDownloadLink")).replace(".gz", ".srt");
                final String lang = ((String) m.get("ISO639")).replace("pb", "pt-br");
                final int subdownload = Integer.parseInt((String) m.get("SubDownloadsCnt"));
                int priority = 0;
                if(m.get("MovieReleaseName") != null){
                    // The compound assignment narrows the product to int. Scores add up, so a tag
                    // match (50) by a trusted uploader (100) with a similarity product of 30
                    // scores 180.
                    priority += NameUtils.similarity((String) m.get("MovieReleaseName"), login.name) * 50;
                }
                if(((String) m.get("MatchedBy")).equals("tag")){
                    priority += 50;
                }
                if(((String) m.get("UserRank")).equals("trusted")){
                    priority += 100;
                }

                //test if language already in list
                if (!subs.containsKey(lang)) {
                    Logger.d("META_AND_SUBS_TEST", "Found sub in " + lang + " language, sub url:" + url);
                    // Only the media path and name part is made file-safe. The language and ".srt"
                    // are appended afterwards, giving a name that ends in, for example, "-en.srt".
                    final String fullPath = NameUtils.toSafeFileName(ChromecastApplication.getInstance().getMediaPath()+ "/subs/" + login.name) + "-" + lang + ".srt";
                    subs.put(lang, new SubtitleEntry(url, fullPath, lang, (String) m.get("SubEncoding")));
                    order.put(lang, new Integer[]{priority, subdownload});

                }
                // test if current is better than the one in the list
                else if ( priority > order.get(lang)[0] ||
                        (priority == order.get(lang)[0] && subdownload > order.get(lang)[1])) {
                    Logger.d("META_AND_SUBS_TEST", "Found better sub in " + lang + " language, sub url:" + url);
                    final String fullPath = NameUtils.toSafeFileName(ChromecastApplication.getInstance().getMediaPath()+ "/subs/" + login.name) + "-" + lang + ".srt";
                    subs.put(lang, new SubtitleEntry(url, fullPath, lang, (String) m.get("SubEncoding")));
                    order.put(lang, new Integer[]{priority, subdownload});
                }
            }
            login.callback.onSuccess(subs);
        } else {
            Logger.e("META_AND_SUBS_TEST", "No subs found");
            login.callback.onError( new XMLRPCException("No subs found"));
        }
    }

    @Override
    public void onServerError(long id, XMLRPCServerException e) {
        onError(id, e);
    }

    @Override
    public void onError(long id, XMLRPCException e) {
        Logger.e("META_AND_SUBS_TEST", "Error geting subtitles list: " + e.getMessage());
        login.callback.onError(e);
    }

}
