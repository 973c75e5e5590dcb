/*
 * Plays the intent's "videoLink" in a VideoView with a MediaController, showing the question and
 * sender taken from the same intent. onResume stamps startTime and onPause passes it to
 * VideoPlaybackActivity.addWatchTime, so each stretch with the screen in front adds one span to
 * the shared total.
 */
package com.altenix.altenix.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altenix.altenix.R;

import io.paperdb.Paper;

import java.util.Date;

/**
 * Plays an answer video with its question and "name | designation", adding the time on screen to
 * Paper "watch_time".
 */
public class QuestionVideoPlay extends AppCompatActivity {
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_video_sender)
    TextView tvVideoSender;
    @BindView(R.id.video_view)
    VideoView videoView;

    /**
     * Epoch milliseconds of the latest onResume, read by the onPause that follows it.
     */
    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_video_play);
        ButterKnife.bind(this);
        // Paper must be initialised with a context before addWatchTime uses its book.
        Paper.init(this);

        tvQuestion.setText(getIntent().getStringExtra("question"));
        tvVideoSender.setText(getIntent().getStringExtra("videoName") + " | " + getIntent().getStringExtra("designation"));
        MediaController mediaController = new MediaController(this);
        // Anchoring places the play and seek bar over the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoLink")));
        videoView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = new Date().getTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlaybackActivity.addWatchTime(startTime);
    }
}
