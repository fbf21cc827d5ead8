/*
 * Lists, in a three-column grid, every stored item whose fileType contains "video", leaving out
 * hidden and secret ones, newest first. It reuses the same layout and PhotoAdapter as the location
 * list. onResume reloads through loadVideos, which refills the shared videos list and updates the
 * count and the empty view. A tap sends the item's index in that list, with a video_album
 * category, to DetailActivity.
 */
package com.mivatra.euq.zvw7;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivatra.euq.zvw7.adapter.PhotoAdapter;
import com.mivatra.euq.zvw7.bean.PhotoInfo;
import com.mivatra.euq.zvw7.bean.PhotoJsonBean;

import io.realm.Sort;
import io.realm.Realm;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频相册: every visible video, newest first. The list is the same as DetailActivity's
 * video_album list, so a row's position is its index there.
 */
public class VideoAlbumActivity extends BaseActivity implements PhotoAdapter.OnPhotoListener {

    public TextView tvPhotoCount;
    public View clEmpty;
    public Realm realm;
    /**
     * Refilled in place so the adapter always holds the same list object.
     */
    public List<PhotoInfo> videos = new ArrayList<>();
    public PhotoAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_album;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        realm = Realm.getInstance(getRealmConfig());
        TextView tvPageTitle = findViewById(R.id.tvPageTitle);
        tvPageTitle.setText(R.string.video_album);
        tvPhotoCount = findViewById(R.id.tvPhotoCount);
        clEmpty = findViewById(R.id.clEmpty);
        findViewById(R.id.ivPageBack).setOnClickListener(v -> finish());
        RecyclerView rvContent = findViewById(R.id.rvContent);
        rvContent.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoAdapter(videos, this);
        rvContent.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each return, so videos deleted or hidden in the detail screen drop out.
        loadVideos();
    }

    public final void loadVideos() {
        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
        query.sort("fileTime", Sort.DESCENDING);
        // contains is a substring match, so any fileType that includes "video", such as
        // "video/mp4", qualifies.
        query.contains("fileType", "video");
        query.equalTo("isSecret", false);
        query.equalTo("isHide", false);
        videos.clear();
        // copyFromRealm returns unmanaged copies, so database changes appear only after the next
        // load.
        videos.addAll(realm.copyFromRealm(query.findAll()));
        adapter.notifyDataSetChanged();
        // With no results, the count shows 0 and the empty view appears instead of the grid.
        tvPhotoCount.setText(String.format(getString(R.string.video_count), String.valueOf(videos.size())));
        clEmpty.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPhotoClick(String filePath, PhotoInfo photo) {
        // An item that is not in the current list gives -1, and nothing opens.
        int position = videos.indexOf(photo);
        if (position < 0) return;
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("photo_category", new PhotoJsonBean("video_album", false, ""));
        intent.putExtra("currentPosition", position);
        startActivity(intent);
    }

    // No select mode here: a long press or a date box changes nothing.
    @Override
    public void onSelectModeChanged(boolean selectMode, boolean fromDate, String dateTimeStr) {
    }

    @Override
    public void onPhotoSelected(boolean selected, PhotoInfo photo) {
    }

    @Override
    public void onDateSelected(int position, String dateTimeStr, boolean selected) {
    }
}
