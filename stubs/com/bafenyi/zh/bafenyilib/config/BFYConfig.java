// Stand-in for the maker's library (com.bafenyi.zh.bafenyilib.config.BFYConfig): the app's remote
// configuration. The maker's server is not reachable here, so nothing is ever configured.
package com.bafenyi.zh.bafenyilib.config;

import java.util.ArrayList;
import java.util.List;

public class BFYConfig {

    /**
     * No remote parameters exist, so every key answers its default.
     */
    public static String getOtherParamsForKey(String key, String defaultValue) {
        return defaultValue;
    }

    public static String getStaticticalAppid() {
        return "";
    }

    public static String getStatisticalAppSecret() {
        return "";
    }

    public static String getAdServer() {
        return "";
    }

    /**
     * Picture URLs of the maker's other apps: none without the server.
     */
    public static List<String> getMoreAppPics() {
        return new ArrayList<>();
    }
}
