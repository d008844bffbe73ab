// Stand-in for the Tencent location SDK's location fix, under the obfuscated name the app reads
// (com.tencent.a.a.c: TencentLocation); written for this project from the app's calls
// (LoadingActivity, date MapActivity); not the vendor's code. Made by com.tencent.a.a.e.
package com.tencent.a.a;

public class c {

    private final double latitude;
    private final double longitude;
    private final String address;
    private final String province;
    private final String city;
    private final String district;

    c(double latitude, double longitude, String address, String province, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    /** getLatitude() */
    public double b() {
        return latitude;
    }

    /** getLongitude() */
    public double c() {
        return longitude;
    }

    /** getAddress() */
    public String e() {
        return address;
    }

    /** getProvince() */
    public String f() {
        return province;
    }

    /** getCity() */
    public String g() {
        return city;
    }

    /** getDistrict() */
    public String h() {
        return district;
    }
}
