/*
 * A small HTTP server whose start() launches an accept loop on a daemon thread and then blocks,
 * polling every 10 ms, until that loop reports the port bound or an error. The handler field runs
 * each session on a daemon thread of its own, and createSession builds the HttpSession that parses
 * a request and calls serve(). Subclasses supply serve(). The helpers here build text, stream,
 * file and byte-range responses, parsing the range and skipping the stream before the HttpResponse
 * is made.
 */
package com.pribenia.cast.utils.managers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A small HTTP server on a fixed port of all interfaces. Each connection is one session on a
 * thread of its own; subclasses decide the answer in serve().
 */
public abstract class HttpServer {

    static final Logger logger = Logger.getLogger(HttpServer.class.getName());

    /**
     * Runs one session.
     */
    interface Handler {
        void handle(Session session);
    }

    final String hostname;
    final int port;
    ServerSocket serverSocket;
    SocketFactory socketFactory = new SocketFactory() {
        @Override
        public ServerSocket createServerSocket() throws IOException {
            return new ServerSocket();
        }
    };
    /**
     * Daemon threads do not keep the process alive. A session's exception is logged at FINE and
     * not rethrown, so it does not reach the server.
     */
    Handler handler = new Handler() {
        @Override
        public void handle(final Session session) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        session.start();
                    } catch (Exception e) {
                        logger.log(Level.FINE, "Session " + session.getId() + " failed", e);
                    }
                }
            }, "http-" + port);
            thread.setDaemon(true);
            thread.start();
        }
    };

    public HttpServer(int port) {
        this(null, port);
    }

    public HttpServer(String hostname, int port) {
        this.hostname = hostname;
        this.port = port;
    }

    /**
     * Returns once the port is bound, or throws why it could not be.
     */
    public void start() throws IOException {
        serverSocket = socketFactory.createServerSocket();
        serverSocket.setReuseAddress(true);
        AcceptLoop loop = new AcceptLoop(this, 0);
        Thread thread = new Thread(loop, "http-accept-" + port);
        thread.setDaemon(true);
        thread.start();
        // An interrupt during the wait is rethrown as an IOException, and an error the loop
        // recorded is rethrown as it is.
        while (!loop.bound && loop.error == null) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        if (loop.error != null) {
            throw loop.error;
        }
    }

    HttpSession createSession(Socket socket, InputStream inputStream) {
        return new HttpSession(this, socket, inputStream);
    }

    public abstract HttpResponse serve(String uri, HttpSession session, Map<String, String> headers,
                                        Map<String, String> parms, Map<String, String> files);

    public HttpResponse createResponse(HttpStatus status, String mimeType, String text) {
        return new HttpResponse(status, mimeType, text);
    }

    public HttpResponse createResponse(HttpStatus status, String mimeType, InputStream data) {
        return new HttpResponse(status, mimeType, data, -1);
    }

    /**
     * Answers with the file, whole or by range, or with 404 when it can not be read.
     */
    HttpResponse createFileResponse(File file, String mimeType, Map<String, String> headers) {
        try {
            // A missing or unreadable file makes FileInputStream throw, and that becomes a 404.
            return createRangeResponse(mimeType, new FileInputStream(file), file.length(), headers);
        } catch (IOException e) {
            return createResponse(HttpStatus.NOT_FOUND, "text/plain", "File not found");
        }
    }

    /**
     * Answers with the whole stream, or with the part a "Range: bytes=first-last" header asks for.
     * The stream is opened at its start and is skipped to the first byte here.
     */
    HttpResponse createRangeResponse(String mimeType, InputStream data, long length, Map<String, String> headers)
            throws IOException {
        // The key is lower-case because HttpSession lower-cases header names. A header that does
        // not start with "bytes=" is ignored, and the whole body goes out with 200.
        String range = headers.get("range");
        long first = 0;
        long last = length - 1;
        HttpStatus status = HttpStatus.OK;
        if (range != null && range.startsWith("bytes=")) {
            // The -1 limit keeps a trailing empty part: "bytes=200-" splits into ["200", ""], so
            // last stays at length - 1. With 1000 bytes that sends bytes 200 to 999, which is 800
            // bytes.
            String[] bounds = range.substring("bytes=".length()).split("-", -1);
            try {
                if (bounds[0].isEmpty()) {
                    // Suffix form: "bytes=-100" on 1000 bytes starts at 900, and a suffix longer
                    // than the file starts at 0.
                    first = Math.max(0, length - Long.parseLong(bounds[1]));
                } else {
                    first = Long.parseLong(bounds[0]);
                    if (bounds.length > 1 && !bounds[1].isEmpty()) {
                        // An end past the file is clamped: "bytes=500-2000" on 1000 bytes ends at
                        // 999.
                        last = Math.min(last, Long.parseLong(bounds[1]));
                    }
                }
            } catch (NumberFormatException e) {
                first = 0;
            }
            // "bytes=1000-" on 1000 bytes gets 416, and so does any range on an empty file, where
            // last is -1. The stream is closed here because no response takes it.
            if (first > last) {
                data.close();
                HttpResponse response = createResponse(HttpStatus.RANGE_NOT_SATISFIABLE, "text/plain", "");
                response.addHeader("Content-Range", "bytes */" + length);
                return response;
            }
            status = HttpStatus.PARTIAL_CONTENT;
        }
        long skipped = 0;
        // skip may move fewer bytes than asked, so it is repeated. A step of 0 or less ends the
        // loop, so a short stream cannot spin.
        while (skipped < first) {
            long step = data.skip(first - skipped);
            if (step <= 0) {
                break;
            }
            skipped += step;
        }
        // With no range this covers 0 to length - 1, the whole body; an empty file gives a length
        // of 0.
        HttpResponse response = new HttpResponse(status, mimeType, data, last - first + 1);
        response.addHeader("Accept-Ranges", "bytes");
        response.addHeader("Access-Control-Allow-Origin", "*");
        if (status == HttpStatus.PARTIAL_CONTENT) {
            response.addHeader("Content-Range", "bytes " + first + "-" + last + "/" + length);
        }
        return response;
    }
}
