/*
 * Main screen: a three-tab pager (video, Q & A, chat) that records session usage, reacts to
 * notification launches and starts a background listener service. onCreate builds the tabs, resets
 * the Paper session counters and switches to tab 1 for a video or question JSON extra. It starts
 * VideoListenerService when isGraduate is "yes" and ChatListenerService otherwise. onResume and
 * onPause toggle static flags that the static visibility methods combine with the shared pager's
 * current tab. onDestroy uploads a UserAnalytics record to Firebase, except on the very first
 * destroy.
 */
package com.altenix.altenix.Activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amplitude.api.Amplitude;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.altenix.altenix.Activities.base.BaseDrawerActivity;
import com.altenix.altenix.Fragments.ChatRoomFragment;
import com.altenix.altenix.Fragments.GraduateVideoFragment;
import com.altenix.altenix.Fragments.QuestionFragment;
import com.altenix.altenix.Model.Question;
import com.altenix.altenix.Model.QuestionVideo;
import com.altenix.altenix.Model.UserAnalytics;
import com.altenix.altenix.R;
import com.altenix.altenix.Utils.LocaleManager;
import com.altenix.altenix.Utils.PrefsHelper;
import com.altenix.altenix.services.ChatListenerService;
import com.altenix.altenix.services.VideoListenerService;

import io.fabric.sdk.android.Fabric;
import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeActivity extends BaseDrawerActivity {
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    /**
     * Static so the static visibility checks can read the current tab. onCreate must have set it
     * before any of them is called.
     */
    static ViewPager viewPager;

    /**
     * Set true in onResume and false in onPause. All three flags always change together.
     */
    public static boolean isActivityVisible=false;
    public static boolean isVideoActivityVisible=false;
    public static boolean isQuestionActivityVisible=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Log.d("hellooo","home");
        // Paper must be initialised before setupViewPager reads isGraduate and before the book()
        // writes below.
        Paper.init(this);

        viewPager = findViewById(R.id.viewpager);
        ButterKnife.bind(this);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        // Counters for this session start from zero and the start time is stamped here. onDestroy
        // reads these same keys back.
        Paper.book().write("video_click",0);
        Paper.book().write("watch_time",Long.valueOf(0));
        Paper.book().write("session_time",new Date());
        Paper.book().write("Q&ATime","0:0:0");
        Paper.book().write("videoTime","0:0:0");
        Paper.book().write("chatTime","0:0:0");

        getIntent().getStringExtra("chat");
        String videoJstr = getIntent().getStringExtra("video");
        String questionJstr = getIntent().getStringExtra("question");

        //Crash Analytics
        Fabric.with(this, new Crashlytics());

        //Amplitude
        Amplitude.getInstance().initialize(this, "YOUR_AMPLITUDE_API_KEY");
        Amplitude.getInstance().setUserId(PrefsHelper.getUserId(this));

        // Video Notification Handling
        if (videoJstr != null) {
            // Each extra carries JSON that Gson parses. Both handlers select the same tab, so when
            // both extras are present the result is the same.
            QuestionVideo jsonVideo = new Gson().fromJson(videoJstr, QuestionVideo.class);
            onVideoNotificationClicked(jsonVideo);
        }

        // Question Notification Handling
        if (questionJstr != null) {
            Question jsonQuestion= new Gson().fromJson(questionJstr, Question.class);
            onQuestionNotificationClicked(jsonQuestion);
        }




        //Listener service
        if(Paper.book().read("isGraduate","no").equals("yes")) {
            //Graduate
            startService(new Intent(getApplicationContext(), VideoListenerService.class));

        }else {
            //Not Graduate
            startService(new Intent(getApplicationContext(), ChatListenerService.class));
        }

    }

    /**
     * Moves the pager to index 1, which is the Q & A tab in the order built by setupViewPager, and
     * logs an Amplitude event.
     */
    private void onVideoNotificationClicked(QuestionVideo jsonVideo) {
        viewPager.setCurrentItem(1);

        Amplitude.getInstance().logEvent("Video Notification Clicked");
    }

    private void onQuestionNotificationClicked(Question jsonQuestion) {
        viewPager.setCurrentItem(1);
        Amplitude.getInstance().logEvent("Question Notification Clicked");
    }

    /**
     * The page order is video, Q & A, chat, which fixes the indices 1 and 2 used by the
     * notification handlers and the visibility checks. Either isGraduate branch adds the video
     * page.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        if(Paper.book().read("isGraduate","no").equals("yes")) {
            //Graduate
            adapter.addFragment(new GraduateVideoFragment(), LocaleManager.getLanguage(this).equals("hi")?"वीडियो":"VIDEO");

        }else {
            //Not Graduate
            adapter.addFragment(new GraduateVideoFragment(), LocaleManager.getLanguage(this).equals("hi")?"वीडियो":"VIDEO");
        }

        adapter.addFragment(new QuestionFragment(), LocaleManager.getLanguage(this).equals("hi")?"पूछें":"Q & A");
        adapter.addFragment(new ChatRoomFragment(),LocaleManager.getLanguage(this).equals("hi")?"चैत":"CHAT");
        viewPager.setAdapter(adapter);
    }

    /**
     * Two parallel lists. addFragment appends to both, so position i always maps to the i-th
     * fragment and its title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }



    /**
     * True only while the activity is resumed and the chat tab (index 2) is showing.
     */
    public static boolean isChatVisible(){

        return isActivityVisible && viewPager.getCurrentItem()==2;
    }

    /**
     * This method and isQuestionVisible both test index 1 against flags that always change
     * together, so they always return the same value.
     */
    public static boolean isVideoVisible(){

        return isVideoActivityVisible && viewPager.getCurrentItem()==1;
    }

    public static boolean isQuestionVisible(){

        return isQuestionActivityVisible && viewPager.getCurrentItem()==1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
        isVideoActivityVisible=true;
        isQuestionActivityVisible=true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;
        isVideoActivityVisible=false;
        isQuestionActivityVisible=false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // first_login defaults to 0, so the first destroy after install only sets the flag at the
        // end. Every later destroy uploads a record.
        int login_first=Paper.book().read("first_login",0);
        Log.d("hellooo","login"+login_first);
            if(login_first==1) {
                int click = Paper.book().read("video_click");
                long watch_time = Paper.book().read("watch_time");
                Date current_date = new Date();
                Date session_date = ((Date) Paper.book().read("session_time"));
                long dur = current_date.getTime() - session_date.getTime();

                // Splits the session length without zero padding. For example, 45,000,000 ms gives
                // hours 12, minutes 30 and seconds 0, sent as "12:30:0". Hours wrap at 24.
                long seconds = dur / 1000 % 60;
                long minutes = (dur / (60 * 1000) % 60);
                long hours = (dur / (60 * 60 * 1000) % 24);

                // Whole minutes and the seconds left over, so 90,000 ms gives "1:30".
                long diffMin = TimeUnit.MILLISECONDS.toMinutes(watch_time);
                long diffSec = TimeUnit.MILLISECONDS.toSeconds(watch_time) % 60;

                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
                String formattedDate = df.format(c.getTime());

                String device_info=Build.MODEL+", "+Build.VERSION.SDK_INT;

                UserAnalytics userAnalytics = new UserAnalytics(
                        click, diffMin + ":" + diffSec,
                        hours + ":" + minutes + ":" + seconds,
                        ""+Paper.book().read("Q&ATime"),
                        ""+Paper.book().read("videoTime"),
                        ""+Paper.book().read("chatTime"),
                        formattedDate,
                        device_info
                        );
                // push() adds a child with a generated key, so each session becomes a separate
                // record under the user's id.
                FirebaseDatabase.getInstance()
                        .getReference()
                        .child("Analytics")
                        .child(PrefsHelper.getUserId(this))
                        .push()
                        .setValue(userAnalytics);
            }

            Paper.book().write("first_login",1);

    }

}
