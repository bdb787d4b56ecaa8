package com.elnerio.android.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts requests to the payment service as HTML forms and reads its JSON replies.
 * 
 */
public final class ApiClient {

	private static final ApiClient INSTANCE = new ApiClient();

	/**
	 * Connect and read timeout, in milliseconds.
	 */
	private static final int TIMEOUT = 30000;

	private ApiClient() {
	}

	/**
	 * @return The single instance.
	 */
	public static ApiClient getInstance() {
		return INSTANCE;
	}

	/**
	 * Posts the parameters to the server address.
	 * 
	 * @param params
	 *            The request's NameValuePairs, sent in their order.
	 * @return The whole reply of a successful request.
	 * @throws ApiException
	 *             On no connection, an HTTP error, an unreadable reply or an error reply.
	 */
	public JSONObject post(final List params) throws ApiException {
		return send(params, null, null);
	}

	/**
	 * Posts the parameters as {@link #post(List)} does, with the device's headers.
	 * 
	 * @param appKey
	 *            The app key, encrypted with the device's symmetric key.
	 * @param udid
	 *            The device's UDID.
	 */
	public JSONObject postSecure(final List params, final String appKey, final String udid) throws ApiException {
		return send(params, appKey, udid);
	}

	private JSONObject send(final List params, final String appKey, final String udid) throws ApiException {
		HttpURLConnection connection = null;
		try {
			final byte[] body = encode(params).getBytes("UTF-8");
			connection = (HttpURLConnection) new URL(HttpClient.getInstance().getUrl()).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			if (appKey != null) {
				connection.setRequestProperty("X-App-Key", appKey);
				connection.setRequestProperty("X-Udid", udid);
			}
			connection.setFixedLengthStreamingMode(body.length);
			final OutputStream out = connection.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}

			final int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new ApiException("Server error: HTTP " + code);
			}
			final JSONObject response = new JSONObject(read(connection.getInputStream()));
			// An error reply becomes an ApiException with the server's message.
			ResponseParser.parse(response);
			return response;
		} catch (final IOException ex) {
			throw new ApiException("Cannot reach the server: " + ex.getMessage());
		} catch (final JSONException ex) {
			throw new ApiException("Unreadable server reply: " + ex.getMessage());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * @return The parameters as an application/x-www-form-urlencoded body; a null value is sent
	 *         empty.
	 */
	private static String encode(final List params) throws UnsupportedEncodingException {
		final StringBuilder body = new StringBuilder();
		for (final Object param : params) {
			final NameValuePair pair = (NameValuePair) param;
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
			if (pair.getValue() != null) {
				body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		}
		return body.toString();
	}

	private static String read(final InputStream in) throws IOException {
		try {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}

}
