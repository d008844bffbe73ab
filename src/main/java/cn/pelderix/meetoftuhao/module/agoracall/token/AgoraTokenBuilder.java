package cn.pelderix.meetoftuhao.module.agoracall.token;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The media channel key that joinChannel takes: the channel's terms, signed with the app certificate
 * (HMAC-SHA1), and the terms themselves, in Base64.
 */
public class AgoraTokenBuilder {

    /**
     * The signature covers exactly these UTF-8 bytes, so any change to the order of the terms or
     * to the colon separators changes the key.
     */
    public static String generateToken(String appId, String appCert, String channel, int unixTs, int salt, long uid,
                                       int expiredTs) throws Exception {
        Charset utf8 = Charset.forName("UTF-8");
        String terms = appId + ":" + channel + ":" + unixTs + ":" + salt + ":" + uid + ":" + expiredTs;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(appCert.getBytes(utf8), "HmacSHA1"));
        String signature = Base64.encodeToString(mac.doFinal(terms.getBytes(utf8)), Base64.NO_WRAP);
        // NO_WRAP keeps line breaks out of both halves. Base64 has no colon, so the first colon
        // splits the signature from the encoded terms.
        return signature + ":" + Base64.encodeToString(terms.getBytes(utf8), Base64.NO_WRAP);
    }
}
