package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Stand-in for the ksoap2 library's HttpTransportSE: POSTs the envelope's request over
 * HttpURLConnection (so the JVM's proxy setting applies) and reads the reply into it.
 */
public class HttpTransportSE {
	/** When set, a failed call's exception carries the reply's text. */
	public boolean debug;
	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/** Throws on a network failure, an HTTP error, a SOAP fault or an unreadable reply. */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
		byte[] request = envelope.write();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		byte[] reply;
		try {
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			c.setFixedLengthStreamingMode(request.length);
			OutputStream out = c.getOutputStream();
			out.write(request);
			out.close();
			int code = c.getResponseCode();
			InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
			reply = in == null ? new byte[0] : readAll(in);
			if (code >= 400) {
				throw new IOException("HTTP " + code + (debug ? ": " + new String(reply, StandardCharsets.UTF_8) : ""));
			}
		} finally {
			c.disconnect();
		}
		try {
			envelope.parse(reply);
		} catch (Exception e) {
			throw debug ? new IOException(e.getMessage() + ": " + new String(reply, StandardCharsets.UTF_8), e) : e;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
