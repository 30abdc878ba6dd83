/*
 * Exercises MoreAppsActivity in three cases: online, with an empty server answer, and offline from
 * its cached table. It then checks that every non-home screen closes from its action bar. moreApps
 * builds the activity and returns its list, and name lays the list out through row to read a shown
 * app name. The empty-answer case starts the server on a temporary folder holding only an
 * apps.json with an empty array. The back test stores categories first, so each screen has
 * category JSON and data to build from. It then clicks each of three action bar views, each on a
 * fresh instance.
 */
package com.jalronex.bewafashayari.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalronex.bewafashayari.R;
import com.jalronex.bewafashayari.TestSupport;
import com.jalronex.bewafashayari.adapters.MoreAppsAdapter;
import com.jalronex.bewafashayari.db.DBHelper;
import com.jalronex.bewafashayari.models.CategoryModel1;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;

import apiserver.ApiServer;

import static com.jalronex.bewafashayari.TestSupport.app;
import static com.jalronex.bewafashayari.TestSupport.idleUntil;
import static com.jalronex.bewafashayari.TestSupport.offline;
import static com.jalronex.bewafashayari.TestSupport.row;
import static com.jalronex.bewafashayari.TestSupport.startServer;
import static com.jalronex.bewafashayari.TestSupport.storeCategories;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 and 13: the More Apps list, and back from the action bar of every screen but home. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsAndBackTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards. It serves as the
     * server's data directory for the empty answer.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static RecyclerView moreApps() {
        return Robolectric.buildActivity(MoreAppsActivity.class).setup().get().findViewById(R.id.rvMoreApps);
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tvAppName)).getText().toString();
    }

    @Test
    public void onlineListsFetchedAppsWithoutItselfAndOpensTheTappedOne() throws Exception {
        ApiServer server = startServer(TestSupport.DATA);
        try {
            RecyclerView list = moreApps();
            idleUntil(() -> list.getAdapter() != null);
            // Three apps are listed because the fetched entry with the app's own link is left out.
            assertEquals(3, list.getAdapter().getItemCount());
            assertEquals("Friendship Status", name(list, 2));
            row(list, 2).findViewById(R.id.parent).performClick();
            Intent view = shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The started intent's data must equal the link of the adapter item at the tapped
            // position.
            assertEquals(((MoreAppsAdapter) list.getAdapter()).getItem(2).getLink(), view.getDataString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void emptyAnswerOrEmptyCacheShowsNoRecords() throws Exception {
        Files.writeString(folder.getRoot().toPath().resolve("apps.json"), "{\"apps\": []}");
        ApiServer server = startServer(folder.getRoot().toPath());
        try {
            moreApps();
            // Online, the toast appears only after the fetch's result reaches the main looper, so
            // the test idles until the toast shows.
            idleUntil(() -> "Records not available.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.stop();
        }
        // reset clears the toast history, so the offline check cannot pass on the earlier toast.
        ShadowToast.reset();
        offline();
        moreApps();
        // Offline with no cached rows, the toast shows during setup, with no idling needed.
        assertEquals("Records not available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineListsCachedAppsWithoutItself() {
        offline();
        DBHelper db = new DBHelper(app());
        // The own-link row is inserted first and filtered out, so Cached ends up at position 0.
        db.insertIntoMoreAppsTable("1", "Own", "", "", "https://play.google.com/store/apps/details?id=com.jalronex.bewafashayari");
        db.insertIntoMoreAppsTable("2", "Cached", "desc", "", "https://example.com/cached");
        RecyclerView list = moreApps();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Cached", name(list, 0));
    }

    @Test
    public void actionBarClosesEveryScreenButHome() throws Exception {
        offline();
        CategoryModel1 model = storeCategories();
        String english = new Gson().toJson(model.getCategory_english().get(0));
        String hindi = new Gson().toJson(model.getCategory_hindi().get(0));
        for (Class<? extends Activity> screen : List.of(LandingEnglishActivity.class, LandingHindiActivity.class,
                EnglishStatusActivity.class, HindiStatusActivity.class, EnglishStatusPagerActivity.class,
                HindiStatusPagerActivity.class, MoreAppsActivity.class)) {
            // Hindi screens get a Hindi category bean's JSON and every other screen an English
            // one.
            Intent intent = new Intent(app(), screen).putExtra("category", screen.getSimpleName().startsWith("Hindi") ? hindi : english);
            for (int id : new int[]{R.id.llActionBar, R.id.ivActionBack, R.id.tvActionTitle}) {
                // A new activity is built for each clicked view, because the first click already
                // finishes the instance.
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                activity.findViewById(id).performClick();
                // The class name serves as the failure message, naming the screen that stayed
                // open.
                assertTrue(screen.getSimpleName(), activity.isFinishing());
            }
        }
    }
}
