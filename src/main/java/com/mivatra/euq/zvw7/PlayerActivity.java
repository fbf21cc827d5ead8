/*
 * Plays the local video file named by the filePath extra in a VideoView with system controls, and
 * closes at once when the path is empty or no file exists there. Playback is paused when the
 * screen leaves the foreground and stopped when the activity is destroyed.
 */
package com.mivatra.euq.zvw7;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

/**
 * Plays the video at the extra filePath with the system controls.
 */
public class PlayerActivity extends BaseActivity {

    public VideoView videoView;

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        videoView = findViewById(R.id.videoView);
        String filePath = getIntent().getStringExtra("filePath");
        // A missing file closes the screen with a toast instead of an empty player.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            ToastUtils.showShort(R.string.toast_video_not_found);
            finish();
            return;
        }
        MediaController controller = new MediaController(this);
        // Positions the controller's bar relative to the video view.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoPath(filePath);
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause that comes before initView has assigned the view.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Stops and releases playback before the base class tears down the activity.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
