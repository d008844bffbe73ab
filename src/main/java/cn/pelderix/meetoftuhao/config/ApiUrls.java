/*
 * Builds the app's table of server addresses once, when the class is first initialized. Static
 * fields run top to bottom: the decoded constants, the version code and channel value, the path
 * array, and then baseUrl, resolved from the primary server domain. Only after that is the shared
 * instance created, and its construction runs every instance field initializer, each joining
 * baseUrl with one decoded path. The nested ServerDomains class holds four resolved hosts and a
 * decoded key, and it initializes on its own first use. The class declares no methods, so callers
 * simply read fields, most often through instance.
 */
package cn.pelderix.meetoftuhao.config;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ServerDomain;

/**
 * There is no explicit constructor, so every new ApiUrls() runs all instance field initializers in
 * declaration order. Each one calls StringDecryptor.decrypt once and reads the static baseUrl as
 * it stands at that moment.
 */
public class ApiUrls {

    /**
     * These static constants are decoded once, at class initialization, and carry no host prefix.
     * If StringDecryptor throws here, initialization stops before any URL exists, and the JVM then
     * rejects every later use of ApiUrls with NoClassDefFoundError.
     */
    public static final String constantA10 = StringDecryptor.decrypt("");
    public static final String constantB = StringDecryptor.decrypt("");
    public static final String constantC = StringDecryptor.decrypt("");
    public static final String constantD = StringDecryptor.decrypt("");
    public static final String constantE = StringDecryptor.decrypt("");
    public static final String constantF = StringDecryptor.decrypt("");
    public static final String constantG = StringDecryptor.decrypt("");
    public static final String constantH = StringDecryptor.decrypt("");
    public static final String constantI = StringDecryptor.decrypt("");
    public static final String constantJ = StringDecryptor.decrypt("");
    public static final String constantK = StringDecryptor.decrypt("");
    public static final String constantL = StringDecryptor.decrypt("");
    public static final String constantM = StringDecryptor.decrypt("");
    public static final String constantN = StringDecryptor.decrypt("");
    public static final String constantO = StringDecryptor.decrypt("");
    public static final String constantP = StringDecryptor.decrypt("");
    public static final String constantQ = StringDecryptor.decrypt("");
    public static final String constantR = StringDecryptor.decrypt("");
    public static final String constantS = StringDecryptor.decrypt("");
    public static final String constantT = StringDecryptor.decrypt("");
    public static final String constantU = StringDecryptor.decrypt("");
    public static final String constantV = StringDecryptor.decrypt("");
    public static final String constantW = StringDecryptor.decrypt("");
    public static final String constantX = StringDecryptor.decrypt("");
    public static final String constantY = StringDecryptor.decrypt("");
    /**
     * The Upper-suffixed constants follow the same rule as those above: they are decoded at class
     * initialization and cannot be reassigned afterward because the fields are final.
     */
    public static final String constantDUpper = StringDecryptor.decrypt("");
    public static final String constantEUpper = StringDecryptor.decrypt("");
    public static final String constantFUpper = StringDecryptor.decrypt("");
    public static final String constantGUpper = StringDecryptor.decrypt("");
    public static final String constantHUpper = StringDecryptor.decrypt("");

    /**
     * This is captured as text once, when ApiUrls is first touched. If getInstance2() returned
     * null at that point, the getVersionCode() call would throw and fail the whole class
     * initialization, not just this field.
     */
    public static final String versionCode = String.valueOf(MyApplication.getInstance2().getVersionCode());
    /**
     * This is computed once from the application object through com.umeng.analytics.a.b and kept
     * for the life of the process, so later changes in what that call returns never reach this
     * field.
     */
    public static final String channelId = com.umeng.analytics.a.b(MyApplication.getInstance2());
    /**
     * Holds fifteen decoded path strings with no host prefix, which callers select by index. The
     * final modifier fixes only the array reference, so any code can still overwrite individual
     * elements of ApiUrls.endpointPaths.
     */
    public static final String[] endpointPaths = new String[]{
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
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
    };
    /**
     * This must stay declared before instance, because static initializers run in source order and
     * the instance fields below read baseUrl inside the constructor. If instance were moved above
     * this line, every URL would be built while baseUrl is still null and would begin with the
     * text null. The field is not final, so assigning a new host later affects only objects
     * constructed afterward.
     */
    public static String baseUrl = MyApplication.resolveDomain(ServerDomain.PRIMARY);
    /**
     * This object is created during static initialization, after baseUrl, so all its URLs carry
     * the primary host resolved at that point. A fresh ApiUrls assigned here would pick up
     * whatever baseUrl holds at that time, while the old object keeps its original strings.
     */
    public static ApiUrls instance = new ApiUrls();
    /**
     * Every field of this form joins baseUrl and a decoded path by plain concatenation, and no
     * separator is added. Whether a slash appears between host and path therefore depends entirely
     * on the two strings.
     */
    public String accountUrl = baseUrl + StringDecryptor.decrypt("");
    public String userUpdateUrl = baseUrl + StringDecryptor.decrypt("");
    public String configUrl = baseUrl + StringDecryptor.decrypt("");
    public String deviceUrl = baseUrl + StringDecryptor.decrypt("");
    public String createDateUrl = baseUrl + StringDecryptor.decrypt("");
    public String idCountUrl = baseUrl + StringDecryptor.decrypt("");
    public String nameIdUrl = baseUrl + StringDecryptor.decrypt("");

    public String nameIdAltUrl = baseUrl + StringDecryptor.decrypt("");
    public String locationUrl = baseUrl + StringDecryptor.decrypt("");
    public String nameCountUrl = baseUrl + StringDecryptor.decrypt("");
    public String nameCountAltUrl = baseUrl + StringDecryptor.decrypt("");

    public String textCountUrl = baseUrl + StringDecryptor.decrypt("");
    public String flagUrl = baseUrl + StringDecryptor.decrypt("");
    public String idTypeUrl = baseUrl + StringDecryptor.decrypt("");
    public String tripleUrl = baseUrl + StringDecryptor.decrypt("");

    public String tripleAltUrl = baseUrl + StringDecryptor.decrypt("");
    public String tripleOtherUrl = baseUrl + StringDecryptor.decrypt("");
    public String singleTextUrl = baseUrl + StringDecryptor.decrypt("");
    public String mediaUrl = baseUrl + StringDecryptor.decrypt("");

    public String textTypeUrl = baseUrl + StringDecryptor.decrypt("");
    public String idPairUrl = baseUrl + StringDecryptor.decrypt("");
    public String profileUrl = baseUrl + StringDecryptor.decrypt("");
    /**
     * Both upload addresses here are built on baseUrl, the primary host, not on
     * ServerDomains.uploadDomain, because no instance field in this class reads any ServerDomains
     * value.
     */
    public String avatarUploadUrl = baseUrl + StringDecryptor.decrypt("");

    public String fileUploadUrl = baseUrl + StringDecryptor.decrypt("");
    public String idUrl = baseUrl + StringDecryptor.decrypt("");
    public String textQueryUrl = baseUrl + StringDecryptor.decrypt("");
    public String userTextPairUrl = baseUrl + StringDecryptor.decrypt("");

    public String idIntUrl = baseUrl + StringDecryptor.decrypt("");
    public String idOnlyUrl = baseUrl + StringDecryptor.decrypt("");
    public String locationTypeUrl = baseUrl + StringDecryptor.decrypt("");
    public String nameLongUrl = baseUrl + StringDecryptor.decrypt("");

    public String textDetailUrl = baseUrl + StringDecryptor.decrypt("");
    public String sessionUrl = baseUrl + StringDecryptor.decrypt("");
    public String listsUrl = baseUrl + StringDecryptor.decrypt("");
    public String boolUrl = baseUrl + StringDecryptor.decrypt("");

    public String cardUrl = baseUrl + StringDecryptor.decrypt("");
    public String cardDetailUrl = baseUrl + StringDecryptor.decrypt("");
    public String amountUrl = baseUrl + StringDecryptor.decrypt("");
    public String idCheckUrl = baseUrl + StringDecryptor.decrypt("");

    public String longUrl = baseUrl + StringDecryptor.decrypt("");
    public String infoUrl = baseUrl + StringDecryptor.decrypt("");
    public String longFlagUrl = baseUrl + StringDecryptor.decrypt("");
    public String longDetailUrl = baseUrl + StringDecryptor.decrypt("");

    public String longQueryUrl = baseUrl + StringDecryptor.decrypt("");
    public String goodsUrl = baseUrl + StringDecryptor.decrypt("");
    public String idTypeCountUrl = baseUrl + StringDecryptor.decrypt("");
    public String idTypeCountAltUrl = baseUrl + StringDecryptor.decrypt("");
    public String idCountAltUrl = baseUrl + StringDecryptor.decrypt("");
    public String idLongUrl = baseUrl + StringDecryptor.decrypt("");
    public String fileOnlyUrl = baseUrl + StringDecryptor.decrypt("");
    public String textOnlyUrl = baseUrl + StringDecryptor.decrypt("");
    public String textPairUrl = baseUrl + StringDecryptor.decrypt("");
    public String stringTripleUrl = baseUrl + StringDecryptor.decrypt("");
    public String intIdsUrl = baseUrl + StringDecryptor.decrypt("");
    public String stateUrl = baseUrl + StringDecryptor.decrypt("");
    public String normalizedTextUrl = baseUrl + StringDecryptor.decrypt("");
    public String savedValueUrl = baseUrl + StringDecryptor.decrypt("");
    public String publishUrl = baseUrl + StringDecryptor.decrypt("");
    public String postUrl = baseUrl + StringDecryptor.decrypt("");
    public String idTextPairUrl = baseUrl + StringDecryptor.decrypt("");
    public String idModeUrl = baseUrl + StringDecryptor.decrypt("");
    public String idDetailUrl = baseUrl + StringDecryptor.decrypt("");
    public String idModeAltUrl = baseUrl + StringDecryptor.decrypt("");
    public String settingsUrl = baseUrl + StringDecryptor.decrypt("");
    public String textIdUrl = baseUrl + StringDecryptor.decrypt("");

    public String idQueryUrl = baseUrl + StringDecryptor.decrypt("");
    public String textIdAltUrl = baseUrl + StringDecryptor.decrypt("");
    public String searchUrl = baseUrl + StringDecryptor.decrypt("");
    public String overviewUrl = baseUrl + StringDecryptor.decrypt("");

    public String summaryUrl = baseUrl + StringDecryptor.decrypt("");
    public String recentUrl = baseUrl + StringDecryptor.decrypt("");
    public String pendingUrl = baseUrl + StringDecryptor.decrypt("");
    public String latestUrl = baseUrl + StringDecryptor.decrypt("");
    public String intUrl = baseUrl + StringDecryptor.decrypt("");
    public String intPairUrl = baseUrl + StringDecryptor.decrypt("");
    public String intAltUrl = baseUrl + StringDecryptor.decrypt("");
    public String longIntUrl = baseUrl + StringDecryptor.decrypt("");
    public String longTargetUrl = baseUrl + StringDecryptor.decrypt("");
    public String publicUrl = baseUrl + StringDecryptor.decrypt("");
    public String defaultUrl = baseUrl + StringDecryptor.decrypt("");
    public String longEventUrl = baseUrl + StringDecryptor.decrypt("");
    public String longLongIntUrl = baseUrl + StringDecryptor.decrypt("");
    public String longEventAltUrl = baseUrl + StringDecryptor.decrypt("");
    public String homeUrl = baseUrl + StringDecryptor.decrypt("");
    public String textIntIntUrl = baseUrl + StringDecryptor.decrypt("");
    public String textIntLongUrl = baseUrl + StringDecryptor.decrypt("");
    public String textKindUrl = baseUrl + StringDecryptor.decrypt("");
    public String textActionUrl = baseUrl + StringDecryptor.decrypt("");

    public String textIntTextUrl = baseUrl + StringDecryptor.decrypt("");
    public String longModeUrl = baseUrl + StringDecryptor.decrypt("");
    public String longBoolUrl = baseUrl + StringDecryptor.decrypt("");
    public String intQueryUrl = baseUrl + StringDecryptor.decrypt("");
    public String integerIntUrl = baseUrl + StringDecryptor.decrypt("");
    public String locationAmountUrl = baseUrl + StringDecryptor.decrypt("");
    public String textIndexUrl = baseUrl + StringDecryptor.decrypt("");
    public String typedTextUrl = baseUrl + StringDecryptor.decrypt("");
    public String currentUrl = baseUrl + StringDecryptor.decrypt("");
    public String textLookupUrl = baseUrl + StringDecryptor.decrypt("");
    public String deviceTextUrl = baseUrl + StringDecryptor.decrypt("");
    public String userTextPairAltUrl = baseUrl + StringDecryptor.decrypt("");
    public String textSubmitUrl = baseUrl + StringDecryptor.decrypt("");
    public String textFlagUrl = baseUrl + StringDecryptor.decrypt("");
    public String textCheckUrl = baseUrl + StringDecryptor.decrypt("");
    public String textVerifyUrl = baseUrl + StringDecryptor.decrypt("");
    public String goodsListUrl = baseUrl + StringDecryptor.decrypt("");
    public String textSaveUrl = baseUrl + StringDecryptor.decrypt("");
    public String longIntIntUrl = baseUrl + StringDecryptor.decrypt("");
    public String mixedUrl = baseUrl + StringDecryptor.decrypt("");
    public String intOffsetUrl = baseUrl + StringDecryptor.decrypt("");
    public String longTextIntUrl = baseUrl + StringDecryptor.decrypt("");
    public String textSendUrl = baseUrl + StringDecryptor.decrypt("");
    public String intIntUrl = baseUrl + StringDecryptor.decrypt("");
    public String intTripleUrl = baseUrl + StringDecryptor.decrypt("");
    public String intIntAltUrl = baseUrl + StringDecryptor.decrypt("");
    /**
     * From here on the fields have letter-sequence names, but each is built exactly like the named
     * fields above: baseUrl plus one decoded path, fixed at construction time.
     */
    public String endpointBTUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBUUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBVUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBWUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBXUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBYUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBZUpper = baseUrl + StringDecryptor.decrypt("");

    public String endpointCa = baseUrl + StringDecryptor.decrypt("");
    public String endpointCb = baseUrl + StringDecryptor.decrypt("");
    public String endpointCc = baseUrl + StringDecryptor.decrypt("");
    public String endpointCd = baseUrl + StringDecryptor.decrypt("");
    public String endpointCe = baseUrl + StringDecryptor.decrypt("");
    public String endpointCf = baseUrl + StringDecryptor.decrypt("");
    public String endpointCg = baseUrl + StringDecryptor.decrypt("");
    public String endpointCh = baseUrl + StringDecryptor.decrypt("");
    public String endpointCi = baseUrl + StringDecryptor.decrypt("");
    public String endpointCj = baseUrl + StringDecryptor.decrypt("");
    public String endpointCk = baseUrl + StringDecryptor.decrypt("");
    public String endpointCl = baseUrl + StringDecryptor.decrypt("");
    public String endpointCm = baseUrl + StringDecryptor.decrypt("");
    public String endpointCn = baseUrl + StringDecryptor.decrypt("");
    public String endpointCo = baseUrl + StringDecryptor.decrypt("");
    public String endpointCp = baseUrl + StringDecryptor.decrypt("");
    public String endpointCq = baseUrl + StringDecryptor.decrypt("");
    public String endpointCr = baseUrl + StringDecryptor.decrypt("");
    public String endpointCs = baseUrl + StringDecryptor.decrypt("");

    public String endpointCt = baseUrl + StringDecryptor.decrypt("");
    public String endpointCu = baseUrl + StringDecryptor.decrypt("");
    public String endpointCv = baseUrl + StringDecryptor.decrypt("");
    public String endpointCw = baseUrl + StringDecryptor.decrypt("");
    public String endpointCx = baseUrl + StringDecryptor.decrypt("");
    public String endpointCy = baseUrl + StringDecryptor.decrypt("");
    public String endpointCz = baseUrl + StringDecryptor.decrypt("");

    /**
     * Unlike the fields around them, these four are decoded paths with no baseUrl prefix. A caller
     * must join them to a host before using them as addresses, or they will be treated as relative
     * paths.
     */
    public String relativePathCUUpper = StringDecryptor.decrypt("");
    public String relativePathCVUpper = StringDecryptor.decrypt("");
    public String relativePathCWUpper = StringDecryptor.decrypt("");
    public String relativePathCXUpper = StringDecryptor.decrypt("");

    /**
     * The baseUrl-prefixed form resumes here. The CY to CZ names come before CA only in
     * declaration order, which has no effect, because each field reads only baseUrl and its own
     * decoded string.
     */
    public String endpointCYUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCZUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCAUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCBUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCCUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCDUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCEUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCFUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCGUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCHUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCIUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCJUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCKUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCLUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCMUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCNUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCOUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCPUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCQUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCRUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCSUpper = baseUrl + StringDecryptor.decrypt("");

    public String endpointCTUpper = baseUrl + StringDecryptor.decrypt("");

    /**
     * Each field depends only on the static baseUrl and its own decode call, so adding, removing
     * or reordering these fields changes no other URL. The one ordering rule in the class is that
     * baseUrl comes before instance.
     */
    public String endpointDa = baseUrl + StringDecryptor.decrypt("");
    public String endpointDb = baseUrl + StringDecryptor.decrypt("");
    public String endpointDc = baseUrl + StringDecryptor.decrypt("");

    public String endpointDd = baseUrl + StringDecryptor.decrypt("");
    public String endpointDe = baseUrl + StringDecryptor.decrypt("");
    public String endpointDf = baseUrl + StringDecryptor.decrypt("");
    public String endpointDg = baseUrl + StringDecryptor.decrypt("");
    public String endpointDh = baseUrl + StringDecryptor.decrypt("");
    public String endpointDi = baseUrl + StringDecryptor.decrypt("");
    public String endpointDj = baseUrl + StringDecryptor.decrypt("");
    public String endpointDk = baseUrl + StringDecryptor.decrypt("");

    /**
     * This nested static class initializes separately from ApiUrls, on first access to one of its
     * fields rather than when ApiUrls loads. Its hosts are resolved at that time, so they reflect
     * what MyApplication.resolveDomain returns then, which need not match the value baseUrl
     * captured earlier.
     */
    public static class ServerDomains {

        /**
         * This uses the same key as ApiUrls.baseUrl but a separate call, so the two strings are
         * equal only if resolveDomain gives the same answer both times.
         */
        public static String primaryDomain = MyApplication.resolveDomain(ServerDomain.PRIMARY);
        /**
         * Each domain here is resolved on its own. No instance URL in ApiUrls uses the secondary,
         * upload or image hosts, so code that needs them must combine these values with its own
         * paths.
         */
        public static String secondaryDomain = MyApplication.resolveDomain(ServerDomain.SECONDARY);
        public static String uploadDomain = MyApplication.resolveDomain(ServerDomain.UPLOAD);
        public static String imageDomain = MyApplication.resolveDomain(ServerDomain.IMAGE);
        /**
         * This is decoded once when ServerDomains initializes and is not joined to any domain. The
         * field is non-final, so any assignment replaces the value for every later reader.
         */
        public static String sharedKey = StringDecryptor.decrypt("");


    }

}
