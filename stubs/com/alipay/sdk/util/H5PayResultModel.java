// Stand-in for the Alipay SDK's H5PayResultModel (com.alipay.sdk.util), the result of an H5 payment
// handed to H5PayCallback; written for this project from the app's calls (EmbedHtmlActivity); not
// the vendor's code.
package com.alipay.sdk.util;

public class H5PayResultModel {

    private String returnUrl;

    public String getReturnUrl() {
        return returnUrl;
    }
}
