// Stand-in for the WeChat open SDK's IWXAPI (com.tencent.mm.opensdk.openapi), written for this
// project from the app's calls; not the vendor's code. Made by WXAPIFactory.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
