/*
 * Opens a full map that the user can zoom, though never out past level 3, with a photo marker for
 * each stored place. initView sets up the map and asks for one location fix when the permission is
 * held; otherwise it makes the same dialog-or-toast choice as MapPugActivity. It then calls
 * loadLocationMarkers. A grant that arrives later starts the fix and rebuilds the markers. Unlike
 * MapPugActivity, it keeps no Realm open between calls and does not reload on resume.
 */
package com.mivatra.euq.zvw7;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.mivatra.euq.zvw7.bean.LocationInfo;
import com.mivatra.euq.zvw7.bean.PhotoInfo;

import com.blankj.utilcode.util.SPUtils;
import app.gallery.util.AppUtils;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.util.List;

import app.common.layer.DialogLayer;

/**
 * Full map with one marker per stored location that has a visible, non-secret image. Each icon
 * shows that location's newest such image.
 */
public class MapViewActivity extends BaseActivity implements AMapLocationListener {
    @BindView(R.id.mapView)
    public MapView mapView;

    /**
     * The single permission that is checked, and requested with code 1. Only grantResults[0] is
     * read for it.
     */
    public String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    //声明AMapLocationClient类对象
    public AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption locationOption = null;

    /**
     * Obtained after mapView.onCreate and shared by the camera moves and the marker callbacks.
     */
    public AMap aMap;

    /**
     * Bound only to ivPageBack, so it takes no view and just finishes.
     */
    @OnClick({R.id.ivPageBack})
    public void onClick() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_view;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // Unlike MapPugActivity, zoom gestures stay on here. The minimum zoom level stops the user
        // zooming out past 3.
        UiSettings mapSetting = aMap.getUiSettings();
        mapSetting.setZoomControlsEnabled(false);
        mapSetting.setMyLocationButtonEnabled(false);
        mapSetting.setLogoBottomMargin(-100);
        aMap.setMinZoomLevel(3f);
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        locationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();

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
            // Reads the isShowLocationPermission key shared with MapPugActivity. Once either
            // screen has shown the dialog, both fall back to the settings toast.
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
        // Runs whether or not location is allowed, because markers come from stored place names
        // and not from the fix.
        loadLocationMarkers();
    }

    /**
     * For each LocationInfo, picks the first image of a query sorted by descending fileTime, then
     * geocodes the name and builds a marker from view_location_marker showing that image. A place
     * with no such image gets no marker.
     */
    public final void loadLocationMarkers() {
        // Markers of an earlier load are dropped first.
        aMap.clear();
        // A local instance opened for each call and closed at the end. The PhotoInfo queries below
        // also run on it.
        Realm locationRealm = Realm.getInstance(getRealmConfig());
        RealmResults<LocationInfo> results = locationRealm.where(LocationInfo.class).findAll();
        for (LocationInfo location : results) {
            RealmQuery<PhotoInfo> photoInfoRealmQuery = locationRealm.where(PhotoInfo.class);
            photoInfoRealmQuery.contains("fileType", "image");
            photoInfoRealmQuery.equalTo("isHide", false);
            photoInfoRealmQuery.equalTo("isSecret", false);
            photoInfoRealmQuery.sort("fileTime", Sort.DESCENDING);
            photoInfoRealmQuery.equalTo("location", location.realmGet$location());
            PhotoInfo photo = photoInfoRealmQuery.findFirst();
            if (photo == null) {
                continue;
            }
            // Read now: the instance is closed before the answers arrive.
            String filePath = photo.realmGet$filePath();
            // Each search gets its own listener capturing its photo's path. Results can arrive in
            // any order and still pair with the right image.
            GeocodeSearch geocodeSearch = new GeocodeSearch(this);
            // A failure code, an empty address list or a null first address returns quietly, and
            // that place gets no marker.
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                    if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                        List<GeocodeAddress> geocodeAddressList = geocodeResult.getGeocodeAddressList();
                        if (geocodeAddressList.size() == 0) {
                            return;
                        }
                        GeocodeAddress geocodeAddress = geocodeAddressList.get(0);
                        if (geocodeAddress == null) {
                            return;
                        }
                        LatLonPoint location = geocodeAddress.getLatLonPoint();
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
                        markerOptions.visible(true);
                        markerOptions.setFlat(false);
                        // The marker view is inflated with no parent and turned into the icon by
                        // fromView. decodeFile loads the photo at full size and returns null for a
                        // file it cannot decode, which leaves the image view empty.
                        View markView = LayoutInflater.from(MapViewActivity.this).inflate(R.layout.view_location_marker, null);
                        ImageView ivAlbum = markView.findViewById(R.id.ivAlbum);
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        ivAlbum.setImageBitmap(bitmap);
                        markerOptions.icon(BitmapDescriptorFactory.fromView(markView));
                        markerOptions.draggable(false);
                        aMap.addMarker(markerOptions).showInfoWindow();
                    }
                }
            });
            // The city argument is empty, and the answer arrives later on this search's own
            // listener.
            geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(location.realmGet$location(), ""));
        }
        // Closing here is allowed because the listeners need only filePath, which is already
        // copied out, and the query string.
        locationRealm.close();
    }

    /**
     * Markers are not rebuilt on resume; only the map view's lifecycle is forwarded.
     */
    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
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
        // There is no Realm to close here, because loadLocationMarkers closes its own.
        locationClient.stopLocation();
        // 销毁定位客户端
        locationClient.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 is the success branch, which jumps the camera to the fix at zoom 6.
            // Failures are logged at error level.
            if (aMapLocation.getErrorCode() == 0) {
                Log.i("aMapLocationSuccess", "onLocationChanged: " + aMapLocation.getAddress());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 6f));
            } else {
                //显示错误信息，ErrCode是错误码，errInfo是错误信息
                Log.e("aMapLocationError", "location Error, ErrCode:"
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
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //启动定位
                        locationClient.startLocation();
                        // Rebuilds the markers after a grant. aMap.clear at the top of
                        // loadLocationMarkers first removes those from the earlier load.
                        loadLocationMarkers();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The same explanatory dialog as in MapPugActivity. Back and outside taps are ignored, the
     * shared flag is stored as soon as it shows, and Allow requests the permission with code 1,
     * which onRequestPermissionsResult matches.
     */
    public final void showPermissionDialog() {
        DialogLayer dialog = DialogLayer.create(this);
        dialog.setContentView(R.layout.dialog_permission_tip); // 设置一个布局id
        dialog.setCancelableOnBack(false);
        dialog.setCancelableOutside(false);
        dialog.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_90000));
        dialog.setOnVisibleChangeListener(new DialogLayer.OnVisibleChangeListener() {
            @Override
            public void onShow(DialogLayer layer) {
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
        // Deny only closes the dialog. Markers still load without location, but the camera is not
        // moved to the user.
        dialog.dismissOnClick(R.id.tvDeny);
        dialog.show();
    }
}
