// Stand-in for the Tencent search SDK's TencentSearch (com.tencent.lbssearch), written for this
// project from the app's calls (date MapActivity, DateMapActivity); not the vendor's code.
// A plain place (POI) server that knows no places: every query answers, on the main looper as the
// SDK does, with a success that holds no result (an empty place list; no address).
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

import org.apache.http.Header;

import java.util.ArrayList;

public class TencentSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    /**
     * Always succeeds with no places; the SDK asks its server and can fail.
     */
    public void search(SearchParam param, HttpResponseListener listener) {
        SearchResultObject result = new SearchResultObject();
        result.data = new ArrayList<SearchResultObject.SearchResultData>();
        answer(listener, result);
    }

    /**
     * result stays null here.
     */
    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        answer(listener, new Geo2AddressResultObject());
    }

    private void answer(final HttpResponseListener listener, final BaseObject result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(200, new Header[0], result);
            }
        });
    }
}
