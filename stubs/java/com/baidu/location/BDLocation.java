// Stand-in for the Baidu location SDK (com.baidu.location), written from the app's callers.
package com.baidu.location;

/** One location result: its type and the address parts (null when unknown). */
public class BDLocation {

    /** No fix could be had. */
    public static final int TypeServerError = 167;

    int locType;
    String province;
    String city;
    String district;

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
