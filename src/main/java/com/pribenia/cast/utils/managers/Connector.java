package com.pribenia.cast.utils.managers;

import java.io.IOException;

/**
 * Opens sessions for source paths. close ends the connector itself.
 */
public interface Connector {

	/**
	 * Open a connection to the given source path
	 * 
	 * @param path Some information about the file we open
	 * @return the session for the given path
	 * @throws java.io.IOException on errors
	 */
	Session open(final String path) throws IOException;

	/**
	 * Close this connector.
	 */
	void close();

}
