/*
 * Shows a video's title and description and plays it through YouTube's embed page in a WebView,
 * timing each resume-to-pause span. addWatchTime is static and package-private so
 * QuestionVideoPlay can add its own spans to the same total.
 */
package com.altenix.altenix.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altenix.altenix.R;

import io.paperdb.Paper;

import java.util.Date;

/**
 * Plays a YouTube video in its embed page and adds the time on screen to Paper "watch_time".
 */
public class VideoPlaybackActivity extends AppCompatActivity {
    @BindView(R.id.tv_video_title)
    TextView tvVideoTitle;
    @BindView(R.id.tv_video_description)
    TextView tvVideoDescription;
    @BindView(R.id.wv_video)
    WebView wvVideo;

    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_playback);
        ButterKnife.bind(this);
        Paper.init(this);

        tvVideoTitle.setText(getIntent().getStringExtra("video_title"));
        tvVideoDescription.setText(getIntent().getStringExtra("video_description"));
        // The embed player needs JavaScript to run.
        wvVideo.getSettings().setJavaScriptEnabled(true);
        wvVideo.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("videoId"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = new Date().getTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        addWatchTime(startTime);
    }

    /**
     * Read-modify-write of the stored milliseconds, starting from 0 when the key is absent: a span
     * from 1000 to 61000 adds 60000. The caller passes the start stamped by its own onResume.
     */
    static void addWatchTime(long startTime) {
        Paper.book().write("watch_time", Paper.book().read("watch_time", 0L) + new Date().getTime() - startTime);
    }
}
