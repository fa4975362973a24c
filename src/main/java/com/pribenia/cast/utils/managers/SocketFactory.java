package com.pribenia.cast.utils.managers;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * A factory for ServerSocket instances.
 */
public interface SocketFactory {

	/**
	 * @return A new ServerSocket instance.
	 * @throws java.io.IOException If there is an error while creating a new ServerSocket.
	 */
	ServerSocket createServerSocket() throws IOException;

}
