/*
 * Stand-in for the old Facebook Android SDK's FacebookError (com.example.facebookandroid, served by
 * no registry): an error answered by the (stand-in) Facebook service.
 */
package com.example.facebookandroid;

public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
