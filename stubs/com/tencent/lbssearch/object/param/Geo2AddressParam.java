// Stand-in for the Tencent search SDK's Geo2AddressParam (com.tencent.lbssearch.object.param), a
// reverse-geocoding query; written for this project from the app's calls (DateMapActivity); not
// the vendor's code. The plain search (TencentSearch) finds nothing, so the point is not kept.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class Geo2AddressParam {

    public Geo2AddressParam location(Location location) {
        return this;
    }
}
