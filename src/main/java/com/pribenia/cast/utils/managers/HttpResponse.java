/*
 * Holds a status, an optional MIME type, extra headers and a body stream, and writes them as one
 * HTTP/1.1 answer. The whole head is written in ISO-8859-1 before any body byte. The body is
 * copied up to length bytes, and the stream is closed in send's finally whether a body was wanted
 * or not, and even if the write failed.
 */
package com.pribenia.cast.utils.managers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One answer: status, headers and a body of known length, sent once and then closed.
 */
public class HttpResponse {

    final HttpStatus status;
    final String mimeType;
    final InputStream data;
    /**
     * The number of body bytes to send; -1 sends the stream to its end without a length.
     */
    long length;
    /**
     * Keeps insertion order, so headers go out in the order they were added; adding the same exact
     * name again replaces its value in place.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    HttpResponse(HttpStatus status, String mimeType, InputStream data, long length) {
        this.status = status;
        this.mimeType = mimeType;
        this.data = data;
        this.length = length;
    }

    HttpResponse(HttpStatus status, String mimeType, String text) {
        // The length is the UTF-8 byte count, not the character count: "é" is one character but
        // two bytes, so Content-Length is 2.
        this(status, mimeType, new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)),
                text.getBytes(StandardCharsets.UTF_8).length);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * A later header of the same name, case aside, replaces the type given at creation.
     */
    void send(OutputStream out, boolean withBody) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(status.code).append(' ').append(status.description).append("\r\n");
        boolean typeSet = false;
        for (String name : headers.keySet()) {
            typeSet |= name.equalsIgnoreCase("content-type");
        }
        if (!typeSet && mimeType != null) {
            head.append("Content-Type: ").append(mimeType).append("\r\n");
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        if (length >= 0) {
            head.append("Content-Length: ").append(length).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        try {
            if (withBody && data != null) {
                byte[] buffer = new byte[16 * 1024];
                // With length -1 the copy runs until read returns no bytes. Otherwise each read
                // asks for at most the bytes still owed, so a length of 20000 reads 16384 and then
                // 3616, and stops even if the stream holds more.
                long left = length < 0 ? Long.MAX_VALUE : length;
                int read;
                while (left > 0 && (read = data.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                    out.write(buffer, 0, read);
                    left -= read;
                }
            }
            out.flush();
        } finally {
            if (data != null) {
                data.close();
            }
        }
    }
}
