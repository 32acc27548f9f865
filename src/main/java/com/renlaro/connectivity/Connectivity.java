/*
 * Groups network helpers: a SOAP call to a fixed endpoint, a check for an active network, a
 * GZIP-aware HTTP GET that returns the body as a string, and a prepared no-connection dialog. The
 * instance methods record the outcome of the latest request in the public response field. Callers
 * read that field after getStringData or getGZIPData returns. The static helpers keep no state.
 */
package com.renlaro.connectivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.BufferOverflowException;
import java.util.zip.GZIPInputStream;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.InputSource;

public class Connectivity {

	/**
	 * Outcome codes stored in response. HTTP statuses map to the CONNECTION_ values and
	 * URL_INCORRECT, and timeouts map to CONNECTION_TIME_OUT. Other failures map to
	 * STRING_DATA_NOT_OK, and getStringData reports STRING_DATA_OK or STRING_DATA_NULL.
	 */
	public enum CONNECTION_RESPONSE {
		CONNECTION_OK, CONNECTION_BAD_REQUEST, CONNECTION_INTERNAL_SERVER_ERROR, CONNECTION_TIME_OUT, URL_INCORRECT, STRING_DATA_OK, STRING_DATA_NULL, STRING_DATA_NOT_OK,
	};

	// Last request response
	public CONNECTION_RESPONSE response;

	//	  SOAP Addressing.
	private static String URL = "http://www.scores-service.example/Dataservices/CustomerService.svc?wsdl";

	/**
	 * Sent as the SOAP action on every getSoapResult call, whatever operation the envelope holds.
	 */
	private static String SOAP_ACTION_UPDATEPREFRENCES = "http://tempuri.org/ICustomerService/UpdateDevicePreferences";

	private String NAMESPACE = "http://tempuri.org/";
	private String METHOD_NAME_UPDATEPREFRENCES = "UpdateDevicePreferences";


	// Connection waiting time
	private static final int CONNECTION_TIMEOUT = 20000;

	/**
	 * Sends the caller's prepared envelope to URL and returns that same envelope with its response
	 * filled in. It returns null if the call throws for any reason.
	 */
	public static SoapSerializationEnvelope getSoapResult( SoapSerializationEnvelope envelope) {

		try {

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION_UPDATEPREFRENCES, envelope);

		} catch (Exception ex) {
			ex.printStackTrace();

			envelope = null;
		}

		return envelope;

	}

	public static boolean checkConnection(Context conntext) {

		final ConnectivityManager cManager = (ConnectivityManager) conntext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetInfo = cManager.getActiveNetworkInfo();

		// True only when an active network exists and is connected or still connecting, so a
		// connection still being set up already counts.
		return (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting());
	}

	/**
	 * Get string data from http address in GZIP format.
	 * 
	 * @param urlLink
	 *            address getting data from as string
	 * @return String of data got from web
	 */
	public String getStringData(String urlLink) {
		String data = getGZIPData(urlLink);

		// Overwrites the detailed status that getGZIPData set, so afterwards response only tells
		// whether data came back.
		if (data != null) {

			response = CONNECTION_RESPONSE.STRING_DATA_OK;

		} else {
			response = CONNECTION_RESPONSE.STRING_DATA_NULL;
			data = null;
		}

		return data;
	}

	public String getGZIPData(String urlLink) {

		HttpURLConnection urlConnection = null;
		StringBuilder body = new StringBuilder();

		try {

			URL url = new URL(urlLink);
			urlConnection = (HttpURLConnection) url.openConnection();

			// Both limits are 20000 ms, so a stalled connect or read ends after 20 seconds with
			// SocketTimeoutException.
			urlConnection.setReadTimeout(CONNECTION_TIMEOUT);
			urlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
			// Only requests gzip; the server may still send plain text, which the Content-Encoding
			// check below handles.
			urlConnection.setRequestProperty("Accept-Encoding", "gzip");

			// Calling getResponseCode sends the request. Only a 200 response has its body read.
			switch (urlConnection.getResponseCode()) {

			case HttpURLConnection.HTTP_OK:
				response = CONNECTION_RESPONSE.CONNECTION_OK;

				InputStream stream = urlConnection.getInputStream();
				String contentEncoding = urlConnection.getContentEncoding();
				if ("gzip".equals(contentEncoding)) {

					stream = new GZIPInputStream(stream);


				}


				// InputSource only carries the stream, and getByteStream hands the same stream
				// back. It is then buffered and decoded with the platform default charset.
				InputSource inputS=new InputSource(stream);

				BufferedInputStream bufferedStream = new BufferedInputStream(inputS.getByteStream());
				BufferedReader in = new BufferedReader(new InputStreamReader(bufferedStream));



				// Read lines until the end of the stream
				while(true){
					String line =in.readLine();

					if (line==null) break;
					// Lines are joined without separators, so a body of a, newline, b becomes ab.
					body.append(line);
				}


				

				 bufferedStream.close();
		
				break;
			case HttpURLConnection.HTTP_BAD_REQUEST:
				response = CONNECTION_RESPONSE.CONNECTION_BAD_REQUEST;
				return null;

			case HttpURLConnection.HTTP_NOT_FOUND:
				response = CONNECTION_RESPONSE.URL_INCORRECT;
				return null;

			case HttpURLConnection.HTTP_INTERNAL_ERROR:
				response = CONNECTION_RESPONSE.CONNECTION_INTERNAL_SERVER_ERROR;
				return null;

			// Other codes log details and return null without setting response, which keeps its
			// value from an earlier request.
			default:
				Log.i("Connectivity", "Error: unknown Response code"
						+ urlConnection.getResponseCode());
				Log.i("Connectivity", "Error: connectoion problem description:"
						+ urlConnection.getErrorStream());
				Log.i("Connectivity",
						"Error: connectoion response description:"
								+ urlConnection.getResponseMessage());

				return null;
			}
		} catch (BufferOverflowException e) {
			response = CONNECTION_RESPONSE.STRING_DATA_NOT_OK;
			e.printStackTrace();
			return null;
		} catch (SocketTimeoutException e) {
			response = CONNECTION_RESPONSE.CONNECTION_TIME_OUT;
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			response = CONNECTION_RESPONSE.STRING_DATA_NOT_OK;
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			response = CONNECTION_RESPONSE.STRING_DATA_NOT_OK;
			e.printStackTrace();
			return null;

		} finally {
			// Runs on every return path once the connection exists, including the early null
			// returns for error codes.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return body.toString();
	}

	/**
	 * Returns the dialog without showing it, so the caller must call show(). The title is left
	 * empty.
	 */
	public static AlertDialog noInternetDialog(Context c) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle("");

		builder.setMessage("There's no internet Connection.");
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		return builder.create();
	}
}
