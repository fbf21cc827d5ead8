/*
 * Shows the photos marked secret in a three-column grid and manages them. The grid comes from a
 * live Realm query for rows with isSecret true and isHide false, newest fileTime first. A select
 * mode collects checked grid items in selectedPhotos for export or deletion, and both actions are
 * handed to AdProgressActivity. A bottom dialog lists non-secret photos, optionally filtered by
 * album, and collects picks in addPhotos so they can be moved into this space. Select-mode changes
 * are mirrored to MainActivity and the parent PhotoFragment. initView registers for EventBus and
 * opens the Realm, and onDestroyView reverses both steps; UpdateEvent reloads the grid and
 * VipEvent hides the upgrade prompts.
 */
package com.mivatra.euq.zvw7.fragment;

import org.greenrobot.eventbus.EventBus;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.mivatra.euq.zvw7.AdProgressActivity;
import com.mivatra.euq.zvw7.DetailActivity;
import com.mivatra.euq.zvw7.MainActivity;
import com.mivatra.euq.zvw7.PasswordActivity;
import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.adapter.CreatePhotoAdapter;
import com.mivatra.euq.zvw7.adapter.PopupCategoryAdapter;
import com.mivatra.euq.zvw7.adapter.SecretSpaceAdapter;
import com.mivatra.euq.zvw7.bean.AlbumCategory;
import com.mivatra.euq.zvw7.bean.PhotoInfo;
import com.mivatra.euq.zvw7.bean.PhotoJsonBean;
import com.mivatra.euq.zvw7.bean.UpdateEvent;
import com.mivatra.euq.zvw7.bean.VipEvent;

import g.l.a.a.fragment.support.AnalyticsBaseFragment;
import g.l.a.a.fragment.support.SecretSpaceAdCallback;
import g.l.a.a.fragment.support.SecretSpaceSpanSizeLookup;
import app.gallery.util.AppUtils;
import app.gallery.lib.core.widget.CategoryPopup;
import app.gallery.common.lib.decoration.GridItemDecoration;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ActivityUtils;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import app.common.layer.AnimatorHelper;
import app.common.layer.DialogLayer;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes itself as the listener to both adapters it creates, so grid checks, edit-mode toggles,
 * taps and dialog picks all arrive here.
 */
public class SecretSpaceFragment extends AnalyticsBaseFragment implements SecretSpaceAdapter.OnSecretPhotoListener, CreatePhotoAdapter.OnPhotoSelectListener {
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.lnBottomMenu)
    public LinearLayout lnBottomMenu;
    @BindView(R.id.lnEditView)
    public ConstraintLayout lnEditView;
    @BindView(R.id.lnEmpty)
    public FrameLayout lnEmpty;
    @BindView(R.id.lnOpenPro)
    public LinearLayout lnOpenPro;
    /**
     * While true, onPhotoClick ignores taps so that checking items does not open the detail
     * screen.
     */
    public boolean isSelectMode;
    /**
     * Opened in initView and closed in onDestroyView; secretPhotos and both queries depend on this
     * instance being open.
     */
    public Realm realm;
    /**
     * These are looked up only when the add dialog binds, so they stay null until that dialog has
     * been shown once; onMessageEvent(VipEvent) checks them for that reason.
     */
    public FrameLayout flBannerAd, flOpenPro;
    public CategoryPopup categoryPopup;
    public TextView tvFilterTitle, tvAddTo;
    public View viewTag;
    public String currentAlbum;
    /**
     * Rebuilt each time the add dialog binds, always over the same allPhotos list instance.
     */
    public CreatePhotoAdapter createPhotoAdapter;
    /**
     * Secret photos checked in the main grid, consumed by downLoad and showDeleteDialog, and
     * emptied by exitSelectMode.
     */
    public ArrayList<PhotoInfo> selectedPhotos = new ArrayList<>();
    /**
     * Non-secret photos picked in the add dialog; reset on dialog dismiss and on every album
     * change.
     */
    public ArrayList<PhotoInfo> addPhotos = new ArrayList<>();
    public SecretSpaceAdapter secretSpaceAdapter;
    /**
     * Managed Realm results, so their size follows database changes; onResume compares that size
     * against secretCount.
     */
    public RealmResults<PhotoInfo> secretPhotos;
    public int secretCount;
    /**
     * Detached copies backing createPhotoAdapter; the list is cleared and refilled in place so the
     * adapter sees new rows after notifyDataSetChanged.
     */
    public List<PhotoInfo> allPhotos = new ArrayList<>();

    /**
     * With isSelectPicture true, rows are also limited to parentDirectory equal to albumName; with
     * false, albumName is ignored and every visible non-secret photo is returned.
     */
    public final void queryPhotos(final boolean isSelectPicture, String albumName) {
        allPhotos.clear();
        RealmResults<PhotoInfo> list;
        if (isSelectPicture) {
            RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
            query.sort("fileTime", Sort.DESCENDING);
            query.equalTo("isHide", false);
            query.equalTo("isSecret", false);
            query.equalTo("parentDirectory", albumName);
            list = query.findAll();
        } else {
            RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
            query.sort("fileTime", Sort.DESCENDING);
            query.equalTo("isHide", false);
            query.equalTo("isSecret", false);
            list = query.findAll();
        }
        // copyFromRealm detaches the rows, so the list stays usable without the managed results.
        allPhotos.addAll(realm.copyFromRealm(list));
    }

    public final void showAddPhotoDialog() {
        // Always opens on the unfiltered list, even though currentAlbum is cleared only on
        // dismiss.
        queryPhotos(false, null);
        DialogLayer dialog = DialogLayer.create(requireContext());
        dialog.setContentView(R.layout.dialog_all_photo);
        dialog.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_90000));
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setOnVisibleChangeListener(new DialogLayer.OnVisibleChangeListener() {
            @Override
            public void onDismiss(DialogLayer layer) {
                tvFilterTitle.setText(R.string.all_photo);
                tvAddTo.setText(String.format(getString(R.string.add_photo_to_secret), "0"));
                addPhotos.clear();
                currentAlbum = null;
                if (createPhotoAdapter != null) {
                    createPhotoAdapter.selectAll(false);
                    createPhotoAdapter.notifyDataSetChanged();
                }

            }
            @Override
            public void onShow(DialogLayer layer) {

            }
        });
        dialog.bindData(holder -> {
            flOpenPro = holder.getView(R.id.flOpenPro);
            // The upgrade banner inside the dialog is hidden for a valid VIP, and
            // onMessageEvent(VipEvent) hides it later if the status changes while the dialog is
            // open.
            flOpenPro.setVisibility(AppUtils.isVipValid() ? View.GONE : View.VISIBLE);
            holder.getView(R.id.tvSelectPhotoCount).setVisibility(View.GONE);
            tvFilterTitle = holder.getView(R.id.tvFilterTitle);
            tvFilterTitle.setText(currentAlbum == null ? getString(R.string.all_photo) : currentAlbum);
            tvAddTo = holder.getView(R.id.tvAddTo);
            tvAddTo.setText(String.format(getString(R.string.add_photo_to_secret), "0"));
            viewTag = holder.getView(R.id.viewTag);
            RecyclerView recyclerView = holder.getView(R.id.rvContent);
            recyclerView.addItemDecoration(new GridItemDecoration(3, SizeUtils.dp2px(3), false));
            GridLayoutManager manager=new GridLayoutManager(requireContext(), 3);
            recyclerView.setLayoutManager(manager);
            createPhotoAdapter = new CreatePhotoAdapter(allPhotos, SecretSpaceFragment.this);
            recyclerView.setAdapter(createPhotoAdapter);
            manager.setSpanSizeLookup(new SecretSpaceSpanSizeLookup(SecretSpaceFragment.this));

            LinearLayout linearLayout = holder.getView(R.id.lnEmpty);
            // With no non-secret photos to offer, the grid is swapped for the empty placeholder.
            if (allPhotos.size() == 0) {
                linearLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            flBannerAd = holder.getView(R.id.flBannerAd);
            ((MainActivity) requireActivity()).showBannerAd(flBannerAd);
        });
        dialog.setContentAnimator(new DialogLayer.AnimatorCreator() {
            @Override
            public Animator inAnim(View root) {
                return AnimatorHelper.createBottomInAnim(root);
            }

            @Override
            public Animator outAnim(View root) {
                return AnimatorHelper.createBottomOutAnim(root);
            }
        });
        dialog.setOnClick(R.id.tvOpenPro, (holder, view) -> {
            // Request code 49 is returned to onActivityResult, which shows the VIP dialog only on
            // RESULT_OK.
            trackEvent("021_1.0.0_paid4");
            ((MainActivity) requireActivity()).openPro("022_1.0.0_paid5", 49);
        });
        dialog.setOnClick(R.id.tvFilterTitle, (holder, view) -> showAlbumPicker());
        dialog.setOnClick(R.id.tvAdd, (holder, view) -> {
            trackEvent("010_1.0.0_function9");
            if (addPhotos.size() == 0) {
                ToastUtils.showShort(R.string.toast_select_image);
                return;
            }
            // Sums the file lengths of all picks through AppUtils.bytesToMb; a path with no file
            // adds 0 because File.length returns 0. For example, picks totalling 12 are refused
            // for a user without VIP (over 10) but accepted with VIP, and a total of 600 is
            // refused for everyone (over 500).
            double size=0;
            for (PhotoInfo photoInfo:addPhotos) {
                File file=new File(photoInfo.realmGet$filePath());
                size=size+AppUtils.bytesToMb(file.length());
            }
            if (!AppUtils.isVipValid() && size>10){
                ToastUtils.showShort(R.string.toast_most_size_no_vip);
                return;
            }
            if (size>500) {
                ToastUtils.showShort(R.string.toast_most_size_vip);
                return;
            }
            // addPhotos is not cleared by setSelectMode(false), so the order here does not affect
            // what AdProgressActivity.start receives.
            AdProgressActivity.start(requireContext(), AdProgressActivity.MODE_TO_SECRET, addPhotos, false);
            // Also leaves select mode in the main grid; the dismiss that follows triggers
            // onDismiss, which clears the dialog state.
            setSelectMode(false);
            holder.dismiss();
        });
        dialog.setOnClickToDismiss(R.id.tvCancel, (holder, view) -> {
            // When there are still no secret photos, the placeholder that matches VIP status is
            // restored, using the same rule as onResume and loadSecretPhotos.
            if (secretPhotos.size() == 0) {
                if (AppUtils.isVipValid()) {
                    lnEmpty.setVisibility(View.VISIBLE);
                    lnOpenPro.setVisibility(View.GONE);
                } else {
                    lnOpenPro.setVisibility(View.VISIBLE);
                    lnEmpty.setVisibility(View.GONE);
                }

            }
        });
        dialog.show();
    }

    public final void showDeleteDialog() {
        DialogLayer dialog = DialogLayer.create(requireContext());
        dialog.setContentView(R.layout.dialog_delete);
        dialog.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_90000));
        dialog.bindData(holder -> {
            ((TextView) holder.getView(R.id.tvDeleteCount)).setText(String.valueOf(selectedPhotos.size()));
            ((TextView) holder.getView(R.id.tvDeleteTipLeft)).setText(R.string.delete_select_photo);
            holder.getView(R.id.checkbox).setVisibility(View.GONE);

            ((TextView) holder.getView(R.id.tvDeleteTip)).setText(R.string.delete_select_photo_tip);
            ((TextView) holder.getView(R.id.tvMove)).setText(R.string.delete);

            FrameLayout frameLayout=holder.getView(R.id.flNativeAd);
            // The native ad is requested only for users without VIP while the ad state is on;
            // otherwise its container is collapsed.
            if (!AppUtils.isVipValid()&&BFYMethod.isShowAdState()){
                BFYAdMethod.showNativeAd(requireActivity(), BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson",""),frameLayout,0,new SecretSpaceAdCallback(SecretSpaceFragment.this));
            }else {
                frameLayout.setVisibility(View.GONE);
            }
        });
        // Cancel only closes the dialog, so the selection in the grid is kept.
        dialog.dismissOnClick(R.id.tvCancel);
        dialog.setOnClick(R.id.tvMove, (holder, view) -> {
            // setSelectMode(false) clears selectedPhotos, so it must run after AdProgressActivity.start has
            // received the list. Swapping the two lines would hand over an empty list.
            AdProgressActivity.start(requireContext(), AdProgressActivity.MODE_DELETE_SECRET, selectedPhotos, true);
            setSelectMode(false);
            holder.dismiss();
        });
        dialog.show();
    }


    /**
     * Entering select mode hides this fragment's bottom menu. Leaving it runs exitSelectMode,
     * which clears the selection and shows the menu again. In both cases MainActivity's bottom
     * menu gets the opposite visibility and the parent PhotoFragment receives the same flag.
     */
    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
        if (!selectMode) {
            exitSelectMode();
        } else {
            lnBottomMenu.setVisibility(View.GONE);
        }
        ((MainActivity) requireActivity()).setBottomMenuVisible(!selectMode);
        ((PhotoFragment) requireParentFragment()).setSelectMode(selectMode);
    }

    public final void showAlbumPicker() {
        // Uses its own Realm instance, and copies the categories before closing it because managed
        // objects cannot be read after close.
        Realm albumRealm = Realm.getInstance(((MainActivity) requireActivity()).getRealmConfig());
        List<AlbumCategory> list = albumRealm.copyFromRealm(albumRealm.where(AlbumCategory.class).findAll());
        albumRealm.close();
        AlbumCategory all = new AlbumCategory();
        all.realmSet$albumName(getString(R.string.all_photo));
        // A synthetic all-photos entry is placed at index 0, so position 0 means no filter and
        // position n is the n-th stored album.
        list.add(0, all);
        if (categoryPopup == null) {
            // The popup is created once and reused, and each call installs a fresh adapter with
            // the latest album list.
            categoryPopup = new CategoryPopup(requireContext());
        }
        RecyclerView recyclerView = (RecyclerView) categoryPopup.findViewById(R.id.rvContent);
        PopupCategoryAdapter adapter = new PopupCategoryAdapter(list, (position, albumName) -> {
            // Earlier picks may not be in the new list, so picks, checkmarks and the counter are
            // all reset before the requery. For example, tapping position 2 sets currentAlbum to
            // that album's name and calls queryPhotos(true, name).
            addPhotos.clear();
            if (position == 0) {
                currentAlbum = null;
            } else
                currentAlbum = albumName;
            queryPhotos(position!=0,albumName);
            createPhotoAdapter.selectAll(false);
            createPhotoAdapter.notifyDataSetChanged();
            tvAddTo.setText(String.format(getString(R.string.add_photo_to_secret), "0"));

            tvFilterTitle.setText(albumName);
            categoryPopup.dismiss();
            setSelectMode(false);
        });
        recyclerView.setAdapter(adapter);
        categoryPopup.setBackgroundColor(Color.TRANSPARENT);
        // Anchored to viewTag from the add dialog, so it assumes that dialog has been bound.
        categoryPopup.showPopupWindow(viewTag);
    }

    /**
     * Does not change isSelectMode itself; setSelectMode sets the flag before calling this.
     */
    public final void exitSelectMode() {
        selectedPhotos.clear();
        secretSpaceAdapter.setEditMode(false);
        secretSpaceAdapter.setSelectAll(false);
        secretSpaceAdapter.notifyDataSetChanged();
        selectedPhotos.clear();
        ((PhotoFragment) requireParentFragment()).setSelectCount(0);
        lnEditView.setVisibility(View.GONE);
        lnBottomMenu.setVisibility(View.VISIBLE);

    }

    @Override
    public void onPhotoChecked(boolean isSelect, PhotoInfo photoInfo) {
        // The contains checks keep each photo in the list at most once and skip removing a photo
        // that is absent.
        if (isSelect) {
            if (!selectedPhotos.contains(photoInfo))
                selectedPhotos.add(photoInfo);
        } else {
            if (selectedPhotos.contains(photoInfo))
                selectedPhotos.remove(photoInfo);
        }
        ((PhotoFragment) requireParentFragment()).setSelectCount(selectedPhotos.size());

    }

    @Override
    public void onEditModeChanged(boolean show, boolean all, String category) {
        // Entering edit mode slides lnEditView back to translationY 0 after a 100 ms delay;
        // leaving it starts the reverse slide and clears the selection.
        if (show) {
            setSelectMode(true);
            lnEditView.setVisibility(View.VISIBLE);
            lnEditView.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).
                    setStartDelay(100).start();
        } else {
            lnEditView.animate().translationY(lnEditView.getHeight()).setInterpolator(new DecelerateInterpolator(2)).
                    setStartDelay(100).start();
            lnEditView.setVisibility(View.GONE);
            selectedPhotos.clear();
            setSelectMode(false);
        }

        // The adapter is told last, so its rows redraw in the new mode after the fragment state
        // has changed.
        secretSpaceAdapter.setEditMode(show);
        secretSpaceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotoClick(int position, PhotoInfo photoInfo) {
        if (isSelectMode) {
            return;
        }
        // Skips the launch when ActivityUtils.getTopActivity() already returns a DetailActivity, so a double tap does not
        // stack two screens.
        if (ActivityUtils.getTopActivity() instanceof DetailActivity) {
            return;
        }
        Intent intent = new Intent(requireContext(), DetailActivity.class);
        // The category tag and position tell DetailActivity which list the photo came from and
        // where to start.
        intent.putExtra("photo_category", new PhotoJsonBean("secret_space", null));
        intent.putExtra("currentPosition", position);
        startActivity(intent);
    }

    @Override
    public void onSelectChanged(boolean select, PhotoInfo photoInfo) {
        if (select) {
            // Duplicates are skipped when adding; the counter text then shows the new size, for
            // example "3" after three distinct picks.
            if (!addPhotos.contains(photoInfo))
                addPhotos.add(photoInfo);
        } else {
            addPhotos.remove(photoInfo);
        }
        tvAddTo.setText(String.format(getString(R.string.add_photo_to_secret), String.valueOf(addPhotos.size())));

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        // Cases 49 and 50 share one body; they match the request codes passed to openPro from the
        // add dialog and from tvOpenNow.
        switch (requestCode) {
            case 49:
            case 50:
                AppUtils.showVipDialog(requireActivity(),null);
        }
    }


    @OnClick({R.id.flAddPhoto, R.id.flSelectPhoto, R.id.lnDownload, R.id.tvDelete, R.id.tvOpenNow, R.id.flModifyPassword})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flAddPhoto:
                showAddPhotoDialog();
                break;
            case R.id.tvOpenNow:
                trackEvent("030_1.0.0_paid13");
                ((MainActivity) requireActivity()).openPro("031_1.0.0_paid14", 50);
                break;
            case R.id.flSelectPhoto:
                // Takes the same steps as onEditModeChanged(true), started from this fragment's
                // own button instead of from the adapter.
                setSelectMode(true);
                lnEditView.setVisibility(View.VISIBLE);
                lnEditView.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).
                        setStartDelay(100).start();

                secretSpaceAdapter.setEditMode(true);
                secretSpaceAdapter.notifyDataSetChanged();
                break;
            case R.id.flModifyPassword:
                // Returns early when PasswordActivity is already on top, so repeated taps do not
                // stack it.
                if (ActivityUtils.getTopActivity() instanceof PasswordActivity) {
                    return;
                }
                Intent intent = new Intent(requireContext(), PasswordActivity.class);
                // The two flags open PasswordActivity to change the password, not to unlock.
                intent.putExtra("isUnlock", false);
                intent.putExtra("isModify", true);
                startActivity(intent);
                break;
            case R.id.lnDownload:
                downLoad();

                break;
            case R.id.tvDelete:
                // Deletion needs at least one checked photo, otherwise only a toast is shown.
                if (selectedPhotos.size() == 0) {
                    ToastUtils.showShort(R.string.toast_select_image);
                    return;
                }
                showDeleteDialog();
        }
    }

    public final void downLoad() {
        // Applies the same limits as the add dialog's tvAdd handler, but measures originalPath
        // instead of filePath.
        if (selectedPhotos.size() == 0) {
            ToastUtils.showShort(R.string.toast_select_image);
            return;
        }
        double size=0;
        for (PhotoInfo photoInfo:selectedPhotos) {
            File file=new File(photoInfo.realmGet$originalPath());
            size=size+AppUtils.bytesToMb(file.length());
        }
        if (!AppUtils.isVipValid() && size>10){
            ToastUtils.showShort(R.string.toast_most_size_no_vip);
            return;
        }
        if (size>500) {
            ToastUtils.showShort(R.string.toast_most_size_vip);
            return;
        }
        AdProgressActivity.startExport(requireContext(), AdProgressActivity.MODE_EXPORT, selectedPhotos);
        // exitSelectMode clears selectedPhotos, so this comes after startExport has been called
        // with that list.
        setSelectMode(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register(this) call in initView. Each view creation registers once, so this must
        // run on every view destroy.
        EventBus.getDefault().unregister(this);
        // Closing the instance invalidates secretPhotos; the next initView opens a new instance
        // and loadSecretPhotos rebuilds the results.
        realm.close();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refresh the list when the number of secret photos changed while away
        if (secretPhotos.size() != secretCount) {
            secretCount = secretPhotos.size();
            secretSpaceAdapter.notifyDataSetChanged();
        }
        // With no secret photos, a valid VIP sees the empty placeholder and anyone else sees the
        // upgrade prompt; once photos exist, both are hidden.
        if (secretPhotos.size()==0){
            if (AppUtils.isVipValid()){
                lnEmpty.setVisibility(View.VISIBLE);
                lnOpenPro.setVisibility(View.GONE);
            }else {
                lnOpenPro.setVisibility(View.VISIBLE);
                lnEmpty.setVisibility(View.GONE);
            }
        }else {
            lnOpenPro.setVisibility(View.GONE);
            lnEmpty.setVisibility(View.GONE);
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_secret_space;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        GridItemDecoration decoration = new GridItemDecoration(3, SizeUtils.dp2px(3), false);
        // The decoration is added only when none is present, so running initView again does not
        // stack extra spacing.
        if (rvContent.getItemDecorationCount() == 0) {
            rvContent.addItemDecoration(decoration);
        }
        // The Realm must be open before loadSecretPhotos, because the query is built on this
        // instance.
        realm = Realm.getInstance(((MainActivity) requireActivity()).getRealmConfig());

        loadSecretPhotos();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VipEvent event){
        // Only a switch to VIP has an effect here, and then every upgrade prompt is hidden; the
        // null checks cover dialog views that were never created.
        if (event.isVip){
            // Stays hidden if photos exist, so the empty placeholder never covers a non-empty
            // grid.
            lnEmpty.setVisibility(secretPhotos.size() == 0 ? View.VISIBLE : View.GONE);
            if (lnOpenPro!=null){
                lnOpenPro.setVisibility(View.GONE);
            }
            if (flBannerAd!=null){
                flBannerAd.setVisibility(View.GONE);
            }
            if (flOpenPro!=null){
                flOpenPro.setVisibility(View.GONE);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateEvent event) {
        // Events with isUpdate false are ignored; otherwise the query and adapter are rebuilt.
        if (!event.isUpdate) {
            return;
        }
        loadSecretPhotos();
    }



    public final void loadSecretPhotos() {
        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
        query.sort("fileTime", Sort.DESCENDING);
        query.equalTo("isHide", false);
        query.equalTo("isSecret", true);
        // secretCount records this size as the baseline, so onResume refreshes only after the
        // count changes.
        secretPhotos = query.findAll();
        secretCount = secretPhotos.size();
        if (secretPhotos.size()==0){
            if (AppUtils.isVipValid()){
                lnEmpty.setVisibility(View.VISIBLE);
                lnOpenPro.setVisibility(View.GONE);
            }else {
                lnOpenPro.setVisibility(View.VISIBLE);
                lnEmpty.setVisibility(View.GONE);
            }
        }else {
            lnOpenPro.setVisibility(View.GONE);
            lnEmpty.setVisibility(View.GONE);
        }
        // A new adapter is created on each load, so any edit-mode state held by the old adapter is
        // discarded.
        secretSpaceAdapter = new SecretSpaceAdapter(secretPhotos, this);
        rvContent.setAdapter(secretSpaceAdapter);
    }
}
