/*
 * Handles the track choice made in the cast track picker, looking only at the first selected
 * track. After it applies the caption style and creates subtitleClient on first use, it takes one
 * of three paths. It reloads the current media with a chosen audio track active, or passes a local
 * subtitle file to subtitleServer and appends it as a new text track, or downloads a listed
 * subtitle whose result SubtitleDownloadCallback applies. Each reload keeps the current content
 * id, metadata and playback position.
 */
package com.pribenia.cast.utils;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.tracks.OnTracksSelectedListener;
import com.pribenia.cast.utils.metadata.providers.OpenSubtitlesClient;
import com.pribenia.cast.utils.tracking.media.SubtitleEntry;

import java.io.File;
import java.util.List;

class TracksChangeListener implements OnTracksSelectedListener {

    final ChromecastApplication app;

    TracksChangeListener(ChromecastApplication app) {
        this.app = app;
    }

    @Override
    public void onTracksSelected(List<MediaTrack> tracks) {
        // Runs on every call, even when the list is null or empty.
        app.applyCaptionStyle();
        // Created once and kept on the application for later calls.
        if (app.subtitleClient == null)
            app.subtitleClient = new OpenSubtitlesClient();
        if (tracks == null) {
            Logger.d(ChromecastApplication.TAG, "Null Tracks passed");
        } else {
            // An empty list does nothing more.
            if (tracks.size() != 0) {
                // track type 2 is an audio track
                if (tracks != null && tracks.get(0).getType() == MediaTrack.TYPE_AUDIO) {
                    Logger.d(ChromecastApplication.TAG, "tracks audio");

                    Logger.d(ChromecastApplication.TAG, "contentID = " + tracks.get(0).getContentId());
                    Logger.d(ChromecastApplication.TAG, "mtracks size = " + app.mediaTracks.size());
                    // mediaTracks is left as it is, and this audio id becomes the only active
                    // track.
                    long id = (tracks.get(0).getId());
                    Logger.d(ChromecastApplication.TAG, "id = " + id);
                    MediaInfo mediaInfo = new MediaInfo.Builder(app.currentContentId)
                            .setContentType(app.currentContentType)
                            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)

                            .setMetadata(app.mediaInfo.getMetadata())
                            .setMediaTracks(app.mediaTracks)
                            .build();
                    try {
                        long position = VideoCastManager.getInstance().getCurrentMediaPosition();
                        // Connection errors below are only printed.
                        VideoCastManager.getInstance().loadMedia(mediaInfo, new long[]{id}, true, (int) position, null);
                    } catch (NoConnectionException e) {
                        e.printStackTrace();
                    } catch (TransientNetworkDisconnectionException e) {
                        e.printStackTrace();
                    }
                } else if (tracks != null && tracks.size() > 0) {

                    // id 0 marks a local subtitle file
                    if (tracks.get(0).getId() == 0) {
                        // For this id the content id holds a local file path, which is passed to
                        // subtitleServer.setSubtitleFile.
                        File subtitle = new File(tracks.get(0).getContentId());
                        ChromecastApplication.getInstance().subtitleServer.setSubtitleFile(subtitle);
                        String filePath = tracks.get(0).getContentId();
                        // lastSlash holds the index of the last slash. Example:
                        // "/sdcard/subs/movie.en.srt" loses ".srt", the slash is at 12, and the
                        // name is "movie.en".
                        final int lastSlash = filePath.replaceFirst("[.][^.]+$", "").lastIndexOf('/');
                        String fileNameWithOutExt = filePath.replaceFirst("[.][^.]+$", "").substring(lastSlash + 1);
                        // Drops the last character of currentContentId and appends "3/". With "x/0"
                        // and name "movie.en", path becomes "x/3/movie.en.vtt".
                        String sname = app.currentContentId.substring(0, app.currentContentId.length() - 1);
                        sname = sname + "3/";
                        String path = sname + fileNameWithOutExt + ".vtt";
                        // The local track is always tagged as English.
                        String language = "en";
                        // The new id is one past the current size, so with two tracks it is 3 and
                        // the track lands at index 2, which is id - 1.
                        long id = app.mediaTracks.size() + 1;
                        MediaTrack ats =
                                new MediaTrack.Builder(id, // ID
                                        MediaTrack.TYPE_TEXT)
                                        .setName("Local Subtitle") // Name
                                        .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                                        .setContentId(path)
                                        .setLanguage(language) // Language
                                        .build();
                        // Each selection of a local file appends another track.
                        app.mediaTracks.add(ats);

                        MediaInfo mediaInfo = new MediaInfo.Builder(app.currentContentId)
                                .setContentType(app.currentContentType)
                                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)

                                .setMetadata(app.mediaInfo.getMetadata())
                                .setMediaTracks(app.mediaTracks)
                                .build();
                        try {
                            long position = VideoCastManager.getInstance().getCurrentMediaPosition();
                            Logger.d("position", "position =" + position);
                            // The newly added id is the only active track on reload.
                            VideoCastManager.getInstance().loadMedia(mediaInfo, new long[]{id}, true, (int) position, null);
                        } catch (NoConnectionException e) {
                            e.printStackTrace();
                        } catch (TransientNetworkDisconnectionException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other id is read as a 1-based index into subtitleEntries, so id 1
                        // reads element 0. Ids above subtitleEntries.size() are skipped.
                        long index = tracks.get(0).getId();
                        // Index 0 was handled above, so ids from 1 to subtitleEntries.size() pass.
                        if (index <= app.subtitleEntries.size()) {
                            SubtitleEntry subtitle = app.subtitleEntries.get((int) index - 1);
                            Logger.d(ChromecastApplication.TAG, "index = " + index);
                            // The callback replaces mediaTracks at index - 1, so subtitleEntries
                            // and mediaTracks are expected to share positions.
                            app.subtitleClient.downloadSubtitle(subtitle, new SubtitleDownloadCallback(this, index));
                        }
                    }
                }
            }
        }
    }
}
