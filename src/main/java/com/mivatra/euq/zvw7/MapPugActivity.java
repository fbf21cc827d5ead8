/*
 * Shows the user's photo places as a map with markers, a list of place covers, a count line and a
 * strip that opens MapViewActivity. loadMapData runs in initView and again in every onResume. It
 * reads LocationInfo and PhotoInfo rows, refreshes each place's cover through updateLocationAlbum,
 * deletes places left with no non-hidden photo, and starts one asynchronous geocode for each
 * remaining place. Each geocode answer comes back to onGeocodeSearched, which adds a marker and
 * uses markedPlaces to skip names it has already marked. A one-shot location fix, started only
 * while the permission is held, centers the camera.
 */
package com.mivatra.euq.zvw7;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.ToastUtils;
import com.mivatra.euq.zvw7.adapter.MapPugAdapter;
import com.mivatra.euq.zvw7.bean.LocationInfo;
import com.mivatra.euq.zvw7.bean.MapPhoto;
import com.mivatra.euq.zvw7.bean.PhotoInfo;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import app.gallery.util.AppUtils;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.common.layer.DialogLayer;

/**
 * Acts as its own listener for the location client and for every GeocodeSearch it creates, so all
 * fixes and geocode answers arrive on the methods below.
 */
public class MapPugActivity extends BaseActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    @BindView(R.id.tvPhotoCount)
    public TextView tvPhotoCount;
    @BindView(R.id.mapView)
    public MapView mapView;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.clEmpty)
    public ConstraintLayout clEmpty;
    @BindView(R.id.viewTag)
    public View viewTag;
    @BindView(R.id.flBannerAd)
    public FrameLayout flBannerAd;

    /**
     * Two instances from the same getRealmConfig(), opened in initView before the first
     * loadMapData and closed in onDestroy. LocationInfo reads and writes go through locationRealm,
     * and PhotoInfo queries go through photoRealm.
     */
    public Realm locationRealm, photoRealm;
    /**
     * The single permission checked in initView and requested by showPermissionDialog.
     * onRequestPermissionsResult reads only grantResults[0], which lines up with this one-entry
     * array.
     */
    public String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    //声明AMapLocationClient类对象
    public AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption locationOption = null;

    /**
     * Obtained from mapView only after mapView.onCreate. loadMapData clears its markers, and
     * onGeocodeSearched adds them.
     */
    public AMap aMap;

    /**
     * Backing list for MapPugAdapter. loadMapData empties and refills this same object, and sets a
     * new adapter on it whenever any visible, non-secret photo exists.
     */
    public List<MapPhoto> mapPhotos = new ArrayList<>();
    // Places that got a marker since the last clear; an answer to an earlier load adds none again.
    public Set<String> markedPlaces = new HashSet<>();

    /**
     * Both bound views reach this method through the binding class, so the view id decides the
     * action.
     */
    @OnClick({R.id.ivPageBack, R.id.viewTag})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.viewTag:
                // A tap on the strip starts no MapViewActivity when ActivityUtils.getTopActivity() already is one, so
                // repeated taps in that state open no second copy.
                if (ActivityUtils.getTopActivity() instanceof MapViewActivity) return;
                startActivity(new Intent(this, MapViewActivity.class));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_pug;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // mapView.onCreate has to run before getMap, and aMap has to exist before loadMapData,
        // which clears it.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        locationRealm = Realm.getInstance(getRealmConfig());
        photoRealm = Realm.getInstance(getRealmConfig());
        loadMapData();
        // Zoom controls, zoom gestures and the my-location button are all off, so the zoom level
        // stays wherever moveCamera in onLocationChanged puts it.
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setZoomGesturesEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setLogoBottomMargin(-100);
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        locationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();

        // The options ask for a single high-accuracy fix with an address, a 20000 ms network
        // timeout and no cached result. They are handed to the client before any startLocation
        // call.
        if (null != locationClient) {
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //取消定位连续模式
            locationOption.setOnceLocation(true);
            //设置定位间隔,单位毫秒
            locationOption.setInterval(1000);
            //设置是否返回地址信息
            locationOption.setNeedAddress(true);
            //设置网络请求超时时间
            locationOption.setHttpTimeOut(20000);
            //关闭缓存机制
            locationOption.setLocationCacheEnable(false);
            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationOption);

            //判断是否有位置权限
            boolean hasPermission = AppUtils.hasPermissions(this, permissions);
            // Without the permission, no fix starts here. The SPUtils flag decides between a toast
            // pointing to the settings and the explanatory dialog. MapViewActivity reads and
            // writes the same key, so a dialog shown on either screen turns the other's into the
            // toast as well.
            if (!hasPermission) {
                boolean isShowLocationPermission = SPUtils.getInstance().getBoolean("isShowLocationPermission", false);
                if (isShowLocationPermission) {
                    ToastUtils.showShort("请到设置-应用-权限管理中开启位置权限");
                } else {
                    showPermissionDialog();
                }
            } else {
                //启动定位
                locationClient.startLocation();
            }
        }
        showBannerAd(flBannerAd);
        afterInit();
    }

    /**
     * Rebuilds the screen from the database in one pass. It refreshes covers, collects list
     * entries, starts a geocode for each place that still has a non-hidden photo, deletes the
     * places without one, then sets the count text and chooses between the empty view and the
     * list.
     */
    public final void loadMapData() {
        // Cleared first because this runs on every resume. Without it, entries and markers would
        // repeat.
        mapPhotos.clear();
        aMap.clear();
        markedPlaces.clear();
        // Names of places with no non-hidden photo left. They are deleted together after the loop.
        List<String> emptyLocations = new ArrayList<>();
        // All visible, non-secret photos. This result is used only at the end, to choose the empty
        // view or the list.
        RealmQuery<PhotoInfo> photoInfoQuery = photoRealm.where(PhotoInfo.class);
        photoInfoQuery.equalTo("isHide", false);
        photoInfoQuery.equalTo("isSecret", false);
        RealmResults<PhotoInfo> photoInfoRealmResults = photoInfoQuery.findAll();
        RealmResults<LocationInfo> locationInfoRealmResults = locationRealm.where(LocationInfo.class).findAll();
        for (LocationInfo locationInfo : locationInfoRealmResults) {
            // Runs before imgAlbum is read below, so the cover already matches the current photos.
            updateLocationAlbum(locationInfo.realmGet$location());
            // Only isHide filters this query, and the descending sort makes results.get(0) the
            // newest such photo at this place.
            RealmQuery<PhotoInfo> query = photoRealm.where(PhotoInfo.class);
            query.equalTo("isHide", false);
            query.equalTo("location", locationInfo.realmGet$location());
            query.sort("fileTime", Sort.DESCENDING);
            RealmResults<PhotoInfo> results = query.findAll();
            if (results.size() == 0) {
                emptyLocations.add(locationInfo.realmGet$location());
                continue;
            }
            // The cover is imgAlbum when it is set, and otherwise the newest photo's path. Named
            // places go to the front and the unknown-place string goes to the end, so rows A, B,
            // unknown, C end up as C, B, A, unknown.
            if (TextUtils.isEmpty(locationInfo.realmGet$imgAlbum())) {
                if (!locationInfo.realmGet$location().equals(getString(R.string.unKnow))) {
                    mapPhotos.add(0, new MapPhoto(results.get(0).realmGet$filePath(), locationInfo.realmGet$location()));
                } else {
                    mapPhotos.add(new MapPhoto(results.get(0).realmGet$filePath(), locationInfo.realmGet$location()));
                }
            } else {
                if (!locationInfo.realmGet$location().equals(getString(R.string.unKnow))) {
                    mapPhotos.add(0, new MapPhoto(locationInfo.realmGet$imgAlbum(), locationInfo.realmGet$location()));
                } else {
                    mapPhotos.add(new MapPhoto(locationInfo.realmGet$imgAlbum(), locationInfo.realmGet$location()));
                }
            }
            // The answer arrives later in onGeocodeSearched, and nothing here waits for it. The
            // city argument is empty.
            GeocodeSearch geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
            geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(locationInfo.realmGet$location(), ""));
        }
        // All empty places are removed in a single transaction once the loop has finished reading
        // the rows.
        String[] locations = emptyLocations.toArray(new String[emptyLocations.size()]);
        RealmQuery<LocationInfo> deleteQuery = locationRealm.where(LocationInfo.class);
        deleteQuery.in("location", locations);
        RealmResults<LocationInfo> results = deleteQuery.findAll();
        locationRealm.executeTransaction(realm -> {
            results.deleteAllFromRealm();
        });

        // Counts visible, non-secret photos whose place is not the unknown-place string.
        RealmQuery<PhotoInfo> locatedQuery = photoRealm.where(PhotoInfo.class);
        locatedQuery.notEqualTo("location", getString(R.string.unKnow));
        locatedQuery.equalTo("isHide", false);
        locatedQuery.equalTo("isSecret", false);
        RealmResults<PhotoInfo> locatedPhotos = locatedQuery.findAll();
        // Example: 4 LocationInfo rows and 30 located photos give the arguments "3" and "30",
        // because the first figure is the row count minus one.
        tvPhotoCount.setText(String.format(getString(R.string.map_photo_count), String.valueOf(locationInfoRealmResults.size() - 1), String.valueOf(locatedPhotos.size())));
        // The test uses all visible, non-secret photos rather than mapPhotos, so photos with no
        // stored place still hide the empty view. The strip that opens MapViewActivity is disabled
        // while the empty view shows.
        if (photoInfoRealmResults.size() == 0) {
            clEmpty.setVisibility(View.VISIBLE);
            viewTag.setEnabled(false);
        } else {
            clEmpty.setVisibility(View.GONE);
            viewTag.setEnabled(true);
            rvContent.setAdapter(new MapPugAdapter(mapPhotos));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
        // Picks up database changes made while this screen was not in front. The clears at the top
        // of loadMapData stop the entries from stacking.
        loadMapData();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        // The location client is stopped and then destroyed. Both Realm instances close last, and
        // after that neither loadMapData nor updateLocationAlbum may run.
        locationClient.stopLocation();
        // 销毁定位客户端
        locationClient.onDestroy();
        locationRealm.close();
        photoRealm.close();
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null fix is ignored. Error code 0 is the success branch, which jumps the camera to the
        // fix at zoom 6 without animation.
        if (aMapLocation != null) {
            Log.i("aMapLocationSuccess", "定位回调：" + aMapLocation.getErrorCode());
            if (aMapLocation.getErrorCode() == 0) {
                Log.i("aMapLocationSuccess", "onLocationChanged: " + aMapLocation.getAddress());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 6f));
            } else {
                //显示错误信息，ErrCode是错误码，errInfo是错误信息
                Log.i("aMapLocationError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 申请权限后的回调方法
     *
     * @param requestPermsResultCode 请求权限的唯一标识码
     * @param permissions            申请的权限数组
     * @param grantResults           对应的授权结果，PackageManager.PERMISSION_GRANTED 表示授权成功
     */
    @Override
    public void onRequestPermissionsResult(int requestPermsResultCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestPermsResultCode, permissions, grantResults);
        //验证是否许可权限
        if (permissions.length > 0 && grantResults.length > 0) {
            switch (requestPermsResultCode) {
                case 1:
                    // A denial leaves location off and shows no message.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //启动定位
                        locationClient.startLocation();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Puts a marker on the first match for a place name. A non-success code, an empty list, a
     * null first entry or a place already marked since the last reload adds nothing.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            List<GeocodeAddress> geocodeAddressList = geocodeResult.getGeocodeAddressList();
            if (geocodeAddressList.size() == 0) {
                return;
            }
            GeocodeAddress geocodeAddress = geocodeAddressList.get(0);
            // Set.add returns false when the name is already present, so one call both checks and
            // records it. The name comes from the query, which is the stored location string.
            if (geocodeAddress == null || !markedPlaces.add(geocodeResult.getGeocodeQuery().getLocationName())) {
                return;
            }
            LatLonPoint location = geocodeAddress.getLatLonPoint();
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
            markerOptions.visible(true);
            // The same resource icon is used for every place, decoded again for each answer.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_location_remark);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            markerOptions.draggable(false);
            aMap.addMarker(markerOptions).showInfoWindow();
        }
    }

    /**
     * Keeps a place's imgAlbum pointing at a non-hidden image of that place. It finds the oldest
     * such image: if there is none, imgAlbum is cleared to null; if imgAlbum is null, it takes
     * that oldest path; if the stored cover matches no such image, it falls back to that oldest
     * path. Example: a cover photo hidden since the last load fails coverQuery and is replaced by
     * the oldest remaining image.
     */
    public final void updateLocationAlbum(String location) {
        RealmQuery<LocationInfo> query = locationRealm.where(LocationInfo.class);
        query.equalTo("location", location);
        LocationInfo locationInfo = query.findFirst();
        if (locationInfo == null) return;
        RealmQuery<PhotoInfo> firstImageQuery = photoRealm.where(PhotoInfo.class);
        firstImageQuery.sort("fileTime", Sort.ASCENDING);
        firstImageQuery.equalTo("isHide", false);
        firstImageQuery.contains("fileType", "image");
        firstImageQuery.equalTo("location", location);
        PhotoInfo firstPhotoInfo = firstImageQuery.findFirst();
        if (firstPhotoInfo == null) {
            locationRealm.executeTransaction(r -> locationInfo.realmSet$imgAlbum(null));
        } else {
            if (locationInfo.realmGet$imgAlbum() == null) {
                locationRealm.executeTransaction(r -> locationInfo.realmSet$imgAlbum(firstPhotoInfo.realmGet$filePath()));
            }
            // locationInfo is a managed object, so realmGet$imgAlbum below returns the value just
            // written in the transaction above.
            RealmQuery<PhotoInfo> coverQuery = photoRealm.where(PhotoInfo.class);
            coverQuery.sort("fileTime", Sort.ASCENDING);
            coverQuery.equalTo("isHide", false);
            coverQuery.contains("fileType", "image");
            // contains matches substrings of both the path and the place name, not whole values.
            coverQuery.contains("filePath", locationInfo.realmGet$imgAlbum());
            coverQuery.contains("location", location);
            PhotoInfo coverPhoto = coverQuery.findFirst();
            if (coverPhoto == null) {
                locationRealm.executeTransaction(r -> locationInfo.realmSet$imgAlbum(firstPhotoInfo.realmGet$filePath()));
            }
        }
    }

    /**
     * Required by the listener interface. This class only starts forward geocodes, so this method
     * has nothing to handle.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    /**
     * Explains the location permission before the system prompt. Allow requests it with code 1,
     * which onRequestPermissionsResult matches. The listener stores isShowLocationPermission as
     * true, and after that initView shows only a toast instead of this dialog.
     */
    public final void showPermissionDialog() {
        DialogLayer dialog = DialogLayer.create(this);
        dialog.setContentView(R.layout.dialog_permission_tip); // 设置一个布局id
        // Back and outside taps are ignored, so the dialog closes only through Allow or Deny.
        dialog.setCancelableOnBack(false);
        dialog.setCancelableOutside(false);
        dialog.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_90000));
        dialog.setOnVisibleChangeListener(new DialogLayer.OnVisibleChangeListener() {
            @Override
            public void onShow(DialogLayer layer) {
                // The flag is written as soon as the dialog appears, before any choice, so a Deny
                // also counts as shown.
                SPUtils.getInstance().put("isShowLocationPermission", true);
            }

            @Override
            public void onDismiss(DialogLayer layer) {

            }
        });
        dialog.bindData((layer) -> {
            TextView tvContent = layer.getView(R.id.tvContent);
            tvContent.setText("位置权限：用于获取您的当前位置在地图上进行显示标识。如您拒绝授权，您的使用体验将显著降低，但这不影响您继续使用。");
        });
        dialog.setOnClickToDismiss(R.id.tvAllow, (layer, v) -> {
            //申请权限
            ActivityCompat.requestPermissions(this, permissions, 1);
        });
        // Deny only closes the dialog, and location stays off until a later grant.
        dialog.dismissOnClick(R.id.tvDeny);
        dialog.show();
    }
}
