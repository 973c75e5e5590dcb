/*
 * Builds VideosAdapter over three search results parsed by Gson and shows it in a RecyclerView of
 * a bare activity, recording each clicked position. Every result is a JSON string whose
 * publishedAt lies a chosen number of milliseconds before now, so the relative day text can be
 * checked. The non-category layout is built before each test; the category layout is built inside
 * one.
 */
package com.altenix.altenix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.altenix.altenix.Adapter.VideosAdapter;
import com.altenix.altenix.Model.Item;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * VideosAdapter built as a caller would, from search results parsed by Gson.
 */
public class VideosAdapterTest extends AppTest {
    /**
     * Kept across build calls, so clicks from every build land in the same list.
     */
    private final List<Integer> clicked = new ArrayList<>();
    private RecyclerView list;
    private VideosAdapter adapter;

    private static String item(String id, String title, long age) {
        // Formatted in UTC with a literal Z, so the string reads as a UTC instant.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return "{\"id\":{\"videoId\":\"" + id + "\"},\"snippet\":{\"title\":\"" + title + "\",\"publishedAt\":\""
                + iso.format(new Date(new Date().getTime() - age)) + "\",\"thumbnails\":{\"medium\":{\"url\":\"https://i.example/" + id + ".jpg\"}}}}";
    }

    private void build(boolean category) {
        // The second result is 3 × 86400000 ms, three days, old; the other two are posted now.
        List<Item> items = new Gson().fromJson("[" + item("a1", "Josh Talks on Banking", 0) + "," + item("b2", "Engineering careers", 3 * 86400000L)
                + "," + item("c3", "Bank exam tips", 0) + "]", new TypeToken<List<Item>>() {}.getType());
        adapter = new VideosAdapter(items, new VideosAdapter.VideoClickListener() {
            @Override
            public void onVideoClicked(int position) {
                clicked.add(position);
            }
        }, category);
        // setupActivity supplies a context for the list, and layout creates the rows that row()
        // returns.
        list = new RecyclerView(Robolectric.setupActivity(Activity.class));
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        layout(list);
    }

    private String title(int position) {
        return ((TextView) row(layout(list), position).findViewById(R.id.tv_video_title)).getText().toString();
    }

    @Before
    public void showResults() {
        build(false);
    }

    @Test
    public void rowsShowTitleAndRelativeDayAndHandOnTheirPosition() {
        assertEquals("Josh Talks on Banking", title(0));
        // Age 0 shows "Today", and 259200000 ms shows "3 days ago".
        assertEquals("Today", ((TextView) row(list, 0).findViewById(R.id.tv_video_posted_duration)).getText().toString());
        assertEquals("3 days ago", ((TextView) row(list, 1).findViewById(R.id.tv_video_posted_duration)).getText().toString());
        row(list, 2).performClick();
        assertEquals(2, (int) clicked.get(0));
        build(true);
        assertEquals("Engineering careers", title(1));
        // With category true, the row has no views field.
        assertEquals(null, row(list, 1).findViewById(R.id.tv_video_views));
    }

    @Test
    public void filterKeepsMatchingTitlesIgnoringCaseAndEmptyRestores() {
        // Matching ignores case: "BANK" keeps "Josh Talks on Banking" and "Bank exam tips", two
        // rows, and the empty string restores all three.
        adapter.filter("BANK");
        assertEquals(2, adapter.getItemCount());
        assertEquals("Bank exam tips", title(1));
        adapter.filter("");
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void getFilterFiltersTheSameWay() throws Exception {
        filterAndWait("career");
        assertEquals(1, adapter.getItemCount());
        assertEquals("Engineering careers", title(0));
        filterAndWait("");
        assertEquals(3, adapter.getItemCount());
    }

    private void filterAndWait(String text) throws InterruptedException {
        final boolean[] done = new boolean[1];
        adapter.getFilter().filter(text, new android.widget.Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                done[0] = true;
            }
        });
        // Filter works on another thread and publishes on the main looper, so each round sleeps 10
        // ms and idles, giving up after 500 rounds (about 5 s) if onFilterComplete never fires.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
