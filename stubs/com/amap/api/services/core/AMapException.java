// Stand-in for AMap's search SDK (com.amap.api.services.core.AMapException): the search result codes.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }
}
