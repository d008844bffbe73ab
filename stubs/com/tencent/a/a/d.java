// Stand-in for the Tencent location SDK's listener, under the obfuscated name the app implements
// (com.tencent.a.a.d: TencentLocationListener); written for this project from the app's calls
// (LoadingActivity, date MapActivity); not the vendor's code.
package com.tencent.a.a;

public interface d {

    /** A location fix: error 0 means success. */
    void a(c location, int error, String reason);

    /** A status change of a location provider. */
    void a(String name, int status, String desc);
}
