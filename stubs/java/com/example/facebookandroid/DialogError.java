/*
 * Stand-in for the old Facebook Android SDK's DialogError (com.example.facebookandroid, served by
 * no registry): an error of the sign-in dialog. The stand-in opens no dialog, so it never reports
 * one; the class exists for DialogListener.onError.
 */
package com.example.facebookandroid;

public class DialogError extends Exception {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
