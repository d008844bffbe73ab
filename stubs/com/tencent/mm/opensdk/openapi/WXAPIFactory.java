// Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.opensdk.openapi), written for this
// project from the app's calls (PayActivity1, QuickPayFcoin*, LaunchMiniProActivity); not the
// vendor's code. A billing service that answers unpaid: WeChat is not installed here, so
// isWXAppInstalled() is false and sendReq hands nothing on (false). Only a test's own call to
// setWXAppInstalled(true) makes it report an installed WeChat that takes the request (true); no
// payment is made either way.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static boolean wxAppInstalled;

    /** For tests only. */
    public static void setWXAppInstalled(boolean installed) {
        wxAppInstalled = installed;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return wxAppInstalled;
            }

            @Override
            public boolean isWXAppInstalled() {
                return wxAppInstalled;
            }

            // Only reports the flag; the real SDK hands the request to WeChat.
            @Override
            public boolean sendReq(BaseReq req) {
                return wxAppInstalled;
            }
        };
    }
}
