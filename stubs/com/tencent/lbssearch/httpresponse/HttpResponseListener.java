// Stand-in for the Tencent search SDK's HttpResponseListener (com.tencent.lbssearch.httpresponse),
// written for this project from the app's calls (date MapActivity, DateMapActivity); not the
// vendor's code.
package com.tencent.lbssearch.httpresponse;

import org.apache.http.Header;

public interface HttpResponseListener {

    void onSuccess(int statusCode, Header[] headers, BaseObject object);

    void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);
}
