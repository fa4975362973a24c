package com.pribenia.cast.utils.managers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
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
    public HttpResponse2 serve(String uri, HttpSession session, Map<String, String> headers,
                               Map<String, String> parms, Map<String, String> files) {
        File current = file;
        try {
            return createRangeResponse("audio/aac", new FileInputStream(current), current.length(), headers);
        } catch (IOException e) {
            return createResponse(HttpStatus.NOT_FOUND, "text/plain", "File not found");
        }
    }
}
