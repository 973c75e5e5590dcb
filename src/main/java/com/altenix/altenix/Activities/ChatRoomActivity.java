/*
 * Shows a three-tab pager (video, Q & A, chat) that opens on the chat tab, and records one
 * session's usage for upload to Firebase. onCreate resets the Paper-stored session counters and
 * start time, builds the tabs through setupViewPager and its adapter, and starts crash and
 * Amplitude reporting. onDestroy reads those values back, formats the session length and watch
 * time, and pushes a UserAnalytics record under Analytics/<user id>. The first destroy after
 * install only sets the first_login flag and uploads nothing.
 */
package com.altenix.altenix.Activities;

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
import com.altenix.altenix.Activities.base.BaseDrawerActivity;
import com.altenix.altenix.Fragments.ChatFragment;
import com.altenix.altenix.Fragments.GraduateVideoFragment;
import com.altenix.altenix.Fragments.QuestionFragment;
import com.altenix.altenix.Model.UserAnalytics;
import com.altenix.altenix.R;
import com.altenix.altenix.Utils.LocaleManager;
import com.altenix.altenix.Utils.PrefsHelper;

import io.fabric.sdk.android.Fabric;
import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatRoomActivity extends BaseDrawerActivity {

    @BindView(R.id.tabs)
    TabLayout tabLayout;
    /**
     * Static, so one pager reference is shared by every instance of this activity and is replaced
     * each time onCreate runs.
     */
    static ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Paper must be initialised before any book() read or write. These writes zero the
        // per-session counters and stamp the session start, which onDestroy later reads to compute
        // durations.
        Paper.init(this);
        Paper.book().write("vk",0);
        Paper.book().write("we",Long.valueOf(0));
        Paper.book().write("se",new Date());
        Paper.book().write("Qe","0:0:0");
        Paper.book().write("ve","0:0:0");
        Paper.book().write("ce","0:0:0");

        viewPager = findViewById(R.id.viewpager);
        // Binding fills tabLayout, which is null until this call. setupViewPager runs before
        // setupWithViewPager so the tabs take their titles from the adapter.
        ButterKnife.bind(this);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        //Crash Analytics
        Fabric.with(this, new Crashlytics());

        //Amplitude
        Amplitude.getInstance().initialize(this, "YOUR_AMPLITUDE_API_KEY");
        Amplitude.getInstance().setUserId(PrefsHelper.getUserId(this));

        // Index 2 is the chat tab, the third page added in setupViewPager.
        viewPager.setCurrentItem(2);

    }



    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Either branch adds the video page first, which keeps the page order video, Q & A, chat
        // that index 2 relies on. Each title is the Hindi string when the saved language is "hi"
        // and English otherwise.
        if(Paper.book().read("isGraduate","no").equals("yes")) {
            //Graduate
            adapter.addFragment(new GraduateVideoFragment(), LocaleManager.getLanguage(this).equals("hi")?"वीडियो":"VIDEO");

        }else {
            //Not Graduate
            adapter.addFragment(new GraduateVideoFragment(), LocaleManager.getLanguage(this).equals("hi")?"वीडियो":"VIDEO");
        }

        adapter.addFragment(new QuestionFragment(), LocaleManager.getLanguage(this).equals("hi")?"पूछें":"Q & A");
        adapter.addFragment(new ChatFragment(),LocaleManager.getLanguage(this).equals("hi")?"चैत":"CHAT");
        viewPager.setAdapter(adapter);
    }

    /**
     * Backs the pager with two parallel lists. addFragment appends to both, so position i always
     * maps to the i-th fragment and its title.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // first_login defaults to 0, so the first destroy after install skips the upload and only
        // sets the flag at the end. Every later destroy uploads.
        int login_first=Paper.book().read("first_login",0);
        Log.d("hellooo","login"+login_first);
        if(login_first==1) {
            int click = Paper.book().read("vk");
            long watch_time = Paper.book().read("we");
            Date current_date = new Date();
            Date session_date = ((Date) Paper.book().read("se"));
            // dur is the session length in milliseconds since onCreate stamped "se".
            long dur = current_date.getTime() - session_date.getTime();

            // Splits the duration into clock parts without zero padding. For example, 3,725,000 ms
            // gives hours 1, minutes 2 and seconds 5, sent as "1:2:5". Hours wrap at 24.
            long seconds = dur / 1000 % 60;
            long minutes = (dur / (60 * 1000) % 60);
            long hours = (dur / (60 * 60 * 1000) % 24);

            // Whole minutes and the seconds left over. For example, 90,000 ms becomes "1:30".
            long diffMin = TimeUnit.MILLISECONDS.toMinutes(watch_time);
            long diffSec = TimeUnit.MILLISECONDS.toSeconds(watch_time) % 60;

            Calendar c = Calendar.getInstance();
            // Upload timestamp as day-month-two-digit-year with 24-hour time, in the device's
            // default time zone.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
            String formattedDate = df.format(c.getTime());

            String device_info=Build.MODEL+", "+Build.VERSION.SDK_INT;

            UserAnalytics userAnalytics = new UserAnalytics(
                    click, diffMin + ":" + diffSec,
                    hours + ":" + minutes + ":" + seconds,
                    ""+Paper.book().read("Q&ATime"),
                    ""+Paper.book().read("ve"),
                    ""+Paper.book().read("ce"),
                    formattedDate,device_info);
            // push() creates a child with a generated key, so each session adds a new record
            // instead of overwriting the previous one.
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
