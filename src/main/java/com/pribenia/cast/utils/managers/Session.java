package com.pribenia.cast.utils.managers;

/**
 * One client exchange. start handles the request and may throw any exception.
 */
public interface Session {

	/**
	 * Start the session to handle the request
	 */
	void start() throws Exception;

	/**
	 * @return the identifier for this session
	 */
	String getId();

}
