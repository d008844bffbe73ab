package cn.pelderix.meetoftuhao;

/**
 * The app's hidden strings pass through here. It decodes nothing: the text is returned as given.
 */
public class StringDecryptor {

    public static String decrypt(String text) {
        return text;
    }
}
