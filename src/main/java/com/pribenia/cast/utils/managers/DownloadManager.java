package com.pribenia.cast.utils.managers;

import java.io.File;
import java.util.Map;

/**
 * Serves the video file itself on port 1235, whole or by byte range, whatever the request path.
 */
public class DownloadManager extends HttpServer {

    /**
     * The file served; FfmpegActivity points it at each new video.
     */
    public File file;

    public DownloadManager(File file) {
        super(1235);
        this.file = file;
    }

    @Override
    public HttpResponse serve(String uri, HttpSession session, Map<String, String> headers,
                               Map<String, String> parms, Map<String, String> files) {
        File current = file;
        return createFileResponse(current, current.getName().toLowerCase().endsWith("webm") ? "video/webm" : "video/mp4", headers);
    }
}
