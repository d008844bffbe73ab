package cn.pelderix.meetoftuhao.module.agoracall.token;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The media channel key that joinChannel takes: Agora's dynamic key, version 5 (an HMAC-SHA1 of the
 * channel's terms under the app certificate, packed with the terms and encoded in Base64 after "005").
 */
public class AgoraTokenBuilder {
    private static final String VERSION = "005";
    private static final short MEDIA_CHANNEL_SERVICE = 1;

    public static String generateToken(String appId, String appCert, String channel, int unixTs, int salt, long uid,
                                       int expiredTs) throws Exception {
        byte[] rawAppId = hex(appId);
        byte[] rawAppCert = hex(appCert);

        Packer message = new Packer().putShort(MEDIA_CHANNEL_SERVICE).putBytes(rawAppId).putInt(unixTs).putInt(salt)
                .putBytes(channel.getBytes(Charset.forName("UTF-8"))).putInt((int) (uid & 0xFFFFFFFFL)).putInt(expiredTs)
                .putShort((short) 0);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(rawAppCert, "HmacSHA1"));
        String signature = toHex(mac.doFinal(message.bytes()));

        Packer content = new Packer().putShort(MEDIA_CHANNEL_SERVICE).putBytes(signature.getBytes(Charset.forName("UTF-8")))
                .putBytes(rawAppId).putInt(unixTs).putInt(salt).putInt(expiredTs).putShort((short) 0);
        return VERSION + Base64.encodeToString(content.bytes(), Base64.NO_WRAP);
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    // little-endian fields; byte strings with a 16-bit length before them
    private static class Packer {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Packer putShort(short value) {
            out.write(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(value).array(), 0, 2);
            return this;
        }

        Packer putInt(int value) {
            out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array(), 0, 4);
            return this;
        }

        Packer putBytes(byte[] value) {
            putShort((short) value.length);
            out.write(value, 0, value.length);
            return this;
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }
}
