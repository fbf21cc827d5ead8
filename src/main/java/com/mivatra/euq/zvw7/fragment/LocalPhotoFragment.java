/*
 * Shows stored photo records whose fileType contains "image" and that are neither hidden nor
 * secret, as a three-column grid grouped under date header rows, and lets the user select photos
 * to add to an album, delete, or move to the secret area. loadPhotos reads dates and photos from
 * Realm into the flat photos list that PhotoAdapter displays. The adapter calls back into
 * onPhotoClick, onPhotoSelected and onDateSelected, which keep selectedPhotos and photosByTime in
 * step and report the count to the parent PhotoFragment. The selection is saved as JSON under the
 * "select_photo" preference so it can be restored after another screen returns. initView must run
 * first, as it opens the Realm instances and builds the adapter that later calls use.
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
import com.blankj.utilcode.util.SPUtils;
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

import g.l.a.a.fragment.support.AnalyticsBaseFragment;
import g.l.a.a.fragment.support.LocalPhotoAdCallback;
import g.l.a.a.fragment.support.LocalPhotoTypeToken;
import app.gallery.util.AppUtils;
import app.gallery.common.lib.decoration.GridItemDecoration;
import com.blankj.utilcode.util.SizeUtils;

import com.blankj.utilcode.util.ActivityUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.common.layer.AnimatorHelper;
import app.common.layer.DialogLayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalPhotoFragment extends AnalyticsBaseFragment implements PhotoAdapter.OnPhotoListener, AlbumAdapter.OnAlbumClickListener {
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
    public PhotoAdapter photoAdapter;
    /**
     * Three Realm handles built from the same configuration, one per kind of query; initRealm
     * opens all of them and onDestroyView closes them.
     */
    public Realm photoRealm;
    public Realm dateRealm;
    public Realm albumRealm;
    /**
     * Storage permissions that updateEmptyView checks to decide whether to show the permission
     * prompt.
     */
    public String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Flat list behind the grid: each date header is a PhotoInfo whose type is "title", followed
     * by that date's photos. It is passed to PhotoAdapter in initView, so every change here needs
     * a notify call on the adapter.
     */
    public List<PhotoInfo> photos = new ArrayList<>();
    //选中的图片存放在这里
    public ArrayList<PhotoInfo> selectedPhotos = new ArrayList<>();
    //按 fileTimeStr 分组存放选中的图片
    public HashMap<String, List<PhotoInfo>> photosByTime = new HashMap<>();
    /**
     * Date strings of the header rows, in the same order as in photos; onPhotoSelected uses a
     * date's index here as the number of header rows before that date.
     */
    public List<String> dateTitles = new ArrayList<>();
    /**
     * Album results of the last showAddToAlbumDialog call; onAlbumClick and addToAlbum index into
     * it, so they only work after that dialog has been opened.
     */
    public RealmResults<PersonalAlbum> albums;
    public DialogLayer albumDialog;
    /**
     * True while selection mode is on; onPhotoClick ignores taps then, and onResume restores the
     * saved selection only then.
     */
    public boolean editMode;

    /**
     * Only ever turns the empty view and the permission prompt on; loadPhotos is what hides the
     * empty view again once photos exist.
     */
    public void updateEmptyView() {
        if (photos.size() == 0) {
            lnEmpty.setVisibility(View.VISIBLE);
        }
        if (!AppUtils.hasPermissions(requireContext(), permissions)) {
            tvPermissionTip.setText(R.string.no_permission);
            tvOpenPermission.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turning edit mode off first clears the whole selection through clearSelection. The main
     * bottom menu is hidden while editing, and the parent fragment is told of the mode.
     */
    public void setEditMode(boolean enable) {
        editMode = enable;
        if (!enable) clearSelection();
        ((MainActivity) requireActivity()).setBottomMenuVisible(!enable);
        ((PhotoFragment) requireParentFragment()).setSelectMode(enable);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Realm must be open before loadPhotos runs its queries below.
        initRealm();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 3);
        rvContent.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        int space = 3;
        //设置item之间的间隔
        rvContent.addItemDecoration(new GridItemDecoration(3, SizeUtils.dp2px(space), false));
        photoAdapter = new PhotoAdapter(photos, this);
        rvContent.setAdapter(photoAdapter);
        // Header rows span all 3 columns, so each date starts on a new grid line, while photo rows
        // take one cell each.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //如果type为空，说明是照片，占用一个单位，其它为3
                return TextUtils.isEmpty(photos.get(position).type) ? 1 : 3;
            }
        });

        loadPhotos();
    }

    /**
     * Rebuilds photos from scratch: dates by descending dateTime, each followed by its images by
     * descending fileTime, skipping dates with no visible image. For example, dates D1 with two
     * photos, D2 with none and D3 with one give [header D1, p, p, header D3, p] and dateTitles
     * [D1, D3]. Any selection is dropped and the parent count reset to 0, since old adapter
     * positions no longer apply.
     */
    public void loadPhotos() {
        Log.i("fwafwf", "bindRecycleAdapter: 前");
        // The guard matters because onMessageEvent can call this at any time while the subscriber
        // is registered, not only from initView.
        if (ActivityUtils.isActivityAlive(requireActivity()) && isAdded()) {
            lnEmpty.setVisibility(View.GONE);
            Log.i("fwafwf", "bindRecycleAdapter: 后");
            //判断重载后数据库中是否有图片，有则添加Realm所有数据库中的PhotoInfo.class中fileTimeStr == date.dateTimeStr，并且isHide == false
            RealmResults<DateRealmBean> dateList = dateRealm.where(DateRealmBean.class).sort("dateTime", Sort.DESCENDING).findAll();
            photos.clear();
            selectedPhotos.clear();
            photosByTime.clear();
            dateTitles.clear();
            ((PhotoFragment) requireParentFragment()).setSelectCount(0);
            for (DateRealmBean date : dateList) {
                RealmResults<PhotoInfo> photoList = photoRealm.where(PhotoInfo.class)
                        .equalTo("isHide", false)
                        .equalTo("fileTimeStr", date.realmGet$dateTimeStr())
                        .sort("fileTime", Sort.DESCENDING)
                        .equalTo("isSecret", false)
                        .contains("fileType", "image").findAll();
                // copyFromRealm gives unmanaged copies, so items in photos stay usable after the
                // Realm closes and can be written to JSON by Gson.
                List<PhotoInfo> photoInfoArrayList = photoRealm.copyFromRealm(photoList);
                if (photoList.size() > 0) {
                    dateTitles.add(date.realmGet$dateTimeStr());
                    // A synthetic PhotoInfo with type "title" and only fileTimeStr set stands for
                    // the header row.
                    PhotoInfo dateTitle = new PhotoInfo();
                    dateTitle.realmSet$fileTimeStr(date.realmGet$dateTimeStr());
                    dateTitle.type = "title";
                    photos.add(dateTitle);
                    photos.addAll(photoInfoArrayList);
                }
            }
            if (photos.size() == 0) {
                lnEmpty.setVisibility(View.VISIBLE);
            } else {
                lnEmpty.setVisibility(View.GONE);
            }
            photoAdapter.notifyDataSetChanged();
            ((PhotoFragment) requireParentFragment()).dismissLoadingDialog();
        }
    }

    @Override
    public void onSelectModeChanged(boolean isEdit, boolean fromDate, String dateStr) {
        if (isEdit) {
            setEditMode(true);
            lnEditView.setVisibility(View.VISIBLE);
            lnEditView.animate().translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2.f))
                    .setStartDelay(100)
                    .start();
        } else {
            photosByTime.clear();
            lnEditView.animate().translationY(lnEditView.getHeight())
                    .setInterpolator(new DecelerateInterpolator(2.f))
                    .setStartDelay(100)
                    .start();
            lnEditView.setVisibility(View.GONE);
            selectedPhotos.clear();
            setEditMode(false);
        }
        photoAdapter.setSelectMode(isEdit);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotoClick(String filePath, PhotoInfo model) {
        if (editMode) return;
        RealmQuery<PhotoInfo> clickedQuery = photoRealm.where(PhotoInfo.class).sort("fileTime", Sort.DESCENDING).equalTo("filePath", model.realmGet$filePath()).equalTo("isHide", false).equalTo("isSecret", false).contains("fileType", "image");
        PhotoInfo photoInfo = clickedQuery.findFirst();
        //获取所有的图片，得到当前图片在其中的位置
        RealmQuery<PhotoInfo> query = photoRealm.where(PhotoInfo.class).equalTo("isHide", false).sort("fileTime", Sort.DESCENDING).equalTo("isSecret", false).contains("fileType", "image");
        List<PhotoInfo> all = query.findAll();
        int indexOf = all.indexOf(photoInfo);
        Intent intent = new Intent(requireActivity(), DetailActivity.class);
        intent.putExtra("photo_category", new PhotoJsonBean("main_photo", false, ""));
        intent.putExtra("currentPosition", indexOf);
        requireActivity().startActivity(intent);
    }

    @Override
    public void onPhotoSelected(boolean checked, PhotoInfo photoInfo) {
        //添加到对应的分类区
        List<PhotoInfo> photoInfos = this.photosByTime.get(photoInfo.realmGet$fileTimeStr());
        if (photoInfos == null) photoInfos = new ArrayList<>();
        if (checked) {
            if (!selectedPhotos.contains(photoInfo)) {
                selectedPhotos.add(photoInfo);
            }
            if (!photoInfos.contains(photoInfo)) {
                photoInfos.add(photoInfo);
                photosByTime.put(photoInfo.realmGet$fileTimeStr(), photoInfos);
            }
        } else {
            selectedPhotos.remove(photoInfo);
            if (photoInfos.contains(photoInfo)) {
                photoInfos.remove(photoInfo);
                photosByTime.put(photoInfo.realmGet$fileTimeStr(), photoInfos);
            }
        }
        ((PhotoFragment) requireParentFragment()).setSelectCount(selectedPhotos.size());
        // Holds all visible images of the tapped photo's date, to compare with the number selected
        // in its bucket.
        RealmQuery<PhotoInfo> dateQuery = photoRealm.where(PhotoInfo.class)
                .equalTo("isHide", false)
                .equalTo("fileTimeStr", photoInfo.realmGet$fileTimeStr())
                .sort("fileTime", Sort.DESCENDING)
                .equalTo("isSecret", false)
                .contains("fileType", "image");
        RealmResults<PhotoInfo> dateList = dateQuery.findAll();
        int size = photosByTime.get(photoInfo.realmGet$fileTimeStr()) == null ? 0 : photosByTime.get(photoInfo.realmGet$fileTimeStr()).size();
        //通过将当前点击的这个item，也就是dateTime对应的时间是realm中所有的数据进行indexof匹配到当前的index值
        RealmQuery<PhotoInfo> firstQuery = photoRealm.where(PhotoInfo.class).equalTo("isHide", false).equalTo("fileTimeStr", photoInfo.realmGet$fileTimeStr()).sort("fileTime", Sort.DESCENDING).equalTo("isSecret", false).contains("fileType", "image");
        PhotoInfo firstOfDate = firstQuery.findFirst();
        RealmQuery<PhotoInfo> query = photoRealm.where(PhotoInfo.class).equalTo("isHide", false).sort("fileTime", Sort.DESCENDING).equalTo("isSecret", false).contains("fileType", "image");
        List<PhotoInfo> all = query.findAll();
        // The header's adapter position is the date's first photo's index among all images plus
        // the number of headers before it. For example, with dateTitles [D1, D3] and two D1
        // photos, the first D3 photo has index 2 in all and D3 has index 1, so the header is at 3,
        // matching [header D1, p, p, header D3, p].
        int indexOf = all.indexOf(firstOfDate);
        int index = dateTitles.indexOf(photoInfo.realmGet$fileTimeStr());
        // The header is checked only when every photo of the date is selected, for example 2 of 2;
        // unchecking any one photo clears it.
        if (size == dateList.size()) {
            photoAdapter.setItemSelected(indexOf + index, true);
        } else {
            photoAdapter.setItemSelected(indexOf + index, false);
        }
        photoAdapter.notifyItemChanged(indexOf + index);
    }

    @Override
    public void onDateSelected(int position, String dateTimeStr, boolean checked) {
        //选择realm存储的该标题下的所有item
        RealmResults<PhotoInfo> dateResults = photoRealm.where(PhotoInfo.class)
                .equalTo("isHide", false)
                .equalTo("fileTimeStr", dateTimeStr)
                .sort("fileTime", Sort.DESCENDING)
                .equalTo("isSecret", false)
                .contains("fileType", "image").findAll();
        List<PhotoInfo> photoInfos = photoRealm.copyFromRealm(dateResults);
        if (checked) {
            this.photosByTime.put(dateTimeStr, photoInfos);
        } else {
            this.photosByTime.remove(dateTimeStr);
        }
        for (int i = 0; i < photoInfos.size(); i++) {
            photoAdapter.setItemSelected(position + i + 1, checked);
            photoAdapter.notifyItemChanged(position + i + 1);
            PhotoInfo photo = photoInfos.get(i);
            if (checked) {
                if (!selectedPhotos.contains(photo)) {
                    selectedPhotos.add(photo);
                }
            } else if (selectedPhotos.contains(photo)) {
                selectedPhotos.remove(photo);
            }
        }
        ((PhotoFragment) requireParentFragment()).setSelectCount(selectedPhotos.size());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 18:
                ((PhotoFragment) requireParentFragment()).switchTab(2);
                break;
            case 32:
                startProcessing();
                break;
        }
    }

    @OnClick({R.id.tvAddTo, R.id.tvDelete, R.id.ivAddSecret, R.id.tvOpenPermission})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAddTo:
                trackEvent("007_1.0.0_function6");
                // Adding needs between 1 and 50 selected photos; for example, 51 selected shows
                // the count toast and opens no dialog.
                if (selectedPhotos.size() == 0) {
                    ToastUtils.showShort(R.string.toast_select_image);
                } else if (selectedPhotos.size() > 50) {
                    ToastUtils.showShort(R.string.toast_last_select_count);
                } else {
                    showAddToAlbumDialog();
                }
                break;
            case R.id.tvDelete:
                //临时存储selectedPhotos
                SPUtils.getInstance().put("select_photo", new Gson().toJson(selectedPhotos));
                trackEvent("006_1.0.0_function5");
                // Deleting uses the same 1 to 50 limit before the confirmation opens; the
                // selection saved just above is what the confirm handler falls back on.
                if (selectedPhotos.size() == 0) {
                    ToastUtils.showShort(R.string.toast_select_image);
                    return;
                } else if (selectedPhotos.size() > 50) {
                    ToastUtils.showShort(R.string.toast_last_select_count);
                    return;
                }
                showDeleteDialog();
                break;
            case R.id.ivAddSecret:
                //临时存储selectedPhotos
                SPUtils.getInstance().put("select_photo", new Gson().toJson(selectedPhotos));
                trackEvent("005_1.0.0_function4");
                // isUnlock tells PasswordActivity whether a value is stored under
                // "number_secret_panel"; the result comes back through onActivityResult with code
                // 32.
                String savedPassword = SPUtils.getInstance().getString("number_secret_panel", "");
                Intent intent = new Intent(requireContext(), PasswordActivity.class);
                intent.putExtra("isUnlock", !TextUtils.isEmpty(savedPassword));
                startActivityForResult(intent, 32);
                break;
            case R.id.tvOpenPermission:
                ((PhotoFragment) requireParentFragment()).checkPermissionAndLoad();
                break;
        }
    }

    /**
     * Album rows are newest first by createTime. onAlbumClick maps its ids onto this same
     * albums result.
     */
    public final void showAddToAlbumDialog() {
        //获取所有相册
        RealmQuery<PersonalAlbum> query = albumRealm.where(PersonalAlbum.class).sort("createTime", Sort.DESCENDING);
        albums = query.findAll();
        albumDialog = DialogLayer.create(requireActivity());
        albumDialog.setContentView(R.layout.dialog_album_category);
        albumDialog.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.bg_90000));
        albumDialog.setGravity(Gravity.BOTTOM);
        albumDialog.setContentAnimator(new DialogLayer.AnimatorCreator() {
            @Override
            public Animator inAnim(View root) {
                return AnimatorHelper.createBottomInAnim(root);
            }

            @Override
            public Animator outAnim(View root) {
                return AnimatorHelper.createBottomOutAnim(root);
            }
        });
        albumDialog.bindData(layer -> {
            TextView tvDialogTitle = layer.getView(R.id.tvDialogTitle);
            // The title shows the current selection count through the add_photo_title format
            // string.
            tvDialogTitle.setText(String.format(getString(R.string.add_photo_title), String.valueOf(selectedPhotos.size())));
            RecyclerView rvAlbum = layer.getView(R.id.rvContent);
            // The fragment is the album click listener, so a row tap comes back to onAlbumClick.
            AlbumAdapter categoryAdapter = new AlbumAdapter(albums, LocalPhotoFragment.this);
            rvAlbum.setAdapter(categoryAdapter);
        });
        albumDialog.dismissOnClick(R.id.ivPageBack);
        albumDialog.show();
    }

    /**
     * Reuses a shared delete layout: its checkbox is hidden but left checked, the tvMove button is
     * relabelled as delete, and a native ad fills flNativeAd only for non-VIP users when the ad
     * state is on.
     */
    public final void showDeleteDialog() {
        DialogLayer dialogBuilder = DialogLayer.create(requireActivity());
        dialogBuilder.setContentView(R.layout.dialog_delete);
        dialogBuilder.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.bg_90000));
        dialogBuilder.bindData(layer -> {
            TextView tvPhotoNumber = layer.getView(R.id.tvDeleteCount);
            tvPhotoNumber.setText(String.valueOf(selectedPhotos.size()));
            TextView tvDeleteTipLeft = layer.getView(R.id.tvDeleteTipLeft);
            tvDeleteTipLeft.setText(R.string.delete_select_photo);
            CheckBox checkBox = layer.getView(R.id.checkbox);
            checkBox.setVisibility(View.GONE);
            checkBox.setChecked(true);
            TextView tvDeleteTip = layer.getView(R.id.tvDeleteTip);
            tvDeleteTip.setText(R.string.delete_select_photo_tip);
            TextView tvDelete = layer.getView(R.id.tvMove);
            tvDelete.setText(R.string.delete);
            FrameLayout flNativeAd = layer.getView(R.id.flNativeAd);
            flNativeAd.removeAllViews();
            if (!AppUtils.isVipValid() && BFYMethod.isShowAdState()) {
                BFYAdMethod.showNativeAd(requireActivity(), BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), flNativeAd, 0, new LocalPhotoAdCallback(LocalPhotoFragment.this));
            } else {
                flNativeAd.setVisibility(View.GONE);
            }
        });
        dialogBuilder.dismissOnClick(R.id.tvCancel);
        dialogBuilder.setOnClick(R.id.tvMove, (layer, view) -> {
            String selectedJson = SPUtils.getInstance().getString("select_photo", "");
            //selectedPhotos为空时从临时存储中恢复
            if (selectedPhotos.size() == 0) {
                List<PhotoInfo> photoInfos = new Gson().fromJson(selectedJson, new LocalPhotoTypeToken(LocalPhotoFragment.this).getType());
                if (photoInfos != null) {
                    selectedPhotos.addAll(photoInfos);
                }
            }
            // Started before setEditMode(false), because clearSelection inside it empties
            // selectedPhotos and would leave nothing to hand over.
            AdProgressActivity.start(requireContext(), AdProgressActivity.MODE_DELETE, selectedPhotos, true);
            setEditMode(false);
            //清空临时存储
            SPUtils.getInstance().put("select_photo", "");
            layer.dismiss();
        });
        dialogBuilder.show();
    }

    @Override
    public void onAlbumClick(int row) {
        // Row 0 is the create-album entry, and any other row is one past its index in albums. The
        // dialog is closed on every path.
        if (row != 0) {
            if (albums.get(row - 1) == null) {
                albumDialog.dismiss();
                return;
            }
            addToAlbum(row - 1);
        } else {
            Intent intent = new Intent(requireActivity(), CreateAlbumActivity.class);
            intent.putExtra("filePath", new Gson().toJson(selectedPhotos));
            startActivity(intent);
            setEditMode(false);
        }
        albumDialog.dismiss();
    }

    /**
     * which is an index into albums as last loaded by showAddToAlbumDialog. The add is started
     * before setEditMode(false) because leaving edit mode clears selectedPhotos.
     */
    public final void addToAlbum(int which) {
        //获取当前位置的相册
        PersonalAlbum album = albums.get(which);
        AdProgressActivity.startWithAlbum(requireContext(), AdProgressActivity.MODE_ADD_TO_ALBUM, selectedPhotos, album, false);
        setEditMode(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        photoRealm.close();
        dateRealm.close();
        albumRealm.close();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateEvent event) {
        Log.i("fwafwf", "onMessageEvent: " + event.isUpdate);
        if (!event.isUpdate) return;
        loadPhotos();

    }

    @Override
    public void onResume() {
        super.onResume();
        updateEmptyView();
        if (editMode) {
            String selectedJson = SPUtils.getInstance().getString("select_photo", "");
            if (TextUtils.isEmpty(selectedJson)) return;
            List<PhotoInfo> photoInfos = new Gson().fromJson(selectedJson, new TypeToken<List<PhotoInfo>>() {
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
        //临时存储selectedPhotos
        SPUtils.getInstance().put("select_photo", new Gson().toJson(selectedPhotos));
    }

    /**
     * Resets the selection in the fragment, the adapter and the parent count, hides the edit bar,
     * shows the bottom menu again and saves the now empty selection, which Gson writes as "[]".
     */
    public final void clearSelection() {
        photosByTime.clear();
        photoAdapter.setSelectMode(false);
        photoAdapter.setAllSelected(false);
        photoAdapter.notifyDataSetChanged();
        selectedPhotos.clear();
        ((PhotoFragment) requireParentFragment()).setSelectCount(0);

        lnEditView.setVisibility(View.GONE);
        ((MainActivity) requireActivity()).setBottomMenuVisible(true);
        SPUtils.getInstance().put("select_photo", new Gson().toJson(selectedPhotos));
    }

    /**
     * All three instances share one default-built configuration that permits queries and writes on
     * the UI thread, which this class needs because every query runs synchronously from UI
     * callbacks.
     */
    public final void initRealm() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.allowWritesOnUiThread(true);
        builder.allowQueriesOnUiThread(true);
        RealmConfiguration realmConfiguration = builder.build();
        photoRealm = Realm.getInstance(realmConfiguration);
        dateRealm = Realm.getInstance(realmConfiguration);
        albumRealm = Realm.getInstance(realmConfiguration);
    }

    /**
     * Moves the selection to the secret area after the password step. If selectedPhotos was
     * emptied meanwhile, it is restored from the saved JSON first; if it is still empty, the
     * select toast is shown.
     */
    public final void startProcessing() {
        String string = SPUtils.getInstance().getString("select_photo", "");
        if (selectedPhotos.size() == 0) {
            List<PhotoInfo> photoInfos = new Gson().fromJson(string, new TypeToken<List<PhotoInfo>>() {
            }.getType());
            if (photoInfos != null) {
                selectedPhotos.addAll(photoInfos);
            }
        }
        if (selectedPhotos.size() == 0) {
            ToastUtils.showShort(R.string.toast_select_image);
            return;
        }
        // The total is the sum of AppUtils.bytesToMb over each file's length, and a missing file
        // adds nothing because File.length returns 0 then. Non-VIP users are refused above 10 and
        // everyone above 500; for example, three files at 4 each give 12, which only a VIP may
        // move.
        double size = 0;
        for (PhotoInfo selectedPhoto : selectedPhotos) {
            File file = new File(selectedPhoto.realmGet$filePath());
            size += AppUtils.bytesToMb(file.length());
        }
        if (!AppUtils.isVipValid() && size > 10) {
            ToastUtils.showShort(R.string.toast_most_size_no_vip);
            return;
        }
        if (size > 500) {
            ToastUtils.showShort(R.string.toast_most_size_vip);
            return;
        }
        // Started before setEditMode(false), which would otherwise empty selectedPhotos first.
        AdProgressActivity.start(requireContext(), AdProgressActivity.MODE_TO_SECRET, selectedPhotos, false);

        setEditMode(false);
        //清空临时存储
        SPUtils.getInstance().put("select_photo", "");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_local;
    }
}
