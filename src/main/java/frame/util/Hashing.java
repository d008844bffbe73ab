/*
 * Turns a text's UTF-8 bytes into an MD5 digest, written as lower-case hex.
 */
package frame.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a text, as lower-case hex (request signatures and cache file names).
 */
public class Hashing {

    public static String hash(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each of the 16 bytes becomes two hex digits, high nibble first, giving 32
                // characters; the & 0xf drops the sign bits of negative bytes.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java requires every platform to support MD5 and UTF-8, so these exceptions are
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
