/*
 * Declares event parameter strings and string arrays, each obtained from StringDecryptor when the
 * class first initialises. Every initializer runs in that one step, so touching any field runs
 * every call. An exception in one surfaces as ExceptionInInitializerError and leaves the whole
 * class unusable. No suffix letter is used twice within its case, whether by a single string or an
 * array.
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.StringDecryptor;

public class EventConstants {
    /**
     * Lowercase single strings skip A, E, I, M, Q, U and Y, the letters taken by the lowercase
     * arrays below.
     */
    public static final String eventParamB = StringDecryptor.decrypt("");
    public static final String eventParamC = StringDecryptor.decrypt("");
    public static final String eventParamD = StringDecryptor.decrypt("");
    public static final String eventParamF = StringDecryptor.decrypt("");
    public static final String eventParamG = StringDecryptor.decrypt("");
    public static final String eventParamH = StringDecryptor.decrypt("");
    public static final String eventParamJ = StringDecryptor.decrypt("");
    public static final String eventParamK = StringDecryptor.decrypt("");
    public static final String eventParamL = StringDecryptor.decrypt("");
    public static final String eventParamN = StringDecryptor.decrypt("");
    public static final String eventParamO = StringDecryptor.decrypt("");
    public static final String eventParamP = StringDecryptor.decrypt("");
    public static final String eventParamR = StringDecryptor.decrypt("");
    public static final String eventParamS = StringDecryptor.decrypt("");
    public static final String eventParamT = StringDecryptor.decrypt("");
    public static final String eventParamV = StringDecryptor.decrypt("");
    public static final String eventParamW = StringDecryptor.decrypt("");
    public static final String eventParamX = StringDecryptor.decrypt("");
    public static final String eventParamZ = StringDecryptor.decrypt("");

    /**
     * Uppercase single strings likewise leave out C and G, the letters of the uppercase arrays.
     */
    public static final String eventParamUpperA = StringDecryptor.decrypt("");
    public static final String eventParamUpperB = StringDecryptor.decrypt("");
    public static final String eventParamUpperD = StringDecryptor.decrypt("");
    public static final String eventParamUpperE = StringDecryptor.decrypt("");
    public static final String eventParamUpperF = StringDecryptor.decrypt("");
    public static final String eventParamUpperH = StringDecryptor.decrypt("");
    public static final String eventParamUpperI = StringDecryptor.decrypt("");
    public static final String eventParamUpperJ = StringDecryptor.decrypt("");
    public static final String eventParamUpperK = StringDecryptor.decrypt("");
    public static final String eventParamUpperL = StringDecryptor.decrypt("");
    public static final String eventParamUpperM = StringDecryptor.decrypt("");
    public static final String eventParamUpperN = StringDecryptor.decrypt("");
    public static final String eventParamUpperO = StringDecryptor.decrypt("");

    /**
     * final fixes only the array references; elements stay writable and are shared by every
     * reader. This list holds five entries.
     */
    public static final String[] eventParamListA = {
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
    };
    /**
     * Empty, with length zero: loops over it do nothing, and index 0 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] eventParamListE = {

    };
    /**
     * Four entries; the trailing comma adds no element.
     */
    public static final String[] eventParamListI = {
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
    };
    /**
     * Twelve entries, the longest list here.
     */
    public static final String[] eventParamListM = {
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
    };
    /**
     * Four entries, the same count as eventParamListI.
     */
    public static final String[] eventParamListQ = {
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
    };
    /**
     * Eleven entries.
     */
    public static final String[] eventParamListU = {
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
    };
    /**
     * Two entries; any index above 1 throws.
     */
    public static final String[] eventParamListY = {
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
    };

    /**
     * Two entries, like eventParamListUpperG below.
     */
    public static final String[] eventParamListUpperC = {
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
    };
    public static final String[] eventParamListUpperG = {
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
    };
}
