package com.belrevex.open.fastaccess.channel;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Map.Entry;

/**
 * HTTP GET请求, 失败时按次数重试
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
	 * @return 返回内容, 请求失败或状态码不为200时为null
	 */
	public String doGet(String url) {
		return doGet(url, null, null);
	}

	/**
	 * 参数以UTF-8编码拼接到地址上, headers可为null
	 */
	public String doGet(String url, Map<String, String> params,
			Map<String, String> headers) {
		StringBuilder query = new StringBuilder(url);
		if (params != null && !params.isEmpty()) {
			char separator = url.contains("?") ? '&' : '?';
			try {
				for (Entry<String, String> param : params.entrySet()) {
					query.append(separator).append(param.getKey()).append('=');
					if (param.getValue() != null) {
						query.append(URLEncoder.encode(param.getValue(), "UTF-8"));
					}
					separator = '&';
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		for (int i = 0; i < tries; i++) {
			try {
				return get(query.toString(), headers);
			} catch (IOException e) {
				Log.w("fastaccess", "GET " + query + " failed: " + e);
			}
		}
		return null;
	}

	private String get(String url, Map<String, String> headers)
			throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(escape(url))
				.openConnection();
		try {
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			if (headers != null) {
				for (Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w("fastaccess", "GET " + url + ": " + connection.getResponseCode());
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
			if (b > ' ' && b < 127 && "\"<>\\^`{|}".indexOf(b) < 0) {
				escaped.append((char) b);
			} else {
				escaped.append(String.format("%%%02X", b & 0xff));
			}
		}
		return escaped.toString();
	}
}
