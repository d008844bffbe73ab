// Stand-in for the Alipay SDK's H5PayCallback (com.alipay.sdk.app), written for this project from
// the app's calls (EmbedHtmlActivity); not the vendor's code.
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {

    void onPayResult(H5PayResultModel result);
}
