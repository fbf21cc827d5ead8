/*
 * initView opens the shared store and decodes a photo list from the "filePath" extra. The sure
 * button calls createAlbum, which checks the trimmed name and writes a PersonalAlbum in one
 * transaction. With no photos it shows a toast and posts UpdateEvent. Otherwise it hands the
 * photos and album to AdProgressActivity. It finishes only after a successful write, so a refused
 * name keeps the screen open.
 */
package com.mivatra.euq.zvw7;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivatra.euq.zvw7.bean.PersonalAlbum;
import com.mivatra.euq.zvw7.bean.PhotoInfo;
import com.mivatra.euq.zvw7.bean.UpdateEvent;

import org.greenrobot.eventbus.EventBus;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Names a new personal album; an empty or taken name is refused. Photos passed as a JSON list
 * under "filePath" are then added to it through AdProgressActivity.
 */
public class CreateAlbumActivity extends BaseActivity {

    @BindView(R.id.etAlbumName)
    public EditText etAlbumName;

    public Realm realm;
    /**
     * Stays empty when the extra is missing or blank, and createAlbum then skips the progress
     * screen.
     */
    public List<PhotoInfo> photos = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_album;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        realm = Realm.getInstance(getRealmConfig());
        String json = getIntent().getStringExtra("filePath");
        if (!TextUtils.isEmpty(json)) {
            List<PhotoInfo> list = new Gson().fromJson(json, new TypeToken<List<PhotoInfo>>() {
            }.getType());
            if (list != null) {
                photos.addAll(list);
            }
        }
    }

    @OnClick({R.id.tvSure, R.id.ivPageBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSure:
                // Trimmed, so "  " counts as empty and " Trip " is saved as "Trip".
                createAlbum(etAlbumName.getText().toString().trim());
                break;
            case R.id.ivPageBack:
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;
        }
    }

    public final void createAlbum(String albumName) {
        if (TextUtils.isEmpty(albumName)) {
            ToastUtils.showShort(R.string.toast_album_name_empty);
            return;
        }
        // The match is exact and case-sensitive, so "trip" passes when "Trip" exists.
        if (realm.where(PersonalAlbum.class).equalTo("albumName", albumName).findFirst() != null) {
            ToastUtils.showShort(R.string.toast_album_name_exists);
            return;
        }
        // createObject needs an open write transaction, and both setters run inside the same one.
        realm.beginTransaction();
        PersonalAlbum album = realm.createObject(PersonalAlbum.class);
        // Newest first in the album lists, which sort by createTime descending.
        album.realmSet$createTime(System.currentTimeMillis());
        album.realmSet$albumName(albumName);
        realm.commitTransaction();
        KeyboardUtils.hideSoftInput(this);
        if (photos.isEmpty()) {
            ToastUtils.showShort(R.string.toast_album_created);
            EventBus.getDefault().post(new UpdateEvent(true));
        } else {
            // The progress screen adds the photos; the album lists reload on resume.
            AdProgressActivity.startWithAlbum(this, AdProgressActivity.MODE_ADD_TO_ALBUM, photos, album, false);
        }
        // Reached after either branch, so this screen closes once the album exists.
        finish();
    }
}
