/*
 * Completes a subtitle download started by TracksChangeListener for the 1-based trackIndex. It
 * passes the file to subtitleServer.setFileAt and replaces mediaTracks slot trackIndex - 1 with a
 * text track pointing at a .vtt path. It then reloads the current media at its current position
 * with that track active.
 */
package com.pribenia.cast.utils;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.pribenia.cast.utils.metadata.providers.SubtitleCallback;
import com.pribenia.cast.utils.tracking.media.SubtitleEntry;

import java.io.File;
import java.util.Locale;

class SubtitleDownloadCallback implements SubtitleCallback {
    final TracksChangeListener parent;
    final long trackIndex;

    SubtitleDownloadCallback(TracksChangeListener parent, long trackIndex) {
        this.parent = parent;
        this.trackIndex = trackIndex;
    }

    @Override
    public void onSuccess(SubtitleEntry response) {
        Logger.d(ChromecastApplication.TAG, "onResponse downloadSubtitleFiles lang =" + response.language);
        Logger.d(ChromecastApplication.TAG, "onResponse index = " + trackIndex);
        File f = new File(response.path);
        // Strips the last extension, then takes the part after the last slash:
        // "/sdcard/Subs/film.srt" gives "film".
        final int lastSlash = response.path.replaceFirst("[.][^.]+$", "").lastIndexOf('/');
        String fileNameWithOutExt = response.path.replaceFirst("[.][^.]+$", "").substring(lastSlash + 1);

        // Uses the same 0-based slot as the mediaTracks entry replaced below.
        ChromecastApplication.getInstance().subtitleServer.setFileAt(f, (int) trackIndex - 1);
        // The content id's last character is replaced by "3/", so "srv/1" with "film" gives
        // "srv/3/film.vtt".
        String sname = parent.app.currentContentId.substring(0, parent.app.currentContentId.length() - 1);
        sname = sname + "3/";
        String path = sname + fileNameWithOutExt + ".vtt";
        String mRegName;
        try {
            // The display name follows the device locale. An empty name or a thrown exception
            // falls back to the raw language code.
            Locale locale = new Locale(response.language);
            mRegName = locale.getDisplayLanguage();
            if (mRegName.equals(""))
                mRegName = response.language;
        } catch (Exception e) {
            e.printStackTrace();
            mRegName = response.language;
        }
        MediaTrack ats =
                new MediaTrack.Builder(
                        trackIndex, // ID
                        MediaTrack.TYPE_TEXT)
                        .setName(mRegName) // Name
                        .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                        .setContentId(path)
                        .setLanguage(response.language) // Language
                        .build();
        // mediaTracks must already hold at least trackIndex entries, or this set throws.
        parent.app.mediaTracks.set((int) trackIndex - 1, ats);

        MediaInfo mediaInfo = new MediaInfo.Builder(parent.app.currentContentId)
                .setContentType(parent.app.currentContentType)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)

                .setMetadata(parent.app.mediaInfo.getMetadata())
                .setMediaTracks(parent.app.mediaTracks)
                .build();
        try {
            long position = VideoCastManager.getInstance().getCurrentMediaPosition();


            // trackIndex is passed as the only active track, with autoplay on and the position
            // cast to int.
            VideoCastManager.getInstance().loadMedia(mediaInfo, new long[]{trackIndex}, true, (int) position, null);
        } catch (NoConnectionException e) {
            // Connection errors are only printed, and mediaTracks keeps the new entry.
            e.printStackTrace();
        } catch (TransientNetworkDisconnectionException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(String error) {
        // A failed download changes no state.
        Logger.d(ChromecastApplication.TAG, "onError downloadSubtitleFiles = " + error);

    }
}
