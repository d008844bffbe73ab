// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), written for this project from the
// app's calls (PayHelper, EmbedHtmlActivity); not the vendor's code.
// A billing service that answers unpaid: pay() returns the SDK's result string
// "resultStatus={6001};memo={};result={}" (6001: the user cancelled), which the app's PayResult
// parses. Only a test's own call to setResultStatus(...) gives another status (e.g. "9000").
// payInterceptorWithUrl takes no URL (false): there is no Alipay here, so the page loads as it is.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String resultStatus = "6001";

    /** For tests only. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }

    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }
}
