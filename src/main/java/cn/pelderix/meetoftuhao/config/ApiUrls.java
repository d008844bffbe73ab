package cn.pelderix.meetoftuhao.config;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ServerDomain;

public class ApiUrls {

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
    public static final String constantDUpper = StringDecryptor.decrypt("");
    public static final String constantEUpper = StringDecryptor.decrypt("");
    public static final String constantFUpper = StringDecryptor.decrypt("");
    public static final String constantGUpper = StringDecryptor.decrypt("");
    public static final String constantHUpper = StringDecryptor.decrypt("");

    public static final String versionCode = String.valueOf(MyApplication.getInstance2().getVersionCode());
    public static final String channelId = com.umeng.analytics.a.b(MyApplication.getInstance2());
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
    public static String baseUrl = MyApplication.resolveDomain(ServerDomain.PRIMARY);
    public static ApiUrls instance = new ApiUrls();
    public String endpointJ = baseUrl + StringDecryptor.decrypt("");
    public String endpointK = baseUrl + StringDecryptor.decrypt("");
    public String endpointL = baseUrl + StringDecryptor.decrypt("");
    public String endpointM = baseUrl + StringDecryptor.decrypt("");
    public String endpointN = baseUrl + StringDecryptor.decrypt("");
    public String endpointO = baseUrl + StringDecryptor.decrypt("");
    public String endpointP = baseUrl + StringDecryptor.decrypt("");

    public String endpointQ = baseUrl + StringDecryptor.decrypt("");
    public String endpointR = baseUrl + StringDecryptor.decrypt("");
    public String endpointS = baseUrl + StringDecryptor.decrypt("");
    public String endpointT = baseUrl + StringDecryptor.decrypt("");

    public String endpointU = baseUrl + StringDecryptor.decrypt("");
    public String endpointV = baseUrl + StringDecryptor.decrypt("");
    public String endpointW = baseUrl + StringDecryptor.decrypt("");
    public String endpointX = baseUrl + StringDecryptor.decrypt("");

    public String endpointY = baseUrl + StringDecryptor.decrypt("");
    public String endpointZ = baseUrl + StringDecryptor.decrypt("");
    public String endpointAa = baseUrl + StringDecryptor.decrypt("");
    public String endpointAb = baseUrl + StringDecryptor.decrypt("");

    public String endpointAc = baseUrl + StringDecryptor.decrypt("");
    public String endpointAd = baseUrl + StringDecryptor.decrypt("");
    public String endpointAe = baseUrl + StringDecryptor.decrypt("");
    public String endpointAf = baseUrl + StringDecryptor.decrypt("");

    public String endpointAg = baseUrl + StringDecryptor.decrypt("");
    public String endpointAh = baseUrl + StringDecryptor.decrypt("");
    public String endpointAi = baseUrl + StringDecryptor.decrypt("");
    public String endpointAj = baseUrl + StringDecryptor.decrypt("");

    public String endpointAk = baseUrl + StringDecryptor.decrypt("");
    public String endpointAl = baseUrl + StringDecryptor.decrypt("");
    public String endpointAm = baseUrl + StringDecryptor.decrypt("");
    public String endpointAn = baseUrl + StringDecryptor.decrypt("");

    public String endpointAo = baseUrl + StringDecryptor.decrypt("");
    public String endpointAp = baseUrl + StringDecryptor.decrypt("");
    public String endpointAq = baseUrl + StringDecryptor.decrypt("");
    public String endpointAr = baseUrl + StringDecryptor.decrypt("");

    public String endpointAs = baseUrl + StringDecryptor.decrypt("");
    public String endpointAt = baseUrl + StringDecryptor.decrypt("");
    public String endpointAu = baseUrl + StringDecryptor.decrypt("");
    public String endpointAv = baseUrl + StringDecryptor.decrypt("");

    public String endpointAw = baseUrl + StringDecryptor.decrypt("");
    public String endpointAx = baseUrl + StringDecryptor.decrypt("");
    public String endpointAy = baseUrl + StringDecryptor.decrypt("");
    public String endpointAz = baseUrl + StringDecryptor.decrypt("");

    public String endpointAUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointCUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointDUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointEUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointFUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointGUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointHUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointIUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointJUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointKUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointLUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointMUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointNUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointOUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointPUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointQUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointRUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointSUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointTUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointUUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointVUpper = baseUrl + StringDecryptor.decrypt("");

    public String endpointWUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointXUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointYUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointZUpper = baseUrl + StringDecryptor.decrypt("");

    public String endpointBa = baseUrl + StringDecryptor.decrypt("");
    public String endpointBb = baseUrl + StringDecryptor.decrypt("");
    public String endpointBc = baseUrl + StringDecryptor.decrypt("");
    public String endpointBd = baseUrl + StringDecryptor.decrypt("");
    public String endpointBe = baseUrl + StringDecryptor.decrypt("");
    public String endpointBf = baseUrl + StringDecryptor.decrypt("");
    public String endpointBg = baseUrl + StringDecryptor.decrypt("");
    public String endpointBh = baseUrl + StringDecryptor.decrypt("");
    public String endpointBi = baseUrl + StringDecryptor.decrypt("");
    public String endpointBj = baseUrl + StringDecryptor.decrypt("");
    public String endpointBk = baseUrl + StringDecryptor.decrypt("");
    public String endpointBl = baseUrl + StringDecryptor.decrypt("");
    public String endpointBm = baseUrl + StringDecryptor.decrypt("");
    public String endpointBn = baseUrl + StringDecryptor.decrypt("");
    public String endpointBo = baseUrl + StringDecryptor.decrypt("");
    public String endpointBp = baseUrl + StringDecryptor.decrypt("");
    public String endpointBq = baseUrl + StringDecryptor.decrypt("");
    public String endpointBr = baseUrl + StringDecryptor.decrypt("");
    public String endpointBs = baseUrl + StringDecryptor.decrypt("");

    public String endpointBt = baseUrl + StringDecryptor.decrypt("");
    public String endpointBu = baseUrl + StringDecryptor.decrypt("");
    public String endpointBv = baseUrl + StringDecryptor.decrypt("");
    public String endpointBw = baseUrl + StringDecryptor.decrypt("");
    public String endpointBx = baseUrl + StringDecryptor.decrypt("");
    public String endpointBy = baseUrl + StringDecryptor.decrypt("");
    public String endpointBz = baseUrl + StringDecryptor.decrypt("");
    public String endpointBAUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBBUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBCUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBDUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBEUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBFUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBGUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBHUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBIUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBJUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBKUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBLUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBMUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBNUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBOUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBPUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBQUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBRUpper = baseUrl + StringDecryptor.decrypt("");
    public String endpointBSUpper = baseUrl + StringDecryptor.decrypt("");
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

    public String relativePathCUUpper = StringDecryptor.decrypt("");
    public String relativePathCVUpper = StringDecryptor.decrypt("");
    public String relativePathCWUpper = StringDecryptor.decrypt("");
    public String relativePathCXUpper = StringDecryptor.decrypt("");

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

    public static class ServerDomains {

        public static String primaryDomain = MyApplication.resolveDomain(ServerDomain.PRIMARY);
        public static String secondaryDomain = MyApplication.resolveDomain(ServerDomain.SECONDARY);
        public static String uploadDomain = MyApplication.resolveDomain(ServerDomain.UPLOAD);
        public static String imageDomain = MyApplication.resolveDomain(ServerDomain.IMAGE);
        public static String sharedKey = StringDecryptor.decrypt("");


    }

}
