// Stand-in for the WeChat open SDK's PayReq (com.tencent.mm.opensdk.modelpay), written for this
// project from the app's calls (PayActivity1, QuickPayFcoinActivity, QuickPayFcoinPrivacyActivity);
// not the vendor's code.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
