package com.pribenia.cast.utils.managers;

/**
 * Supplies the Connector used to open sessions.
 */
public interface ConnectorProvider {

	/**
	 * @return A connector
	 */
	Connector getConnector();

}
