/*
 * Hosts the gallery's three tabs (photos, videos and a password-gated secret space) as lazily
 * added child fragments, and keeps a Realm store in step with the device's media library. On first
 * display it opens four Realm instances and queries the stored non-secret records. It then either
 * starts a cursor loader or walks the user through permission dialogs. The loader's first folder
 * row seeds a MediaScanner, and when the scanner's album cursor has a different row count than the
 * stored results, a background thread reads each row and posts it to the UI thread, which inserts
 * new records, album categories and per-day records while a progress dialog updates. A final
 * posted step prunes stale records and asks the added tabs to reload, and onDestroyView stops that
 * thread before releasing the loader, scanner and databases.
 */
package com.mivatra.euq.zvw7.fragment;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.mivatra.euq.zvw7.AdProgressActivity;
import com.mivatra.euq.zvw7.MainActivity;
import com.mivatra.euq.zvw7.PasswordActivity;
import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.bean.AlbumCategory;
import com.mivatra.euq.zvw7.bean.DateRealmBean;
import com.mivatra.euq.zvw7.bean.ImageFolder;
import com.mivatra.euq.zvw7.bean.PhotoInfo;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import g.l.a.a.fragment.support.AnalyticsBaseFragment;
import g.l.a.a.media.loader.FolderCursorLoader;
import g.l.a.a.media.MediaScanner;
import app.gallery.util.AppUtils;
import app.gallery.util.LocationHelper;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.layer.AnimatorHelper;
import app.common.layer.DialogLayer;

/**
 * 功能描述：相册主页fragment，包含3个tab：照片，视频，保险箱。
 */
public class PhotoFragment extends AnalyticsBaseFragment implements
    LoaderManager.LoaderCallbacks<Cursor>, MediaScanner.Callback {

  @BindView(R.id.tvTabPhoto)
  public TextView tvTabPhoto;
  @BindView(R.id.tvTabVideo)
  public TextView tvTabVideo;
  @BindView(R.id.tvTabSecret)
  public TextView tvTabSecret;
  @BindView(R.id.viewPhotoIndicator)
  public View viewPhotoIndicator;
  @BindView(R.id.viewVideoIndicator)
  public View viewVideoIndicator;
  @BindView(R.id.viewSecretIndicator)
  public View viewSecretIndicator;

  /**
   * Each child fragment stays null until its tab is first opened in switchTab, so every use of
   * these fields checks for null.
   */
  public LocalPhotoFragment localPhotoFragment;
  public LocalVideoFragment localVideoFragment;
  public SecretSpaceFragment secretSpaceFragment;

  /**
   * All four Realm fields are opened in initRealm, called from initView, and closed in
   * onDestroyView, which therefore relies on initView having run.
   */
  public Realm realm;

  public DialogLayer loadingDialog;
  /**
   * Assigned when the loading dialog binds its layout; updateProgress writes the percentage into
   * it.
   */
  public TextView progressText;
  /**
   * Denominator for the progress percentage, set to the album cursor's row count when a scan
   * starts.
   */
  public int totalCount;

  public RealmResults<PhotoInfo> photoResults;//realm图片查询的结果集

  /**
   * The order matters: the 0x001 permission result checks only indexes 0 and 1, the two storage
   * permissions, so location may be denied without blocking the load.
   */
  public String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

  //选中编辑模式标题布局
  @BindView(R.id.lnTitleView)
  public LinearLayout lnTitleView;
  @BindView(R.id.flSelectTitle)
  public FrameLayout flSelectTitle;
  @BindView(R.id.tvSelectCount)
  public TextView tvSelectCount;

  /**
   * 0 is photos, 1 is videos, 2 is the secret space. The same values are used by switchTab and by
   * the cancel button.
   */
  public int currentTab;
  public MediaScanner mediaScanner;  // 媒体扫描器
  public LoaderManager loaderManager;
  public Realm dateRealm;  // 日期记录Realm数据库
  public Realm albumRealm;  // 相册分类Realm数据库
  public Realm mediaRealm;
  public boolean scanStarted;  // 扫描是否已开始
  public boolean cursorHandled;  // 游标是否已处理
  public Thread scanThread;  // 读取游标的扫描线程

  /**
   * Both lists are only appended to and never cleared, which holds because a scan runs at most
   * once per fragment instance.
   */
  public List<String> knownPaths = new ArrayList<>();  // 已知的图片路径
  public List<String> scannedPaths = new ArrayList<>();  // 已扫描的图片路径

  /**
   * The loader id 1 here is the same id destroyed in onDestroyView. initLoader reuses an existing
   * loader with that id instead of creating a second one.
   */
  public final void loadPhotos() {
    showLoadingDialog();
    loaderManager = LoaderManager.getInstance(this);
    loaderManager.initLoader(1, null, this);
  }

  // fragment视图销毁
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The scan thread reads the scanner's cursor, so it is stopped before the loaders close it.
    if (scanThread != null) {
      scanThread.interrupt();
      try {
        scanThread.join();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    // The loader is destroyed before the scanner, and both before the databases, so no callback
    // writes into a closed Realm.
    if (loaderManager != null) {
      loaderManager.destroyLoader(1);
    }
    if (mediaScanner != null) {
      mediaScanner.destroy();
    }
    realm.close();
    dateRealm.close();
    albumRealm.close();
    mediaRealm.close();
  }

  public void checkPermissionAndLoad() {
    if (AppUtils.hasPermissions(requireContext(), storagePermissions)) {
      loadPhotos();
    } else {
      // This is a three-step flow. The tip dialog is shown first, and its onShow callback sets
      // isShowPermission. Next the open-permission dialog is shown, and its onShow callback sets
      // isMainShowTip. After that only a toast is shown.
      if (SPUtils.getInstance().getBoolean("isShowPermission", false)) {
        if (SPUtils.getInstance().getBoolean("isMainShowTip", false)) {
          ToastUtils.showShort("请到设置-应用-权限管理中开启存储和位置权限");
        } else {
          showOpenPermissionDialog();
        }
      } else {
        showPermissionTip();
      }
    }
  }

  /**
   * Swaps the normal title bar for the selection title bar. Exactly one of the two is visible
   * after each call.
   */
  public void setSelectMode(boolean isSelectMode) {
    if (isSelectMode) {
      lnTitleView.setVisibility(View.GONE);
      flSelectTitle.setVisibility(View.VISIBLE);
    } else {
      lnTitleView.setVisibility(View.VISIBLE);
      flSelectTitle.setVisibility(View.GONE);
    }
  }

  public void setSelectCount(int count) {
    tvSelectCount.setText(String.valueOf(count));
  }

  /**
   * Only the photo and video tabs switch directly. The secret tab opens PasswordActivity and is
   * shown later by onActivityResult, and only when that activity returns RESULT_OK.
   */
  @OnClick({R.id.tvCancel, R.id.flTabPhoto, R.id.flTabVideo, R.id.flTabSecret})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.flTabPhoto:
        resetTabs();
        // This highlight is set again by switchTab, which resets every tab and then marks the
        // chosen one.
        tvTabPhoto.setTextColor(ContextCompat.getColor(requireContext(), R.color.tv_80fff));
        viewPhotoIndicator.setVisibility(View.VISIBLE);
        switchTab(0);
        break;
      case R.id.flTabVideo:
        resetTabs();
        tvTabVideo.setTextColor(ContextCompat.getColor(requireContext(), R.color.tv_80fff));
        viewVideoIndicator.setVisibility(View.VISIBLE);
        switchTab(1);
        break;
      case R.id.flTabSecret:
        String savedPwd = SPUtils.getInstance().getString("number_secret_panel",
            "");
        Intent intent = new Intent(requireContext(), PasswordActivity.class);
        // isUnlock is true when a password is already saved under number_secret_panel, and false
        // when it is empty or absent.
        intent.putExtra("isUnlock", !TextUtils.isEmpty(savedPwd));
        startActivityForResult(intent, 0x100);
        break;
      // Cancel leaves selection in whichever child matches currentTab. The secret space uses
      // setSelectMode rather than setEditMode.
      case R.id.tvCancel:
        // 退出编辑模式
        switch (currentTab) {
          case 0:
            if (localPhotoFragment != null) {
              localPhotoFragment.setEditMode(false);
            }
            break;
          case 1:
            if (localVideoFragment != null) {
              localVideoFragment.setEditMode(false);
            }
            break;
          case 2:
            if (secretSpaceFragment != null) {
              secretSpaceFragment.setSelectMode(false);
            }
            break;
        }
        break;
    }
  }

  // 重置tab选中样式
  public final void resetTabs() {
    tvTabPhoto.setTextColor(ContextCompat.getColor(requireContext(), R.color.tv_40fff));
    tvTabVideo.setTextColor(ContextCompat.getColor(requireContext(), R.color.tv_40fff));
    tvTabSecret.setTextColor(ContextCompat.getColor(requireContext(), R.color.tv_40fff));

    viewPhotoIndicator.setVisibility(View.INVISIBLE);
    viewVideoIndicator.setVisibility(View.INVISIBLE);
    viewSecretIndicator.setVisibility(View.INVISIBLE);
  }

  // 切换tab
  public void switchTab(@IntRange(from = 0, to = 2) int position) {
    // Recorded before the transaction so that the permission-denied paths, which call
    // switchTab(currentTab), can redraw the same tab.
    currentTab = position;
    // 重置tab样式
    resetTabs();

    FragmentManager manager = getChildFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();

    // 隐藏所有fragment
    hideAllFragments(transaction);

    switch (position) {
      case 0:
        tvTabPhoto.setTextColor(ContextCompat.getColor(requireContext(), R.color.tv_80fff));
        viewPhotoIndicator.setVisibility(View.VISIBLE);

        // A child is added once, tagged with its simple class name, and afterwards only shown or
        // hidden, so its views and state survive tab switches.
        if (localPhotoFragment == null) {
          localPhotoFragment = new LocalPhotoFragment();
          transaction
              .add(R.id.flContent, localPhotoFragment, localPhotoFragment.getClass().getSimpleName());
        } else {
          transaction.show(localPhotoFragment);
        }
        break;
      case 1:
        tvTabVideo.setTextColor(ContextCompat.getColor(requireContext(), R.color.tv_80fff));
        viewVideoIndicator.setVisibility(View.VISIBLE);

        if (localVideoFragment == null) {
          localVideoFragment = new LocalVideoFragment();
          transaction
              .add(R.id.flContent, localVideoFragment, localVideoFragment.getClass().getSimpleName());
        } else {
          transaction.show(localVideoFragment);
        }
        break;
      case 2:
        tvTabSecret.setTextColor(ContextCompat.getColor(requireContext(), R.color.tv_80fff));
        viewSecretIndicator.setVisibility(View.VISIBLE);

        if (secretSpaceFragment == null) {
          secretSpaceFragment = new SecretSpaceFragment();
          transaction
              .add(R.id.flContent, secretSpaceFragment, secretSpaceFragment.getClass().getSimpleName());
        } else {
          transaction.show(secretSpaceFragment);
        }
        break;
    }
    // commitAllowingStateLoss lets the switch go through even after the activity's state has been
    // saved, for example when a permission result arrives late.
    transaction.commitAllowingStateLoss();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Empty arrays are ignored, since the system can deliver them when the request is interrupted.
    if (permissions.length > 0 && grantResults.length > 0) {
      switch (requestCode) {
        case 0x001:
          if ((grantResults[0] == PackageManager.PERMISSION_GRANTED
              && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            loadPhotos();

            ((MainActivity) requireActivity()).onPermissionGranted();
          } else {
            // On denial the current tab is redrawn. When shouldShowRequestPermissionRationale
            // returns false after a denial, the system will not prompt again, so AppUtils shows
            // its own permission dialog instead.
            switchTab(currentTab);

            boolean shouldShowTip = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                permissions[0]);
            if (shouldShowTip == false) {
              AppUtils.showPermissionDialog(requireContext());
            }
          }
          break;
        // Request code 0x002 is handled the same way but checks one permission, and on success
        // opens AdProgressActivity in cache-cleaning mode.
        case 0x002:
          if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AdProgressActivity.start(requireContext(),
                AdProgressActivity.MODE_CLEAN_CACHE);
          } else {
            switchTab(currentTab);
            boolean shouldShowTip = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                permissions[0]);
            if (shouldShowTip == false) {
              AppUtils.showPermissionDialog(requireContext());
            }
          }
          break;
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Results are forwarded to every existing child before the result code is checked, so the
    // children also see cancelled results.
    if (localPhotoFragment != null) {
      localPhotoFragment.onActivityResult(requestCode, resultCode, data);
    }
    if (localVideoFragment != null) {
      localVideoFragment.onActivityResult(requestCode, resultCode, data);
    }
    if (secretSpaceFragment != null) {
      secretSpaceFragment.onActivityResult(requestCode, resultCode, data);
    }
    // Only a successful return from the password screen, request code 0x100, switches to the
    // secret tab.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    if (requestCode == 0x100) {
      resetTabs();

      tvTabSecret.setTextColor(ContextCompat.getColor(requireContext(), R.color.tv_80fff));
      viewSecretIndicator.setVisibility(View.VISIBLE);
      switchTab(2);
    }
  }

  // 隐藏所有fragment
  public final void hideAllFragments(FragmentTransaction transaction) {
    if (localPhotoFragment != null) {
      transaction.hide(localPhotoFragment);
    }
    if (localVideoFragment != null) {
      transaction.hide(localVideoFragment);
    }
    if (secretSpaceFragment != null) {
      transaction.hide(secretSpaceFragment);
    }
  }

  /**
   * Does nothing when no dialog exists or the current one is already hidden.
   */
  public void dismissLoadingDialog() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  // 根据相册文件夹启动扫描
  public final void startFolderScan(ImageFolder folder) {
    // Only one scanner is kept: a previous scanner is destroyed before a new one is attached with
    // this fragment as its Callback.
    if (mediaScanner != null) {
      mediaScanner.destroy();  // 停止之前的扫描
    }
    mediaScanner = new MediaScanner();
    mediaScanner.attach(requireActivity(), this);
    mediaScanner.load(folder);
  }

  @Override
  public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
    // cursorHandled is never reset, so only the first non-null, open cursor from the loader seeds
    // a scan. Later reloads of the loader are ignored.
    if (cursor != null && !cursorHandled) {
      if (cursor.isClosed()) {
        return;
      }
      cursorHandled = true;
      // The folder is built from the cursor's first row on a later main-loop pass, not inside the
      // loader callback itself.
      new Handler(Looper.getMainLooper()).post(() -> {
        cursor.moveToPosition(0);
        startFolderScan(ImageFolder.valueOf(cursor));
      });
    }
  }

  @Override
  public void onScanComplete() {
  }

  // 相册媒体加载完成回调
  @Override
  public void onAlbumMediaLoad(Cursor cursor) {
    // A null or closed cursor is dropped without touching the tabs.
    if (cursor == null) {
      return;
    }
    if (cursor.isClosed()) {
      return;
    }

    // photoResults counts every non-secret record, including hidden ones.
    Log.i("PhotoLoader", "onAlbumMediaLoad: " + cursor.getCount() + "  realmSize: " + photoResults.size());
    // A full scan runs only when the MediaStore row count differs from the Realm result size, and
    // only once per fragment instance, since scanStarted is set here and never cleared.
    // Otherwise the visible tabs just reload from Realm.
    if (cursor.getCount() != photoResults.size() && !scanStarted) {
      totalCount = cursor.getCount();
      // 展示正在加载进度的loadingDialog
      showLoadingDialog();
      scanStarted = true;
      // 子线程去加载
      scanThread = new Thread(() -> {
        cursor.moveToPosition(-1);
        // The loop stops early when onDestroyView interrupts the thread. moveToPosition(-1) above
        // rewinds the cursor so the first moveToNext lands on row 0.
        while (!Thread.currentThread().isInterrupted() && cursor.moveToNext()) {
          String fileId = cursor.getString(
              cursor.getColumnIndex(FileColumns._ID));
          final String filePath = cursor.getString(
              cursor.getColumnIndex(FileColumns.DATA));
          String fileName = cursor.getString(
              cursor.getColumnIndex(FileColumns.DISPLAY_NAME));

          String mimeType = cursor.getString(
              cursor.getColumnIndex(FileColumns.MIME_TYPE));

          // Inside the loop, continue jumps to the moveToNext() condition, so a row with an empty
          // MIME type is skipped and never stored.
          if (TextUtils.isEmpty(mimeType)) {
            continue;
          }
          long date = cursor.getLong(cursor.getColumnIndex(FileColumns.DATE_ADDED));

          // DATE_ADDED is in seconds, and fileTime is in milliseconds: a value of 90 becomes
          // 90000.
          long fileTime = date * 1000L;

          // 主线程刷新
          requireActivity().runOnUiThread(() -> {
            // A row that arrives after the view has gone is dropped: its database is closed.
            if (getView() == null) {
              return;
            }
            // An existing visible, non-secret record with the same path counts as known and is
            // left unchanged. Only paths with no such record get a new PhotoInfo.
            PhotoInfo photoInfo = realm.where(PhotoInfo.class)
                .equalTo("isHide", false)
                .equalTo("filePath", filePath)
                .equalTo("isSecret", false)
                .findFirst();
            if (photoInfo != null) {
              knownPaths.add(photoInfo.realmGet$filePath());
            } else {
              photoInfo = new PhotoInfo();
              photoInfo.realmSet$fileId(fileId);
              photoInfo.realmSet$filePath(filePath);
              photoInfo.realmSet$originalPath(filePath);
              photoInfo.realmSet$fileName(fileName);
              photoInfo.realmSet$fileDes("");
              photoInfo.realmSet$fileTime(fileTime);
              // Any MIME type containing "video", such as video/mp4, is stored as video. Every
              // other type, such as image/jpeg, is stored as image.
              photoInfo.realmSet$fileType(mimeType.contains("video") ? "video" : "image");
              photoInfo.realmSet$fileTimeStr(TimeUtils.millis2String(fileTime, "yyyy年MM月dd日"));
              photoInfo.realmSet$year(TimeUtils.millis2String(fileTime, "yyyy"));
              photoInfo.realmSet$month(TimeUtils.millis2String(fileTime, "MM"));
              photoInfo.realmSet$day(TimeUtils.millis2String(fileTime, "dd"));
              String weekdayName = AppUtils.getWeekdayName(fileTime);
              photoInfo.realmSet$week(weekdayName);
              // 防止隐藏文件被加载
              File file = new File(filePath);
              // These returns come before updateProgress, so a row with an empty name, a missing
              // file or a dot-prefixed name is never inserted and not added to scannedPaths.
              if (TextUtils.isEmpty(fileName)) {
                return;
              }
              if (!file.exists() || fileName.startsWith(".")) {
                return;
              }

              scannedPaths.add(filePath);

              LocationHelper.readExifLocation(requireActivity(), photoInfo, realm, mediaRealm);
              // Only the last path segment is kept: a parent of /a/b/Camera is stored as Camera,
              // which also names the album category.
              String parentDirectory = file.getParent();
              photoInfo.realmSet$parentDirectory(
                  parentDirectory.substring(parentDirectory.lastIndexOf("/") + 1));

              updateProgress(photoInfo);

              // 保存相册分类
              saveAlbumCategory(photoInfo.realmGet$parentDirectory());

              saveDateRecord(fileTime, photoInfo.realmGet$fileTimeStr(),
                  mimeType.contains("video") ? "video" : "image");
            }
          });
        }

        // runOnUiThread called from this thread posts in order, so this cleanup runs after every
        // row posted above has been processed.
        requireActivity().runOnUiThread(() -> {
          if (getView() == null) {
            return;
          }
          // Records are pruned only when at least one existing record was matched during the scan.
          // Otherwise no deletion happens.
          if (knownPaths.size() > 0) {
            String[] knownPathArray = knownPaths.toArray(
                new String[knownPaths.size()]);
            String[] scannedPathArray = scannedPaths.toArray(
                new String[scannedPaths.size()]);

            // 删除既不在已知路径中、也不在已扫描路径中的图片记录
            RealmResults<PhotoInfo> photoInfos = realm.where(PhotoInfo.class)
                .equalTo("isHide", false)
                .equalTo("isSecret", false)
                .not()
                .in("filePath", knownPathArray)
                .not()
                .in("filePath", scannedPathArray)
                .findAll();
            realm.executeTransaction(realm -> {
              photoInfos.deleteAllFromRealm();
            });
          }

          // Only children that are currently added reload, and each one reads the updated Realm
          // data itself.
          if (localPhotoFragment != null && localPhotoFragment.isAdded()) {
            localPhotoFragment.loadPhotos();
          }
          if (localVideoFragment != null && localVideoFragment.isAdded()) {
            localVideoFragment.loadVideos();
          }
        });
      });
      scanThread.start();
    } else {
      if (localPhotoFragment != null && localPhotoFragment.isAdded()) {
        localPhotoFragment.loadPhotos();
      }
      if (localVideoFragment != null && localVideoFragment.isAdded()) {
        localVideoFragment.loadVideos();
      }
    }
  }

  // 保存图片并更新加载进度
  public final void updateProgress(PhotoInfo photoInfo) {
    // Each new record is committed in its own transaction before counting, so the count includes
    // it.
    realm.beginTransaction();
    realm.insert(photoInfo);
    realm.commitTransaction();

    // The count covers every visible, non-secret record, including those stored before this scan.
    // For example, 250 stored against a totalCount of 1000 gives (float) 250 / 1000 * 100 = 25,
    // shown as "25%". The float cast keeps integer division from flooring the ratio to 0.
    int currentCount = realm.where(PhotoInfo.class)
        .equalTo("isHide", false).equalTo("isSecret", false).findAll().size();
    int progress = (int) ((float) currentCount / totalCount * 100);
    progressText.setText(String.format("%s%%", progress));
  }

  // 保存相册分类
  public final void saveAlbumCategory(String albumName) {
    // One category is kept per album name, and a name that already exists is skipped without a
    // transaction.
    AlbumCategory albumCategory = albumRealm
        .where(AlbumCategory.class)
        .equalTo("albumName", albumName)
        .findFirst();
    if (albumCategory != null) {
      return;
    }
    albumRealm.beginTransaction();
    albumCategory = albumRealm.createObject(AlbumCategory.class);
    albumCategory.realmSet$createTime(System.currentTimeMillis());
    albumCategory.realmSet$albumName(albumName);
    albumRealm.commitTransaction();
  }

  // 保存日期记录
  public final void saveDateRecord(long fileTime, String fileTimeStr,
      String fileType) {
    // One record is kept per formatted day string, so the first file seen for a day fixes that
    // record's dateTime and mediaType. A later file of a different type on the same day does not
    // change it.
    DateRealmBean dateRealmBean = dateRealm
        .where(DateRealmBean.class)
        .equalTo("dateTimeStr", fileTimeStr)
        .findFirst();
    if (dateRealmBean == null) {
      dateRealm.beginTransaction();
      dateRealmBean = dateRealm.createObject(DateRealmBean.class);
      dateRealmBean.realmSet$dateTime(fileTime);
      dateRealmBean.realmSet$dateTimeStr(fileTimeStr);
      dateRealmBean.realmSet$mediaType(fileType);
      dateRealm.commitTransaction();
    }
  }

  // 显示加载对话框
  public final void showLoadingDialog() {
    // No dialog is built when the fragment is detached or the isActivityAlive check fails. An
    // already showing dialog is reused, so the second call from onAlbumMediaLoad does not stack a
    // new one.
    if (!isAdded() || !ActivityUtils.isActivityAlive(requireActivity())) {
      return;
    }
    // loadingDialog is set before show(), so the isShowing check on the next call finds this
    // instance.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      return;
    }

    DialogLayer dialog = DialogLayer
            .create(requireContext())
            .setContentView(R.layout.dialog_photo_loading)
            .bindData(viewHolder -> {
              progressText = viewHolder.getView(R.id.tvProgress);
              ImageView ivRedPoint = viewHolder.getView(R.id.ivRedPoint);
              // The red point slides back and forth by SizeUtils.dp2px(38) on x, 1.5 s each way, for as long
              // as the dialog lives.
              TranslateAnimation translateAnimation = new TranslateAnimation(0, SizeUtils.dp2px(38), 0, 0);
              translateAnimation.setRepeatCount(Animation.INFINITE);
              translateAnimation.setRepeatMode(Animation.REVERSE);
              translateAnimation.setDuration(1500);
              ivRedPoint.startAnimation(translateAnimation);
            })
            .setContentAnimator(new DialogLayer.AnimatorCreator() {
              @Override
              public Animator inAnim(View container) {
                Animator animator = AnimatorHelper.createZoomAlphaInAnim(container);
                // The 1 ms durations make the zoom-and-fade show and hide effectively instant.
                animator.setDuration(1);
                return animator;
              }

              @Override
              public Animator outAnim(View container) {
                Animator animator = AnimatorHelper.createZoomAlphaOutAnim(container);
                animator.setDuration(1);
                return animator;
              }
            })
            .setCancelableOnBack(false)
            .setCancelableOutside(false);
    loadingDialog = dialog;
    dialog.show();
  }

  // 创建并返回加载器，用于加载图库媒体
  @NonNull
  @Override
  public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
    // The id and bundle are not used, so the loader started in loadPhotos is always the same
    // folder cursor loader.
    return FolderCursorLoader.createLoader(requireContext());
  }

  @Override
  public void onLoaderReset(@NonNull Loader<Cursor> loader) {
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    // The first tab is drawn before the databases open, and checkPermissionAndLoad runs last so
    // that realm and photoResults exist before any loader callback can use them.
    switchTab(currentTab);

    initRealm();

    // Results are sorted newest first by fileTime, and their size is what onAlbumMediaLoad
    // compares against the album cursor's row count.
    RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class)
        .equalTo("isSecret", false);
    query.sort("fileTime", Sort.DESCENDING);
    photoResults = query.findAll();
    checkPermissionAndLoad();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_photo;
  }

  public final void initRealm() {
    // All four instances share one default configuration and differ only in which records each
    // method writes through them.
    RealmConfiguration config = new RealmConfiguration.Builder()
        .allowWritesOnUiThread(true)
        .allowQueriesOnUiThread(true)
        .build();
    realm = Realm.getInstance(config);
    dateRealm = Realm.getInstance(config);
    albumRealm = Realm.getInstance(config);
    mediaRealm = Realm.getInstance(config);
  }

  /**
   * Opening this dialog sets isMainShowTip, so checkPermissionAndLoad afterwards falls back to a
   * toast. Its button opens this app's system details page in a new task.
   */
  public final void showOpenPermissionDialog() {
    DialogLayer
        .create(requireContext())
        .setContentView(R.layout.dialog_open_permission)
        .setCancelableOnBack(false)
        .setCancelableOutside(false)
        .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_90000))
        .setOnVisibleChangeListener(new DialogLayer.OnVisibleChangeListener() {
          @Override
          public void onShow(DialogLayer dialog) {
            SPUtils.getInstance().put("isMainShowTip", true);
          }

          @Override
          public void onDismiss(DialogLayer dialog) {
          }
        })
        .dismissOnClick(R.id.ivDismiss)
        .setOnClickToDismiss(R.id.tvOpenNow, (layer, view) -> {
          Intent intent = new Intent();
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
          Uri uri = Uri.fromParts("package", requireContext().getPackageName(), null);
          intent.setData(uri);
          startActivity(intent);
        }).show();
  }

  /**
   * The wording depends on whether storage is already granted: if so, only the location permission
   * is explained.
   */
  public final void showPermissionTip() {
    DialogLayer dialog = DialogLayer
        .create(requireContext())
        .setContentView(R.layout.dialog_permission_tip)
        .setCancelableOnBack(false)
        .setCancelableOutside(false)
        .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_90000))
        .setOnVisibleChangeListener(new DialogLayer.OnVisibleChangeListener() {
          @Override
          public void onShow(DialogLayer dialog) {
            SPUtils.getInstance().put("isShowPermission", true);
          }

          @Override
          public void onDismiss(DialogLayer dialog) {
          }
        })
        .bindData(viewHolder -> {
          TextView tvContent = viewHolder.getView(R.id.tvContent);
          String[] permissionsRequest = {Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.WRITE_EXTERNAL_STORAGE};
          if (AppUtils.hasPermissions(requireContext(), permissionsRequest)) {
            tvContent.setText(
                "位置权限：用于获取拍摄图片的经纬度信息。" +
                    "如您拒绝授权，您的使用体验将显著降低，但这不影响您继续使用。");
          } else {
            tvContent.setText(
                "存储权限：用于相册获取、存储本地图片。" +
                    "如您拒绝授权，将无法使用相册功能，但不影响您使用其他功能。\n\n" +
                    "位置权限：用于获取拍摄图片的经纬度信息。" +
                    "如您拒绝授权，您的使用体验将显著降低，但这不影响您继续使用。");
          }
        });
    // Allow requests all three permissions with code 0x001, whose result arrives in
    // onRequestPermissionsResult. Deny still loads the photos when storage access is already
    // granted.
    dialog.setOnClickToDismiss(R.id.tvAllow, (layer, view) -> ActivityCompat.requestPermissions(requireActivity(),
        storagePermissions, 0x001)).setOnClickToDismiss(R.id.tvDeny, (layer, view) -> {
          String[] permissionsRequest = {Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.WRITE_EXTERNAL_STORAGE};
          if (AppUtils.hasPermissions(requireContext(), permissionsRequest)) {
            loadPhotos();
          }
        }).show();
  }
}
