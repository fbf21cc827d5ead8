/*
 * Lists one album per year for photos that are neither secret nor hidden, inside a
 * TimeAlbumActivity. collectYears reads the stored dates newest first and reduces each one to a
 * four-digit year. It then calls loadAlbums, which queries each year's photos and builds a
 * TimeAlbum from the count and the newest photo's path. The same root view and both Realm
 * instances live from the first onCreateView until onDestroy. onResume repeats the whole pass, so
 * the list follows database changes.
 */
package com.mivatra.euq.zvw7.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.TimeAlbumActivity;
import com.mivatra.euq.zvw7.adapter.YearAlbumAdapter;
import com.mivatra.euq.zvw7.bean.DateRealmBean;
import com.mivatra.euq.zvw7.bean.PhotoInfo;
import com.mivatra.euq.zvw7.bean.TimeAlbum;

import com.blankj.utilcode.util.TimeUtils;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YearFragment extends Fragment implements YearAlbumAdapter.OnItemClickListener {
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.lnEmpty)
    public LinearLayout lnEmpty;
    public Realm photoRealm;
    public Realm dateRealm;
    public RealmResults<PhotoInfo> photoResults;
    public View rootView;
    /**
     * Only ever grows: years are appended but never removed. A year with no remaining photos is
     * dropped later by loadAlbums.
     */
    public List<String> years = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a later onCreateView the cached view is returned, which skips a second bind and a
        // second pair of Realm instances.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_common_page, container, false);
        ButterKnife.bind(this, rootView);
        // Both instances use the host activity's config, so the host must be TimeAlbumActivity.
        // They are opened once here and closed in onDestroy.
        photoRealm = Realm.getInstance(((TimeAlbumActivity) requireActivity()).getRealmConfig());
        dateRealm = Realm.getInstance(((TimeAlbumActivity) requireActivity()).getRealmConfig());
        // This must follow the Realm setup just above, since it queries dateRealm and then
        // photoRealm through loadAlbums.
        collectYears();
        //读取所有照片（排除私密以及不显示的照片）
        RealmQuery<PhotoInfo> query = photoRealm.where(PhotoInfo.class);
        //desc(倒序)
        query.sort("fileTime", Sort.DESCENDING);
        query.equalTo("isSecret", Boolean.FALSE);
        query.equalTo("isHide", Boolean.FALSE);
        photoResults = query.findAll();
        photoResults.size();
        return rootView;
    }

    @SuppressLint("SimpleDateFormat")
    public final void collectYears() {
        RealmQuery<DateRealmBean> query = dateRealm.where(DateRealmBean.class);
        query.sort("dateTime", Sort.DESCENDING);
        RealmResults<DateRealmBean> results = query.findAll();
        for (DateRealmBean result : results) {
            String dateTimeStr = result.realmGet$dateTimeStr();
            // The stored string is parsed with a day pattern and reformatted as a year only, so
            // "2021年03月05日" becomes "2021".
            Date date = TimeUtils.string2Date(dateTimeStr, new SimpleDateFormat("yyyy年MM月dd日"));
            String year = TimeUtils.date2String(date, new SimpleDateFormat("yyyy"));
            // The contains check keeps each year once. Because the results are sorted newest
            // first, years end up in descending order, for example 2023, 2022, 2021.
            if (!years.contains(year)) {
                years.add(year);
            }
        }
        loadAlbums();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again after onCreateView's call when the fragment is first shown, and on every
        // return to it.
        collectYears();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the two getInstance calls in onCreateView; the Realms are closed in
        // onDestroy rather than onDestroyView because the view is reused.
        photoRealm.close();
        dateRealm.close();
    }

    public final void loadAlbums() {
        List<TimeAlbum> albumList = new ArrayList<>();
        for (String year : years) {
            RealmQuery<PhotoInfo> query = photoRealm.where(PhotoInfo.class);
            query.sort("fileTime", Sort.DESCENDING);
            query.equalTo("year", year);
            query.equalTo("isSecret", Boolean.FALSE);
            query.equalTo("isHide", Boolean.FALSE);
            RealmResults<PhotoInfo> results = query.findAll();
            // Years whose photos are all secret, hidden or gone produce no album, and a null first
            // row is skipped as well.
            if (results.size() != 0) {
                PhotoInfo first = results.get(0);
                if (first == null) {
                    continue;
                }
                String filePath = first.realmGet$filePath();
                // The album shows the count as text and the path of the newest photo, because the
                // query is sorted by fileTime descending.
                TimeAlbum album = new TimeAlbum(year, String.valueOf(results.size()), filePath);
                albumList.add(album);
            }
        }
        //展示相册列表
        //年度相册以列表展示
        rvContent.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // A new adapter is built on every pass, so the list always shows the latest query results.
        YearAlbumAdapter adapter = new YearAlbumAdapter(requireActivity(), albumList, this);
        rvContent.setAdapter(adapter);
        // The empty view shows only when no year has a visible photo.
        if (albumList.size() == 0) {
            lnEmpty.setVisibility(View.VISIBLE);
        } else {
            lnEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(int position, String year) {
        //进入目标相册
        ((TimeAlbumActivity) requireActivity()).openYearAlbum(year);
    }
}
