/*
 * Sends HTTP GET and POST requests on a new background thread and hands the response body, or
 * null, back on the activity's UI thread. doGet and doPost form-encode the parameters; async runs
 * send, which retries request up to tries times on I/O errors. request escapes the URL, writes any
 * form body and reads the reply through read.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Map.Entry;

/**
 * HTTP GET/POST请求, 失败时按次数重试
 */
public class HttpService {

	private final int connectTimeout;

	private final int readTimeout;

	private final int tries;

	public HttpService(int connectTimeout, int readTimeout, int tries) {
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.tries = tries;
	}

	/**
	 * 界面线程上不能联网: 在后台线程GET(参数以UTF-8编码拼接到地址上), 返回内容(请求失败或状态码不为200时为null)
	 * 在activity的界面线程交给callback
	 */
	public void doGet(Activity activity, String url, Map<String, String> params,
			Callback callback) {
		String query = encode(params);
		// Joins with & when the URL already has a query: url "a?x=1" with {y: "1 2"} becomes
		// "a?x=1&y=1+2", and no params leave the URL unchanged.
		async(activity, query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query, null, callback);
	}

	/**
	 * 同doGet(Activity, ...), 但参数以UTF-8表单编码放在请求体中, 不出现在地址上(密码、卡密等)
	 */
	public void doPost(Activity activity, String url, Map<String, String> params,
			Callback callback) {
		// The form is never null here, even with no params (""), and a non-null form is what makes
		// send POST rather than GET.
		async(activity, url, encode(params), callback);
	}

	public interface Callback {
		void onResponse(String response);
	}

	private void async(final Activity activity, final String url, final String form,
			final Callback callback) {
		new Thread() {
			public void run() {
				final String response = send(url, form);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						callback.onResponse(response);
					}
				});
			}
		}.start();
	}

	private static String encode(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			try {
				for (Entry<String, String> param : params.entrySet()) {
					// Keys are appended raw and only values are encoded; a null value yields
					// "key=" with nothing after it.
					query.append(query.length() > 0 ? "&" : "").append(param.getKey()).append('=');
					if (param.getValue() != null) {
						query.append(URLEncoder.encode(param.getValue(), "UTF-8"));
					}
				}
			} catch (IOException e) {
				// URLEncoder fails only for an unknown charset name, and UTF-8 is always
				// supported.
				throw new IllegalStateException(e);
			}
		}
		return query.toString();
	}

	/**
	 * form为null时GET, 否则POST该表单; 失败时按次数重试
	 */
	private String send(String url, String form) {
		// Only an IOException leads to another try. A non-200 reply makes request return null at
		// once with no retry, and tries of 0 makes no request at all.
		for (int i = 0; i < tries; i++) {
			try {
				return request(url, form);
			} catch (IOException e) {
				Log.w("fastaccess", (form == null ? "GET " : "POST ") + url + " failed: " + e);
			}
		}
		return null;
	}

	private String request(String url, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(escape(url))
				.openConnection();
		try {
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// A POST needs doOutput before the body is written; the body is UTF-8, the same
			// encoding used for the values.
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w("fastaccess", url + ": " + connection.getResponseCode());
				return null;
			}
			return read(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * 读取全部内容(UTF-8)并关闭流
	 */
	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Collects raw bytes first and decodes once at the end, so a multi-byte UTF-8 character
		// split across two 4096-byte reads still decodes correctly.
		for (int n; (n = in.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		in.close();
		return body.toString("UTF-8");
	}

	/**
	 * 把地址中不能出现在URI里的字符(如回调信息的'|')按UTF-8编码为%XX
	 */
	private static String escape(String url) throws IOException {
		StringBuilder escaped = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			// Bytes are signed, so every byte of a multi-byte UTF-8 character is negative and gets
			// escaped. '%' is kept, so the %XX that encode already produced passes through
			// unchanged: "a|b" becomes "a%7Cb" and a space becomes "%20".
			if (b > ' ' && b < 127 && "\"<>\\^`{|}".indexOf(b) < 0) {
				escaped.append((char) b);
			} else {
				// b & 0xff maps a negative byte back into 0..255 so the hex digits are right, e.g.
				// -28 gives E4.
				escaped.append(String.format("%%%02X", b & 0xff));
			}
		}
		return escaped.toString();
	}
}
