/*
 * Runs the arrange screen: a list of personal albums, a photo grid, and bottom-sheet dialogs for
 * creating an album or importing device directories as albums. initView opens a main-thread Realm
 * and loads every AlbumCategory row for the import dialog, and onDestroyView closes that Realm.
 * Ticking categories in the import dialog fills selectedCategories through onAlbumSelected.
 * Confirming copies those categories out of Realm and runs importAlbums on a new thread with a
 * separate Realm instance. Each import creates an album and tags the matching photos. It then
 * returns to the main looper to hide the loading dialog and post an UpdateEvent, which
 * AlbumFragment listens for.
 */
package com.mivatra.euq.zvw7.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.mivatra.euq.zvw7.CreateAlbumActivity;
import com.mivatra.euq.zvw7.MainActivity;
import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.adapter.ArrangeAdapter;
import com.mivatra.euq.zvw7.adapter.ArrangeAlbumAdapter;
import com.mivatra.euq.zvw7.adapter.ImportAlbumAdapter;
import com.mivatra.euq.zvw7.bean.AlbumCategory;
import com.mivatra.euq.zvw7.bean.PersonalAlbum;
import com.mivatra.euq.zvw7.bean.PhotoInfo;
import com.mivatra.euq.zvw7.bean.UpdateEvent;
import com.wenchao.cardstack.CardStack;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.gallery.common.lib.decoration.GridItemDecoration;
import g.l.a.a.fragment.support.StringListTypeToken;
import g.l.a.a.fragment.support.AnalyticsBaseFragment;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import app.common.layer.AnimatorHelper;
import app.common.layer.DialogLayer;

/**
 * Serves as the click listener for the album list adapter and the selection listener for the
 * import dialog's adapter.
 */
public class ArrangeFragment extends AnalyticsBaseFragment
        implements ArrangeAlbumAdapter.OnAlbumClickListener, ImportAlbumAdapter.OnAlbumSelectListener {
    @BindView(R.id.tvTutorials)
    public TextView tvTutorials;
    @BindView(R.id.container)
    public CardStack container;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.lnContent)
    public LinearLayout lnContent;
    @BindView(R.id.tvTabPhoto)
    public TextView tvTabPhoto;
    @BindView(R.id.tvTabVideo)
    public TextView tvTabVideo;
    @BindView(R.id.viewPhotoIndicator)
    public View viewPhotoIndicator;
    @BindView(R.id.viewVideoIndicator)
    public View viewVideoIndicator;
    @BindView(R.id.rvPhotoContent)
    public RecyclerView rvPhotoContent;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_arrange;
    }

    public Realm realm;

    @Override
    public void initView(Bundle savedInstanceState) {
        RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder();
        configBuilder.allowWritesOnUiThread(true);
        configBuilder.allowQueriesOnUiThread(true);
        realm = Realm.getInstance(configBuilder.build());
        refreshPhotos();
        // These results are live on the main thread, so the import dialog sees categories written
        // later without a new query.
        categories = realm.where(AlbumCategory.class).findAll();
    }

    @Override
    public void onCreateAlbumClick() {
        showCreateAlbumDialog();
    }

    /**
     * Shows a bottom sheet with three choices. The create and import buttons close the sheet as
     * their action runs, and cancel only closes it.
     */
    public final void showCreateAlbumDialog() {
        DialogLayer layer = DialogLayer.create(requireContext());
        layer.setContentView(R.layout.dialog_create_album_type);
        layer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_90000));
        layer.setGravity(Gravity.BOTTOM);
        layer.setContentAnimator(new DialogLayer.AnimatorCreator() {
            @Override
            public Animator inAnim(View target) {
                return AnimatorHelper.createBottomInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimatorHelper.createBottomOutAnim(target);
            }
        });
        // Opens CreateAlbumActivity flagged as started from this screen, unless ActivityUtils.getTopActivity() already is
        // one.
        layer.setOnClickToDismiss(R.id.tvCreateNewAlbum, (dialog, v) -> {
            if (ActivityUtils.getTopActivity() instanceof CreateAlbumActivity) {
                return;
            }
            Intent intent = new Intent(requireContext(), CreateAlbumActivity.class);
            intent.putExtra("isArrangeCreate", true);
            startActivity(intent);
        });
        // The import choice opens a second bottom sheet.
        layer.setOnClickToDismiss(R.id.tvImportAlbum, (dialog, v) -> showImportAlbumDialog());
        layer.dismissOnClick(R.id.tvCancel);
        layer.show();
    }

    public void refreshPhotos() {
        // Returns early when the host activity is no longer alive or the fragment is not attached,
        // before touching the grid.
        if (!ActivityUtils.isActivityAlive(requireActivity())) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
        query.equalTo("isHide", false);
        query.sort("fileTime", Sort.DESCENDING);
        query.equalTo("isSecret", false);
        query.contains("fileType", "image");
        query.findAll();

        ArrangeAdapter adapter = new ArrangeAdapter();
        rvPhotoContent.setAdapter(adapter);
    }


    /**
     * Every AlbumCategory row, read through the main-thread Realm. The import dialog lists these
     * rows.
     */
    public RealmResults<AlbumCategory> categories;

    /**
     * Holds the categories ticked in the import dialog. It is cleared each time that dialog opens,
     * and onAlbumSelected keeps it free of duplicates.
     */
    public List<AlbumCategory> selectedCategories = new ArrayList<>();

    public final void showImportAlbumDialog() {
        selectedCategories.clear();
        DialogLayer layer = DialogLayer.create(requireContext());
        layer.setContentView(R.layout.dialog_local_album);
        layer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_90000));
        layer.setGravity(Gravity.BOTTOM);
        layer.setContentAnimator(new DialogLayer.AnimatorCreator() {
            @Override
            public Animator inAnim(View target) {
                return AnimatorHelper.createBottomInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimatorHelper.createBottomOutAnim(target);
            }
        });
        layer.bindData(dialog -> {
            RecyclerView rvContent = dialog.getView(R.id.rvContent);
            TextView tvEmpty = dialog.getView(R.id.tvEmpty);
            // The empty hint shows only when no categories exist. The grid is still set up, with
            // an empty adapter.
            if (categories.isEmpty()) {
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setVisibility(View.GONE);
            }

            rvContent.addItemDecoration(new GridItemDecoration(2, SizeUtils.dp2px(19f), false));
            // Passing this fragment as the listener routes ticks to onAlbumSelected.
            // clearSelection starts the adapter with nothing ticked, matching the just-cleared
            // selectedCategories.
            importAdapter = new ImportAlbumAdapter(categories, realm, this);
            importAdapter.clearSelection();
            rvContent.setAdapter(importAdapter);
        });
        layer.setOnClick(R.id.ivSure, (dialog, v) -> {
            // Confirming with nothing ticked shows a toast and leaves the dialog open.
            if (selectedCategories.size() == 0) {
                ToastUtils.showShort(R.string.toast_select_album);
                return;
            }

            ((MainActivity) requireActivity()).showLoadingDialog(getString(R.string.importing));
            // The import runs off the main thread on detached copies of the chosen categories;
            // importAlbums posts its UI updates back to the main looper.
            List<AlbumCategory> chosen = realm.copyFromRealm(selectedCategories);
            // The dialog stays open until importAlbums dismisses it from the main thread.
            new Thread(() -> importAlbums(dialog, chosen)).start();
        });
        // Closes the dialog without importing anything.
        layer.dismissOnClick(R.id.ivDismiss);
        layer.show();
    }

    public ImportAlbumAdapter importAdapter;

    /**
     * Ticking adds a category only if an equal one is not already present, and unticking removes
     * one equal entry. Both checks use AlbumCategory.equals, and position is not used.
     */
    @Override
    public void onAlbumSelected(int position, AlbumCategory category, boolean isSelect) {
        if (isSelect) {
            if (!selectedCategories.contains(category)) {
                selectedCategories.add(category);
            }
        } else {
            selectedCategories.remove(category);
        }
    }

    /**
     * Each loadAlbums call replaces this adapter. importAlbums notifies whichever instance is
     * current when its main-thread callback runs.
     */
    public ArrangeAlbumAdapter albumAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // Albums are reloaded on every resume, so albums created on other screens appear when the
        // user returns.
        loadAlbums();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The import thread opens and closes its own Realm, so closing this one does not affect an
        // import in progress.
        realm.close();
    }

    public final void loadAlbums() {
        RealmQuery<PersonalAlbum> query = realm.where(PersonalAlbum.class);
        query.sort("createTime", Sort.DESCENDING);

        RealmResults<PersonalAlbum> all = query.findAll();
        albumAdapter = new ArrangeAlbumAdapter(all, this);
        rvContent.setAdapter(albumAdapter);
    }

    @Override
    public void onAlbumClick(PersonalAlbum personalAlbum, int position) {

    }

    // An album with the same name already exists: append a random suffix to the new name
    public final PersonalAlbum createAlbum(Realm realm, PersonalAlbum existingAlbum, String albumName) {
        if (existingAlbum != null) {
            albumName = albumName + new Random().nextInt(1000);
        }
        // This must run on the thread that owns the given realm. The transaction covers only the
        // new album row.
        realm.beginTransaction();

        PersonalAlbum personalAlbum = realm.createObject(PersonalAlbum.class);
        personalAlbum.realmSet$createTime(System.currentTimeMillis());
        personalAlbum.realmSet$albumName(albumName);
        realm.commitTransaction();

        // When called from the import thread, this is posted off the main thread. Subscribers
        // declared with ThreadMode.MAIN, such as AlbumFragment, still receive it on the main
        // thread.
        EventBus.getDefault().post(new UpdateEvent(true));
        return personalAlbum;
    }

    /**
     * For each selected category, creates a personal album of the same name and tags every photo
     * in that directory that is neither hidden nor secret with it, through a database instance of
     * its own thread.
     */
    public final void importAlbums(DialogLayer dialog, List<AlbumCategory> chosen) {
        // Uses MainActivity's configuration, not the builder from initView. requireActivity runs
        // on the worker thread here, so the fragment must still be attached when the import
        // starts.
        Realm workerRealm = Realm.getInstance(((MainActivity) requireActivity()).getRealmConfig());
        for (AlbumCategory category : chosen) {
            RealmQuery<PersonalAlbum> query = workerRealm.where(PersonalAlbum.class);
            query.equalTo("albumName", category.realmGet$albumName());
            // findFirst returns null when no album has this name, and the name is then used
            // unchanged.
            PersonalAlbum existingAlbum = query.findFirst();
            PersonalAlbum personalAlbum = createAlbum(workerRealm, existingAlbum, category.realmGet$albumName());

            RealmQuery<PhotoInfo> photoQuery = workerRealm.where(PhotoInfo.class);
            photoQuery.sort("fileTime", Sort.DESCENDING);
            photoQuery.equalTo("isHide", false);
            photoQuery.equalTo("isSecret", false);
            photoQuery.equalTo("parentDirectory", category.realmGet$albumName());
            RealmResults<PhotoInfo> infos = photoQuery.findAll();
            // A directory with no visible photos still gets its album, which stays empty.
            if (infos.isEmpty()) {
                continue;
            }

            for (PhotoInfo photoInfo : infos) {
                // Each photo is updated in its own transaction. If one fails part way through, the
                // photos before it stay tagged.
                workerRealm.executeTransaction(realm -> {
                    if (photoInfo == null) {
                        return;
                    }
                    // personalDirectory stores a JSON array of album names. An empty field starts
                    // a one-element list such as ["Camera"].
                    if (TextUtils.isEmpty(photoInfo.realmGet$personalDirectory())) {
                        List<String> list = new ArrayList<>();
                        list.add(personalAlbum.realmGet$albumName());
                        photoInfo.realmSet$personalDirectory(new Gson().toJson(list));
                    } else {
                        List<String> old = new Gson().fromJson(
                                photoInfo.realmGet$personalDirectory(), new StringListTypeToken(this).getType());
                        // A name that is already in the list is not added again, so the field is
                        // only rewritten when it changes.
                        if (!old.contains(personalAlbum.realmGet$albumName())) {
                            old.add(personalAlbum.realmGet$albumName());
                            photoInfo.realmSet$personalDirectory(new Gson().toJson(old));
                        }
                    }
                });
            }
        }
        workerRealm.close();

        // The 300 ms delayed task runs on the main looper, where the loading dialog, the adapter
        // and the dialog must be touched. requireActivity needs the fragment to still be attached
        // at that moment.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ((MainActivity) requireActivity()).dismissLoadingDialog();
            albumAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new UpdateEvent(true));
            dialog.dismiss();
        }, 300);
    }
}
