package com.pribenia.cast.utils.managers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Serves the HLS stream on port 1234: the playlist for any path that names no segment, and each
 * .ts segment from the playlist's folder. A segment that ffmpeg has not written yet is waited for.
 */
public class HttpVideoServer extends HttpServer {

    /**
     * How long a request waits for a segment still being transcoded.
     */
    private static final long SEGMENT_WAIT_MILLIS = 60000;

    private File file;

    public HttpVideoServer(File file) {
        super(1234);
        this.file = file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public HttpResponse serve(String uri, HttpSession session, Map<String, String> headers,
                               Map<String, String> parms, Map<String, String> files) {
        File playlist = file;
        try {
            if (!uri.endsWith(".ts")) {
                HttpResponse response = createResponse(HttpStatus.OK, "application/x-mpegURL", new FileInputStream(playlist));
                response.addHeader("Access-Control-Allow-Origin", "*");
                return response;
            }
            File segment = new File(playlist.getParentFile(), new File(uri).getName());
            long deadline = System.currentTimeMillis() + SEGMENT_WAIT_MILLIS;
            while (!segment.exists() && System.currentTimeMillis() < deadline) {
                Thread.sleep(200);
            }
            return createFileResponse(segment, "video/MP2T", headers);
        } catch (IOException | InterruptedException e) {
            return createResponse(HttpStatus.NOT_FOUND, "text/plain", "File not found");
        }
    }
}
