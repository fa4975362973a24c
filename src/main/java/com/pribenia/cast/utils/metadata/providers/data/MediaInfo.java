/*
 * Plain data holder for a description, remote and local subtitle file info, and images. Only
 * description has a default (empty); the other fields start as null.
 */
package com.pribenia.cast.utils.metadata.providers.data;

public class MediaInfo {

    public String description = "";

    public SubtitleFile remoteInfo;

    public SubtitleFile localInfo;

    public Images images;
}
