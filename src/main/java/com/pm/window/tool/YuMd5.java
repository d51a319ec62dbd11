/*
 * Gives MD5 digests as lowercase hex, of a string's UTF-8 bytes or of a file read in 64 KB blocks.
 */
package com.pm.window.tool;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class YuMd5 {
	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			// Masking keeps each byte to two digits: byte -1 gives ff, so a digest is always 32
			// characters.
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	public static String stringToMD5(String s) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
		} catch (Exception e) {
			// Both MD5 and UTF-8 must exist on every Java platform, so a failure here surfaces as
			// an unchecked error.
			throw new IllegalStateException(e);
		}
	}

	/** md5 of the file at path, or null when it can't be read */
	public static String md5sum(String path) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(path);
			try {
				byte[] buf = new byte[64 * 1024];
				int n;
				while ((n = in.read(buf)) != -1) {
					md.update(buf, 0, n);
				}
			} finally {
				in.close();
			}
			return hex(md.digest());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
