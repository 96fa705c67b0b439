/*
 * Each protected request helper becomes one call of execute. The helper builds a byte body and a
 * merged header map. execute opens a single HttpURLConnection, sets both timeouts, streams the
 * body with a fixed length and reads the whole response as UTF-8. It throws ApiException for any
 * status outside 200 to 299. Multipart helpers assemble every part in memory behind a fresh UUID
 * boundary, and executeMultipart closes that boundary.
 */
package com.welvano.hbctender.http;

import com.welvano.hbctender.api.exception.ApiException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Plain HttpURLConnection transport. Every call returns the response body as text; the server
 * answers its envelope with HTTP 200, so any other status is raised as an ApiException.
 */
public abstract class AbstractHttpApi {
	private static final int TIMEOUT = 30000;
	private static final String LINE_END = "\r\n";

	protected String executeHttpGet(String url, Map<String, String> headers) throws ApiException, IOException {
		return executeHttpGet(url, headers, null);
	}

	protected String executeHttpGet(String url, Map<String, String> headers, Map<String, String> extraHeaders)
			throws ApiException, IOException {
		// Insertion order is kept and extraHeaders win on equal keys: headers {Accept: a} plus
		// extra {Accept: b} send b.
		Map<String, String> all = new LinkedHashMap<String, String>();
		if (headers != null) all.putAll(headers);
		if (extraHeaders != null) all.putAll(extraHeaders);
		return execute("GET", url, all, null);
	}

	protected String executeHttpPost(String url, Map<String, String> headers, String body) throws ApiException, IOException {
		// A null body still sends a POST with Content-Length 0. No Content-Type is set here, so
		// the caller's headers decide it.
		return execute("POST", url, headers, body == null ? new byte[0] : body.getBytes("UTF-8"));
	}

	protected String executeHttpPost(String url, Map<String, String> headers, JSONObject body) throws ApiException, IOException {
		return executeHttpPost(url, headers, body == null ? "" : body.toString());
	}

	protected String executeHttpPost(String url, Map<String, String> headers, Map<String, String> params)
			throws ApiException, IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (form.length() > 0) form.append('&');
				// Both sides are URL-encoded and a null value becomes empty: {q: "a b", p: null}
				// gives q=a+b&p=.
				form.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
			}
		}
		Map<String, String> all = new LinkedHashMap<String, String>();
		if (headers != null) all.putAll(headers);
		all.put("Content-Type", "application/x-www-form-urlencoded");
		return execute("POST", url, all, form.toString().getBytes("UTF-8"));
	}

	protected String executeHttpMultipart(String url, Map<String, String> headers, Map<String, String> params,
			Map<String, File> files) throws ApiException, IOException {
		String boundary = UUID.randomUUID().toString();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Fields come first, then files. The closing delimiter is appended in executeMultipart,
		// which must therefore run last.
		writeParams(body, boundary, params);
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) writeFile(body, boundary, entry.getKey(), entry.getValue());
		}
		return executeMultipart(url, headers, boundary, body);
	}

	protected String executeHttpMultipartImages(String url, Map<String, String> headers, Map<String, String> params,
			ArrayList<File> files) throws ApiException, IOException {
		String boundary = UUID.randomUUID().toString();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		writeParams(body, boundary, params);
		if (files != null) {
			// Every file goes under the same field name, files.
			for (File file : files) writeFile(body, boundary, "files", file);
		}
		return executeMultipart(url, headers, boundary, body);
	}

	private String executeMultipart(String url, Map<String, String> headers, String boundary, ByteArrayOutputStream body)
			throws ApiException, IOException {
		// This terminates the multipart body. The whole body, files included, is held in memory
		// until it is sent.
		body.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
		Map<String, String> all = new LinkedHashMap<String, String>();
		if (headers != null) all.putAll(headers);
		// The multipart Content-Type with this boundary replaces any caller value, and a caller's
		// Content-Disposition header is dropped.
		all.remove("Content-Disposition");
		all.put("Content-Type", "multipart/form-data; boundary=" + boundary);
		return execute("POST", url, all, body.toByteArray());
	}

	private void writeParams(ByteArrayOutputStream body, String boundary, Map<String, String> params) throws IOException {
		if (params == null) return;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// One part is written per entry. A null value is written as the text null.
			body.write(("--" + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END
					+ entry.getValue() + LINE_END).getBytes("UTF-8"));
		}
	}

	private void writeFile(ByteArrayOutputStream body, String boundary, String name, File file) throws IOException {
		body.write(("--" + boundary + LINE_END
				+ "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"" + LINE_END
				+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
		// A missing file throws before the request is sent, and the stream is closed on every
		// path.
		InputStream in = new FileInputStream(file);
		try {
			copy(in, body);
		} finally {
			in.close();
		}
		body.write(LINE_END.getBytes("UTF-8"));
	}

	private String execute(String method, String url, Map<String, String> headers, byte[] body)
			throws ApiException, IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method);
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					connection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			if (body != null) {
				connection.setDoOutput(true);
				// The exact byte count is declared up front, so the body is not chunked. A null
				// body writes nothing.
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			int status = connection.getResponseCode();
			// Statuses of 400 and above are read from the error stream, which can be null, hence
			// the check below.
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			if (in != null) {
				try {
					copy(in, text);
				} finally {
					in.close();
				}
			}
			// On failure the body has been read but is discarded. A 404 raises "HTTP 404" plus the
			// server's reason phrase, and a 304 also throws.
			if (status / 100 != 2) {
				throw new ApiException(status, "HTTP " + status + " " + connection.getResponseMessage());
			}
			// The text is decoded as UTF-8 whatever charset the server declares.
			return text.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		// Reads 8192-byte chunks until end of stream. Neither stream is closed here; callers do
		// that.
		for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
	}

	private static String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}
}
