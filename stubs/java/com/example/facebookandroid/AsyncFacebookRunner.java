/*
 * Stand-in for the old Facebook Android SDK's AsyncFacebookRunner (com.example.facebookandroid,
 * served by no registry): answers on a background thread, as the real one does over the network.
 * request("me") answers with the signed-in user's profile JSON, read from the stand-in's settings
 * file facebook_profile.json on the class path (stubs/resources), or from the file that the system
 * property facebook.profile names. logout() ends the session and answers "true".
 */
package com.example.facebookandroid;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import android.content.Context;

public class AsyncFacebookRunner {

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(final String graphPath, final RequestListener listener) {
		final boolean signedIn = facebook.isSessionValid();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!"me".equals(graphPath)) {
					listener.onFacebookError(new FacebookError("Unknown path: " + graphPath), null);
				} else if (!signedIn) {
					listener.onFacebookError(new FacebookError("An active access token must be used"), null);
				} else {
					try {
						listener.onComplete(readProfile(), null);
					} catch (FileNotFoundException e) {
						listener.onFileNotFoundException(e, null);
					} catch (IOException e) {
						listener.onIOException(e, null);
					}
				}
			}
		}).start();
	}

	public void logout(Context context, final RequestListener listener) {
		facebook.setAccessToken(null);
		facebook.setAccessExpires(0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onComplete("true", null);
			}
		}).start();
	}

	private static String readProfile() throws IOException {
		String path = System.getProperty("facebook.profile");
		InputStream in;
		if (path != null) {
			in = new FileInputStream(path);
		} else {
			in = AsyncFacebookRunner.class.getResourceAsStream("/facebook_profile.json");
			if (in == null) {
				throw new FileNotFoundException("facebook_profile.json is not on the class path");
			}
		}
		try {
			ByteArrayOutputStream profile = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				profile.write(buffer, 0, n);
			}
			return profile.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	public interface RequestListener {

		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}
}
