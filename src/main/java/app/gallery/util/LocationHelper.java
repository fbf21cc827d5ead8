/*
 * Reads GPS tags from a photo's EXIF data, turns them into decimal coordinates and resolves a city
 * name through an asynchronous reverse-geocode search. readExifLocation parses the four tags with
 * parseGpsCoordinate, stores latitude and longitude on the PhotoInfo, then calls reverseGeocode.
 * The reverseGeocode callback writes the city into the matching stored PhotoInfo and then records
 * it as a LocationInfo. Two Realm instances are used: realm for the photo update and curRealm for
 * the LocationInfo records. Photos without all four tags get the unknown-location string instead,
 * and that value is recorded too.
 */
package app.gallery.util;

import android.app.Activity;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.bean.LocationInfo;
import com.mivatra.euq.zvw7.bean.PhotoInfo;

import io.realm.Realm;

import io.realm.RealmQuery;

public class LocationHelper {

    /**
     * Expects three comma-separated rationals (degrees, minutes, seconds) as ExifInterface reports
     * them. For example, "31/1,14/1,3000/100" with ref "N" is 31 + 14/60 + 30/3600 ≈ 31.2417, and
     * ref "S" or "W" negates it. Malformed input throws, which readExifLocation catches.
     */
    public static float parseGpsCoordinate(String value, String ref) {
        String[] coordinates = value.split(",");
        String[] parts = coordinates[0].split("/");
        double degrees = Double.parseDouble(parts[0].trim()) / Double.parseDouble(parts[1].trim());
        parts = coordinates[1].split("/");
        double minutes = Double.parseDouble(parts[0].trim()) / Double.parseDouble(parts[1].trim());
        parts = coordinates[2].split("/");
        double seconds = Double.parseDouble(parts[0].trim()) / Double.parseDouble(parts[1].trim());
        double coordinate = degrees + minutes / 60 + seconds / 3600;
        if (ref.equals("S") || ref.equals("W")) {
            coordinate = -coordinate;
        }
        return (float) coordinate;
    }

    public static void readExifLocation(Activity mActivity, PhotoInfo mPhotoInfo, Realm realm, Realm curRealm) {
        try {
            ExifInterface exifInterface = new ExifInterface(mPhotoInfo.realmGet$filePath());

            String latValue = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String lngValue = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String latRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String lngRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            // All four tags are required; any missing one marks the photo as unknown and records
            // that location instead of geocoding.
            if (latValue == null || latRef == null || lngValue == null || lngRef == null) {
                mPhotoInfo.realmSet$location(mActivity.getString(R.string.unKnow));
                // As in the geocode callback, curRealm is only touched on the UI thread.
                mActivity.runOnUiThread(() -> {
                    saveLocationRecord(mPhotoInfo.realmGet$fileType(), mPhotoInfo.realmGet$location(), curRealm);
                });
                return;
            }
            // Values are narrowed to float, which keeps about seven significant digits.
            float lat = parseGpsCoordinate(latValue, latRef);
            float lng = parseGpsCoordinate(lngValue, lngRef);
            Log.i("mapLocation", "latValue: " + latValue + "  lngValue: " + lngValue + "   lat: " + lat + "   lng: " + lng);
            //保存经纬度
            mPhotoInfo.realmSet$latitude(lat);
            mPhotoInfo.realmSet$longitude(lng);
            // 逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
            reverseGeocode(mActivity, mPhotoInfo, lat, lng, realm, curRealm);
        } catch (Exception e) {
            // Unreadable files and malformed tags end here with only a stack trace.
            e.printStackTrace();
        }
    }

    public static void reverseGeocode(Activity mActivity, PhotoInfo mPhotoInfo,
                                      float lat, float lng, Realm realm, Realm curRealm) {
        GeocodeSearch geoCoderSearch = new GeocodeSearch(mActivity);
        final LatLonPoint point = new LatLonPoint(lat, lng);
        // Searches within a radius of 500 around the point, treating the coordinates as the
        // geocoder's own coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(point, 500, GeocodeSearch.AMAP);
        geoCoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                // Any code other than success leaves the stored location untouched.
                if (code != AMapException.CODE_AMAP_SUCCESS) {
                    return;
                }
                // Only the city is used; the other address parts are ignored.
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                String city = regeocodeAddress.getCity();
                Log.i("mapLocation", "address: " + city);
                mActivity.runOnUiThread(() -> {
                    // A one-element array lets the transaction lambda hand the matched object out,
                    // since a lambda cannot assign a captured local.
                    PhotoInfo[] updated = new PhotoInfo[1];
                    realm.executeTransaction(transactionRealm -> {
                        // Matches the stored record by the hidden and secret flags, image-or-video
                        // type, file name and path. If nothing matches, nothing is updated and no
                        // LocationInfo is saved.
                        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class)
                                .equalTo("isHide", false)
                                .contains("fileType", mPhotoInfo.realmGet$fileType().contains("image") ?
                                        "image" : "video");
                        PhotoInfo photoInfoQuery = query
                                .equalTo("isSecret", false)
                                .equalTo("fileName", mPhotoInfo.realmGet$fileName())
                                .equalTo("filePath", mPhotoInfo.realmGet$filePath())
                                .findFirst();
                        if (photoInfoQuery == null) {
                            return;
                        }
                        photoInfoQuery.realmSet$location(city);
                        updated[0] = photoInfoQuery;
                    });
                    // saveLocation opens its own transaction, so it runs after this one commits.
                    if (updated[0] != null) {
                        saveLocation(mPhotoInfo.realmGet$fileType(), updated[0].realmGet$location(), curRealm);
                    }
                });
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int code) {

            }
        });
        // 逆地理编码查询
        geoCoderSearch.getFromLocationAsyn(query);
    }

    public static void saveLocation(String fileType, String location, Realm realm) {
        saveLocationRecord(fileType, location, realm);
    }

    public static void saveLocationRecord(String fileType, String location, Realm realm) {
        // Keeps one LocationInfo per distinct location string, and an existing one is left as is.
        // The media type is "video" when fileType contains "video", otherwise "image". The new
        // record is created between beginTransaction() and commitTransaction().
        RealmQuery<LocationInfo> locationInfoRealmQuery = realm.where(LocationInfo.class);
        LocationInfo locationInfo = locationInfoRealmQuery
                .equalTo("location", location)
                .findFirst();
        if (locationInfo != null) return;
        realm.beginTransaction();
        LocationInfo locationInfo1 = realm.createObject(LocationInfo.class);
        locationInfo1.realmSet$location(location);
        locationInfo1.realmSet$mediaType(fileType.contains("video") ? "video" : "image");
        realm.commitTransaction();
    }
}
