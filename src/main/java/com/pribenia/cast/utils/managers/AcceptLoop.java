/*
 * Binds the server socket, to hostname and port or to all addresses when hostname is null. It then
 * accepts connections until the socket is closed, passing each one to the handler as a session
 * built from the socket and its input stream. If the bind fails, the exception is stored in error,
 * bound stays false and nothing is accepted.
 */
package com.pribenia.cast.utils.managers;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.logging.Level;

public class AcceptLoop implements Runnable {

    final HttpServer server;

    IOException error;

    boolean bound;

    private final int timeout;

    AcceptLoop(HttpServer httpServer, int timeout) {
        this.server = httpServer;
        this.bound = false;
        this.timeout = timeout;
    }

    @Override
    public void run() {

        try {
            server.serverSocket.bind(server.hostname != null ? new InetSocketAddress(
                    server.hostname, server.port) : new InetSocketAddress(server.port));
            bound = true;
        } catch (IOException e) {
            error = e;
            return;
        }

        do {
            try {
                final Socket finalAccept = server.serverSocket.accept();
                if (timeout > 0) {
                    // The timeout is set in milliseconds as the read timeout only when it is
                    // positive; zero or less keeps the socket's default.
                    finalAccept.setSoTimeout(timeout);
                }
                final InputStream inputStream = finalAccept.getInputStream();
                server.handler.handle(server.createSession(finalAccept, inputStream));
            } catch (IOException e) {
                HttpServer.logger.log(Level.FINE, "Communication with the client broken", e);
            }
        } while (!server.serverSocket.isClosed());
    }
}
