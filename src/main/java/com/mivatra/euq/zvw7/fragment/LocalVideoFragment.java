/*
 * Shows the visible, non-secret videos from Realm in a three-column grid grouped under date
 * headers, and lets the user multi-select them to delete, send through the PasswordActivity step
 * into AdProgressActivity.MODE_TO_SECRET, or add to a personal album. loadVideos rebuilds
 * photoList as one header row per date followed by that date's videos, newest first. PhotoAdapter
 * callbacks then update selectedPhotos and photosByDate, and onPhotoSelected and onDateSelected
 * keep the header check marks in step with them. The selection is also saved as JSON under
 * "select_photo" in SPUtils so it outlives a trip to another activity: onStop writes it, and
 * onResume, the delete confirm and moveToPrivate read it back. AdProgressActivity does the actual
 * work, and an UpdateEvent on the EventBus triggers a reload.
 */
package com.mivatra.euq.zvw7.fragment;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivatra.euq.zvw7.AdProgressActivity;
import com.mivatra.euq.zvw7.CreateAlbumActivity;
import com.mivatra.euq.zvw7.DetailActivity;
import com.mivatra.euq.zvw7.MainActivity;
import com.mivatra.euq.zvw7.PasswordActivity;
import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.adapter.AlbumAdapter;
import com.mivatra.euq.zvw7.adapter.PhotoAdapter;
import com.mivatra.euq.zvw7.bean.DateRealmBean;
import com.mivatra.euq.zvw7.bean.PersonalAlbum;
import com.mivatra.euq.zvw7.bean.PhotoInfo;
import com.mivatra.euq.zvw7.bean.PhotoJsonBean;
import com.mivatra.euq.zvw7.bean.UpdateEvent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import g.l.a.a.fragment.support.AnalyticsBaseFragment;
import g.l.a.a.fragment.support.LocalVideoAdCallback;
import app.gallery.util.AppUtils;
import app.gallery.common.lib.decoration.GridItemDecoration;
import com.blankj.utilcode.util.SizeUtils;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.common.layer.AnimatorHelper;
import app.common.layer.DialogLayer;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Rows of photoList come in two kinds: a date header (type set) and a video (type empty). Index
 * maths in onPhotoSelected and onDateSelected depends on the order loadVideos builds them
 * in.
 */
public class LocalVideoFragment extends AnalyticsBaseFragment implements PhotoAdapter.OnPhotoListener, AlbumAdapter.OnAlbumClickListener {

    @BindView(R.id.lnEditView)
    public ConstraintLayout lnEditView;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.lnEmpty)
    public LinearLayout lnEmpty;
    @BindView(R.id.tvPermissionTip)
    public TextView tvPermissionTip;
    @BindView(R.id.tvOpenPermission)
    public TextView tvOpenPermission;

    /**
     * Read only by updatePermissionView to decide whether to show the permission tip.
     */
    public String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Set only through setEditMode; while true, onPhotoClick does nothing and onResume restores
     * the saved selection.
     */
    public boolean inEditMode;
    /**
     * The same list instance is given to PhotoAdapter, so it is cleared and refilled in place and
     * never reassigned.
     */
    public List<PhotoInfo> photoList = new ArrayList<>();
    /**
     * Entries are unmanaged copies from copyFromRealm or Gson; duplicates are avoided with
     * contains, which relies on PhotoInfo.equals.
     */
    public ArrayList<PhotoInfo> selectedPhotos = new ArrayList<>();
    /**
     * Maps a date string to the videos of that date that are currently selected; its size decides
     * whether that date's header shows as checked.
     */
    public HashMap<String, List<PhotoInfo>> photosByDate = new HashMap<>();
    /**
     * Dates that got a header, in the same order as photoList, so a date's index equals the number
     * of headers above it.
     */
    public List<String> dateTitles = new ArrayList<>();
    public PhotoAdapter photoAdapter;
    /**
     * The most recent album dialog, kept so onAlbumClick can dismiss it.
     */
    public DialogLayer albumDialog;
    /**
     * Albums sorted newest createTime first; the album at index i sits at dialog position i + 1
     * because position 0 opens album creation.
     */
    public RealmResults<PersonalAlbum> albums;
    /**
     * Three handles opened from one configuration by initRealm, and each one is closed in
     * onDestroyView.
     */
    public Realm photoRealm;
    public Realm dateRealm;
    public Realm albumRealm;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_local;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // Paired with EventBus.getDefault().unregister(this) in onDestroyView, so the two must stay in step with the view
        // lifecycle.
        EventBus.getDefault().register(this);
        // Must run before loadVideos, which queries dateRealm and photoRealm.
        initRealm();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 3);
        rvContent.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        GridItemDecoration itemDecoration = new GridItemDecoration(3, SizeUtils.dp2px(3), false);
        rvContent.addItemDecoration(itemDecoration);
        photoAdapter = new PhotoAdapter(photoList, this);
        rvContent.setAdapter(photoAdapter);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows fill all three columns and video rows take one, so a date with 4
                // videos lays out as a full-width header, then a row of 3, then a row of 1.
                return TextUtils.isEmpty(photoList.get(position).type) ? 1 : 3;
            }
        });
        loadVideos();
    }

    public final void initRealm() {
        // Every query in this class runs synchronously on the main thread, which is why UI-thread
        // queries and writes are enabled.
        RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder();
        configBuilder.allowWritesOnUiThread(true);
        configBuilder.allowQueriesOnUiThread(true);
        RealmConfiguration realmConfig = configBuilder.build();
        photoRealm = Realm.getInstance(realmConfig);
        dateRealm = Realm.getInstance(realmConfig);
        albumRealm = Realm.getInstance(realmConfig);
    }


    @OnClick({R.id.tvOpenPermission, R.id.ivAddSecret, R.id.tvAddTo, R.id.tvDelete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvOpenPermission: {
                ((PhotoFragment) requireParentFragment()).checkPermissionAndLoad();
                break;
            }
            case R.id.ivAddSecret: {
                // Saved before leaving for PasswordActivity, so moveToPrivate can restore the
                // selection if the in-memory list is empty when the result comes back.
                SPUtils.getInstance().put("select_photo", new Gson().toJson(selectedPhotos));
                trackEvent("005_1.0.0_function4");
                String savedPassword = SPUtils.getInstance().getString("number_secret_panel", "");
                Intent intent = new Intent(requireContext(), PasswordActivity.class);
                // isUnlock is true when a password is already stored under "number_secret_panel".
                intent.putExtra("isUnlock", !TextUtils.isEmpty(savedPassword));
                // Request code 33 sends an OK result to moveToPrivate in onActivityResult.
                startActivityForResult(intent, 33);
                break;
            }
            case R.id.tvAddTo: {
                trackEvent("007_1.0.0_function6");
                // Add-to and delete both need between 1 and 50 items; for example, 51 selected
                // shows a toast and opens nothing.
                if (selectedPhotos.size() == 0) {
                    ToastUtils.showShort(R.string.toast_select_image);
                    return;
                } else if (selectedPhotos.size() > 50) {
                    ToastUtils.showShort(R.string.toast_last_select_count);
                    return;
                }
                showAlbumDialog();
                break;
            }
            case R.id.tvDelete: {
                // Saved before the dialog opens so the confirm handler can restore the selection
                // if needed.
                SPUtils.getInstance().put("select_photo", new Gson().toJson(selectedPhotos));
                trackEvent("006_1.0.0_function5");
                if (selectedPhotos.size() == 0) {
                    ToastUtils.showShort(R.string.toast_select_image);
                    return;
                } else if (selectedPhotos.size() > 50) {
                    ToastUtils.showShort(R.string.toast_last_select_count);
                    return;
                }
                showDeleteDialog();
                break;
            }
        }
    }

    /**
     * 展示删除确认对话框。
     */
    public final void showDeleteDialog() {
        DialogLayer deleteDialog = DialogLayer.create(requireActivity());
        deleteDialog.setContentView(R.layout.dialog_delete);
        deleteDialog.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.bg_90000));
        deleteDialog.bindData(holder -> {
            TextView tvDeleteCount = holder.getView(R.id.tvDeleteCount);
            tvDeleteCount.setText(String.valueOf(selectedPhotos.size()));
            TextView tvDeleteTipLeft = holder.getView(R.id.tvDeleteTipLeft);
            tvDeleteTipLeft.setText(R.string.delete_select_photo);
            CheckBox checkbox = holder.getView(R.id.checkbox);
            checkbox.setVisibility(View.GONE);
            checkbox.setChecked(true);


            TextView tvDeleteTip = holder.getView(R.id.tvDeleteTip);
            tvDeleteTip.setText(R.string.delete_select_photo_tip);
            TextView tvMove = holder.getView(R.id.tvMove);
            tvMove.setText(R.string.delete);
            FrameLayout flNativeAd = holder.getView(R.id.flNativeAd);
            flNativeAd.removeAllViews();
            // A native ad fills flNativeAd only for non-VIP users while the ad state is on;
            // otherwise the container is hidden.
            if (!AppUtils.isVipValid() && BFYMethod.isShowAdState()) {
                String adConfig = BFYConfig.getOtherParamsForKey("adJson", "");
                BFYAdMethod.showNativeAd(
                        requireActivity(),
                        BFYConfig.getAdServer(),
                        adConfig,
                        flNativeAd,
                        0,
                        new LocalVideoAdCallback(LocalVideoFragment.this)
                );
            } else {
                flNativeAd.setVisibility(View.GONE);
            }

        });
        deleteDialog.dismissOnClick(R.id.tvCancel);
        deleteDialog.setOnClick(R.id.tvMove, (holder, view) -> {
            //当内存中的 selectedPhotos 列表为空时，从本地读取最后一次的选择状态。
            String select_photo = SPUtils.getInstance().getString("select_photo", "");
            if (selectedPhotos.size() == 0) {
                List<PhotoInfo> dataList = new Gson().fromJson(select_photo, new TypeToken<List<PhotoInfo>>() {
                }.getType());
                if (dataList != null) {
                    selectedPhotos.addAll(dataList);
                }
            }
            // The last argument is true on this delete path and false on the move and album paths.
            AdProgressActivity.start(requireContext(), AdProgressActivity.MODE_DELETE, selectedPhotos, true);
            // setEditMode(false) runs exitEditMode, which clears selectedPhotos and writes "[]" to
            // "select_photo"; the next line then blanks the key.
            setEditMode(false);
            //删除后清空
            SPUtils.getInstance().put("select_photo", "");
            holder.dismiss();
        });
        deleteDialog.show();
    }


    /**
     * Only ever turns views on; loadVideos is what hides lnEmpty again.
     */
    public void updatePermissionView() {
        if (photoList.size() == 0) {
            lnEmpty.setVisibility(View.VISIBLE);
        }
        // When the check fails, the tip text changes and the button that calls
        // checkPermissionAndLoad appears.
        if (!AppUtils.hasPermissions(requireContext(), storagePermissions)) {
            tvPermissionTip.setText(R.string.no_permission);
            tvOpenPermission.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Turning edit mode off first runs exitEditMode; in both directions the MainActivity bottom
     * menu is hidden while editing and the parent's select mode follows the flag.
     */
    public void setEditMode(boolean flag) {
        inEditMode = flag;
        if (!flag) {
            exitEditMode();
        }
        ((MainActivity) requireActivity()).setBottomMenuVisible(!flag);
        ((PhotoFragment) requireParentFragment()).setSelectMode(flag);
    }

    public final void showAlbumDialog() {
        // Queried afresh on each opening, so onAlbumClick and addToAlbum index the same results
        // that the dialog's adapter shows.
        RealmQuery<PersonalAlbum> personalAlbumRealmQuery = albumRealm.where(PersonalAlbum.class);
        personalAlbumRealmQuery.sort("createTime", Sort.DESCENDING);
        RealmResults<PersonalAlbum> personalAlbums = personalAlbumRealmQuery.findAll();
        albums = personalAlbums;
        DialogLayer dialog = DialogLayer.create(requireActivity());
        dialog.setContentView(R.layout.dialog_album_category);
        dialog.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.bg_90000));
        dialog.setGravity(Gravity.BOTTOM);
        // The sheet slides in from the bottom and out the same way.
        dialog.setContentAnimator(new DialogLayer.AnimatorCreator() {

            @Override
            public Animator inAnim(View view) {
                return AnimatorHelper.createBottomInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return AnimatorHelper.createBottomOutAnim(view);
            }
        });
        dialog.bindData(holder -> {
            TextView tvDialogTitle = holder.getView(R.id.tvDialogTitle);
            // The title is filled with the current number of selected videos.
            tvDialogTitle.setText(String.format(getString(R.string.add_photo_title), String.valueOf(selectedPhotos.size())));
            RecyclerView rvContent = holder.getView(R.id.rvContent);
            AlbumAdapter albumAdapter = new AlbumAdapter(albums, LocalVideoFragment.this);
            rvContent.setAdapter(albumAdapter);
        });
        dialog.dismissOnClick(R.id.ivPageBack);
        albumDialog = dialog;
        dialog.show();
    }


    @Override
    public void onPhotoSelected(boolean isChecked, PhotoInfo photo) {
        // Null until something from this date is selected; a new list is stored only once an item
        // is added to it.
        List<PhotoInfo> selectedPhotoList = photosByDate.get(photo.realmGet$fileTimeStr());
        if (selectedPhotoList == null) {
            selectedPhotoList = new ArrayList<>();
        }
        if (isChecked) {
            if (!selectedPhotos.contains(photo))
                selectedPhotos.add(photo);
            if (!selectedPhotoList.contains(photo)) {
                selectedPhotoList.add(photo);
                photosByDate.put(photo.realmGet$fileTimeStr(), selectedPhotoList);
            }
        } else {
            // Removes the first element equal to photo; absence is harmless.
            selectedPhotos.remove(photo);
            if (selectedPhotoList.contains(photo)) {
                selectedPhotoList.remove(photo);
                photosByDate.put(photo.realmGet$fileTimeStr(), selectedPhotoList);
            }
        }
        ((PhotoFragment) requireParentFragment()).setSelectCount(selectedPhotos.size());
        RealmQuery<PhotoInfo> realmQuery = photoRealm.where(PhotoInfo.class);
        // These are the filters loadVideos uses, so the count matches the number of rows under the
        // header.
        realmQuery.equalTo("isHide", Boolean.FALSE);
        realmQuery.equalTo("fileTimeStr", photo.realmGet$fileTimeStr());
        realmQuery.sort("fileTime", Sort.DESCENDING);
        realmQuery.equalTo("isSecret", Boolean.FALSE);
        realmQuery.contains("fileType", "video");

        RealmResults<PhotoInfo> orderPhotoVideoSource = realmQuery.findAll();
        int selectedCount = photosByDate.get(photo.realmGet$fileTimeStr()) != null ? photosByDate.get(photo.realmGet$fileTimeStr()).size() : 0;

        RealmQuery<PhotoInfo> photoSourceQuery = photoRealm.where(PhotoInfo.class);
        photoSourceQuery.equalTo("isHide", Boolean.FALSE);
        photoSourceQuery.equalTo("fileTimeStr", photo.realmGet$fileTimeStr());
        photoSourceQuery.sort("fileTime", Sort.DESCENDING);
        photoSourceQuery.equalTo("isSecret", Boolean.FALSE);
        photoSourceQuery.contains("fileType", "video");
        // With the descending sort, this is the date's newest video, which is the first row under
        // its header.
        PhotoInfo foundPhotoInfo = photoSourceQuery.findFirst();

        RealmQuery<PhotoInfo> realmQueryAll = photoRealm.where(PhotoInfo.class);
        realmQueryAll.equalTo("isHide", Boolean.FALSE);
        realmQueryAll.sort("fileTime", Sort.DESCENDING);
        realmQueryAll.equalTo("isSecret", Boolean.FALSE);
        realmQueryAll.contains("fileType", "video");
        RealmResults<PhotoInfo> orderPhotoVideoSourceAll = realmQueryAll.findAll();
        // Example: with date A holding 2 videos and date B holding 3, photoList is [A, a1, a2, B,
        // b1, b2, b3]; B's first video is index 2 among all videos and B's titleIndex is 1, so 2 +
        // 1 = 3, which is B's header.
        int indexOfAll = orderPhotoVideoSourceAll.indexOf(foundPhotoInfo);
        int titleIndex = dateTitles.indexOf(photo.realmGet$fileTimeStr());

        // 日期标题在列表中的位置：该日期首个视频的全局索引加上它前面的标题数
        if (selectedCount == orderPhotoVideoSource.size()) {
            photoAdapter.setItemSelected(indexOfAll + titleIndex, true);
        } else {
            photoAdapter.setItemSelected(indexOfAll + titleIndex, false);
        }
        // Only the header row is redrawn here; the video row itself is handled by the adapter.
        photoAdapter.notifyItemChanged(indexOfAll + titleIndex);
    }

    @Override
    public void onSelectModeChanged(boolean inSelectMode, boolean fromDate, String dateTimeStr) {
        if (inSelectMode) {
            setEditMode(true);
            lnEditView.setVisibility(View.VISIBLE);
            lnEditView.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2))
                    .setStartDelay(100)
                    .start();
        } else {
            photosByDate.clear();
            lnEditView.animate()
                    .translationY(lnEditView.getHeight())
                    .setInterpolator(new DecelerateInterpolator(2))
                    .setStartDelay(100)
                    .start();
            lnEditView.setVisibility(View.GONE);
            selectedPhotos.clear();
            setEditMode(false);

        }

        photoAdapter.setSelectMode(inSelectMode);
        // A full refresh, because every row's checkbox visibility depends on select mode.
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotoClick(String filePath, PhotoInfo item) {
        // Taps do not open the player while in edit mode.
        if (inEditMode)
            return;
        RealmQuery<PhotoInfo> clickedQuery = photoRealm.where(PhotoInfo.class);
        clickedQuery.sort("fileTime", Sort.DESCENDING);
        clickedQuery.equalTo("filePath", item.realmGet$filePath());
        clickedQuery.equalTo("isHide", Boolean.FALSE);
        clickedQuery.equalTo("isSecret", Boolean.FALSE);
        clickedQuery.contains("fileType", "video");
        // Found by filePath under the same visibility filters as the grid.
        PhotoInfo clickedVideo = clickedQuery.findFirst();

        RealmQuery<PhotoInfo> allQuery = photoRealm.where(PhotoInfo.class);
        allQuery.equalTo("isHide", Boolean.FALSE);
        allQuery.sort("fileTime", Sort.DESCENDING);
        allQuery.equalTo("isSecret", Boolean.FALSE);
        allQuery.contains("fileType", "video");
        RealmResults<PhotoInfo> allVideos = allQuery.findAll();

        // An index among videos only, with headers not counted, unlike adapter positions; it is -1
        // if the video is no longer visible.
        int currentPosition = allVideos.indexOf(clickedVideo);
        Intent intent = new Intent(requireActivity(), DetailActivity.class);
        // DetailActivity receives the "main_video" category together with the index into that
        // sorted list.
        intent.putExtra("photo_category", new PhotoJsonBean("main_video", false, ""));
        intent.putExtra("currentPosition", currentPosition);
        requireActivity().startActivity(intent);
    }

    @Override
    public void onAlbumClick(int position) {
        if (position == 0) {
            Intent intent = new Intent(requireActivity(), CreateAlbumActivity.class);
            intent.putExtra("filePath", new Gson().toJson(selectedPhotos));
            startActivity(intent);
            setEditMode(false);
        } else {
            if (albums.get(position - 1) == null) {
                albumDialog.dismiss();
                return;
            }
            addToAlbum(position - 1);
        }
        albumDialog.dismiss();
    }

    @Override
    public void onDateSelected(int position, String dateTitle, boolean select) {
        RealmQuery<PhotoInfo> realmQuery = photoRealm.where(PhotoInfo.class);
        realmQuery.equalTo("isHide", Boolean.FALSE);
        realmQuery.equalTo("fileTimeStr", dateTitle);
        realmQuery.sort("fileTime", Sort.DESCENDING);
        realmQuery.equalTo("isSecret", Boolean.FALSE);
        realmQuery.contains("fileType", "video");
        RealmResults<PhotoInfo> orderVideoSource = realmQuery.findAll();
        // Unmanaged copies, the same kind of object loadVideos puts into photoList.
        List<PhotoInfo> allPhotos = photoRealm.copyFromRealm(orderVideoSource);
        if (select) {
            // Selecting a date replaces any partial list for it, so the header test in
            // onPhotoSelected sees a full date.
            photosByDate.put(dateTitle, allPhotos);
        } else {
            // Deselecting a date drops its whole entry, so the date counts as having nothing
            // selected.
            photosByDate.remove(dateTitle);
        }
        for (int i = 0; i < allPhotos.size(); i++) {
            // Example: a header at 3 with 3 videos toggles items 4, 5 and 6.
            photoAdapter.setItemSelected(position + i + 1, select);
            photoAdapter.notifyItemChanged(position + i + 1);
            PhotoInfo photoInfo = allPhotos.get(i);
            if (select) {
                if (!selectedPhotos.contains(photoInfo)) {
                    selectedPhotos.add(photoInfo);
                }
            } else {
                if (selectedPhotos.contains(photoInfo)) {
                    selectedPhotos.remove(photoInfo);
                }
            }

        }

        ((PhotoFragment) requireParentFragment()).setSelectCount(selectedPhotos.size());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is ignored, including a cancelled password entry.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == 18) {
            ((PhotoFragment) requireParentFragment()).switchTab(2);
        } else if (requestCode == 33) {
            moveToPrivate();
        }
    }

    public final void moveToPrivate() {

        String select_photo = SPUtils.getInstance().getString("select_photo", "");
        // Restores the selection saved before PasswordActivity if the in-memory list was emptied
        // in the meantime; an empty stored string parses to null.
        if (selectedPhotos.size() == 0) {
            List<PhotoInfo> dataList = new Gson().fromJson(select_photo, new TypeToken<List<PhotoInfo>>() {
            }.getType());
            if (dataList != null) {
                selectedPhotos.addAll(dataList);
            }
        }
        if (selectedPhotos.size() == 0) {
            ToastUtils.showShort(R.string.toast_select_image);
            return;
        }
        double total = 0;
        for (PhotoInfo item : selectedPhotos) {
            File songFile = new File(item.realmGet$filePath());
            // File.length() returns 0 for a missing file, so such entries add nothing to the
            // total.
            double size = AppUtils.bytesToMb(songFile.length());
            total += size;
        }
        // Totals are in MB. Non-VIP users are limited to 10 and everyone to 500; for example,
        // three 4 MB files (12 MB) are refused for a non-VIP user but allowed for a VIP.
        if (!AppUtils.isVipValid() && total > 10) {
            ToastUtils.showShort(R.string.toast_most_size_no_vip);
            return;
        } else if (total > 500) {
            ToastUtils.showShort(R.string.toast_most_size_vip);
            return;
        }
        AdProgressActivity.start(requireContext(), AdProgressActivity.MODE_TO_SECRET, selectedPhotos, false);
        // Ends edit mode, which clears the selection, and then blanks the saved copy.
        setEditMode(false);
        SPUtils.getInstance().put("select_photo", "");
    }

    /**
     * position is already an index into albums; onAlbumClick has subtracted the create row.
     */
    public final void addToAlbum(int position) {
        PersonalAlbum personalAlbum = albums.get(position);
        AdProgressActivity.startWithAlbum(requireContext(), AdProgressActivity.MODE_ADD_TO_ALBUM, selectedPhotos, personalAlbum, false);
        setEditMode(false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(LocalVideoFragment.this);
        photoRealm.close();
        dateRealm.close();
        albumRealm.close();
    }

    //接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateEvent event) {
        Log.i("fwafwf", "onMessageEvent: " + event.isUpdate);
        if (!event.isUpdate)
            return;
        loadVideos();
    }

    /**
     * 加载视频
     */
    public void loadVideos() {
        // Returns early unless ActivityUtils.isActivityAlive(...) passes and the fragment is attached, since the parent
        // fragment and views are needed below.
        if (!ActivityUtils.isActivityAlive(requireActivity()))
            return;
        if (!isAdded())
            return;
        lnEmpty.setVisibility(View.GONE);
        // Dates come newest first, which fixes the order of the sections.
        RealmQuery<DateRealmBean> dateRealmBeanRealmQuery = dateRealm.where(DateRealmBean.class);
        dateRealmBeanRealmQuery.sort("dateTime", Sort.DESCENDING);
        RealmResults<DateRealmBean> fileDate = dateRealmBeanRealmQuery.findAll();
        // A reload drops every selection, including the per-date lists, and resets the parent's
        // counter to 0.
        photoList.clear();
        selectedPhotos.clear();
        photosByDate.clear();
        dateTitles.clear();
        ((PhotoFragment) requireParentFragment()).setSelectCount(selectedPhotos.size());
        for (DateRealmBean date : fileDate) {
            RealmQuery<PhotoInfo> realmQuery = photoRealm.where(PhotoInfo.class);
            realmQuery.equalTo("isHide", Boolean.FALSE);
            realmQuery.equalTo("fileTimeStr", date.realmGet$dateTimeStr());
            realmQuery.sort("fileTime", Sort.DESCENDING);
            realmQuery.equalTo("isSecret", Boolean.FALSE);
            realmQuery.contains("fileType", "video");
            RealmResults<PhotoInfo> orderVideoSource = realmQuery.findAll();
            // The adapter holds unmanaged copies rather than live Realm results.
            List<PhotoInfo> dateVideos = photoRealm.copyFromRealm(orderVideoSource);
            // A date with no visible video gets no header, so photoList never holds an empty
            // section. The date record stays: the photo tab may still need it.
            if (orderVideoSource.size() > 0) {
                dateTitles.add(date.realmGet$dateTimeStr());
                // The header is a bare unmanaged PhotoInfo holding only the date string and type
                // "title".
                PhotoInfo dateTitle = new PhotoInfo();
                dateTitle.realmSet$fileTimeStr(date.realmGet$dateTimeStr());
                dateTitle.type = "title";
                photoList.add(dateTitle);
                photoList.addAll(dateVideos);
            }
        }

        if (photoList.size() == 0) {
            lnEmpty.setVisibility(View.VISIBLE);
        } else {
            lnEmpty.setVisibility(View.GONE);
        }
        photoAdapter.notifyDataSetChanged();
        ((PhotoFragment) requireParentFragment()).dismissLoadingDialog();
    }


    public final void exitEditMode() {
        // Clears the selection everywhere: the per-date map, the adapter's check marks and select
        // mode, the list, the parent's counter and the edit bar.
        photosByDate.clear();
        photoAdapter.setSelectMode(false);
        photoAdapter.setAllSelected(false);
        photoAdapter.notifyDataSetChanged();
        selectedPhotos.clear();
        ((PhotoFragment) requireParentFragment()).setSelectCount(0);
        lnEditView.setVisibility(View.GONE);
        ((MainActivity) requireActivity()).setBottomMenuVisible(true);
        // selectedPhotos is empty at this point, so this stores "[]".
        SPUtils.getInstance().put("select_photo", new Gson().toJson(selectedPhotos));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so permission changes made in settings are reflected here.
        updatePermissionView();
        if (inEditMode) {
            String select_photo = SPUtils.getInstance().getString("select_photo", "");
            // An empty key means nothing was saved; the saved list then replaces the in-memory one
            // and updates the parent's count.
            if (TextUtils.isEmpty(select_photo)) return;
            List<PhotoInfo> photoInfos = new Gson().fromJson(select_photo, new TypeToken<List<PhotoInfo>>() {
            }.getType());
            if (photoInfos == null) return;
            selectedPhotos.clear();
            selectedPhotos.addAll(photoInfos);
            ((PhotoFragment) requireParentFragment()).setSelectCount(photoInfos.size());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //保存数据到本地
        SPUtils.getInstance().put("select_photo", new Gson().toJson(selectedPhotos));
    }
}
