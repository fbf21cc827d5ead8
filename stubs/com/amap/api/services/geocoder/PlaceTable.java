// Part of the stand-in for AMap's search SDK (com.amap.api.services.geocoder): the small table of
// places that GeocodeSearch answers from, in place of AMap's servers.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class PlaceTable {

    /**
     * Province, city, latitude and longitude of each known place (city centres).
     */
    public static final Object[][] PLACES = {
            {"北京市", "北京市", 39.9042, 116.4074},
            {"上海市", "上海市", 31.2304, 121.4737},
            {"天津市", "天津市", 39.0842, 117.2009},
            {"重庆市", "重庆市", 29.5630, 106.5516},
            {"广东省", "广州市", 23.1291, 113.2644},
            {"广东省", "深圳市", 22.5431, 114.0579},
            {"浙江省", "杭州市", 30.2741, 120.1551},
            {"江苏省", "南京市", 32.0603, 118.7969},
            {"四川省", "成都市", 30.5728, 104.0668},
            {"湖北省", "武汉市", 30.5928, 114.3055},
            {"陕西省", "西安市", 34.3416, 108.9398},
            {"黑龙江省", "哈尔滨市", 45.8038, 126.5350},
            {"云南省", "昆明市", 25.0389, 102.7183},
            {"新疆维吾尔自治区", "乌鲁木齐市", 43.8256, 87.6168},
            {"西藏自治区", "拉萨市", 29.6500, 91.1000},
    };

    /**
     * The service covers China only: a point outside its bounds gets an empty address.
     */
    public static boolean isCovered(double lat, double lng) {
        return lat >= 18 && lat <= 54 && lng >= 73 && lng <= 136;
    }

    /**
     * The known place nearest to the point, by great-circle distance, or an empty address when the
     * point is not covered.
     */
    public static RegeocodeAddress nearest(LatLonPoint point) {
        if (!isCovered(point.getLatitude(), point.getLongitude())) {
            return new RegeocodeAddress("", "");
        }
        Object[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object[] place : PLACES) {
            double d = distance(point.getLatitude(), point.getLongitude(), (Double) place[2], (Double) place[3]);
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        return new RegeocodeAddress((String) best[0], (String) best[1]);
    }

    /**
     * The places a name stands for: a city given with or without "市", or a full address that
     * names the city. Empty when the name is unknown.
     */
    public static List<GeocodeAddress> byName(String name) {
        List<GeocodeAddress> found = new ArrayList<>();
        if (name == null || name.trim().isEmpty()) return found;
        String query = name.trim();
        for (Object[] place : PLACES) {
            String city = (String) place[1];
            String shortName = city.substring(0, city.length() - 1);
            if (query.equals(city) || query.equals(shortName) || query.contains(shortName)) {
                found.add(new GeocodeAddress((String) place[0], city,
                        new LatLonPoint((Double) place[2], (Double) place[3])));
            }
        }
        return found;
    }

    /**
     * Great-circle distance in metres (haversine).
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
