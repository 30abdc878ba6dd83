/*
 * Tests the English and Hindi status pagers with native graphics, so bitmaps are really drawn,
 * encoded and decoded. open builds a pager at position 1 with a category's JSON. checkPager walks
 * the paging limits and their toasts, share, copy, the More Apps link, background changes from the
 * gallery button and a page tap, and saving the screen as PNG files. checkCamera covers the
 * permission dialog and a camera result. Each test stores categories first so the pagers have
 * statuses to show. Toasts, started activities, dialogs and external storage files are read
 * through Robolectric shadows after each click.
 */
package com.jalronex.bewafashayari.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalronex.bewafashayari.R;
import com.jalronex.bewafashayari.models.CategoryModel1;
import com.jalronex.bewafashayari.models.StatusModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import static com.jalronex.bewafashayari.TestSupport.app;
import static com.jalronex.bewafashayari.TestSupport.idleUntil;
import static com.jalronex.bewafashayari.TestSupport.storeCategories;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 and 11: the status pagers, with their backgrounds and the camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusPagerTest {

    /**
     * Share and copy text both end with this line and the store link, after a blank line.
     */
    private static final String ATBS = "Download more status from\nhttps://play.google.com/store/apps/details?id=com.jalronex.bewafashayari";

    private static Activity open(Class<? extends Activity> pager, Object category) {
        // pos 1 starts the pager on the middle of three pages. category carries the bean
        // serialized as JSON, the way the status list sends it.
        Intent intent = new Intent(app(), pager).putExtra("pos", 1).putExtra("category", new Gson().toJson(category));
        return Robolectric.buildActivity(pager, intent).setup().get();
    }

    private static void checkPager(Class<? extends Activity> pager, Object category, String name, List<? extends StatusModel.StatusBean> statuses) throws Exception {
        Activity activity = open(pager, category);
        assertEquals(name, ((TextView) activity.findViewById(R.id.tvActionTitle)).getText().toString());
        ViewPager viewPager = activity.findViewById(R.id.viewpager);
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals(1, viewPager.getCurrentItem());

        // Two prev clicks from page 1: the first reaches page 0, and the second cannot move, so it
        // shows the first-page toast.
        activity.findViewById(R.id.inf_status_iv_prev).performClick();
        activity.findViewById(R.id.inf_status_iv_prev).performClick();
        assertEquals(0, viewPager.getCurrentItem());
        assertEquals("This is the First, please press next for more", ShadowToast.getTextOfLatestToast());
        // Three next clicks from page 0: two reach page 2, and the third stays there and shows the
        // last-page toast.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.inf_status_iv_next).performClick();
        }
        assertEquals(2, viewPager.getCurrentItem());
        assertEquals("That's all, New quotes will be added soon", ShadowToast.getTextOfLatestToast());

        // Statuses are stored newest id first, so the last page holds the first status.
        String shared = statuses.get(0).getStatus() + "\n\n" + ATBS;
        activity.findViewById(R.id.inf_status_iv_share).performClick();
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(shared, share.getStringExtra(Intent.EXTRA_TEXT));
        // Copy puts the same text as share on the clipboard, link line included. This differs from
        // the status list, which copies the bare status.
        activity.findViewById(R.id.inf_status_iv_copy).performClick();
        assertEquals(shared, ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Status Copied", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.inf_status_iv_more).performClick();
        assertEquals(MoreAppsActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        ImageView background = activity.findViewById(R.id.inf_status_pager_iv_bg);
        // There is no drawable before the gallery click. Afterwards the cast to BitmapDrawable and
        // getBitmap must both succeed.
        assertNull(background.getDrawable());
        activity.findViewById(R.id.inf_status_iv_gallery).performClick();
        assertNotNull(((BitmapDrawable) background.getDrawable()).getBitmap());

        // Takes the background view of the pager's first child. Tapping it must replace the
        // drawable with a different BitmapDrawable.
        ImageView page = viewPager.getChildAt(0).findViewById(R.id.inf_status_pager_iv_bg);
        Drawable before = page.getDrawable();
        page.performClick();
        assertNotSame(before, page.getDrawable());
        assertNotNull(((BitmapDrawable) page.getDrawable()).getBitmap());

        // A file where the folder goes: the save fails, and says so.
        File folder = new File(Environment.getExternalStorageDirectory(), "TDT_BEWAFA_SHAYARI");
        // createNewFile returns false if the path exists, so this also checks that no folder is
        // already there. A plain file at the folder's path makes the save fail.
        assertTrue(folder.createNewFile());
        activity.findViewById(R.id.inf_status_iv_download).performClick();
        // The save completes off the main thread, so the looper is idled until the failure toast
        // is posted.
        idleUntil(() -> "Unable to save the image".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting the blocking file lets the next saves create the real folder.
        assertTrue(folder.delete());

        // Two saves a second apart, the second before the first one's toast: each toast names its own file.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.inf_status_iv_download).performClick();
        Thread.sleep(1000);
        activity.findViewById(R.id.inf_status_iv_download).performClick();
        // Waiting for exactly two new toasts ensures both saves are done before the folder is
        // listed. Two files show the second save did not overwrite the first.
        idleUntil(() -> ShadowToast.shownToastCount() == toasts + 2);
        File[] files = folder.listFiles();
        assertEquals(2, files.length);
        for (File file : files) {
            // showedToast searches the whole toast history, so each file's own message must have
            // appeared, not only the latest one.
            assertTrue(ShadowToast.showedToast("Downloaded and saved at " + file.getPath()));
        }
        // The latest toast's text, with its prefix stripped, is the path of one saved file.
        File saved = new File(ShadowToast.getTextOfLatestToast().replace("Downloaded and saved at ", ""));
        assertEquals("TDT_BEWAFA_SHAYARI", saved.getParentFile().getName());
        assertTrue(saved.getName().matches("\\d+\\.png"));
        View root = activity.findViewById(R.id.rlPagerParent);
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The PNG has the size of rlPagerParent, the view it was drawn from.
        assertEquals(root.getWidth(), png.getWidth());
        assertEquals(root.getHeight(), png.getHeight());
    }

    /** Without permission the alert shows; with it the capture starts, and its photo becomes the background. */
    private static void checkCamera(Class<? extends Activity> pager, Object category) throws Exception {
        Activity activity = open(pager, category);
        activity.findViewById(R.id.inf_status_iv_camera).performClick();
        // Without the permissions granted, the camera click shows this alert and starts nothing
        // for a result.
        assertEquals("Permissions required!", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Granting both camera and storage permissions lets the next click start the capture.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.inf_status_iv_camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri uses the app's FileProvider authority.
        assertEquals("com.jalronex.bewafashayari.provider", output.getAuthority());
        // The camera app writes its photo to the file behind the Uri (file_paths.xml: external_files is external storage).
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        // Stripping the /external_files/ prefix from the Uri path gives the file's path under
        // external storage. The 64 by 64 magenta JPEG is written there, as a camera app would.
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external_files/", "")))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Delivers RESULT_OK for the recorded capture request, so the pager loads the written
        // photo as its background.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.inf_status_pager_iv_bg)).getDrawable()).getBitmap();
        // The 64-pixel photo comes back 8 pixels wide, one eighth of its size.
        assertEquals(8, shown.getWidth());
        int pixel = shown.getPixel(4, 4);
        // JPEG shifts colours slightly, so the pixel is checked against ranges for magenta instead
        // of an exact value.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) > 200);
    }

    @Test
    public void englishPagerPagesSharesCopiesSavesAndChangesBackgrounds() throws Exception {
        // The first English category. Its status at index 0 is what the last page shares.
        CategoryModel1.CategoryEnglishBean category = storeCategories().getCategory_english().get(0);
        checkPager(EnglishStatusPagerActivity.class, category, category.getCategory_name(), category.getStatus());
    }

    @Test
    public void hindiPagerPagesSharesCopiesSavesAndChangesBackgrounds() throws Exception {
        CategoryModel1.CategoryHindiBean category = storeCategories().getCategory_hindi().get(0);
        checkPager(HindiStatusPagerActivity.class, category, category.getCategory_name(), category.getStatus());
    }

    @Test
    public void cameraBackgroundInBothPagers() throws Exception {
        CategoryModel1 model = storeCategories();
        checkCamera(EnglishStatusPagerActivity.class, model.getCategory_english().get(0));
        // Permissions are denied again so that the Hindi pager also starts on the alert path.
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        checkCamera(HindiStatusPagerActivity.class, model.getCategory_hindi().get(0));
    }
}
