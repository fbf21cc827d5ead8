package com.mivatra.euq.zvw7.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivatra.euq.zvw7.BaseActivity;
import com.mivatra.euq.zvw7.DetailActivity;
import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.adapter.PhotoAdapter;
import com.mivatra.euq.zvw7.bean.PhotoInfo;
import com.mivatra.euq.zvw7.bean.PhotoJsonBean;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one month, grouped by day under date headers. A tap opens DetailActivity with
 * type photo_day, whose list is every visible photo newest first, so the index is taken there.
 */
public class DayFragment extends Fragment implements PhotoAdapter.OnPhotoListener {
    public RecyclerView rvContent;
    public LinearLayout lnEmpty;
    public Realm realm;
    public String year;
    public String month;
    /**
     * Flat list: each day's header row (type "title") followed by that day's photos.
     */
    public List<PhotoInfo> items = new ArrayList<>();
    public PhotoAdapter adapter;

    public static DayFragment newInstance(String year, String month) {
        DayFragment fragment = new DayFragment();
        Bundle args = new Bundle();
        args.putString("year", year);
        args.putString("month", month);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_common_page, container, false);
        rvContent = rootView.findViewById(R.id.rvContent);
        lnEmpty = rootView.findViewById(R.id.lnEmpty);
        year = requireArguments().getString("year", "");
        month = requireArguments().getString("month", "");
        realm = Realm.getInstance(((BaseActivity) requireActivity()).getRealmConfig());
        GridLayoutManager manager = new GridLayoutManager(requireContext(), 3);
        //日期标题占满一行
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return TextUtils.isEmpty(items.get(position).type) ? 1 : 3;
            }
        });
        rvContent.setLayoutManager(manager);
        adapter = new PhotoAdapter(items, this);
        rvContent.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each return, so photos deleted or hidden in the detail screen drop out.
        loadPhotos();
    }

    public final void loadPhotos() {
        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
        query.sort("fileTime", Sort.DESCENDING);
        query.equalTo("year", year);
        query.equalTo("month", month);
        query.equalTo("isSecret", false);
        query.equalTo("isHide", false);
        List<PhotoInfo> photos = realm.copyFromRealm(query.findAll());
        items.clear();
        // Photos come newest first, so a day's photos are adjacent and a header starts each day.
        String lastDay = null;
        for (PhotoInfo photo : photos) {
            if (!TextUtils.equals(lastDay, photo.realmGet$fileTimeStr())) {
                lastDay = photo.realmGet$fileTimeStr();
                PhotoInfo dateTitle = new PhotoInfo();
                dateTitle.realmSet$fileTimeStr(lastDay);
                dateTitle.type = "title";
                items.add(dateTitle);
            }
            items.add(photo);
        }
        adapter.notifyDataSetChanged();
        lnEmpty.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPhotoClick(String filePath, PhotoInfo photo) {
        PhotoInfo stored = realm.where(PhotoInfo.class)
                .equalTo("isHide", false)
                .equalTo("isSecret", false)
                .equalTo("filePath", photo.realmGet$filePath()).findFirst();
        if (stored == null) return;
        // Same query as DetailActivity's photo_day list, so the index addresses this photo there.
        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
        query.equalTo("isHide", false);
        query.equalTo("isSecret", false);
        query.sort("fileTime", Sort.DESCENDING);
        RealmResults<PhotoInfo> all = query.findAll();
        int index = all.indexOf(stored);
        if (index < 0) return;
        Intent intent = new Intent(requireActivity(), DetailActivity.class);
        intent.putExtra("photo_category", new PhotoJsonBean("photo_day", false, ""));
        intent.putExtra("currentPosition", index);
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
