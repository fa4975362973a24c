package com.pribenia.cast.utils.managers;

import java.io.IOException;
import java.util.Map;

import jcifs.smb.SmbFileInputStream;

/**
 * Streams a file from an SMB share on port 1235, whole or by byte range, reading the share again
 * for every request.
 */
public class AudioStreamServer extends HttpServer {

    /**
     * The smb:// path served; FfmpegActivity points it at each new file.
     */
    public String path;
    private final long length;

    public AudioStreamServer(String path, long length) {
        super(1235);
        this.path = path;
        this.length = length;
    }

    @Override
    public HttpResponse serve(String uri, HttpSession session, Map<String, String> headers,
                               Map<String, String> parms, Map<String, String> files) {
        String current = path;
        try {
            String mimeType = current.toLowerCase().endsWith("webm") ? "video/webm" : "video/mp4";
            return createRangeResponse(mimeType, new SmbFileInputStream(current), length, headers);
        } catch (IOException e) {
            return createResponse(HttpStatus.NOT_FOUND, "text/plain", "File not found");
        }
    }
}
