/*
 * Shows the visible photos in the Screenshots folder, read from Realm, as a three-column grid
 * grouped under full-width date headers. Visible means not secret and not hidden. The user can
 * select photos to delete, to add to a personal album, or to move to the secret area. loadPhotos
 * builds the flat items list that PhotoAdapter renders. The adapter callbacks onPhotoSelected,
 * onDateSelected and onSelectModeChanged keep selectedPhotos, selectedByDate and the header check
 * marks in step. Actions hand selectedPhotos to AdProgressActivity or CreateAlbumActivity, and the
 * move to secret first passes through PasswordActivity and returns through onActivityResult.
 */
package com.mivatra.euq.zvw7;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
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
import com.mivatra.euq.zvw7.adapter.AlbumAdapter;
import com.mivatra.euq.zvw7.adapter.PhotoAdapter;
import com.mivatra.euq.zvw7.bean.DateRealmBean;
import com.mivatra.euq.zvw7.bean.PersonalAlbum;
import com.mivatra.euq.zvw7.bean.PhotoInfo;
import com.mivatra.euq.zvw7.bean.PhotoJsonBean;

import app.photo.album.core.NativeAdListener;
import app.gallery.util.AppUtils;
import app.gallery.common.lib.decoration.GridItemDecoration;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SPUtils;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.common.layer.AnimatorHelper;
import app.common.layer.DialogLayer;

/**
 * 进入后默认不拉取自定义相册，需要添加到相册时才查询
 */
public class ScreenShotActivity extends BaseActivity implements PhotoAdapter.OnPhotoListener, AlbumAdapter.OnAlbumClickListener {

    @BindView(R.id.clTitle)
    public ConstraintLayout clTitle;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.tvPhotoCount)
    public TextView tvPhotoCount;
    @BindView(R.id.lnEditView)
    public ConstraintLayout lnEditView;
    @BindView(R.id.tvSelectCount)
    public TextView tvSelectCount;
    @BindView(R.id.clEmpty)
    public ConstraintLayout clEmpty;
    @BindView(R.id.flSelectTitle)
    public FrameLayout flSelectTitle;
    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;

    /**
     * Serves the photo queries; dateRealm and albumRealm are further instances of the same
     * configuration, all opened in initView and each closed in onDestroy.
     */
    public Realm realm;
    public Realm dateRealm;
    public Realm albumRealm;
    /**
     * Flat list backing the grid: for each date, a header PhotoInfo whose type is "title",
     * followed by that date's photos as unmanaged copies. The positions the adapter reports are
     * indexes into this list.
     */
    public List<PhotoInfo> items = new ArrayList<>();
    /**
     * Date strings that received a header, in display order, so a date's index equals the number
     * of headers placed before its group.
     */
    public List<String> dateTimeStrs = new ArrayList<>();

    /**
     * Live result of all visible screenshots, newest first; used for the total count and for the
     * detail screen's start index.
     */
    public RealmResults<PhotoInfo> photos;
    /**
     * Filled each time showAlbumDialog runs; onAlbumClick and addToAlbum index into it, so the
     * dialog must have been shown first.
     */
    public RealmResults<PersonalAlbum> albums;
    public PhotoAdapter adapter;

    /**
     * True while the selection title is shown; onPhotoClick ignores taps while it is set.
     */
    public boolean selectMode;

    public ArrayList<PhotoInfo> selectedPhotos = new ArrayList<>();
    //获取选中数据，通过时间key修改指定范围的选中状态
    public HashMap<String, List<PhotoInfo>> selectedByDate = new HashMap<>();
    /**
     * Size of photos at the last load, compared in onResume to detect database changes.
     */
    public int photoCount;

    //相册选择dialog
    public DialogLayer dialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_video_album;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        realm = Realm.getInstance(getRealmConfig());
        dateRealm = Realm.getInstance(getRealmConfig());
        albumRealm = Realm.getInstance(getRealmConfig());
        tvPageTitle.setText(R.string.screen_shot);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvContent.addItemDecoration(new GridItemDecoration(3, SizeUtils.dp2px(3), false));
        rvContent.setLayoutManager(manager);
        adapter = new PhotoAdapter(items, this);
        rvContent.setAdapter(adapter);
        // items is filled here before the span lookup below reads it by position.
        loadPhotos();
        //日期标题占满一行
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header entries carry a non-empty type, so they take all 3 spans and force a new
                // row. For example, a date with 4 photos gives a header row, then a row of 3 and a
                // row of 1.
                if (!TextUtils.isEmpty(items.get(position).type)) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        afterInit();
    }

    /**
     * Works in two passes. One query finds all visible screenshots for the count, then one query
     * per date bucket, newest date first, builds items. A date with no matching photos adds
     * nothing, so every header is followed by at least one photo.
     */
    public final void loadPhotos() {
        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
        query.sort("fileTime", Sort.DESCENDING);
        query.equalTo("isSecret", false);
        query.equalTo("isHide", false);
        query.equalTo("parentDirectory", "Screenshots");
        photos = query.findAll();
        // Recorded so onResume can tell whether the live result has changed size since this load.
        photoCount = photos.size();
        RealmQuery<DateRealmBean> dateQuery = dateRealm.where(DateRealmBean.class);
        //按照日期排序
        dateQuery.sort("dateTime", Sort.DESCENDING);
        RealmResults<DateRealmBean> dates = dateQuery.findAll();
        items.clear();
        dateTimeStrs.clear();
        for (DateRealmBean bean : dates) {
            RealmQuery<PhotoInfo> photoQuery = realm.where(PhotoInfo.class);
            photoQuery.equalTo("isHide", false);
            photoQuery.equalTo("isSecret", false);
            photoQuery.equalTo("parentDirectory", "Screenshots");
            photoQuery.equalTo("fileTimeStr", bean.realmGet$dateTimeStr());
            photoQuery.sort("fileTime", Sort.DESCENDING);//按时间排序
            RealmResults<PhotoInfo> infoRealmResults = photoQuery.findAll();
            // Detached copies, so the list no longer follows later database changes; the header
            // objects built below are never stored in Realm.
            List<PhotoInfo> infoRealmList = realm.copyFromRealm(infoRealmResults);
            if (infoRealmResults.size() > 0) {
                dateTimeStrs.add(bean.realmGet$dateTimeStr());
                // The synthetic header holds only the date string and the "title" type that the
                // span lookup checks.
                PhotoInfo dateTitle = new PhotoInfo();
                dateTitle.realmSet$fileTimeStr(bean.realmGet$dateTimeStr());
                dateTitle.type = "title";
                items.add(dateTitle);
                items.addAll(infoRealmList);
            }
        }
        // Counts visible screenshots only, not list entries, so headers are excluded.
        tvPhotoCount.setText(String.format(getString(R.string.photo_count_1), String.valueOf(photos.size())));
        adapter.notifyDataSetChanged();
        // Shown when no headers or photos were added, hidden otherwise.
        if (items.size() == 0) {
            clEmpty.setVisibility(View.VISIBLE);
        } else {
            clEmpty.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ivPageBack, R.id.tvDelete, R.id.ivAddSecret, R.id.tvAddTo, R.id.tvCancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.ivAddSecret:
                reportEvent("013_1.0.0_function12");
                // A non-empty value stored under this key makes the password screen open with
                // isUnlock true. Request code 32 is the one onActivityResult checks before calling
                // startExport.
                String localNumber = SPUtils.getInstance().getString("number_secret_panel", "");
                Intent intent = new Intent(this, PasswordActivity.class);
                intent.putExtra("isUnlock", !TextUtils.isEmpty(localNumber));
                startActivityForResult(intent, 32);
                break;
            case R.id.tvDelete://删除照片
                // Delete and add-to-album both refuse an empty selection and any selection above
                // 50. For example, 51 selected photos shows the limit toast and opens no dialog.
                if (selectedPhotos.size() == 0) {
                    ToastUtils.showShort(R.string.toast_select_image);
                    return;
                }
                if (selectedPhotos.size() > 50) {
                    ToastUtils.showShort(R.string.toast_last_select_count);
                    return;
                }
                showDeleteDialog();
                break;
            case R.id.tvAddTo://添加到相册
                if (selectedPhotos.size() == 0) {
                    ToastUtils.showShort(R.string.toast_select_video);
                    return;
                }
                if (selectedPhotos.size() > 50) {
                    ToastUtils.showShort(R.string.toast_last_select_count);
                    return;
                }
                showAlbumDialog();
                break;
            case R.id.tvCancel:
                selectedByDate.clear();
                // The slide-down animation is started but the bar is hidden at once. Selection is
                // then reset and every cell redrawn without checkboxes.
                lnEditView.animate().translationY(lnEditView.getHeight()).setInterpolator(new DecelerateInterpolator(2)).setStartDelay(100).start();
                lnEditView.setVisibility(View.GONE);
                selectedPhotos.clear();
                setEditMode(false);
                adapter.setSelectMode(false);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    //展示相册选择dialog
    public final void showAlbumDialog() {
        // Albums are re-queried, newest first, each time the dialog opens, so onAlbumClick indexes
        // the same list the dialog shows.
        RealmQuery<PersonalAlbum> query = albumRealm.where(PersonalAlbum.class);
        query.sort("createTime", Sort.DESCENDING);//按时间降序排序
        albums = query.findAll();
        DialogLayer builder = DialogLayer.create(this);
        builder.setContentView(R.layout.dialog_album_category)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_90000))
                .setGravity(Gravity.BOTTOM)
                .setContentAnimator(new DialogLayer.AnimatorCreator() {
                    @Override
                    public Animator inAnim(View root) {
                        return AnimatorHelper.createBottomInAnim(root);
                    }

                    @Override
                    public Animator outAnim(View root) {
                        return AnimatorHelper.createBottomOutAnim(root);
                    }
                })
                .bindData(holder -> {
                    TextView tvDialogTitle = holder.getView(R.id.tvDialogTitle);
                    // The count in the title is taken when the dialog binds, from the current
                    // selection.
                    tvDialogTitle.setText(String.format(getString(R.string.add_video_title), String.valueOf(selectedPhotos.size())));//选中几张视频
                    RecyclerView rvContent = holder.getView(R.id.rvContent);
                    AlbumAdapter adapter = new AlbumAdapter(albums, this);
                    rvContent.setAdapter(adapter);
                })
                .dismissOnClick(R.id.ivPageBack);
        // Kept in a field so onAlbumClick can reach it after a row is tapped.
        dialog = builder;
        builder.show();
    }

    //删除确认dialog
    public final void showDeleteDialog() {
        // The confirm button passes selectedPhotos to AdProgressActivity in delete mode and then
        // leaves edit mode; the cancel button only dismisses the dialog.
        DialogLayer.create(this)
                .setContentView(R.layout.dialog_delete)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.bg_90000))
                .bindData(holder -> {
                    TextView tvDeleteCount = holder.getView(R.id.tvDeleteCount);
                    tvDeleteCount.setText(String.valueOf(selectedPhotos.size()));
                    TextView tvDeleteTipLeft = holder.getView(R.id.tvDeleteTipLeft);
                    tvDeleteTipLeft.setText(R.string.delete_select_photo);
                    CheckBox checkBox = holder.getView(R.id.checkbox);
                    checkBox.setVisibility(View.GONE);
                    checkBox.setChecked(true);
                    TextView tvDeleteTip = holder.getView(R.id.tvDeleteTip);
                    tvDeleteTip.setText(R.string.delete_select_photo_tip);
                    TextView tvMove = holder.getView(R.id.tvMove);
                    tvMove.setText(R.string.delete);
                    final FrameLayout fl_native_ad = holder.getView(R.id.flNativeAd);
                    fl_native_ad.removeAllViews();
                    // A native ad fills the slot only for users without a valid VIP while the ad
                    // switch is on; otherwise the slot is hidden.
                    if (!AppUtils.isVipValid() && BFYMethod.isShowAdState()) {
                        BFYAdMethod.showNativeAd(this, BFYConfig.getAdServer(),
                                BFYConfig.getOtherParamsForKey("adJson", ""), fl_native_ad, 0, new NativeAdListener(this));
                    } else {
                        fl_native_ad.setVisibility(View.GONE);
                    }
                })
                .dismissOnClick(R.id.tvCancel)
                .setOnClick(R.id.tvMove, (holder, view) -> {
                    //删除选中的照片
                    AdProgressActivity.start(this, AdProgressActivity.MODE_DELETE, selectedPhotos, true);
                    setEditMode(false);
                    holder.dismiss();
                }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        //数据数量变化时重新加载
        if (photos.size() != photoCount) {
            loadPhotos();
            photoCount = photos.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // One close for each of the three getInstance calls in initView.
        realm.close();
        dateRealm.close();
        albumRealm.close();
    }

    @Override
    public void onSelectModeChanged(boolean selectMode, boolean selected, String photoId) {
        if (selectMode) {
            setEditMode(true);
            lnEditView.setVisibility(View.VISIBLE);
            lnEditView.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).setStartDelay(100).start();
        } else {
            selectedByDate.clear();
            lnEditView.animate().translationY(lnEditView.getHeight()).setInterpolator(new DecelerateInterpolator(2)).setStartDelay(100).start();
            lnEditView.setVisibility(View.GONE);
            selectedPhotos.clear();
            setEditMode(false);
        }
        adapter.setSelectMode(selectMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Switches between the normal title and the selection title. Turning it off also runs
     * clearSelection, which empties selectedPhotos, so any caller that needs the selection must
     * read it before calling this.
     */
    public final void setEditMode(boolean mode) {
        selectMode = mode;
        if (mode) {
            clTitle.setVisibility(View.GONE);
            flSelectTitle.setVisibility(View.VISIBLE);
        } else {
            clTitle.setVisibility(View.VISIBLE);
            flSelectTitle.setVisibility(View.GONE);
            clearSelection();
        }
    }

    /**
     * Resets both selection collections, unchecks every adapter item, sets the counter to 0 and
     * hides the action bar.
     */
    public final void clearSelection() {
        selectedPhotos.clear();
        selectedByDate.clear();
        adapter.setSelectMode(false);
        adapter.setAllSelected(false);
        adapter.notifyDataSetChanged();
        selectedPhotos.clear();
        setSelectCount(0);
        lnEditView.setVisibility(View.GONE);
    }

    @Override
    public void onPhotoClick(String albumId, PhotoInfo item) {
        if (selectMode) {
            return;
        }
        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
        query.equalTo("filePath", item.realmGet$filePath());
        query.sort("fileTime", Sort.DESCENDING);//按时间排序
        query.equalTo("isSecret", false);
        query.equalTo("isHide", false);
        query.equalTo("parentDirectory", "Screenshots");
        PhotoInfo photoInfo = query.findFirst();
        int photoIndex = photos.indexOf(photoInfo);
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("photo_category", new PhotoJsonBean("screenShot", null));
        intent.putExtra("photoInfo", item);
        intent.putExtra("currentPosition", photoIndex);
        startActivity(intent);
    }

    @Override
    public void onPhotoSelected(boolean selected, PhotoInfo photo) {
        List<PhotoInfo> photoInfos = selectedByDate.get(photo.realmGet$fileTimeStr());
        if (photoInfos == null) {
            photoInfos = new ArrayList<>();
        }
        if (selected) {
            // These guards stop a photo from being listed twice when the adapter reports the same
            // selection again.
            if (!selectedPhotos.contains(photo)) {
                selectedPhotos.add(photo);
            }
            if (!photoInfos.contains(photo)) {
                photoInfos.add(photo);
                selectedByDate.put(photo.realmGet$fileTimeStr(), photoInfos);
            }
        } else {
            selectedPhotos.remove(photo);
            if (photoInfos.contains(photo)) {
                photoInfos.remove(photo);
                selectedByDate.put(photo.realmGet$fileTimeStr(), photoInfos);
            }
        }
        setSelectCount(selectedPhotos.size());
        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
        query.equalTo("fileTimeStr", photo.realmGet$fileTimeStr());
        query.sort("fileTime", Sort.DESCENDING);//按时间排序
        query.equalTo("isSecret", false);
        query.equalTo("isHide", false);
        query.equalTo("parentDirectory", "Screenshots");
        RealmResults<PhotoInfo> datePhotos = query.findAll();
        int selectCount;
        // After a deselect, the date's list can still be present but empty, which also yields 0.
        if (selectedByDate.get(photo.realmGet$fileTimeStr()) != null) {
            selectCount = selectedByDate.get(photo.realmGet$fileTimeStr()).size();
        } else {
            selectCount = 0;
        }
        RealmQuery<PhotoInfo> firstQuery = realm.where(PhotoInfo.class);
        firstQuery.equalTo("fileTimeStr", photo.realmGet$fileTimeStr());
        firstQuery.sort("fileTime", Sort.DESCENDING);
        firstQuery.equalTo("isSecret", false);
        firstQuery.equalTo("isHide", false);
        firstQuery.equalTo("parentDirectory", "Screenshots");
        PhotoInfo firstOfDate = firstQuery.findFirst();
        //获取日期所在分组在所有照片中的位置
        RealmQuery<PhotoInfo> allQuery = realm.where(PhotoInfo.class);
        allQuery.sort("fileTime", Sort.DESCENDING);//按时间排序
        allQuery.equalTo("isSecret", false);
        allQuery.equalTo("isHide", false);
        allQuery.equalTo("parentDirectory", "Screenshots");
        // firstIndex is the index of this date's first photo among all photos. Adding
        // headersBefore, the number of headers before it, gives the header's position in items.
        // Example: date A has 3 photos and date B comes next, so B's header is at 3 + 1 = 4.
        int firstIndex = allQuery.findAll().indexOf(firstOfDate);
        int headersBefore = dateTimeStrs.indexOf(photo.realmGet$fileTimeStr());
        //该日期下的照片全部选中时，标题也选中
        if (selectCount == datePhotos.size()) {
            adapter.setItemSelected(firstIndex + headersBefore, true);
            adapter.notifyItemChanged(firstIndex + headersBefore);
        } else {
            adapter.setItemSelected(firstIndex + headersBefore, false);
            adapter.notifyItemChanged(firstIndex + headersBefore);
        }
    }

    @Override
    public void onDateSelected(int startPosition, String dateTimeStr, boolean selected) {
        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
        query.sort("fileTime", Sort.DESCENDING);//按时间排序
        query.equalTo("isSecret", false);
        query.equalTo("isHide", false);
        query.equalTo("parentDirectory", "Screenshots");
        query.equalTo("fileTimeStr", dateTimeStr);
        RealmResults<PhotoInfo> dateResults = query.findAll();
        List<PhotoInfo> datePhotos = realm.copyFromRealm(dateResults);
        if (selected) {
            selectedByDate.put(dateTimeStr, datePhotos);
        } else {
            selectedByDate.remove(dateTimeStr);
        }
        for (int i = 0; i < datePhotos.size(); i++) {
            adapter.setItemSelected(startPosition + i + 1, selected);
            adapter.notifyItemChanged(startPosition + i + 1);
            PhotoInfo photoInfo = datePhotos.get(i);
            if (selected) {
                if (!selectedPhotos.contains(photoInfo)) {
                    selectedPhotos.add(photoInfo);
                }
            } else {
                if (selectedPhotos.contains(photoInfo)) {
                    selectedPhotos.remove(photoInfo);
                }
            }
        }
        setSelectCount(selectedPhotos.size());
    }

    public void setSelectCount(int selectCount) {
        tvSelectCount.setText(String.valueOf(selectCount));
    }

    //添加到自定义相册或新建相册
    @Override
    public void onAlbumClick(int item) {
        if (item != 0) {
            PersonalAlbum album = albums.get(item - 1);
            if (album == null) {
                dialog.dismiss();
                return;
            }
            addToAlbum(item - 1, album.realmGet$albumName());
        } else {
            //创建相册
            Intent intent = new Intent(this, CreateAlbumActivity.class);
            //直接把对应的所有集合转为json传入
            String json = new Gson().toJson(selectedPhotos);
            intent.putExtra("filePath", json);
            startActivity(intent);
            setEditMode(false);
        }
        dialog.dismiss();
    }


    //添加到相册
    public final void addToAlbum(int position, String albumName) {
        PersonalAlbum album = albums.get(position);
        AdProgressActivity.startWithAlbum(this, AdProgressActivity.MODE_ADD_TO_ALBUM, selectedPhotos, album, false);
        setEditMode(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from request 32, the password screen, starts the export.
        if (resultCode != RESULT_OK) {
            return;
        }
        //密码验证通过
        if (requestCode == 32) {
            startExport();
        }
    }

    //校验选中照片的总大小后开始处理
    public final void startExport() {
        if (selectedPhotos.size() == 0) {
            ToastUtils.showShort(R.string.toast_select_video);
            return;
        }
        double photoSize = 0;
        for (PhotoInfo photoInfo : selectedPhotos) {
            photoSize += AppUtils.bytesToMb(new File(photoInfo.realmGet$filePath()).length());
        }
        if (!AppUtils.isVipValid() && photoSize > 10.0) {
            ToastUtils.showShort(R.string.toast_most_size_no_vip);
            return;
        }
        if (photoSize > 500.0) {
            ToastUtils.showShort(R.string.toast_most_size_vip);
            return;
        }
        AdProgressActivity.start(this, AdProgressActivity.MODE_TO_SECRET, selectedPhotos, false);
        setEditMode(false);
    }
}
