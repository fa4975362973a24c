package com.pribenia.cast.utils.metadata.providers.data;

/**
 * One side, remote or local, of a subtitle pairing in MediaInfo.
 */
public class SubtitleFile {
}
