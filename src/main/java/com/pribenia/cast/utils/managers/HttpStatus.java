/*
 * Each constant pairs a numeric code with the reason phrase that HttpResponse.send writes into the
 * status line, such as "HTTP/1.1 206 Partial Content".
 */
package com.pribenia.cast.utils.managers;

/**
 * The HTTP statuses the app's servers answer with.
 */
public enum HttpStatus {
    OK(200, "OK"),
    PARTIAL_CONTENT(206, "Partial Content"),
    BAD_REQUEST(400, "Bad Request"),
    NOT_FOUND(404, "Not Found"),
    RANGE_NOT_SATISFIABLE(416, "Requested Range Not Satisfiable");

    final int code;
    final String description;

    HttpStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
