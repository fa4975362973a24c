package com.pribenia.cast.utils.metadata.providers.data;

/**
 * The images that go with a MediaInfo.
 */
public class Images {
}
