// Stand-in for the maker's library (com.bafenyi.zh.bafenyilib.request.BFYRequest): requests to the
// maker's server, which is not reachable here.
package com.bafenyi.zh.bafenyilib.request;

public class BFYRequest {

    public interface Callback {
        void onResult(boolean success, String msg);
    }

    /**
     * Asks for the pictures of the maker's other apps. There is no server, so the request fails.
     */
    public static void getMoreAppPic(Callback callback) {
        callback.onResult(false, null);
    }
}
