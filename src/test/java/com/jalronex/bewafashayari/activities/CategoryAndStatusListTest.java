/*
 * Drives the English and Hindi category and status screens under Robolectric, using the category
 * data that storeCategories reads from status.json and writes through DBHelper. openFirstCategory
 * builds a landing screen, checks that it has two rows, taps the first and captures the intent it
 * starts, whose category extra carries the tapped category as JSON. checkStatusList launches the
 * status screen with that same intent and tries the second row's copy, share and tap actions. The
 * two language tests differ only in their bean type and activity classes. A third test drops both
 * category tables and checks that each landing screen recreates them and leaves its list without
 * an adapter.
 */
package com.jalronex.bewafashayari.activities;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalronex.bewafashayari.R;
import com.jalronex.bewafashayari.db.DBHelper;
import com.jalronex.bewafashayari.models.CategoryModel;
import com.jalronex.bewafashayari.models.CategoryModel1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.jalronex.bewafashayari.TestSupport.app;
import static com.jalronex.bewafashayari.TestSupport.row;
import static com.jalronex.bewafashayari.TestSupport.storeCategories;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 to 9: the category lists and the status lists, in both languages. */
@RunWith(RobolectricTestRunner.class)
public class CategoryAndStatusListTest {

    /**
     * Finds a TextView by id under the given view and returns its text as a String. A missing id
     * or a view of another type throws, which fails the test.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the first category and returns the status screen's intent. Rows come newest id first. */
    private static Intent openFirstCategory(Class<? extends Activity> landing, String name, Class<?> statusScreen) {
        // setup runs the activity through create, start and resume, so the list has already read
        // the stored categories when the assertions run.
        RecyclerView list = Robolectric.buildActivity(landing).setup().get().findViewById(R.id.rvCategory);
        // Two rows, matching the two categories that storeCategories stores for each language.
        assertEquals(2, list.getAdapter().getItemCount());
        // row measures and lays out the list at 320 by 2000 pixels, so a view holder exists for
        // position 0. Without that layout, findViewHolderForAdapterPosition would return null.
        View first = row(list, 0);
        assertEquals(name, text(first, R.id.inf_category_tv_category_name));
        first.performClick();
        // performClick runs the row's listener at once, and the shadow application records the
        // activity it starts. getNextStartedActivity takes that intent off the queue, so later
        // checks see only newer starts.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(statusScreen.getName(), intent.getComponent().getClassName());
        // The extra is JSON, so it is parsed back into a category bean and only the name is
        // compared, not the whole string.
        assertEquals(name, new Gson().fromJson(intent.getStringExtra("category"), CategoryModel.CategoryEnglishBean.class).getCategory_name());
        return intent;
    }

    /** The second row: its number, copy, share, and a tap opening the pager at position 1. */
    private static void checkStatusList(Intent intent, Class<? extends Activity> statusScreen, String name, String secondStatus, Class<?> pager) {
        // The status screen receives the landing screen's own intent, so the category extra it
        // reads is exactly what the tap sent.
        Activity activity = Robolectric.buildActivity(statusScreen, intent).setup().get();
        assertEquals(name, text(activity.getWindow().getDecorView(), R.id.tvActionTitle));
        RecyclerView list = activity.findViewById(R.id.rvStatus);
        // Three rows, one for each status stored for this category.
        assertEquals(3, list.getAdapter().getItemCount());
        View second = row(list, 1);
        // Positions are shown 1-based with a trailing period, so position 1 reads "2.".
        assertEquals("2.", text(second, R.id.inf_status_tv_index));
        assertEquals(secondStatus, text(second, R.id.inf_status_tv_status));

        second.findViewById(R.id.inf_status_iv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the bare status on the clipboard. Share, checked next, appends the store link.
        assertEquals(secondStatus, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Status Copied", ShadowToast.getTextOfLatestToast());

        second.findViewById(R.id.inf_status_iv_share).performClick();
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the status, a blank line, a space and the app's store link.
        assertEquals(secondStatus + "\n\n https://play.google.com/store/apps/details?id=com.jalronex.bewafashayari", share.getStringExtra(Intent.EXTRA_TEXT));

        second.performClick();
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(pager.getName(), open.getComponent().getClassName());
        // The pager receives the tapped adapter position, 1, and the same category JSON, so it
        // pages through the same statuses.
        assertEquals(1, open.getIntExtra("pos", -1));
        assertEquals(intent.getStringExtra("category"), open.getStringExtra("category"));
    }

    @Test
    public void englishCategoriesOpenTheirNumberedStatuses() throws Exception {
        // Index 1 of the stored list is the expected first row because the list reverses the
        // stored order. With three statuses, the middle one (index 1) sits at position 1 in either
        // order.
        CategoryModel1.CategoryEnglishBean category = storeCategories().getCategory_english().get(1);
        Intent intent = openFirstCategory(LandingEnglishActivity.class, category.getCategory_name(), EnglishStatusActivity.class);
        checkStatusList(intent, EnglishStatusActivity.class, category.getCategory_name(), category.getStatus().get(1).getStatus(), EnglishStatusPagerActivity.class);
    }

    @Test
    public void hindiCategoriesOpenTheirNumberedStatuses() throws Exception {
        CategoryModel1.CategoryHindiBean category = storeCategories().getCategory_hindi().get(1);
        Intent intent = openFirstCategory(LandingHindiActivity.class, category.getCategory_name(), HindiStatusActivity.class);
        checkStatusList(intent, HindiStatusActivity.class, category.getCategory_name(), category.getStatus().get(1).getStatus(), HindiStatusPagerActivity.class);
    }

    @Test
    public void categoryScreensWithoutTablesCreateThem() {
        // Both tables are dropped inside the loop, not once before it, because the first screen
        // recreates them.
        for (Class<? extends Activity> landing : java.util.List.of(LandingEnglishActivity.class, LandingHindiActivity.class)) {
            new DBHelper(app()).getWritableDatabase().execSQL("DROP TABLE IF EXISTS CategoryEnglish");
            new DBHelper(app()).getWritableDatabase().execSQL("DROP TABLE IF EXISTS CategoryHindi");
            // With no tables, the screen sets no adapter at all rather than an empty one.
            assertNull(((RecyclerView) Robolectric.buildActivity(landing).setup().get().findViewById(R.id.rvCategory)).getAdapter());
            // Both language tables come back, whichever language the screen shows.
            assertTrue(new DBHelper(app()).isTableExists("CategoryEnglish", true));
            assertTrue(new DBHelper(app()).isTableExists("CategoryHindi", true));
        }
    }
}
