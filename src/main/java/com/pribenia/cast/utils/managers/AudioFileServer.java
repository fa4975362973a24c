package com.pribenia.cast.utils.managers;

import java.io.File;
import java.util.Map;

/**
 * Serves the extracted audio track (track.aac) on port 1236, whole or by byte range.
 */
public class AudioFileServer extends HttpServer {

    /**
     * The track served; FfmpegActivity points it at each new extraction.
     */
    public File file;

    public AudioFileServer(File file) {
        super(1236);
        this.file = file;
    }

    @Override
    public HttpResponse serve(String uri, HttpSession session, Map<String, String> headers,
                               Map<String, String> parms, Map<String, String> files) {
        return createFileResponse(file, "audio/aac", headers);
    }
}
