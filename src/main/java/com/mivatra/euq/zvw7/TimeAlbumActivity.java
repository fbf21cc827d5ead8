package com.mivatra.euq.zvw7;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivatra.euq.zvw7.adapter.MonthAdapter;
import com.mivatra.euq.zvw7.bean.MonthTimeAlbum;
import com.mivatra.euq.zvw7.bean.PhotoInfo;
import com.mivatra.euq.zvw7.fragment.DayFragment;
import com.mivatra.euq.zvw7.fragment.YearFragment;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 时光相册: the years (YearFragment), then the months of a year (MonthAdapter), then the days of
 * a month (DayFragment). Back steps up one level at a time.
 */
public class TimeAlbumActivity extends BaseActivity implements MonthAdapter.OnMonthClickListener {

    public TextView tvPageTitle;
    public View flYear;
    public RecyclerView rvMonth;
    public View flDay;
    public Realm realm;
    /**
     * The year whose months are listed; null while the years show.
     */
    public String currentYear;
    public List<MonthTimeAlbum> months = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_time_album;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        tvPageTitle = findViewById(R.id.tvPageTitle);
        flYear = findViewById(R.id.flYear);
        rvMonth = findViewById(R.id.rvMonth);
        flDay = findViewById(R.id.flDay);
        findViewById(R.id.ivPageBack).setOnClickListener(v -> onBackPressed());
        realm = Realm.getInstance(getRealmConfig());
        rvMonth.setLayoutManager(new LinearLayoutManager(this));
        rvMonth.setAdapter(new MonthAdapter(this, months, this));
        tvPageTitle.setText(R.string.time_album);
        getSupportFragmentManager().beginTransaction().replace(R.id.flYear, new YearFragment()).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts and covers follow changes made in the detail screen.
        if (currentYear != null && flDay.getVisibility() != View.VISIBLE) {
            openYearAlbum(currentYear);
        }
    }

    /**
     * Lists the months of the year that hold visible photos: a year header row, then one row per
     * month, newest first, with its count and newest photo as the cover.
     */
    public void openYearAlbum(String year) {
        currentYear = year;
        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
        query.sort("fileTime", Sort.DESCENDING);
        query.equalTo("year", year);
        query.equalTo("isSecret", false);
        query.equalTo("isHide", false);
        RealmResults<PhotoInfo> results = query.findAll();
        Map<String, String> covers = new LinkedHashMap<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (PhotoInfo photo : results) {
            String month = photo.realmGet$month();
            // Photos come newest first, so the first one seen in a month is its cover.
            if (!covers.containsKey(month)) {
                covers.put(month, photo.realmGet$filePath());
                counts.put(month, 0);
            }
            counts.put(month, counts.get(month) + 1);
        }
        months.clear();
        months.add(new MonthTimeAlbum("title", year, "", "", ""));
        for (Map.Entry<String, String> entry : covers.entrySet()) {
            months.add(new MonthTimeAlbum("", year, entry.getKey(), entry.getValue(), String.valueOf(counts.get(entry.getKey()))));
        }
        rvMonth.getAdapter().notifyDataSetChanged();
        tvPageTitle.setText(String.format("%s%s", year, getString(R.string.year)));
        flYear.setVisibility(View.GONE);
        flDay.setVisibility(View.GONE);
        rvMonth.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMonthClick(int position, String month) {
        if (position < 0 || currentYear == null) return;
        getSupportFragmentManager().beginTransaction().replace(R.id.flDay, DayFragment.newInstance(currentYear, month)).commit();
        tvPageTitle.setText(String.format("%s%s%s%s", currentYear, getString(R.string.year), month, getString(R.string.month)));
        rvMonth.setVisibility(View.GONE);
        flDay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (flDay.getVisibility() == View.VISIBLE) {
            // Days back to the months of the same year.
            Fragment day = getSupportFragmentManager().findFragmentById(R.id.flDay);
            if (day != null) {
                getSupportFragmentManager().beginTransaction().remove(day).commit();
            }
            openYearAlbum(currentYear);
        } else if (rvMonth.getVisibility() == View.VISIBLE) {
            // Months back to the years.
            currentYear = null;
            rvMonth.setVisibility(View.GONE);
            flYear.setVisibility(View.VISIBLE);
            tvPageTitle.setText(R.string.time_album);
        } else {
            super.onBackPressed();
        }
    }
}
