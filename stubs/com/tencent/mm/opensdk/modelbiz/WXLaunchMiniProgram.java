// Stand-in for the WeChat open SDK's WXLaunchMiniProgram (com.tencent.mm.opensdk.modelbiz), written
// for this project from the app's calls (LaunchMiniProActivity); not the vendor's code.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {

    public static class Req extends BaseReq {
        public String userName;
        public String path;
        /** 0 release, 1 test, 2 preview. */
        public int miniprogramType;
    }
}
