// Stand-in for the Tencent location SDK's request, under the obfuscated name the app calls
// (com.tencent.a.a.g: TencentLocationRequest); written for this project from the app's calls
// (LoadingActivity, date MapActivity); not the vendor's code. The plain location device
// (com.tencent.a.a.e) answers every request alike, so the settings are taken and not kept.
package com.tencent.a.a;

public class g {

    /** create() */
    public static g a() {
        return new g();
    }

    /** setInterval(ms) */
    public g a(long interval) {
        return this;
    }

    /** setRequestLevel(level); 3 asks for the administrative area (province, city, district). */
    public g a(int requestLevel) {
        return this;
    }
}
