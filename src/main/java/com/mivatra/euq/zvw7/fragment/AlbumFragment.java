/*
 * Shows the user's personal albums as a two-column grid and routes taps to gallery screens or to
 * the host activity. initView registers with the event bus and opens a Realm instance, and
 * onDestroyView undoes both, so refreshAlbums must only run between those two calls. The grid is
 * rebuilt from the database on every resume and whenever an UpdateEvent with isUpdate set arrives,
 * while a VipEvent hides the upgrade button. The host must be a MainActivity, because the
 * add-album and upgrade taps cast requireActivity() to it.
 */
package com.mivatra.euq.zvw7.fragment;

import com.blankj.utilcode.util.SizeUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.mivatra.euq.zvw7.MainActivity;
import com.mivatra.euq.zvw7.MapPugActivity;
import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.ScreenShotActivity;
import com.mivatra.euq.zvw7.TimeAlbumActivity;
import com.mivatra.euq.zvw7.VideoAlbumActivity;
import com.mivatra.euq.zvw7.adapter.PersonalAlbumAdapter;
import com.mivatra.euq.zvw7.bean.PersonalAlbum;
import com.mivatra.euq.zvw7.bean.UpdateEvent;
import com.mivatra.euq.zvw7.bean.VipEvent;

import com.blankj.utilcode.util.ActivityUtils;
import app.gallery.common.lib.decoration.GridItemDecoration;
import g.l.a.a.fragment.support.AnalyticsBaseFragment;
import app.gallery.util.AppUtils;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class AlbumFragment extends AnalyticsBaseFragment {

    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.tvAddMoreAlbum)
    public TextView tvAddMoreAlbum;
    @BindView(R.id.tvOpenPro)
    public TextView tvOpenPro;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_album;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // This registration is paired with the unregister in onDestroyView; EventBus throws if the
        // same subscriber is registered twice without it.
        EventBus.getDefault().register(this);

        RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder();
        // Both flags let this instance be written and queried from the main thread, where the
        // lifecycle callbacks and MAIN-mode event handlers of this fragment run.
        configBuilder.allowWritesOnUiThread(true);
        configBuilder.allowQueriesOnUiThread(true);

        realm = Realm.getInstance(configBuilder.build());
        // Two columns with a 15dp gap, converted to pixels for the current screen density.
        rvContent.addItemDecoration(new GridItemDecoration(2, SizeUtils.dp2px(15f), true));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored. Only request code 2, the same value onClick passes to
        // openPro, leads to the VIP dialog.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 2:
                AppUtils.showVipDialog(requireActivity(), null);
                break;
        }
    }

    /**
     * Each gallery case records its analytics event before the top-activity guard. A repeated tap
     * is therefore still counted even when no screen opens.
     */
    @OnClick({R.id.tvScreenShot, R.id.tvOpenPro,R.id.tvTimeGallery, R.id.tvAddMoreAlbum, R.id.tvMapGallery, R.id.tvVideoGallery})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAddMoreAlbum:
                ((MainActivity) requireActivity()).addMoreAlbum();
                break;

            case R.id.tvOpenPro:
                trackEvent("");
                ((MainActivity) requireActivity()).openPro("", 2);
                break;
            case R.id.tvTimeGallery:
                trackEvent("018_1.0.0_function17");
                // Skips starting the screen again when ActivityUtils.getTopActivity() is already a TimeAlbumActivity; the
                // same guard repeats for the map, video and screenshot galleries.
                if (ActivityUtils.getTopActivity() instanceof TimeAlbumActivity) {
                    return;
                }
                Intent intent = new Intent(requireActivity(), TimeAlbumActivity.class);
                startActivity(intent);
                break;
            case R.id.tvMapGallery:
                trackEvent("019_1.0.0_function18");
                if (ActivityUtils.getTopActivity() instanceof MapPugActivity) {
                    return;
                }
                Intent mapIntent = new Intent(requireActivity(), MapPugActivity.class);
                startActivity(mapIntent);
                break;
            case R.id.tvVideoGallery:
                trackEvent("020_1.0.0_function19");
                if (ActivityUtils.getTopActivity() instanceof VideoAlbumActivity) {
                    return;
                }
                Intent videoIntent = new Intent(requireActivity(), VideoAlbumActivity.class);
                startActivity(videoIntent);
                break;
            case R.id.tvScreenShot:
                trackEvent("023_1.0.0_function22");
                if (ActivityUtils.getTopActivity() instanceof ScreenShotActivity) {
                    return;
                }
                Intent screenShotIntent = new Intent(requireActivity(), ScreenShotActivity.class);
                startActivity(screenShotIntent);
                break;
        }
    }

    /**
     * Opened in initView and closed in onDestroyView. The RealmResults handed to the adapter come
     * from this instance and stop being usable once it is closed.
     */
    public Realm realm;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Unregistering first means no UpdateEvent can reach refreshAlbums after the Realm is
        // closed.
        realm.close();
    }

    /**
     * Delivered on the main thread, the same thread that owns this fragment's Realm. Events whose
     * isUpdate is false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateEvent event) {
        if (event.isUpdate) {
            refreshAlbums();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAlbums();
        // Both visibilities are recomputed on every resume, so a change in VIP state made on
        // another screen shows up when the user returns.
        tvAddMoreAlbum.setVisibility(BFYMethod.isReviewState() ? View.VISIBLE : View.GONE);
        tvOpenPro.setVisibility(AppUtils.isVipValid() ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets a new adapter over all albums, newest createTime first, instead of updating the old
     * one. An empty table gives an empty grid.
     */
    public final void refreshAlbums() {
        RealmQuery<PersonalAlbum> query = realm.where(PersonalAlbum.class);
        query.sort("createTime", Sort.DESCENDING);
        RealmResults<PersonalAlbum> all = query.findAll();
        PersonalAlbumAdapter adapter = new PersonalAlbumAdapter(all);
        rvContent.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VipEvent event) {
        // This only hides the button. The next onResume shows it again if AppUtils.isVipValid()
        // returns false at that time.
        tvOpenPro.setVisibility(View.GONE);

    }
}
