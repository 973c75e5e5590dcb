/*
 * Lets a user answer a question with a video from the device: the designation must be filled in
 * before the picker opens, then the file goes to Firebase Storage and a QuestionVideo record is
 * written. The work is a chain of callbacks: upload complete, then download URL, then the user's
 * record. Only the last one writes, logs, toasts and closes the screen. The record's push key also
 * names the stored file, tying the two together.
 */
package com.altenix.altenix.Activities;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.altenix.altenix.Model.QuestionVideo;
import com.altenix.altenix.Model.User;
import com.altenix.altenix.R;
import com.altenix.altenix.Utils.PrefsHelper;

import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Answers a question with a picked video: uploads it and stores it under the question's VideoLink,
 * where QuestionFragment reads answers from.
 */
public class UploadVideo extends AppCompatActivity {
    /**
     * Request code that ties the picker's result back to this request.
     */
    private static final int PICK_VIDEO = 1;

    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_asked_by)
    TextView tvAskedBy;
    @BindView(R.id.et_designation)
    EditText etDesignation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        ButterKnife.bind(this);
        Paper.init(this);

        tvQuestion.setText(getIntent().getStringExtra("question"));
        tvAskedBy.setText("Asked by " + getIntent().getStringExtra("name"));
    }

    @OnClick(R.id.btn_pick_video)
    void pickVideo() {
        // Checked before picking because the field is read again only when the upload's last
        // callback builds the record.
        if (etDesignation.getText().toString().trim().isEmpty()) {
            etDesignation.setError("Please Enter Your Designation");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        startActivityForResult(intent, PICK_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without data leaves the screen as it
        // is.
        if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && data != null) {
            upload(data.getData());
        }
    }

    private void upload(final Uri video) {
        // The flag saved at first run picks the tree: "yes" answers go under Graduate/Question,
        // and anything else, including no saved value, goes under Question.
        DatabaseReference questions = Paper.book().read("isGraduate", "no").equals("yes")
                ? FirebaseDatabase.getInstance().getReference().child("Graduate").child("Question")
                : FirebaseDatabase.getInstance().getReference().child("Question");
        // push() makes a new unique key on the device before anything is sent, so the key can name
        // the storage file below.
        final DatabaseReference videoRef = questions.child(getIntent().getStringExtra("ref")).child("VideoLink").push();
        // Always stored as videos/<key>.mp4, whatever the picked file's format.
        final StorageReference stored = FirebaseStorage.getInstance().getReference().child("videos").child(videoRef.getKey() + ".mp4");
        // Read from the local file before upload, so the record gets a length without fetching the
        // video back.
        final String duration = duration(video);

        stored.putFile(video).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // The download URL is requested only after putFile's task completes, since the
                // file has to be in storage first.
                stored.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(final Uri downloadUrl) {
                        // The answerer's name is read once from their users node, the one
                        // ScreenBifurcation writes.
                        FirebaseDatabase.getInstance().getReference().child("users").child(PrefsHelper.getUserId(UploadVideo.this))
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // The video itself is its preview image: the rows load it with Glide
                                        // and the share link needs one.
                                        videoRef.setValue(new QuestionVideo(dataSnapshot.getValue(User.class).getName(), downloadUrl.toString(),
                                                new SimpleDateFormat("dd-MM-yy HH:mm").format(new Date()), duration,
                                                etDesignation.getText().toString(), videoRef.getKey(), downloadUrl.toString()));
                                        // These run right after setValue is called; the screen
                                        // closes without waiting for the write to reach the
                                        // server.
                                        Amplitude.getInstance().logEvent("Answer Video Uploaded");
                                        Toast.makeText(UploadVideo.this, "Video Uploaded", Toast.LENGTH_LONG).show();
                                        finish();
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                    }
                });
            }
        });
    }

    /**
     * "m:ss", or "0:00" where the video's length cannot be read.
     */
    private String duration(Uri video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String millis = null;
        try {
            // setDataSource throws IllegalArgumentException, a RuntimeException, for a source it
            // cannot open; the catch then leaves millis null.
            retriever.setDataSource(this, video);
            millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            // not a readable video
        }
        // Whole seconds, rounded down: 125400 ms gives 125 s, shown as "2:05".
        long seconds = millis == null ? 0 : Long.parseLong(millis) / 1000;
        // Minutes are not carried into hours, so a 75-minute video reads "75:00".
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
