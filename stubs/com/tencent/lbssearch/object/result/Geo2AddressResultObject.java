// Stand-in for the Tencent search SDK's Geo2AddressResultObject (com.tencent.lbssearch.object.result),
// written for this project from the app's calls (DateMapActivity); not the vendor's code.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class Geo2AddressResultObject extends BaseObject {

    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        public String address;
    }
}
