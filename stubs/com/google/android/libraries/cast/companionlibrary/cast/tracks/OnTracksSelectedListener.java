package com.google.android.libraries.cast.companionlibrary.cast.tracks;

import com.google.android.gms.cast.MediaTrack;

import java.util.List;

/**
 * Stand-in for the cast companion library's listener of the tracks chosen on the controller.
 */
public interface OnTracksSelectedListener {
    void onTracksSelected(List<MediaTrack> tracks);
}
