package com.example.pinchuzudesign2.publicFile;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.util.Map;

/**
 * Uploads form fields and one file as a multipart/form-data POST written straight to a socket.
 */
public class SocketHttpRequester {
	/**
	 * The boundary text must not appear in any field value or in the file, or the server will
	 * split the body there.
	 */
	private static final String BOUNDARY = "---------------------------7da2137580612";

	/**
	 * Sends each params entry that has a value as a text field, then the file, and returns true
	 * when the server answers with status 200. Connection and file errors are thrown to the
	 * caller.
	 */
	public static boolean post(String path, Map<String, String> params, FormFile file)
			throws Exception {
		StringBuilder fields = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// A field without a value (the avatar screen's image text can be null) is left out.
			if (entry.getValue() == null) {
				continue;
			}
			fields.append("--").append(BOUNDARY).append("\r\n");
			fields.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
					.append("\"\r\n\r\n");
			fields.append(entry.getValue()).append("\r\n");
		}
		fields.append("--").append(BOUNDARY).append("\r\n");
		fields.append("Content-Disposition: form-data; name=\"").append(file.getParameterName())
				.append("\"; filename=\"").append(file.getFilename()).append("\"\r\n");
		fields.append("Content-Type: ").append(file.getContentType()).append("\r\n\r\n");
		// Encoded before the length is taken, so Content-Length counts bytes, not characters.
		byte[] head = fields.toString().getBytes("UTF-8");
		byte[] tail = ("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
		// Head bytes plus file bytes plus tail bytes: a 300-byte head, a 10,000-byte file and a
		// 45-byte tail give 10345.
		long length = head.length + file.getFile().length() + tail.length;

		URL url = new URL(path);
		// This is a plain socket, so the request is sent as plain HTTP, to port 80 when the URL
		// gives no port.
		int port = url.getPort() == -1 ? 80 : url.getPort();
		// The file is opened before connecting, so a missing file throws before anything goes over
		// the network.
		InputStream in = new FileInputStream(file.getFile());
		Socket socket = new Socket(url.getHost(), port);
		try {
			OutputStream out = socket.getOutputStream();
			// url.getFile() keeps the query string, so parameters in path are sent as well.
			String request = "POST " + url.getFile() + " HTTP/1.1\r\n"
					+ "Host: " + url.getHost() + ":" + port + "\r\n"
					+ "Content-Type: multipart/form-data; boundary=" + BOUNDARY + "\r\n"
					+ "Content-Length: " + length + "\r\n"
					+ "Connection: close\r\n\r\n";
			out.write(request.getBytes("UTF-8"));
			out.write(head);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.write(tail);
			out.flush();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					socket.getInputStream(), "UTF-8"));
			// Only the status line is read; the reply body is ignored.
			String status = reader.readLine();
			// "HTTP/1.1 200 OK" and "HTTP/1.1 200" both count as success. Any other status, or no
			// reply line at all, gives false.
			return status != null && status.matches("HTTP/\\S+ 200( .*)?");
		} finally {
			// Runs on success and on error, so the file and the socket are always closed once the
			// connection is made.
			in.close();
			socket.close();
		}
	}
}
