// Stand-in for the WeChat open SDK's BaseReq (com.tencent.mm.opensdk.modelbase), the base of the
// requests the app sends through IWXAPI.sendReq; written for this project; not the vendor's code.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
