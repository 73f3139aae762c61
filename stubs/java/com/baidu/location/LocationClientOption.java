// Stand-in for the Baidu location SDK (com.baidu.location), written from the app's callers.
package com.baidu.location;

public class LocationClientOption {

    boolean needAddress;

    /** Whether the result should carry the address (province, city, district). */
    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }
}
