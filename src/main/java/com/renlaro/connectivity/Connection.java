/*
 * Fetches a URL with a plain HTTP GET and returns the response body as text. It returns null when
 * the connection or its input stream cannot be opened. The static converter reads any stream line
 * by line and can be used on its own.
 */
package com.renlaro.connectivity;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Connection {

	/**
	 * If connecting fails, the stream stays null and null is returned.
	 */
	public String ParsingJsonAcitvity(String url) {

		String result = null;
		InputStream is = null;

		// try to connect
		try {
			URL urls = new URL(url);
			HttpURLConnection con = (HttpURLConnection) urls.openConnection();
			con.setRequestMethod("GET");
			con.setDoInput(true);
			con.connect();
			is = con.getInputStream();

		} catch (Exception e) {
			e.getLocalizedMessage();
		}

		// convert to string
		if (is != null)
			result = convertStreamToString(is);

		return result;
	}

	/**
	 * Ends every line with a newline, so a stream holding a, newline, b returns a, newline, b,
	 * newline. On an IOException it returns the text read so far, and the stream is closed in
	 * either case.
	 */
	public static String convertStreamToString(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is),
				4096);

		StringBuilder sb = new StringBuilder();
		String line = null;

		try {
			while ((line = reader.readLine()) != null) {

				sb.append(line + "\n");

			}

		} catch (IOException e) {

			Log.d("IOException1", " [" + e + "]");
			e.printStackTrace();

		} finally {

			try {

				is.close();

			} catch (IOException e) {

				Log.d("IOException2", " [" + e + "]");
				e.printStackTrace();

			}
		}

		return sb.toString();
	}

}
