/*
 * Shows a swipeable pager of photos or videos read from Realm for one category, plus a timed
 * slideshow and bottom-sheet dialogs to share, delete, annotate, set as wallpaper, set as album
 * cover, add to an album, or move into or out of the secret space. initView reads the start index,
 * slideshow flag and category from the intent, opens Realm and calls loadPhotos. loadPhotos builds
 * the detached photoList that every later action indexes through currentPosition. onPageChange
 * keeps that index and the caption views in step with the pager. Deletes, secret moves and an
 * UpdateEvent from EventBus drop the current entry, refresh the adapter and finish the screen once
 * the list is empty.
 */
package com.mivatra.euq.zvw7;

import android.animation.Animator;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.mivatra.euq.zvw7.adapter.AlbumAdapter;
import com.mivatra.euq.zvw7.bean.LocationInfo;
import com.mivatra.euq.zvw7.bean.PersonalAlbum;
import com.mivatra.euq.zvw7.bean.PhotoInfo;
import com.mivatra.euq.zvw7.bean.PhotoJsonBean;
import com.mivatra.euq.zvw7.bean.UpdateEvent;

import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;

import app.photo.album.core.AlbumTypeToken;
import app.photo.album.core.NativeAdListener;
import g.l.a.a.photo.adapter.PhotoPagerAdapter;
import app.gallery.util.AppUtils;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.common.layer.AnimatorHelper;
import app.common.layer.DialogLayer;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements AlbumAdapter.OnAlbumClickListener so the adapter built in showAlbumDialog can report
 * the tapped row back to onAlbumClick.
 */
public class DetailActivity extends BaseActivity implements AlbumAdapter.OnAlbumClickListener {

    @BindView(R.id.viewFlipper)
    public ViewFlipper viewFlipper;//幻灯片
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.tvCreateTime)
    public TextView tvCreateTime;//照片拍摄时间
    @BindView(R.id.tvPhotoDes)
    public TextView tvPhotoDes;//照片描述
    /**
     * Index into photoList shared by every dialog and action. After a removal it is left
     * unchanged, so the next photo slides into the same slot and onPageChange is called with the
     * same value.
     */
    public int currentPosition;//当前viewPager的Position

    /**
     * Built by copyFromRealm, so its entries are unmanaged copies that do not follow later Realm
     * writes. Code that edits a record also has to patch the matching entry here, as the remark
     * save does.
     */
    public List<PhotoInfo> photoList;
    public Realm realm;//数据表
    public PhotoPagerAdapter pagerAdapter;
    /**
     * After initView this is never null and its type is never null, so the many type.equals calls
     * below cannot throw on a missing category.
     */
    public PhotoJsonBean photoCategory;//照片类型
    public boolean isSlidePlay;//是否幻灯片播放
    @BindView(R.id.flTitle)
    public FrameLayout flTitle;
    @BindView(R.id.clBottomEdit)
    public ConstraintLayout clBottomEdit;
    /**
     * Holds only the album picker created in showAlbumDialog, so onAlbumClick can close it after a
     * row is chosen.
     */
    public DialogLayer dialog;//弹窗
    /**
     * The same results handed to AlbumAdapter. addToAlbum indexes it with the adapter position
     * minus one, so it must not be replaced between showing the picker and handling the click.
     */
    public RealmResults<PersonalAlbum> albums;//相册Data

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. It runs before the early finish below, and
        // onDestroy still runs after finish, so the two calls stay matched.
        EventBus.getDefault().register(this);
        // The start index defaults to 0 when the extra is absent. A negative value closes the
        // screen before Realm is opened, and that early exit is why onDestroy checks realm for
        // null.
        int position = getIntent().getIntExtra("currentPosition", 0);
        if (position < 0) {
            finish();
            return;
        }
        isSlidePlay = getIntent().getBooleanExtra("isSlidePlay", false);
        // A missing category becomes one with an empty type. That type matches no case in
        // loadPhotos, so the pager stays empty instead of failing on null.
        photoCategory = (PhotoJsonBean) getIntent().getSerializableExtra("photo_category");
        if (photoCategory == null)
            photoCategory = new PhotoJsonBean("", false, "");
        if (photoCategory.type == null)
            photoCategory.type = "";
        currentPosition = position;
        // This instance stays open for the whole activity, because the dialogs query and write
        // through it. It is closed in onDestroy.
        realm = Realm.getInstance(getRealmConfig());
        loadPhotos();
    }

    @OnClick({R.id.ivShare, R.id.ivMore, R.id.ivPhotoInfo, R.id.ivDelete, R.id.viewFlipper, R.id.ivPageBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack://退出
                finish();
                break;
            case R.id.viewFlipper://点击幻灯片恢复
                // Flipper children are added in photoList order, so the displayed child index is
                // also the pager index of the same photo. Leaving the slideshow therefore lands on
                // the photo that was showing.
                viewPager.setCurrentItem(viewFlipper.getDisplayedChild());
                if (viewFlipper.isFlipping())
                    viewFlipper.stopFlipping();
                clBottomEdit.setVisibility(View.VISIBLE);
                flTitle.setVisibility(View.VISIBLE);
                viewFlipper.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                break;
            case R.id.ivShare://分享
                // Only the current photo is shared. If its file has gone from disk, the tap does
                // nothing and shows no message.
                File file = new File(photoList.get(currentPosition).realmGet$filePath());
                if (!file.exists()) return;
                Intent sharePhoto = IntentUtils.getShareTextImageIntent(String.format("我正在使用%s，快来试试吧！" + "https://m.photo-app.example", com.blankj.utilcode.util.AppUtils.getAppName()), file);
                startActivity(sharePhoto);
                break;
            case R.id.ivDelete://删除
                showDeleteDialog();
                break;
            case R.id.ivMore://更多操作
                showMoreMenu();
                break;
            case R.id.ivPhotoInfo://详细信息
                showPhotoInfo();
                break;
        }
    }

    //加载图片
    public final void loadPhotos() {
        RealmQuery<PhotoInfo> realmQuery;
        RealmResults<PhotoInfo> realmResults = null;
        // An unknown or empty type matches no case, so realmResults stays null and the early
        // return below leaves the pager without an adapter.
        switch (photoCategory.type) {
            case "main_photo": //主界面的照片
                // With isFilter set, the list is narrowed to one folder by matching
                // parentDirectory to albumCategory. Without it, every visible image is shown.
                if (photoCategory.isFilter) {//文件夹照片
                    realmQuery = realm.where(PhotoInfo.class);
                    realmQuery.equalTo("isHide", false);
                    realmQuery.equalTo("isSecret", false);
                    realmQuery.contains("fileType", "image");
                    realmQuery.equalTo("parentDirectory", photoCategory.albumCategory);
                    realmQuery.sort("fileTime", Sort.DESCENDING);
                    realmResults = realmQuery.findAll();
                } else {
                    realmQuery = realm.where(PhotoInfo.class);
                    realmQuery.equalTo("isHide", false);
                    realmQuery.equalTo("isSecret", false);
                    realmQuery.contains("fileType", "image");
                    realmQuery.sort("fileTime", Sort.DESCENDING);
                    realmResults = realmQuery.findAll();
                }
                break;
            case "screenShot": //截屏图片
                realmQuery = realm.where(PhotoInfo.class);
                realmQuery.sort("fileTime", Sort.DESCENDING);
                realmQuery.equalTo("isSecret", false);
                realmQuery.equalTo("isHide", false);
                realmQuery.equalTo("parentDirectory", "Screenshots");
                realmResults = realmQuery.findAll();
                break;
            case "backups": //备份图片
                realmQuery = realm.where(PhotoInfo.class);
                realmQuery.equalTo("isSecret", false);
                realmQuery.sort("fileTime", Sort.DESCENDING);
                realmQuery.equalTo("isHide", false);
                realmResults = realmQuery.findAll();
                break;
            case "secret_space": //保密空间图片
                realmQuery = realm.where(PhotoInfo.class);
                realmQuery.equalTo("isHide", false);
                realmQuery.equalTo("isSecret", true);
                realmQuery.sort("fileTime", Sort.DESCENDING);
                realmResults = realmQuery.findAll();
                break;
            case "photo_day": //照片按日期归类
                realmQuery = realm.where(PhotoInfo.class);
                realmQuery.equalTo("isHide", false);
                realmQuery.equalTo("isSecret", false);
                realmQuery.sort("fileTime", Sort.DESCENDING);
                realmResults = realmQuery.findAll();
                break;
            case "personal_album": //个人相册
                realmQuery = realm.where(PhotoInfo.class);
                realmQuery.sort("fileTime", Sort.DESCENDING);
                realmQuery.equalTo("isHide", false);
                realmQuery.equalTo("isSecret", false);
                // personalDirectory holds a JSON list of album names, and the category is
                // JSON-encoded before the substring match. For example, album Trip becomes the
                // quoted text "Trip", which is found inside ["Home","Trip"].
                realmQuery.contains("personalDirectory", new Gson().toJson(photoCategory.albumCategory));
                realmResults = realmQuery.findAll();
                break;
            case "video_album": //视频相册
                realmQuery = realm.where(PhotoInfo.class);
                realmQuery.sort("fileTime", Sort.DESCENDING);
                realmQuery.contains("fileType", "video");
                realmQuery.equalTo("isSecret", false);
                realmQuery.equalTo("isHide", false);
                realmResults = realmQuery.findAll();
                break;
            case "location": //地点相册
                realmQuery = realm.where(PhotoInfo.class);
                realmQuery.sort("fileTime", Sort.DESCENDING);
                realmQuery.equalTo("location", photoCategory.location);
                realmQuery.equalTo("isHide", false);
                realmQuery.equalTo("isSecret", false);
                realmResults = realmQuery.findAll();
                break;
            case "main_video"://主界面的视频
                if (photoCategory.isFilter) {//文件夹视频
                    realmQuery = realm.where(PhotoInfo.class);
                    realmQuery.equalTo("isHide", false);
                    realmQuery.equalTo("isSecret", false);
                    realmQuery.contains("fileType", "video");
                    realmQuery.equalTo("parentDirectory", photoCategory.albumCategory);
                    realmQuery.sort("fileTime", Sort.DESCENDING);
                    realmResults = realmQuery.findAll();
                } else {
                    realmQuery = realm.where(PhotoInfo.class);
                    realmQuery.equalTo("isHide", false);
                    realmQuery.equalTo("isSecret", false);
                    realmQuery.contains("fileType", "video");
                    realmQuery.sort("fileTime", Sort.DESCENDING);
                    realmResults = realmQuery.findAll();
                }
                break;

        }
        if (realmResults == null) return;
        // Detaching the results means removing items from photoList never deletes database rows.
        // It also means the list does not shrink by itself when Realm changes elsewhere.
        photoList = realm.copyFromRealm(realmResults);
        // The slideshow reads only photoList, so it can start before the pager adapter is attached
        // below.
        if (isSlidePlay)
            startSlideShow();
        // The time line and the description shown for the start photo are set here by hand,
        // because onPageChange is not triggered for the first item.
        tvCreateTime.setText(DateFormat.format("yyyy年MM月dd日 HH:mm", photoList.get(currentPosition).realmGet$fileTime()));
        if (TextUtils.isEmpty(photoList.get(currentPosition).realmGet$fileDes())) {
            tvPhotoDes.setVisibility(View.GONE);
        } else {
            tvPhotoDes.setVisibility(View.VISIBLE);
            tvPhotoDes.setText(photoList.get(currentPosition).realmGet$fileDes());
        }
        // toggleControls is handed to the adapter as a callback, so the adapter can show or hide
        // the title bar and bottom bar together.
        pagerAdapter = new PhotoPagerAdapter(this, photoList, this::toggleControls);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
    }

    //开启幻灯片
    public final void startSlideShow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常亮
        viewPager.setVisibility(View.GONE);
        viewFlipper.setVisibility(View.VISIBLE);
        flTitle.setVisibility(View.GONE);
        clBottomEdit.setVisibility(View.GONE);
        // The in and out animations apply to every later flip. removeAllViews lets the slideshow
        // be started again from the menu without stacking a second set of pages.
        viewFlipper.setInAnimation(this, R.anim.scale_alpha_anim);
        viewFlipper.setOutAnimation(this, R.anim.alpha_anim);
        viewFlipper.removeAllViews();
        // One ImageView per photo is created and loaded up front from originalPath, so the flipper
        // holds as many views as there are photos.
        for (int i = 0; i < photoList.size(); i++) {
            ImageView img = new ImageView(this);
            viewFlipper.addView(img);
            Glide.with(this).load(photoList.get(i).realmGet$originalPath()).into(img);
            // Only the starting photo plays the entry animation by hand. Later photos get it from
            // the flipper's in-animation.
            if (i == currentPosition)
                img.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_alpha_anim));
        }
        // Each photo is shown for 4000 ms before the flipper moves on.
        viewFlipper.setFlipInterval(4000); //设置间隔时间
        if (!viewFlipper.isFlipping()) {
            //设置继续播放时跳转的位置
            if (viewFlipper.getDisplayedChild() == viewFlipper.getChildCount() - 1) {
                viewFlipper.setDisplayedChild(0);
            } else {
                viewFlipper.setDisplayedChild(currentPosition);
            }
            viewFlipper.startFlipping();
        }
    }

    //多功能点击事件
    public final void showMoreMenu() {
        // Builds the bottom menu. Which items show depends on the category and on whether the
        // current item is a video.
        DialogLayer dialog = DialogLayer.create(this);
        dialog.setContentView(R.layout.dialog_bottom_menu);
        dialog.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_90000));
        dialog.setGravity(Gravity.BOTTOM);
        dialog.bindData(holder -> {
            View viewDiv1 = holder.getView(R.id.viewDiv1);
            TextView tvSetWallpaper = holder.getView(R.id.tvSetWallpaper);
            View viewDiv2 = holder.getView(R.id.viewDiv2);
            View viewDiv3 = holder.getView(R.id.viewDiv3);
            TextView tvSetAlbum = holder.getView(R.id.tvSetAlbum);
            TextView tvSecret = holder.getView(R.id.tvSecret);
            TextView tvMoveTo = holder.getView(R.id.tvMoveTo);
            // Setting a cover makes sense only for location and personal albums. The secret item
            // is relabelled as unlock inside the secret space, and backups hide the move option
            // and its divider.
            if (photoCategory.type.equals("location") || photoCategory.type.equals("personal_album")) {
                viewDiv2.setVisibility(View.VISIBLE);
                tvSetAlbum.setVisibility(View.VISIBLE);
            } else if (photoCategory.type.equals("secret_space")) {
                tvSecret.setText(R.string.unlock_secret);
            } else if (photoCategory.type.equals("backups")) {
                tvMoveTo.setVisibility(View.GONE);
                viewDiv3.setVisibility(View.GONE);
            }

            // Videos lose the wallpaper and cover items. This check runs last, so it overrides the
            // category rules above even for location and personal albums.
            if (photoList.get(currentPosition).realmGet$fileType().contains("video")) {
                viewDiv1.setVisibility(View.GONE);
                tvSetWallpaper.setVisibility(View.GONE);
                viewDiv2.setVisibility(View.GONE);
                tvSetAlbum.setVisibility(View.GONE);
            }
        });
        dialog.setContentAnimator(new DialogLayer.AnimatorCreator() {
            @Override
            public Animator inAnim(View target) {
                return AnimatorHelper.createBottomInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimatorHelper.createBottomOutAnim(target);
            }
        });
        dialog.setOnClick(R.id.tvMoveTo, (holder, v) -> {
            showAlbumDialog();
            holder.dismiss();
        });
        dialog.setOnClick(R.id.tvSecret, (holder, v) -> {
            holder.dismiss();
            // When a password is already stored under this key, PasswordActivity is opened in
            // unlock mode. Request code 32 routes a successful result to toggleSecret through
            // onActivityResult.
            String psd = SPUtils.getInstance().getString("number_secret_panel", "");
            Intent intent = new Intent(this, PasswordActivity.class);
            intent.putExtra("isUnlock", !TextUtils.isEmpty(psd));
            startActivityForResult(intent, 32);
        });
        dialog.setOnClick(R.id.tvSetWallpaper, (holder, v) -> {
            showWallpaperDialog();
            holder.dismiss();
        });
        dialog.setOnClick(R.id.tvSlidePlay, (holder, v) -> {
            startSlideShow();
            holder.dismiss();
        });
        dialog.setOnClick(R.id.tvSetAlbum, (holder, v) -> {
            // The cover path is written to the first matching LocationInfo or PersonalAlbum. When
            // none matches, nothing is written and no toast appears.
            if (photoCategory.type.equals("location")) {
                // The write runs inside executeTransaction because managed Realm objects can only
                // be changed within a transaction.
                realm.executeTransaction(r -> {
                    RealmQuery<LocationInfo> locationInfoRealmQuery = r.where(LocationInfo.class);
                    locationInfoRealmQuery.equalTo("location", photoCategory.location);
                    LocationInfo first = locationInfoRealmQuery.findFirst();
                    if (first == null) {
                        return;
                    }
                    first.realmSet$imgAlbum(photoList.get(currentPosition).realmGet$filePath());
                    ToastUtils.showShort(R.string.toast_set_success);
                });
            } else if (photoCategory.type.equals("personal_album")) {
                realm.executeTransaction(r -> {
                    RealmQuery<PersonalAlbum> albumQuery = r.where(PersonalAlbum.class);
                    albumQuery.equalTo("albumName", photoCategory.albumCategory);
                    PersonalAlbum first = albumQuery.findFirst();
                    if (first == null) {
                        return;
                    }
                    first.realmSet$albumImg(photoList.get(currentPosition).realmGet$filePath());
                    ToastUtils.showShort(R.string.toast_set_success);
                });
            }
            holder.dismiss();
        });
        dialog.dismissOnClick(R.id.tvCancel);
        dialog.show();
    }

    //详情信息dialog
    public final void showPhotoInfo() {
        // Shows time, size, path and resolution for the current item in an editable sheet. The
        // remark typed here is saved only when the sheet is dismissed.
        DialogLayer dialog = DialogLayer.create(this);
        dialog.setContentView(R.layout.dialog_photo_info);
        dialog.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_90000));
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setContentAnimator(new DialogLayer.AnimatorCreator() {
            @Override
            public Animator inAnim(View target) {
                return AnimatorHelper.createBottomInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimatorHelper.createBottomOutAnim(target);
            }
        });
        dialog.bindData(holder -> {
            TextView tvCreateTime = holder.getView(R.id.tvCreateTime);
            TextView tvPhotoPixel = holder.getView(R.id.tvPhotoPixel);
            TextView tvPhotoSize = holder.getView(R.id.tvPhotoSize);
            TextView tvPhotoPath = holder.getView(R.id.tvPhotoPath);
            EditText etRemark = holder.getView(R.id.etRemark);
            // An existing description is prefilled, so dismissing without edits writes the same
            // text back.
            if (!TextUtils.isEmpty(photoList.get(currentPosition).realmGet$fileDes())) {
                etRemark.setText(photoList.get(currentPosition).realmGet$fileDes());
            }
            // fileTime is in epoch milliseconds, and the same value drives the caption under the
            // pager.
            tvCreateTime.setText(String.format("%s%s", getString(R.string.create_time), TimeUtils.millis2String(photoList.get(currentPosition).realmGet$fileTime(), "yyyy年MM月dd日 HH:mm")));

            File file = new File(photoList.get(currentPosition).realmGet$filePath());
            // If the file is missing, the size, path and resolution fields keep their layout
            // defaults. Only the time and the remark are filled in.
            if (file.exists()) {
                if (photoList.get(currentPosition).realmGet$fileType().contains("image")) {
                    tvPhotoSize.setText(String.format("%s%s", getString(R.string.photo_size), Formatter.formatFileSize(this, file.length())));
                    tvPhotoPath.setText(String.format("%s%s", getString(R.string.photo_path), photoList.get(currentPosition).realmGet$filePath()));
                    // The whole image is decoded only to read its width and height.
                    Bitmap bitmap = BitmapFactory.decodeFile(photoList.get(currentPosition).realmGet$filePath());
                    // A file that does not decode (damaged) keeps the pixel field's default.
                    if (bitmap != null) {
                        int h = bitmap.getHeight();
                        int w = bitmap.getWidth();
                        tvPhotoPixel.setText(String.format("%s%s", getString(R.string.photo_pixel), w + " X " + h));
                    }

                } else {
                    tvPhotoSize.setText(String.format("%s%s", getString(R.string.video_size), Formatter.formatFileSize(this, file.length())));
                    tvPhotoPath.setText(String.format("%s%s", getString(R.string.video_path), photoList.get(currentPosition).realmGet$filePath()));
                    //视频获取分辨率
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(photoList.get(currentPosition).realmGet$filePath());
                    String h = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//高
                    String w = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//宽
                    try {
                        mmr.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    tvPhotoPixel.setText(String.format("%s%s", getString(R.string.video_pixel), w + " X " + h));
                }
            }
            // Pressing Done dismisses the sheet, which triggers the save in onDismiss. Returning
            // false leaves the default editor action in place.
            etRemark.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    holder.dismiss();
                }
                return false;
            });
        });
        dialog.setOnVisibleChangeListener(new DialogLayer.OnVisibleChangeListener() {
            //弹窗关闭时保存备注
            @Override
            public void onDismiss(DialogLayer holder) {
                EditText etRemark = holder.getView(R.id.etRemark);
                KeyboardUtils.hideSoftInput(DetailActivity.this);
                // Empty text skips the save entirely, so clearing the field does not erase a
                // description that was already stored.
                if (!TextUtils.isEmpty(etRemark.getText().toString())) {
                    realm.executeTransaction(realm -> {
                        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
                        // The row is found by file path among visible records whose secret flag
                        // matches the current category.
                        query.equalTo("filePath", photoList.get(currentPosition).realmGet$filePath());
                        query.sort("fileTime", Sort.DESCENDING);
                        PhotoInfo first = query.equalTo("isSecret", photoCategory.type.equals("secret_space")).equalTo("isHide", false).findFirst();
                        if (first == null) return;
                        first.realmSet$fileDes(etRemark.getText().toString());
                        // photoList holds a detached copy, so the new text is copied into it and
                        // the adapter refreshed. Without this, the pager and the caption would
                        // keep showing the old remark.
                        photoList.get(currentPosition).realmSet$fileDes(first.realmGet$fileDes());
                        pagerAdapter.notifyDataSetChanged();
                        tvPhotoDes.setVisibility(View.VISIBLE);
                        tvPhotoDes.setText(etRemark.getText().toString());

                    });
                }
            }

            @Override
            public void onShow(DialogLayer holder) {

            }
        });
        dialog.dismissOnClick(R.id.ivPageBack);
        dialog.show();
    }

    //删除dialog
    public final void showDeleteDialog() {
        // Builds the delete confirmation. In a personal album the user chooses between deleting
        // the file and only removing it from the album. In every other category the checkbox is
        // hidden and forced on, so the file is always deleted.
        DialogLayer dialog = DialogLayer.create(this);
        dialog.setContentView(R.layout.dialog_delete);
        dialog.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_90000));
        dialog.bindData(holder -> {
            TextView tvDeleteTipLeft = holder.getView(R.id.tvDeleteTipLeft);
            TextView tvDeleteCount = holder.getView(R.id.tvDeleteCount);
            TextView tvDeleteUnit = holder.getView(R.id.tvDeleteUnit);
            TextView tvDeleteTip = holder.getView(R.id.tvDeleteTip);
            TextView tvMove = holder.getView(R.id.tvMove);
            tvDeleteTipLeft.setVisibility(View.GONE);
            tvDeleteCount.setVisibility(View.GONE);
            tvDeleteUnit.setText(R.string.delete_current_photo);
            CheckBox checkBox = holder.getView(R.id.checkbox);
            if (photoCategory.type.equals("personal_album")) {
                checkBox.setChecked(false);
            } else {
                checkBox.setVisibility(View.GONE);
                tvDeleteTip.setText(R.string.delete_select_photo_tip);
                tvMove.setText(R.string.delete);
                checkBox.setChecked(true);
            }
            FrameLayout flNativeAd = holder.getView(R.id.flNativeAd);
            //会员或未开启广告时隐藏原生广告
            if (AppUtils.isVipValid() || !BFYMethod.isShowAdState()) {
                flNativeAd.setVisibility(View.GONE);
            } else {
                BFYAdMethod.showNativeAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), flNativeAd, 0, new NativeAdListener(this));
            }
        });
        dialog.setOnClick(R.id.tvMove, (holder, v) -> {
            CheckBox checkBox = holder.getView(R.id.checkbox);
            // The current item is looked up again in Realm, because photoList holds detached
            // copies that cannot be deleted or changed. If no row matches, the sheet stays open
            // and nothing changes.
            PhotoInfo first = realm.where(PhotoInfo.class)
                    .equalTo("isHide", false)
                    .equalTo("isSecret", photoCategory.type.equals("secret_space"))
                    .equalTo("filePath", photoList.get(currentPosition).realmGet$filePath()).findFirst();
            if (first == null) return;
            //查询realm即时数据
            RealmResults<PhotoInfo> results = realm.where(PhotoInfo.class)
                    .equalTo("isHide", false)
                    .equalTo("isSecret", photoCategory.type.equals("secret_space")).findAll();
            // The checked path deletes the file when it exists and reports the result. It then
            // rescans the path so the system media index drops it, and removes the row from Realm
            // even if the file was already missing.
            if (checkBox.isChecked()) {
                File file = new File(photoList.get(currentPosition).realmGet$filePath());
                if (file.exists()) {
                    if (file.delete()) {
                        ToastUtils.showShort("删除成功");
                    } else {
                        ToastUtils.showShort("删除失败");
                    }
                    AppUtils.scanMediaFile(this, file);
                }
                //修改即时数据
                realm.executeTransaction(realm -> results.deleteFromRealm(results.indexOf(first)));
            } else {
                // The unchecked path keeps the file and only drops the current album from the
                // record's album list.
                realm.executeTransaction(realm -> {
                    //从相册删除不改变文件隐藏状态
                    if (!photoCategory.type.equals("personal_album")) {
                        first.realmSet$isHide(true);
                    }
                    if (!TextUtils.isEmpty(first.realmGet$parentDirectory())) {
                        // For example, a stored list of ["Trip","Home"] with category Trip becomes
                        // ["Home"]. The list is rewritten only when the name is present.
                        List<String> directory = new Gson().fromJson(first.realmGet$personalDirectory(), new AlbumTypeToken(this).getType());
                        if (directory.contains(photoCategory.albumCategory)) {
                            directory.remove(photoCategory.albumCategory);
                            first.realmSet$personalDirectory(new Gson().toJson(directory));
                        }
                    }

                });
            }
            // Each delete path ends the same way: the entry leaves photoList, the caption moves to
            // the item that now fills the slot, and the screen closes when nothing is left.
            photoList.remove(currentPosition);
            pagerAdapter.notifyDataSetChanged();
            if (photoList.size() > 0) {
                onPageChange(currentPosition);
            }
            if (photoList.size() == 0)
                finish();
            holder.dismiss();
        });
        dialog.dismissOnClick(R.id.tvCancel);
        dialog.show();
    }

    //控制页面展示
    public final void toggleControls() {
        // The title bar and the bottom bar always change together, and the title bar's state
        // decides the direction.
        if (flTitle.getVisibility() == View.VISIBLE) {
            flTitle.setVisibility(View.GONE);
            clBottomEdit.setVisibility(View.GONE);
        } else {
            flTitle.setVisibility(View.VISIBLE);
            clBottomEdit.setVisibility(View.VISIBLE);
        }
    }

    //设置壁纸dialog
    public final void showWallpaperDialog() {
        // Each of the three options passes originalPath of the current item to its setter and
        // closes the sheet right away. Progress and results are then reported by the loading
        // dialog and a toast.
        DialogLayer dialog = DialogLayer.create(this);
        dialog.setContentView(R.layout.dialog_wall_pager);
        dialog.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_90000));
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setContentAnimator(new DialogLayer.AnimatorCreator() {
            @Override
            public Animator inAnim(View target) {
                return AnimatorHelper.createBottomInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimatorHelper.createBottomOutAnim(target);
            }
        });
        dialog.setOnClick(R.id.tvHomeWallPager, (holder, v) -> {
            setHomeWallpaper(photoList.get(currentPosition).realmGet$originalPath());
            holder.dismiss();
        });
        dialog.setOnClick(R.id.tvLockWallPager, (holder, v) -> {
            setLockWallpaper(photoList.get(currentPosition).realmGet$originalPath());
            holder.dismiss();
        });
        dialog.setOnClick(R.id.tvSetTogether, (holder, v) -> {
            setBothWallpaper(photoList.get(currentPosition).realmGet$originalPath());
            holder.dismiss();
        });
        dialog.dismissOnClick(R.id.tvCancel);
        dialog.show();
    }

    //设置桌面+锁屏壁纸
    public final void setBothWallpaper(String path) {
        showLoadingDialog(getString(R.string.loading_1));
        // Wallpaper decoding and setting run off the main thread. The loading dialog is dismissed
        // and the toast (success or failure) shown back on the UI thread.
        new Thread(() -> {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            // try-with-resources closes the stream on success and on failure. Any exception, such
            // as a missing file, ends in the failure toast.
            try (FileInputStream is = new FileInputStream(new File(path))) {
                // On API 24 and above the lock screen is set from the stream first, and then the
                // decoded bitmap is set. Below that level only the single-stream call is
                // available.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    wallpaperManager.setStream(is, null, false, WallpaperManager.FLAG_LOCK);
                    wallpaperManager.setBitmap(BitmapFactory.decodeFile(path));
                } else {
                    wallpaperManager.setStream(is);
                }
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    Toast.makeText(this, R.string.toast_set_success, Toast.LENGTH_SHORT).show();

                });
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    Toast.makeText(this, R.string.toast_set_fail, Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    //设置主屏幕壁纸
    public final void setHomeWallpaper(String path) {
        showLoadingDialog(getString(R.string.loading_1));
        new Thread(() -> {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            try {
                // setBitmap(Bitmap) alone also sets the lock screen (FLAG_SYSTEM | FLAG_LOCK).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On API 24 and above, the FLAG_SYSTEM overload limits the change to the home
                    // screen.
                    wallpaperManager.setBitmap(BitmapFactory.decodeFile(path), null, true, WallpaperManager.FLAG_SYSTEM);
                } else {
                    wallpaperManager.setBitmap(BitmapFactory.decodeFile(path));
                }
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    Toast.makeText(this, R.string.toast_set_success, Toast.LENGTH_SHORT).show();

                });
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    Toast.makeText(this, R.string.toast_set_fail, Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    //设置锁屏壁纸
    public final void setLockWallpaper(String path) {
        //判断当前手机系统版本是否大于等于7.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return;
        // Below API 24 the method has already returned, with no loading dialog and no toast.
        showLoadingDialog(getString(R.string.loading_1));
        new Thread(() -> {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            try (FileInputStream is = new FileInputStream(new File(path))) {
                // FLAG_LOCK changes only the lock screen and leaves the home wallpaper alone.
                wallpaperManager.setStream(is, null, false, WallpaperManager.FLAG_LOCK);

                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    Toast.makeText(this, R.string.toast_set_success, Toast.LENGTH_SHORT).show();

                });
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    Toast.makeText(this, R.string.toast_set_fail, Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    //相册dialog
    public final void showAlbumDialog() {
        // Inside a personal album, that album is left out of the list, so a photo is not offered
        // to the album it is already in.
        if (photoCategory.type.equals("personal_album")) {
            RealmQuery<PersonalAlbum> query = realm.where(PersonalAlbum.class);
            query.sort("createTime", Sort.DESCENDING);
            query.notEqualTo("albumName", photoCategory.albumCategory);
            albums = query.findAll();
        } else {
            RealmQuery<PersonalAlbum> query = realm.where(PersonalAlbum.class);
            query.sort("createTime", Sort.DESCENDING);
            albums = query.findAll();
        }
        DialogLayer popupDialog = DialogLayer.create(this);
        popupDialog.setContentView(R.layout.dialog_album_category);
        popupDialog.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_90000));
        popupDialog.setGravity(Gravity.BOTTOM);
        popupDialog.setContentAnimator(new DialogLayer.AnimatorCreator() {
            @Override
            public Animator inAnim(View target) {
                return AnimatorHelper.createBottomInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimatorHelper.createBottomOutAnim(target);
            }
        });
        popupDialog.bindData(holder -> {
            TextView tvDialogTitle = holder.getView(R.id.tvDialogTitle);
            // The title reads from fileType of the current item, so it switches between the video
            // and photo wording.
            tvDialogTitle.setText(photoList.get(currentPosition).realmGet$fileType().contains("video")
                    ? R.string.add_video_title_1 : R.string.add_photo_title_1);
            RecyclerView rvContent = holder.getView(R.id.rvContent);
            rvContent.setAdapter(new AlbumAdapter(albums, this));
        });
        popupDialog.dismissOnClick(R.id.ivPageBack);
        // Kept in the field so onAlbumClick can dismiss this picker once a row is tapped.
        dialog = popupDialog;
        popupDialog.show();
    }

    //添加到相册dialog的点击
    @Override
    public void onAlbumClick(int pos) {
        //第一项为新建相册
        if (pos != 0)
            addToAlbum(pos - 1);
        else {
            // The new-album screen receives the current item as a one-element JSON list under the
            // filePath key.
            List<PhotoInfo> list = new ArrayList<>();
            list.add(photoList.get(currentPosition));
            Intent intent = new Intent(this, CreateAlbumActivity.class);
            intent.putExtra("isCreate", true);
            intent.putExtra("filePath", new Gson().toJson(list));
            startActivity(intent);
        }
        dialog.dismiss();
    }

    //添加到相册
    public final void addToAlbum(int position) {
        // Adds only the current photo. position is already shifted by one in onAlbumClick, so it
        // indexes albums directly.
        ArrayList<PhotoInfo> list = new ArrayList<>();
        list.add(photoList.get(currentPosition));
        // MODE_ADD_TO_ALBUM is passed with the single current photo and the chosen album.
        AdProgressActivity.startWithAlbum(this, AdProgressActivity.MODE_ADD_TO_ALBUM, list, albums.get(position), false);

    }

    //密码结果返回事件
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled password check returns here, so the secret state changes only after a
        // successful unlock or setup.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 32:
                toggleSecret();
                break;
        }
    }

    /**
     * Moves the current item into the secret space, or back out of it when browsing the secret
     * space, after a size check that depends on VIP status.
     */
    public final void toggleSecret() {
        //保密空间
        if (photoList.size() == 0) return;
        double size = AppUtils.bytesToMb(new File(photoList.get(currentPosition).realmGet$originalPath()).length()) + 0;
        // Without VIP the limit is 10 MB, and with VIP it is 500 MB. For example, a 12 MB file is
        // refused for a non-VIP user but allowed with VIP, and a 600 MB file is refused either
        // way.
        if (!AppUtils.isVipValid() && size > 10) {
            ToastUtils.showShort(R.string.toast_most_size_no_vip);
            return;
        } else if (size > 500) {
            ToastUtils.showShort(R.string.toast_most_size_vip);
            return;
        }

        // The record is matched by path among visible rows. It is matched again here rather than
        // taken from photoList, because it is changed inside a transaction below.
        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
        query.equalTo("isHide", false);
        query.equalTo("filePath", photoList.get(currentPosition).realmGet$filePath());
        PhotoInfo first = query.findFirst();
        if (first == null) return;
        // Outside secret_space the move is handed to AdProgressActivity in MODE_TO_SECRET. Inside
        // secret_space the record is changed here, and because the type is always secret_space in
        // this branch, isSecret becomes false and the "not secret" toast is shown.
        if (!photoCategory.type.equals("secret_space")) {
            ArrayList<PhotoInfo> list = new ArrayList<>();
            list.add(first);
            AdProgressActivity.start(this, AdProgressActivity.MODE_TO_SECRET, list, false);
        } else {
            realm.executeTransaction(realm -> {
                first.realmSet$isSecret(!photoCategory.type.equals("secret_space"));
                AppUtils.copyPhotoToGallery(this, first, photoCategory.type.equals("secret_space"));
                ToastUtils.showShort(!photoCategory.type.equals("secret_space")
                        ? R.string.toast_secret_success : R.string.toast_not_secret_success);
            });
            // After a move out of the secret space, the item leaves this list the same way a
            // delete does, and the screen closes once the list is empty.
            photoList.remove(currentPosition);
            pagerAdapter.notifyDataSetChanged();
            if (photoList.size() > 0)
                onPageChange(currentPosition);
            else
                finish();
        }

    }

    //viewPager滑动事件监听
    @OnPageChange(R.id.viewPager)
    public void onPageChange(int position) {
        // Also called directly after a removal, with the unchanged index, so the caption shows the
        // photo that moved into the current slot.
        currentPosition = position;
        tvCreateTime.setText(DateFormat.format("yyyy年MM月dd日 HH:mm", photoList.get(position).realmGet$fileTime()));
        if (TextUtils.isEmpty(photoList.get(position).realmGet$fileDes())) {
            tvPhotoDes.setVisibility(View.GONE);
        } else {
            tvPhotoDes.setVisibility(View.VISIBLE);
            tvPhotoDes.setText(photoList.get(position).realmGet$fileDes());
        }
    }

    //收到更新事件后移除当前照片
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateEvent event) {
        // Events with isUpdate false are ignored. ThreadMode.MAIN means the list and adapter are
        // only ever changed on the main thread.
        if (!event.isUpdate) return;
        photoList.remove(currentPosition);
        pagerAdapter.notifyDataSetChanged();
        if (photoList.size() > 0) {
            onPageChange(currentPosition);
        } else finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        //离开页面时停止幻灯片播放
        if (!(viewFlipper == null)) {
            if (viewFlipper.isFlipping()) {
                viewPager.setCurrentItem(viewFlipper.getDisplayedChild());
                viewFlipper.stopFlipping();
                clBottomEdit.setVisibility(View.VISIBLE);
                flTitle.setVisibility(View.VISIBLE);

            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Null when the screen closed before opening it (a negative position).
        if (realm != null)
            realm.close();
    }
}
