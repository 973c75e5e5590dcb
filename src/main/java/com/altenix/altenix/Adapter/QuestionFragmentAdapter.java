/*
 * Renders each Question as a RecyclerView row with its sender name, question text and avatar, a
 * strip of answer videos, and a trailing answer control. onBindViewHolder rebuilds the strip on
 * every bind and wires handlers on each video child: share, sender name, and preview or play. The
 * share, name and play handlers each bump a Firebase counter. The answer control bumps a per-user,
 * per-day counter and then opens UploadVideo. Every counter update reads one value once, treats a
 * missing value as 0 and writes back that value plus one. The Paper flag isGraduate chooses
 * whether these paths start under Graduate/Question or under the top-level Question node.
 */
package com.altenix.altenix.Adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.altenix.altenix.Activities.QuestionVideoPlay;
import com.altenix.altenix.Activities.UploadVideo;
import com.altenix.altenix.Model.Question;
import com.altenix.altenix.Model.QuestionVideo;
import com.altenix.altenix.R;
import com.altenix.altenix.Utils.LocaleManager;
import com.altenix.altenix.Utils.PrefsHelper;

import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionFragmentAdapter extends RecyclerView.Adapter<QuestionFragmentAdapter.ViewHolder> {

    /**
     * Must be an Activity. The short-link completion listener casts it to Activity, and it also
     * starts the player and upload screens.
     */
    Context context;
    /**
     * Read by position on every bind and by getItemCount. The adapter does not copy it.
     */
    List<Question> questionList ;

    public QuestionFragmentAdapter(Context context,List<Question> questionList){
        this.context = context;
        this.questionList = questionList;
    }


    @Override
    public QuestionFragmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_item, parent, false);
        QuestionFragmentAdapter.ViewHolder viewHolder = new QuestionFragmentAdapter.ViewHolder(view);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final QuestionFragmentAdapter.ViewHolder holder, final int position) {

        final Question question = questionList.get(position);

        // System inflater for the per-video and answer child views. These are inflated without a
        // parent and added to the holder's strip by hand.
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only the hi locale overrides the no-answer text, with a Hindi prompt. Any other locale
        // leaves the view's current text as it is.
        if(LocaleManager.getLanguage(context).equals("hi")){
            holder.text_no_answer.setText("इस प्रश्न का जवाब सबसे पहले दे। ");
        }


        // Holders are recycled, so the previous binding's children and answered status are cleared
        // first. Without this, video and answer views from earlier questions would pile up in the row.
        holder.linearLayout.removeAllViews();
        holder.text_no_answer.setVisibility(View.VISIBLE);
        holder.answered_video.setVisibility(View.GONE);


        // A null video list and an empty one end up the same: no child video views are added, and
        // the row keeps the no-answer text shown and the answered label hidden.
        if (question.getVideoLink() != null ) {

            // Each pass hides the no-answer text and shows the answered label. So a list with at
            // least one video flips both once, and later passes repeat the same settings.
            for (int i = 0; i < question.getVideoLink().size(); i++){

                holder.text_no_answer.setVisibility(View.GONE);
                holder.answered_video.setVisibility(View.VISIBLE);


                // Inflated with a null parent, so the layout root's own params are not applied.
                // The LayoutParams built at the end of this pass size the child instead.
                View view = inflater.inflate(R.layout.question_video,null);

                final RelativeLayout relative_layout = view.findViewById(R.id.relative_layout);
                final LinearLayout shareLinearLayout = view.findViewById(R.id.shareLinearLayout);


                TextView name = view.findViewById(R.id.text_videoSender_name_designation);
                TextView duration = view.findViewById(R.id.text_video_duration);
                TextView tv_view_count =view.findViewById(R.id.textShareCount);

                final ImageButton play_pause_btn = view.findViewById(R.id.play_pause_btn);
                final ImageView previewImage = view.findViewById(R.id.video_preview_image);


                // qv is a final local, so every listener created in this pass keeps the video from
                // its own iteration rather than the last one.
                final QuestionVideo qv = question.getVideoLink().get(i);

                name.setText(qv.getVideoSenderName() + " | " + qv.getDesignation());
                duration.setText(qv.getDuration());
                // Shows the share count stored in the model at bind time. The Firebase increment
                // on tap does not update this text.
                tv_view_count.setText(""+qv.getShare());

                // The placeholder logo follows the locale: en gets the English logo, and every
                // other language gets the Hindi one.
                if(LocaleManager.getLanguage(context).equals("en")){
                    Glide.with(context).load(qv.getImageLink()).placeholder(R.drawable.logoenglish).centerCrop().into(previewImage);
                }
                else {
                    Glide.with(context).load(qv.getImageLink()).placeholder(R.drawable.logohindi).centerCrop().into(previewImage);
                }

                // A share tap does four things: it logs to Amplitude and Answers, increments the
                // video's share counter, builds a short dynamic link, and hands that link to a
                // messaging app.
                shareLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject eventProperties = new JSONObject();

                        try {

                            eventProperties.put("video name",qv.getVideoSenderName());
                            eventProperties.put("question name",question.getQuestion());

                        } catch (JSONException e) {

                        }
                        Amplitude.getInstance().logEvent("Share button clicked from Q&A",eventProperties);
                        Answers.getInstance().logCustom(new CustomEvent("Share button clicked from Q&A"));


                        DatabaseReference ref ;

                        // Graduate users write under Graduate/Question, others under Question,
                        // both at <question ref>/VideoLink/<video ref>/share. The same branch is
                        // repeated for each counter in this class.
                        if(Paper.book().read("isGraduate","no").equals("yes")) {
                             ref = FirebaseDatabase.getInstance().getReference().child("Graduate").child("Question").child(question.getRef()).child("VideoLink").child(qv.getRef()).child("share");

                        }else{
                             ref = FirebaseDatabase.getInstance().getReference().child("Question").child(question.getRef()).child("VideoLink").child(qv.getRef()).child("share");

                        }

                        // The final copy lets the inner listener write back to the same node it
                        // read.
                        final DatabaseReference reference = ref;


                        ref.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                int share =0;

                                // A missing node reads as null, so the count starts from 0. For
                                // example, a stored 4 becomes 5, and an absent node becomes 1.
                                if (dataSnapshot.getValue(Integer.class) != null){
                                    share = dataSnapshot.getValue(Integer.class);
                                }

                                share = share + 1;
                                reference.setValue(share);

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });



                        // Query parameters are appended to the video's download URL. Uri.encode
                        // escapes each value, so a name or question containing spaces, & or =
                        // stays one parameter. The social meta tags set the link preview's title
                        // to the question, its description to the sender and designation, and its
                        // image to the preview image. Completion is delivered through the context
                        // cast to Activity, which throws ClassCastException if the adapter was
                        // built with any other Context.
                        FirebaseDynamicLinks.getInstance().createDynamicLink()
                                .setLink(Uri.parse(qv.getDownload_url()+"&videoName="+Uri.encode(qv.getVideoSenderName())+"&questionRef="+Uri.encode(question.getRef())+"&videoRef="+Uri.encode(qv.getRef())+"&question="+Uri.encode(question.getQuestion())+"&videoLink="+Uri.encode(qv.getDownload_url())+"&imageLink="+Uri.encode(qv.getImageLink())+"&designation="+Uri.encode(qv.getDesignation())))
                                .setDynamicLinkDomain("videoshare.example")
                                // Open links with this app on Android
                                .setAndroidParameters(
                                        new DynamicLink.AndroidParameters.Builder()
                                                .setMinimumVersion(3)
                                                .build())
                                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                                        .setTitle(question.getQuestion())
                                        .setDescription("Answer by "+qv.getVideoSenderName() +"|" + qv.getDesignation())
                                        .setImageUrl(Uri.parse(qv.getImageLink()))
                                        .build())
                                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                                .addOnCompleteListener((Activity)context, new OnCompleteListener<ShortDynamicLink>() {
                                    @Override
                                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                        // Only a successful task reaches the share intent. On
                                        // failure the listener does nothing, and the user sees no
                                        // message.
                                        if (task.isSuccessful()) {
                                            // Short link created
                                            Uri shortLink = task.getResult().getShortLink();
                                            Uri flowchartLink = task.getResult().getPreviewLink();

                                            Log.d("hellooo", ""+ shortLink);

                                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                            sharingIntent.setType("text/plain");
                                            // Pinned to a single messaging app package, with the
                                            // question text followed by the short link as the
                                            // message. If that app is absent, startActivity throws
                                            // ActivityNotFoundException. The catch logs this to
                                            // both analytics services and shows a long toast.
                                            sharingIntent.setPackage("com.whatsapp");
                                            sharingIntent.putExtra(Intent.EXTRA_TEXT, question.getQuestion() +" Click here to watch the answer: "+ shortLink.toString());
                                            sharingIntent.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS,question.getQuestion() +" Click here to watch the answer: "+ shortLink.toString());

                                            try {
                                                context.startActivity(sharingIntent);
                                            }catch (ActivityNotFoundException e){
                                                Amplitude.getInstance().logEvent("No whatsapp to share");
                                                Answers.getInstance().logCustom(new CustomEvent("No whatsapp to share"));

                                                Toast.makeText(context,"Whatsapp have not been installed.", Toast.LENGTH_LONG).show();

                                            }

                                        }
                                    }
                                });

                    }
                });

                // A tap on the sender area only logs the click and increments the nameClicked
                // counter next to share. It opens no screen.
                relative_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        JSONObject eventProperties = new JSONObject();

                        try {

                            eventProperties.put("Video Name Clicked",qv.getVideoSenderName());

                        } catch (JSONException e) {

                        }
                        Amplitude.getInstance().logEvent("VideoSender Name Clicked",eventProperties);

                        DatabaseReference ref ;

                        if(Paper.book().read("isGraduate","no").equals("yes")) {
                             ref = FirebaseDatabase.getInstance().getReference().child("Graduate").child("Question").child(question.getRef()).child("VideoLink").child(qv.getRef()).child("nameClicked");

                        }else{
                             ref = FirebaseDatabase.getInstance().getReference().child("Question").child(question.getRef()).child("VideoLink").child(qv.getRef()).child("nameClicked");

                        }

                        final DatabaseReference reference = ref;


                        ref.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                int name_click =0;

                                if (dataSnapshot.getValue(Integer.class) != null){
                                    name_click = dataSnapshot.getValue(Integer.class);
                                }

                                name_click = name_click + 1;

                                reference.setValue(name_click);

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });

                    }
                });

                // The preview image and the play button both call startVideoActivity with the same
                // question and video, so either tap counts as one video click.
                previewImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startVideoActivity(question, qv);
                    }
                });

                play_pause_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        startVideoActivity(question,qv);

                    }
                });

                // Each video child is wrap-content, with 10px margins on the left, top and bottom
                // and none on the right. Children are appended in the same order as getVideoLink.
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.setMargins(10, 10, 0, 10);
                holder.linearLayout.addView(view,layoutParams1);

            }
        }

            // Added after any video children on every bind, so the strip always ends with this
            // view, including for questions with no videos. Its button and the surrounding layout
            // get identical handlers below.
            View view = inflater.inflate(R.layout.answer_linear_layout,null);

            final  Button btn_answer =view.findViewById(R.id.btn_answer);
            final LinearLayout btn_answer_linear_layout = view.findViewById(R.id.btn_answer_linear_layout);

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(10, 10, 0, 10);
            holder.linearLayout.addView(view,layoutParams1);

        holder.name.setText("   "+question.getSenderName() + " ");
        holder.question.setText(question.getQuestion());

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The avatar is loaded from a public profile-picture URL built from the question's user
        // id.
        Glide.with(context).load("https://graph.facebook.com/"+question.getUserId()+"/picture?type=large").into(holder.img_question_sender);

        // The answer flow logs the tap, increments this user's counter for today, and only then
        // opens UploadVideo with the question text, sender name and question ref.
        btn_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JSONObject eventProperties = new JSONObject();

                try {

                    eventProperties.put("name",question.getSenderName());
                    eventProperties.put("question",question.getQuestion());

                } catch (JSONException e) {

                }
                Amplitude.getInstance().logEvent("Answer Button Clicked",eventProperties);

                // The counter path is keyed by question ref, then by the user id from PrefsHelper,
                // then by the device's current date formatted dd-MM-yy. Each user therefore gets
                // one running count per question per calendar day, and the next day starts a fresh
                // node at 1.
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yy");
                String formattedDate = df.format(c.getTime());


                DatabaseReference ref ;

                if(Paper.book().read("isGraduate","no").equals("yes")) {
                     ref = FirebaseDatabase.getInstance().getReference().child("Graduate").child("Question");

                }else{
                     ref = FirebaseDatabase.getInstance().getReference().child("Question");

                }

                final DatabaseReference reference = ref;

                ref.child(question.getRef()).child("answer_click").child(PrefsHelper.getUserId(context)).child(formattedDate).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        int answer_click =0;

                        if (dataSnapshot.getValue(Integer.class) != null){
                            answer_click = dataSnapshot.getValue(Integer.class);
                        }

                        answer_click = answer_click + 1;

                        reference.child(question.getRef()).child("answer_click").child(PrefsHelper.getUserId(context)).child(formattedDate).setValue(answer_click);


                        // UploadVideo starts inside onDataChange, so it opens only after the
                        // counter read returns. onCancelled does nothing, so a cancelled read
                        // leaves the user on this screen.
                        Intent uploadvideoSend= new Intent(context,UploadVideo.class);
                        uploadvideoSend.putExtra("question",question.getQuestion());
                        uploadvideoSend.putExtra("name",question.getSenderName());
                        uploadvideoSend.putExtra("ref", question.getRef());
                        context.startActivity(uploadvideoSend);

                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });



            }
        });

        // Runs the same steps as the btn_answer handler. A tap on the button or on its surrounding
        // layout therefore counts once and opens UploadVideo the same way.
        btn_answer_linear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JSONObject eventProperties = new JSONObject();

                try {

                    eventProperties.put("name",question.getSenderName());
                    eventProperties.put("question",question.getQuestion());

                } catch (JSONException e) {

                }
                Amplitude.getInstance().logEvent("Answer Button Clicked",eventProperties);

                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yy");
                String formattedDate = df.format(c.getTime());


                DatabaseReference ref ;

                if(Paper.book().read("isGraduate","no").equals("yes")) {
                     ref = FirebaseDatabase.getInstance().getReference().child("Graduate").child("Question");

                }else{
                     ref = FirebaseDatabase.getInstance().getReference().child("Question");

                }

                final DatabaseReference reference = ref;

                ref.child(question.getRef()).child("answer_click").child(PrefsHelper.getUserId(context)).child(formattedDate).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        int answer_click =0;

                        if (dataSnapshot.getValue(Integer.class) != null){
                            answer_click = dataSnapshot.getValue(Integer.class);
                        }

                        answer_click = answer_click + 1;

                        reference.child(question.getRef()).child("answer_click").child(PrefsHelper.getUserId(context)).child(formattedDate).setValue(answer_click);


                        Intent uploadvideoSend= new Intent(context,UploadVideo.class);
                        uploadvideoSend.putExtra("question",question.getQuestion());
                        uploadvideoSend.putExtra("name",question.getSenderName());
                        uploadvideoSend.putExtra("ref", question.getRef());
                        context.startActivity(uploadvideoSend);

                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });



            }
        });


    }

    /**
     * Shared by the preview image and play button. It increments a click total stored on the
     * device with Paper, logs the click to Amplitude and Answers, increments the video's
     * TotalVideoClicks in Firebase, and starts QuestionVideoPlay. The Firebase read and write run
     * asynchronously, so the player opens without waiting for them.
     */
    private void startVideoActivity(final Question question, final QuestionVideo qv) {

        // video_click lives in Paper's default book and is read, incremented and written back only
        // on the device, separate from any Firebase counter.
        int click = Paper.book().read("video_click");

        click++;

        Paper.book().write("video_click",click);

        JSONObject eventProperties = new JSONObject();

        try {

            eventProperties.put("videoSenderName",qv.getVideoSenderName());

        } catch (JSONException e) {

        }

        DatabaseReference ref;
        // The same isGraduate branch as the other counters picks the root node. The question and
        // video refs below are appended to it.
        if(Paper.book().read("isGraduate","no").equals("yes")) {
            ref = FirebaseDatabase.getInstance().getReference().child("Graduate").child("Question");

        }else{
            ref = FirebaseDatabase.getInstance().getReference().child("Question");

        }
        Amplitude.getInstance().logEvent("Video Clicked",eventProperties);
        Answers.getInstance().logCustom(new CustomEvent("VideoClicked")
                .putCustomAttribute("name", qv.getVideoSenderName()));

        final DatabaseReference reference =ref;

        // Reads TotalVideoClicks once. A missing value starts at 0, so the first click writes 1,
        // and a stored 7 becomes 8.
        ref.child(question.getRef()).child("VideoLink").child(qv.getRef()).child("TotalVideoClicks").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                int total_video_click =0;

                if (dataSnapshot.getValue(Integer.class) != null){
                    total_video_click = dataSnapshot.getValue(Integer.class);
                }

                total_video_click = total_video_click + 1;

                reference.child(question.getRef()).child("VideoLink").child(qv.getRef()).child("TotalVideoClicks").setValue(total_video_click);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        // The extras carry the download URL, both refs, sender name, question, designation and
        // preview image link. These are the same fields the share handler puts into the dynamic
        // link's query.
        Intent full_screen_video_intent = new Intent(context, QuestionVideoPlay.class);
        full_screen_video_intent.putExtra("videoLink",qv.getDownload_url());
        full_screen_video_intent.putExtra("questionRef", question.getRef());
        full_screen_video_intent.putExtra("videoRef", qv.getRef());
        full_screen_video_intent.putExtra("videoName", qv.getVideoSenderName());
        full_screen_video_intent.putExtra("question", question.getQuestion());
        full_screen_video_intent.putExtra("designation", qv.getDesignation());
        full_screen_video_intent.putExtra("imageLink", qv.getImageLink());
        context.startActivity(full_screen_video_intent);

    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    /**
     * Caches the row's fixed views once per inflated row. The video strip's children are not
     * cached and are rebuilt on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View view;

        public TextView name;

        public TextView answered_video;

        public ImageView img_question_sender;

        public TextView text_no_answer;

        public TextView question;

        /**
         * Strip whose children onBindViewHolder clears and refills on every bind: first the video
         * views, then the answer view.
         */
        public LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.text_name);

            answered_video = itemView.findViewById(R.id.answered_video);

            img_question_sender =itemView.findViewById(R.id.img_question_sender);

            text_no_answer = itemView.findViewById(R.id.text_no_answer);

            question = itemView.findViewById(R.id.text_question_asked);

            linearLayout = itemView.findViewById(R.id.linearLayout_video);

            view = itemView;

        }
    }
}
