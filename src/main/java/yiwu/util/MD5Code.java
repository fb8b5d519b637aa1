/*
 * Hashes a string's UTF-8 bytes with the platform's MD5 and writes the 16-byte digest as 32
 * upper-case hex characters through a lookup table.
 */
package yiwu.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as text: passwords are sent as their digest, and picture URLs are turned into file
 * and cache names with it.
 */
public class MD5Code {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * The MD5 of the UTF-8 bytes of str as 32 upper-case hex digits, e.g. "abc" gives
	 * "900150983CD24FB0D6963F7D28E17F72".
	 */
	public String getMD5ofStr(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// The high nibble comes first. The & 0x0F drops the sign bits that >> carries from
				// a negative byte: byte 0x90 (-112) >> 4 is -7, and & 0x0F gives 9, so together
				// with the low nibble 0 the pair is "90".
				out[i * 2] = HEX[(digest[i] >> 4) & 0x0F];
				out[i * 2 + 1] = HEX[digest[i] & 0x0F];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
