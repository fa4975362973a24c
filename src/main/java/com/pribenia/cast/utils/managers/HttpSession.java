/*
 * Parses one HTTP request from the socket, answers it, and then always closes the socket. Headers
 * are read up to the first blank line, and query parameters are split off the path and
 * URL-decoded. serve() picks the response, and a HEAD request gets the same headers without a
 * body. Any failure is logged at FINE rather than thrown.
 */
package com.pribenia.cast.utils.managers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * One request on one connection: it reads the request line, the headers and the query
 * parameters, asks the server for the answer and sends it. Header names are kept lower-case.
 */
public class HttpSession implements Session {

    private final HttpServer server;
    private final Socket socket;
    private final InputStream inputStream;
    String method;

    HttpSession(HttpServer server, Socket socket, InputStream inputStream) {
        this.server = server;
        this.socket = socket;
        this.inputStream = inputStream;
    }

    @Override
    public void start() throws Exception {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            OutputStream out = socket.getOutputStream();
            // A request line that is missing (the stream ended) or has only one word gets 400
            // without any headers being read.
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2) {
                server.createResponse(HttpStatus.BAD_REQUEST, "text/plain", "Bad request").send(out, true);
                return;
            }
            method = parts[0];
            Map<String, String> headers = new HashMap<String, String>();
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                // Lines with no colon, or starting with one, are skipped, and a repeated name
                // keeps its last value. Lower-casing lets createRangeResponse look up "range"
                // whatever case the client used.
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            String uri = parts[1];
            Map<String, String> parms = new HashMap<String, String>();
            int query = uri.indexOf('?');
            if (query >= 0) {
                for (String pair : uri.substring(query + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    // Pairs without '=' or with an empty name are dropped, and a=1&a=2 keeps 2.
                    if (eq > 0) {
                        parms.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                uri = uri.substring(0, query);
            }
            // The path is decoded only after the query is cut off, so an encoded %3F stays part of
            // the name instead of starting a query.
            uri = URLDecoder.decode(uri, "UTF-8");
            HttpResponse response = server.serve(uri, this, headers, parms, new HashMap<String, String>());
            response.send(out, !"HEAD".equals(method));
        } catch (Exception e) {
            HttpServer.logger.log(Level.FINE, "Could not answer the request", e);
        } finally {
            socket.close();
        }
    }

    @Override
    public String getId() {
        return socket.getRemoteSocketAddress() + "/" + hashCode();
    }
}
