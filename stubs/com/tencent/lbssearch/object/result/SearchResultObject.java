// Stand-in for the Tencent search SDK's SearchResultObject (com.tencent.lbssearch.object.result),
// written for this project from the app's calls (date MapActivity); not the vendor's code.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.List;

public class SearchResultObject extends BaseObject {

    public List<SearchResultData> data;

    public static class SearchResultData {
        public String title;
        public Location location;
    }
}
