package cn.pelderix.meetoftuhao;

/**
 * The same job as {@link StringDecryptor}, under the name that BaseListFragment uses.
 */
public class CryptUtils {

    public static String decrypt(String text) {
        return StringDecryptor.decrypt(text);
    }
}
