// Stand-in for AMap's location SDK (com.amap.api.location.AMapLocation): one location answer.
// Error code 0 means a position was found; any other code says why not.
package com.amap.api.location;

public class AMapLocation {

    public final int errorCode;
    public final String errorInfo;
    public final double latitude;
    public final double longitude;
    public final String address;

    public AMapLocation(int errorCode, String errorInfo, double latitude, double longitude, String address) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
