/*
 * Checks MainActivity, the home screen, in three states: online against the local API server,
 * offline with cached rows in DBHelper's tables, and offline with an empty database. start builds
 * the activity and returns its grid. names reads app names through the AppsAdapter, so order can
 * be asserted without any layout. Online, the test idles the main looper until the grid gets an
 * adapter, then counts what each stored table holds. The click tests run offline with rows
 * inserted directly, then check the intent or toast each control produces.
 */
package com.jalronex.bewafashayari.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalronex.bewafashayari.R;
import com.jalronex.bewafashayari.adapters.AppsAdapter;
import com.jalronex.bewafashayari.db.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

import static com.jalronex.bewafashayari.TestSupport.DATA;
import static com.jalronex.bewafashayari.TestSupport.app;
import static com.jalronex.bewafashayari.TestSupport.idleUntil;
import static com.jalronex.bewafashayari.TestSupport.offline;
import static com.jalronex.bewafashayari.TestSupport.row;
import static com.jalronex.bewafashayari.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The app's own store link. Home grid entries with this link are not shown, so rows that use
     * it test that filtering.
     */
    private static final String OWN_LINK = "https://play.google.com/store/apps/details?id=com.jalronex.bewafashayari";

    /**
     * Collects names in adapter order from the items, not from views, so no layout is needed. It
     * throws if the grid holds another adapter type or none at all.
     */
    private static List<String> names(RecyclerView grid) {
        AppsAdapter adapter = (AppsAdapter) grid.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        return names;
    }

    /**
     * setup runs create, start and resume. Offline, the grid is filled from the database during
     * that call, so callers can read it at once.
     */
    private static RecyclerView start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.rvMoreApps);
    }

    @Test
    public void onlineFetchesAndStoresEverythingThenShowsHomeAppsWithoutItself() throws Exception {
        ApiServer server = startServer(DATA);
        try {
            RecyclerView grid = start();
            // The fetch finishes off the main thread and posts back to the main looper. idleUntil
            // keeps running that looper until the adapter is set, or fails after 15 seconds.
            idleUntil(() -> grid.getAdapter() != null);
            // Four home apps are stored but three are shown. The entry with the app's own link is
            // left out, and the rest keep their stored order.
            assertEquals(List.of("Love Quotes", "Good Morning", "Friendship Status"), names(grid));
            // The grid lays out four cards per row.
            assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            DBHelper db = new DBHelper(app());
            assertEquals(2, db.getEnglishCategoryList("CategoryEnglish").size());
            assertEquals(2, db.getHindiCategoryList("CategoryHindi").size());
            // The status table Sad_Love, filled from the fetched data, holds three statuses.
            assertEquals(3, db.getStatusList("Sad_Love").size());
            assertEquals(4, db.getHomeAppsList().size());
            assertEquals(1, db.getATBSList().size());
            assertEquals(4, db.getMoreAppsList().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void offlineShowsCachedHomeAppsWithoutItself() {
        // offline clears the active network, so the activity reads only the cached tables.
        offline();
        DBHelper db = new DBHelper(app());
        db.insertIntoHomeAppsTable("1", "Cached", "", "", "https://example.com/cached");
        // This cached row uses the app's own link and is dropped on display, leaving only Cached.
        db.insertIntoHomeAppsTable("2", "Own", "", "", OWN_LINK);
        assertEquals(List.of("Cached"), names(start()));
    }

    @Test
    public void offlineWithoutTablesCreatesThemAndShowsNothing() {
        offline();
        // Builds a database file by hand with user version 1 and no tables. SQLiteOpenHelper calls
        // onCreate only when the version is 0, so the tables stay missing until the activity
        // creates them.
        File path = app().getDatabasePath(DBHelper.DATABASE_NAME);
        path.getParentFile().mkdirs();
        SQLiteDatabase empty = SQLiteDatabase.openOrCreateDatabase(path, null);
        empty.setVersion(1);
        empty.close();
        // With nothing cached, no adapter is set.
        assertNull(start().getAdapter());
        assertTrue(new DBHelper(app()).isTableExists("CategoryEnglish", true));
        assertTrue(new DBHelper(app()).isTableExists("CategoryHindi", false));
    }

    @Test
    public void gridCardOpensItsLinkAndABadLinkShowsAToast() {
        offline();
        new DBHelper(app()).insertIntoHomeAppsTable("1", "App", "", "", "https://example.com/app");
        RecyclerView grid = start();
        // row lays out the grid so the first card exists. The click goes to the card's parent
        // view.
        row(grid, 0).findViewById(R.id.parent).performClick();
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The card opens its stored link as the data of an ACTION_VIEW intent.
        assertEquals(Uri.parse("https://example.com/app"), view.getData());

        // With checkActivities on, startActivity throws when nothing resolves the intent. The same
        // click then takes the failure path and shows the toast.
        shadowOf(app()).checkActivities(true);
        row(grid, 0).findViewById(R.id.parent).performClick();
        assertEquals("Unable to Connect Try Again...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeButtonsOpenTheirScreensAndIntents() {
        offline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnNext).performClick();
        Intent english = shadowOf(app()).getNextStartedActivity();
        assertEquals(LandingEnglishActivity.class.getName(), english.getComponent().getClassName());
        // Each language button passes a type extra naming its language.
        assertEquals("eng", english.getStringExtra("type"));
        activity.findViewById(R.id.btnNextHindi).performClick();
        Intent hindi = shadowOf(app()).getNextStartedActivity();
        assertEquals(LandingHindiActivity.class.getName(), hindi.getComponent().getClassName());
        assertEquals("hindi", hindi.getStringExtra("type"));
        activity.findViewById(R.id.btnMoreApps).performClick();
        assertEquals(MoreAppsActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnShareApp).performClick();
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(OWN_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.btnRateApp).performClick();
        // Activity checking is off here, so the first rate click starts the market-scheme Uri.
        assertEquals(Uri.parse("market://details?id=com.jalronex.bewafashayari"), shadowOf(app()).getNextStartedActivity().getData());

        // With no store app the rate button falls back to the store's web page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.jalronex.bewafashayari"));
        // Registers a ResolveInfo for the web Uri only. With checking on, the market intent fails
        // to resolve, and the web intent is the one started.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app()).checkActivities(true);
        activity.findViewById(R.id.btnRateApp).performClick();
        assertEquals(web.getData(), shadowOf(app()).getNextStartedActivity().getData());
    }
}
