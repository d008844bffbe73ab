// Stand-in for the Tencent search SDK's SearchParam (com.tencent.lbssearch.object.param), a place
// (POI) query; written for this project from the app's calls (date MapActivity); not the vendor's
// code. The plain search (TencentSearch) finds nothing, so the query is taken and not kept.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class SearchParam {

    /** Where to search: a Region (city) or a Nearby circle. */
    public interface Boundary {
    }

    public static class Region implements Boundary {
        public Region poi(String city) {
            return this;
        }
    }

    public static class Nearby implements Boundary {
        public Nearby point(Location point) {
            return this;
        }

        public Nearby r(int radius) {
            return this;
        }
    }

    /**
     * Settings are dropped here; the SDK sends them.
     */
    public SearchParam keyword(String keyword) {
        return this;
    }

    public SearchParam boundary(Boundary boundary) {
        return this;
    }

    public SearchParam page_index(int index) {
        return this;
    }

    public SearchParam page_size(int size) {
        return this;
    }
}
