/*
 * Shows the list of asked questions from a Firebase "Question" tree, or from "Graduate/Question"
 * when Paper's "isGraduate" entry is "yes", and lets the user post a new question tagged with
 * interests. Creating the view loads the current user, registers for the user's stored interests
 * and then loads questions, putting those that match an interest first. The shared fields list,
 * interestlist, allInterestArray and userInterestsFromFirebase are filled by the Firebase
 * callbacks and read by the dialogs and the load. A change-interest dialog rewrites the user's
 * interests and reloads the list. The menu-visibility and destroy callbacks add up time on screen
 * and log it with Amplitude and Paper.
 */
package com.altenix.altenix.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.amplitude.api.Amplitude;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.altenix.altenix.Adapter.QuestionFragmentAdapter;
import com.altenix.altenix.Helper.MultiSelectionSpinner;
import com.altenix.altenix.Model.Question;
import com.altenix.altenix.Model.QuestionVideo;
import com.altenix.altenix.Model.User;
import com.altenix.altenix.R;
import com.altenix.altenix.Utils.Constants;
import com.altenix.altenix.Utils.LocaleManager;
import com.altenix.altenix.Utils.PrefsHelper;

import io.fabric.sdk.android.Fabric;
import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment with one question list, a text box to post from, and two interest dialogs that share
 * the same MultiSelectionSpinner layout.
 */
public class QuestionFragment extends Fragment {
    ImageView change_interest;
    EditText edt_question;
    Button btn_postQuestion;
    /**
     * Last selection read from a spinner, by either the post dialog or updateInterestToFirebase;
     * entry i matches interests[i].
     */
    boolean[] selectedBooleanArray;
    RecyclerView recyclerView_questions;
    RecyclerView.Adapter questionAdapter;
    RecyclerView.LayoutManager layoutManager;
    Question question;
    /**
     * Questions shown by the adapter, newest first once loadQuestions has reversed it; a posted
     * question is added at index 0.
     */
    List<Question> list = new ArrayList<>();
    /**
     * Scratch list for loadQuestions: questions matching one of the user's interests, which are
     * then appended to list.
     */
    List<Question> interestlist = new ArrayList<>();
    FirebaseDatabase database;
    DatabaseReference reference;
    /**
     * Video list of the question last handled by loadQuestions, also passed as the video list when
     * a question is posted.
     */
    List<QuestionVideo> videoArrayList;
    ProgressBar pbLoading;
    QuestionVideo video;
    public String userId;
    /**
     * 9999 means no "video" extra came with the activity's intent; any other value is the list row
     * to scroll to after a load.
     */
    int position = 9999;
    /**
     * Milliseconds the fragment's menu has been visible in total, built up across visible and
     * hidden spells.
     */
    long time = 0;
    /**
     * 1 while a visible spell is open, so that only a hide after a show adds to time.
     */
    int flag = 0;
    /**
     * True while a visible spell is open; onDestroy then closes that spell itself before writing
     * the total.
     */
    boolean isDestroyedFromOwnFragment = false;
    private User currentUser;
    /**
     * Start of the open visible spell, in epoch milliseconds.
     */
    long startTime = 0;
    long pauseTime = 0;
    String[] interests = Constants.interests;
    int selectedInterestCount = 0;
    /**
     * Names of the user's interests whose stored value is true, used by loadQuestions to pick
     * matching questions.
     */
    ArrayList<String> userInterestsFromFirebase = new ArrayList<>();
    /**
     * Stored value of each interest child, in the order Firebase delivers them, used to preselect
     * the change-interest dialog.
     */
    boolean[] allInterestArray = new boolean[Constants.interests.length];
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Starts hidden; setMenuVisibility is the callback that starts and stops the time count.
        setUserVisibleHint(false);
        Fabric.with(getActivity(), new Crashlytics());
        Amplitude.getInstance().initialize(getActivity(), "YOUR_AMPLITUDE_API_KEY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question, container, false);
        recyclerView_questions = view.findViewById(R.id.reyclerview_question_list);
        recyclerView_questions.setHasFixedSize(true);
        pbLoading = view.findViewById(R.id.pb_question_loading);
        // Paper must be set up before the "isGraduate" and other reads below.
        Paper.init(getActivity());
        database = FirebaseDatabase.getInstance();

        //checking for graduate
        String tempUser = Paper.book().read("isGraduate", "no");
        // The same "isGraduate" check picks where new questions are pushed, so posting and loading
        // use the same tree.
        if (tempUser.equals("yes")){
            reference = database.getReference().child("Graduate").child("Question");
        }else{
            reference = database.getReference().child("Question");
        }
        // The activity may carry one QuestionVideo as JSON; its position decides where the list
        // scrolls once loaded.
        String data = getActivity().getIntent().getStringExtra("video");
        if (data != null) {
            video = new Gson().fromJson(data, QuestionVideo.class);
            position = video.getPos();

        }
        btn_postQuestion = view.findViewById(R.id.button_question_send);
        change_interest = view.findViewById(R.id.change_interest);
        edt_question = view.findViewById(R.id.edittext_question);
        // The hint is chosen by the stored app language, Hindi for "hi" and English otherwise.
        if (LocaleManager.getLanguage(getActivity()).equals("hi")){
            edt_question.setHint("यहां सवाल पूछो!");
        }else{
            edt_question.setHint("Ask a Question!");
        }
        edt_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("Question Typing");
                Answers.getInstance().logCustom(new CustomEvent("Question Typing started"));
            }
        });
        // userId must be set here before the Firebase reads below and before any write to the
        // user's interests.
        userId = PrefsHelper.getUserId(getActivity());

        // Registers for the user's interests and starts the first question load, which also builds
        // the adapter.
        getUserInterests();
        change_interest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paper's "spinnerBifurcation" is "true" on this path and "false" on the post
                // path, written before the dialog is built.
                Paper.book().write("spinnerBifurcation", "true");
                Amplitude.getInstance().logEvent("Change Interest Clicked");
                changeInterest();
            }
        });

        // The user record is read once and not waited for; until it arrives currentUser stays null
        // and posting shows the error toast.
        FirebaseDatabase.getInstance().getReference().child("users").child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                currentUser = dataSnapshot.getValue(User.class);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Posting needs non-empty text and a loaded user, then asks for at least one interest in a
        // dialog before anything is written.
        btn_postQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Paper.book().write("spinnerBifurcation", "false");
                if (!edt_question.getText().toString().isEmpty()) {
                    // The author name for the new question comes from currentUser, so a null here
                    // stops the post.
                    if (currentUser != null) {

                        DatabaseReference ref;
                        String isGraduate = Paper.book().read("isGraduate", "no");
                        // push() only creates a new unique key on the client; nothing is written
                        // until setValue in the Submit handler.
                        if (isGraduate.equals("yes")){
                            ref = FirebaseDatabase.getInstance().getReference().child("Graduate").child("Question").push();
                        }else{
                            ref = FirebaseDatabase.getInstance().getReference().child("Question").push();
                        }
                        // Final copy so the dialog handlers can use the pushed reference.
                        final DatabaseReference reference = ref;

                        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.select_interest_dialog, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                        builder.setView(dialogLayout);
                        builder.setCancelable(false);

                        builder.setTitle("Select atleast 1 interests");
                        builder.setIcon(R.drawable.interests);
// Starts with no interests preselected, unlike the change-interest dialog, which is given
// allInterestArray.
final MultiSelectionSpinner interestSpinner = dialogLayout.findViewById(R.id.simpleInterestQuestionSpinner);

                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Counted at Submit time, so the count matches the boolean array
                                // read further down.
                                selectedInterestCount = interestSpinner.getSelectedInterestCount();

                                if(selectedInterestCount < 1) {
                                    Toast.makeText(getActivity(), "Please select Atleast One interest", Toast.LENGTH_LONG).show();
                                    // Reopens the flow by running the post button's handler again,
                                    // which rechecks text and user and pushes a new key; the key
                                    // made for this dialog is not written.
                                    btn_postQuestion.callOnClick();
                                }else {
                                    // The new question is posted with an empty video list of its
                                    // own: the last loaded question keeps its answers.
                                    if (videoArrayList != null) {
                                        videoArrayList = new ArrayList<>();
                                    }
                                    // The question is stored under its own push key with a time of
                                    // "hour:minute" without zero padding, so 9:05 in the morning
                                    // becomes "9:5".
                                    reference.setValue(new Question(userId, edt_question.getText().toString(), currentUser.getName(),
                                            String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":" + Calendar.getInstance().get(Calendar.MINUTE)),
                                            reference.getKey(), 1, 0, videoArrayList, Paper.book().read("accessToken").toString())).addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {

                                            // This listener runs when the write completes, whether
                                            // it succeeded or failed. A failed write keeps the
                                            // question in the box and lists nothing.
                                            if (!task.isSuccessful()) {
                                                Toast.makeText(getActivity(), "Some error occured, try restarting the app!", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            Toast.makeText(getActivity(), "Thank you for asking! We will Try to answer your Question ASAP", Toast.LENGTH_LONG).show();
                                            JSONObject eventProperties = new JSONObject();
                                            try {
                                                eventProperties.put("Question Posted", edt_question.getText().toString());
                                            } catch (JSONException e) {
                                            }
                                            Amplitude.getInstance().logEvent("Question Posted", eventProperties);

                                            // A second Question with the same fields is built for
                                            // the local list; its time is read again, so it can
                                            // differ by a minute from the stored one.
                                            Question asked = new Question(userId, edt_question.getText().toString(), currentUser.getName(),
                                                    String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":" + Calendar.getInstance().get(Calendar.MINUTE)),
                                                    reference.getKey(), 1, 0, videoArrayList, Paper.book().read("accessToken").toString());

                                            // Index 0 puts the new question at the top, matching
                                            // the newest-first order loadQuestions gives.
                                            list.add(0, asked);
                                            edt_question.setText("");
                                            questionAdapter.notifyDataSetChanged();
                                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                            // view is the inflated root from onCreateView,
                                            // captured by the handlers, so its window token serves
                                            // to hide the keyboard.
                                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                        }
                                    });

                                    JSONObject eventProperties = new JSONObject();
                                    // These interest writes are issued right after setValue
                                    // without waiting for its result, each under Interests of the
                                    // same new key.
                                    selectedBooleanArray = interestSpinner.getSelectedBooleanArray();
                                    for (int i = 0; i < selectedBooleanArray.length; i++) {

                                        if (selectedBooleanArray[i] == true) {
                                            // Each entry i writes interests[i] as true or false,
                                            // so every listed interest gets a stored value, not
                                            // only the chosen ones.
                                            reference.child("Interests").child(interests[i]).setValue(true);
                                            try {
                                                // Property names carry the index, for example
                                                // "2Interest Selected", so each chosen interest gets
                                                // its own key.
                                                eventProperties.putOpt(i + "Interest Selected", interests[i]);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            reference.child("Interests").child(interests[i]).setValue(false);
                                        }

                                    }
                                    Amplitude.getInstance().logEvent("Interest Selected", eventProperties);
                                }
                            }
                        });
                        AlertDialog customAlertDialog = builder.create();
customAlertDialog.show();

                    }
                    else {Toast.makeText(getActivity(), "Some error occured, try restarting the app!", Toast.LENGTH_SHORT).show();}
                } else {
                    Toast.makeText(getActivity(), "Enter your question", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }
    /**
     * Clears the cached names, then registers a child listener on the user's Interests node and
     * starts loadQuestions at once without waiting for the children to arrive.
     */
    private void getUserInterests(){
        userInterestsFromFirebase.clear();
        FirebaseDatabase.getInstance().getReference().child("users").child(PrefsHelper.getUserId(getActivity())).child("Interests").addChildEventListener(new ChildEventListener() {
            // Counter kept by this listener object; the nth child added goes to
            // allInterestArray[n].
            int i = 0;
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Each interest child is cast to Boolean, so the stored values are expected to be
                // booleans; only true ones are kept by name.
                if((Boolean)dataSnapshot.getValue()){
                userInterestsFromFirebase.add(dataSnapshot.getKey());
                }
                // Both true and false values are recorded, keeping the array's positions in step
                // with the order the children arrive.
                allInterestArray[i] = (Boolean) dataSnapshot.getValue();
                i++;

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // loadQuestions reads userInterestsFromFirebase when its data arrives, so matching uses
        // whichever interest names have come in by then.
        loadQuestions();
    }
    /**
     * Builds the change-interest dialog with the current interests preselected and saves only when
     * at least three are chosen.
     */
    private void changeInterest() {

        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.select_interest_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(dialogLayout);
        MultiSelectionSpinner interestSpinner = dialogLayout.
                findViewById(R.id.simpleInterestQuestionSpinner);

        // allInterestArray holds the values as last received from the user's Interests children.
        interestSpinner.setSelectedArray(allInterestArray);
        builder.setCancelable(false);

        builder.setTitle("Select atleast 3 interests");
        builder.setIcon(R.drawable.interests);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                selectedInterestCount = interestSpinner.getSelectedInterestCount();
                // Below three, a toast is shown and the dialog opens again through the button's
                // handler, which also logs "Change Interest Clicked" again.
                if(selectedInterestCount < 3) {
                    Toast.makeText(getActivity(), "Please select atleast Three interest", Toast.LENGTH_LONG).show();
                    change_interest.callOnClick();
                }
                else{
                    updateInterestToFirebase(interestSpinner);
                Toast.makeText(getActivity(), "Interest Updated", Toast.LENGTH_LONG).show();
            }
            }
        });

        builder.show();
    }
    /**
     * Writes one true or false per interest to the user's record, then shows the spinner and
     * reloads the questions so the interest split is redone.
     */
    public void updateInterestToFirebase(MultiSelectionSpinner simpleSpinner){
       selectedBooleanArray = simpleSpinner.getSelectedBooleanArray();
        JSONObject eventProperties = new JSONObject();



        // Position i in the spinner's array is written under the name interests[i].
        for (int i = 0; i < selectedBooleanArray.length  ; i++) {

            if (selectedBooleanArray[i] == true){
                try {
                    eventProperties.put(i+"Interest ", interests[i]);
                } catch (JSONException e) {

                }
                FirebaseDatabase.getInstance().getReference().child("users").child(userId).child("Interests").child(interests[i]).setValue(true);
            }else{
                FirebaseDatabase.getInstance().getReference().child("users").child(userId).child("Interests").child(interests[i]).setValue(false);
            }

        }
        // Stays visible until loadQuestions' data callback hides it.
        pbLoading.setVisibility(View.VISIBLE);
        // Starts a new interest read and question load; the rebuilt list replaces the current
        // adapter when it arrives.
        getUserInterests();
        // Null until the first load completes; that load builds the adapter.
        if (questionAdapter != null) {
            questionAdapter.notifyDataSetChanged();
        }
        Amplitude.getInstance().logEvent("Interest Updated", eventProperties);
        Answers.getInstance().logCustom(new CustomEvent("Interest Updated"));

    }

    /**
     * Reads the question tree once, keeps questions with status 1, splits them into interest
     * matches and the rest, and binds a fresh adapter, layout manager and scroll logger to the
     * list.
     */
    private void loadQuestions(){
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared here, so a load that arrives after another replaces its questions.
                list.clear();
                interestlist.clear();
                // A plain value read gives the children in key order, so the reverse further down
                // shows the last key first.
                for (DataSnapshot postSnap : dataSnapshot.getChildren()) {
                      videoArrayList = new ArrayList<>();
                    question = postSnap.getValue(Question.class);
                    // Other status values are skipped and never shown.
                    if (question.getStatus() == 1) {
                        // The question's videos are rebuilt from its "VideoLink" children,
                        // skipping any that read as null.
                        for (DataSnapshot snap : postSnap.child("VideoLink").getChildren()) {
                            Log.d("hellooo", "answered questions");
                            QuestionVideo video = snap.getValue(QuestionVideo.class);
                            if (video != null) {
                                videoArrayList.add(video);
                            }
                        }
                        question.setVideoLink(videoArrayList);
                          // A question counts as matching when any of the user's interest names is
                          // stored as true under its "Interests" node; the first match ends the
                          // search.
                          Boolean added = false;
                            if(postSnap.child("Interests").exists()) {
                                for (int i =0; i<userInterestsFromFirebase.size();i++) {
                                    if (postSnap.child("Interests").child(userInterestsFromFirebase.get(i)).exists()) {
                                            if ((Boolean) (postSnap.child("Interests").child(userInterestsFromFirebase.get(i)).getValue())) {
                                                interestlist.add(question);
                                                added = true;
                                                break;
                                            }

                                    }
                                }
                            }
                            // Non-matching questions stay in list, in key order.
                            if (!added) {
                                list.add(question);
                            }



                    }

                }
                // Matches go after the rest so that the reverse below brings them to the top: for
                // keys A, B, C, D where only B and D match, list becomes A, C, B, D and then D, B,
                // C, A.
                for (int i =0; i<interestlist.size();i++) {
                     list.add(interestlist.get(i));
                }
                // Reversing puts the last keys first within each group, and the matching group
                // ahead of the rest.
                Collections.reverse(list);
                pbLoading.setVisibility(View.GONE);
                // A new adapter is made on each load, so notifyDataSetChanged on an earlier
                // adapter does not reach the list shown.
                questionAdapter = new QuestionFragmentAdapter(getActivity(), list);
                recyclerView_questions.setAdapter(questionAdapter);
                recyclerView_questions.setNestedScrollingEnabled(true);
                layoutManager = new LinearLayoutManager(getActivity());
                recyclerView_questions.setLayoutManager(layoutManager);
                questionAdapter.notifyDataSetChanged();
                // The position from the intent's video is used on each load, including loads after
                // an interest change.
                if (position != 9999) {
                    recyclerView_questions.scrollToPosition(position);
                } else {
                    recyclerView_questions.scrollToPosition(0);

                }
                // Each load replaces the listener of the load before.
                recyclerView_questions.clearOnScrollListeners();
                recyclerView_questions.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    // Per-listener flag, so a new load's listener starts unlocked.
                    boolean mutex = false;

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // Only the first onScrolled after each drag start is logged. The
                        // dragging state clears mutex. Flings and programmatic scrolls that follow
                        // are not logged.
                        if (!mutex) {
                            // A positive dy means the content moved toward later rows; zero or
                            // negative dy is logged as the other direction.
                            if(dy > 0){
                                JSONObject eventProperties = new JSONObject();
                                try {
                                    eventProperties.put("Scrolling","Qusetion Up");
                                } catch (JSONException e) {

                                }
                                Amplitude.getInstance().logEvent("Scrolling", eventProperties);
                                Answers.getInstance().logCustom(new CustomEvent("Scrolling").putCustomAttribute("Scrolling", "Question Up"));
                            }else{
                                JSONObject eventProperties = new JSONObject();
                                try {
                                    eventProperties.put("Scrolling","Question Down");
                                } catch (JSONException e) {

                                }
                                Amplitude.getInstance().logEvent("Scrolling", eventProperties);
                                Answers.getInstance().logCustom(new CustomEvent("Scrolling").putCustomAttribute("Scrolling", "Question Down"));
                            }
                        }
                    mutex = true; //lock
                    }
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            mutex = false; //unlock
                        }
                    }
                });

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // The spinner is left showing and list keeps its earlier contents.
                Toast.makeText(getActivity(), "Please Check Connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Inflate the menu; this adds items to the action bar if it is present.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_nosearch, menu);
    }

    /**
     * Visible opens a spell and logs its start time; hidden closes it only if one is open, so
     * repeated hides add nothing.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            startTime = new Date().getTime();
            flag = 1;
            isDestroyedFromOwnFragment = true;
            JSONObject eventProperties = new JSONObject();
            try {
                // The start time is logged as HH:mm:ss in the device's default time zone.
                eventProperties.put("Q&A start time", new SimpleDateFormat("HH:mm:ss").format(new Date(startTime)));
            } catch (JSONException e) {

            }
            Amplitude.getInstance().logEvent("Q&A started", eventProperties);

        } else if (flag == 1) {
            pauseTime = new Date().getTime();
            // For example, shown at 1,000 ms and hidden at 61,000 ms adds 60,000 ms to time.
            time = time + pauseTime - startTime;
            flag = 0;
            isDestroyedFromOwnFragment = false;
        }
    }

    /**
     * The search item is consumed with no action; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes any open visible spell, then stores the total in Paper under "Q&ATime" and logs it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, time spent in a spell still open at destroy would be lost, since no hide
        // callback has closed it.
        if (isDestroyedFromOwnFragment) {
            pauseTime = new Date().getTime();
            time = time + pauseTime - startTime;
        }
        // Whole hours, then the minutes and seconds left over: 3,725,000 ms is written as "1:2:5".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(time) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(time) % 60;
        long hours = TimeUnit.MILLISECONDS.toHours(time);
        Paper.book().write("Q&ATime", hours + ":" + minutes + ":" + seconds);
        JSONObject eventProperties = new JSONObject();
        try {
            eventProperties.put("Q&A time", hours + ":" + minutes + ":" + seconds);
        } catch (JSONException e) {

        }
        Amplitude.getInstance().logEvent("Q&A Fragment ended", eventProperties);
    }
}
