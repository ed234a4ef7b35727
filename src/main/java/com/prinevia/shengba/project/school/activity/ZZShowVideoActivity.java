/*
 * Plays one video full screen. The video and cover URLs come from intent extras, and the cover
 * loads through Glide while the VideoView prepares the stream with standard MediaController
 * controls. Once preparation finishes, the cover is hidden and playback starts.
 */
package com.prinevia.shengba.project.school.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.prinevia.shengba.R;
import com.prinevia.shengba.base.activity.BaseActivity;

/**
 * 全屏播放视频，开始播放前显示封面
 */
public class ZZShowVideoActivity extends BaseActivity {

    private VideoView video_view;
    private ImageView iv_cover;
    private String videoUrl, picUrl;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_zz_show_video;
    }

    @Override
    public void initView() {
        // Both extras are read by exact name, so the launching screen must put them under videoUrl
        // and picUrl.
        videoUrl = getIntent().getStringExtra("videoUrl");
        picUrl = getIntent().getStringExtra("picUrl");
        video_view = $(R.id.video_view);
        iv_cover = $(R.id.iv_cover);
    }

    @Override
    public void initData() {
        Glide.with(this).load(picUrl).into(iv_cover);
        video_view.setMediaController(new MediaController(this));
        video_view.setVideoURI(Uri.parse(videoUrl));
    }

    @Override
    public void initListener() {
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //准备好后隐藏封面开始播放
                iv_cover.setVisibility(View.GONE);
                // Starting only from onPrepared keeps the cover visible for the whole loading
                // time.
                video_view.start();
            }
        });
    }
}
