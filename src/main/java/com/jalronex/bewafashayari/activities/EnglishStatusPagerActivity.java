/*
 * Shows one category's statuses from DBHelper in a ViewPager opened at the intent's pos. Its
 * buttons step pages, share or copy the current status with Utility.getAtbs text added, open more
 * apps, save the pager area as a PNG, and swap the background for a random asset or a camera
 * photo. The camera path is held in the static imageStoragePath from captureImage until
 * onActivityResult, and saved state carries it across recreation. Saving goes through
 * DownloadTask, which takes ts as the file name. Interstitials show on share, copy and save, and
 * reload when closed.
 */
package com.jalronex.bewafashayari.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.jalronex.bewafashayari.R;
import com.jalronex.bewafashayari.adapters.EnglishStatusViewPagerAdapter;
import com.jalronex.bewafashayari.db.DBHelper;
import com.jalronex.bewafashayari.models.CategoryModel1;
import com.jalronex.bewafashayari.models.StatusModel;
import com.jalronex.bewafashayari.utils.CameraUtils;
import com.jalronex.bewafashayari.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * English twin of HindiStatusPagerActivity: one English status a page, with share, copy, save as
 * image and the backgrounds behind the pages.
 */
public class EnglishStatusPagerActivity extends Activity implements View.OnClickListener {

    String TAG = EnglishStatusPagerActivity.class.getSimpleName();
    Activity activity;
    /**
     * Start page from the intent, 0 when absent; loadData hands it to setCurrentItem.
     */
    int pos;
    /**
     * The same list the adapter shows; share and copy index it with getCurrentItem, so both must
     * come from one list.
     */
    ArrayList<StatusModel.StatusBean> statusBean;
    /**
     * Nothing in this class assigns it, so Utility.getAtbs falls back to the atbs entries stored
     * by DBHelper.
     */
    private CategoryModel1 categoryModel;
    private CategoryModel1.CategoryEnglishBean categoryBean;
    LinearLayout llActionBar;
    ImageView ivActionBar;
    TextView tvActionTitle;
    private InterstitialAd mInterstitialAd;
    private ViewPager viewPager;
    private ImageView ivShare, ivCopy, ivPrev, ivNext, ivMore, ivDownload, ivCamera, ivChangeBg;
    private ImageView ivBackground;
    private RelativeLayout rlPagerParent;
    ProgressDialog mProgressDialog;
    /**
     * Seconds since the epoch as text, set on each save tap; a tap at 1234567890123 ms names the
     * file 1234567890.png.
     */
    private String ts;
    private AdView adView;
    /**
     * Full path of the last saved PNG, set in onPostExecute.
     */
    private String imagePath;

    /**
     * Tells the camera's result apart in onActivityResult.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Folder under external storage that captureImage writes photos into.
     */
    public static final String GALLERY_DIRECTORY_NAME = "DhokhaShayari";
    public static final String IMAGE_EXTENSION = "jpg";
    /**
     * Static, so it outlives this instance; onSaveInstanceState also stores it for a recreated
     * activity.
     */
    private static String imageStoragePath;
    /**
     * inSampleSize for camera photos: a 4000x3000 photo decodes at 500x375, one pixel in 64.
     */
    public static final int BITMAP_SAMPLE_SIZE = 8;
    public static final String KEY_IMAGE_STORAGE_PATH = "image_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_pager);
        getActionBar().hide();
        init();
    }

    void init() {
        activity = this;

        MobileAds.initialize(this, getString(R.string.app_id));
        adView = findViewById(R.id.adViewStatus);
        adView.loadAd(new AdRequest.Builder().build());

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_category));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        llActionBar = findViewById(R.id.llActionBar);
        ivActionBar = findViewById(R.id.ivActionBack);
        tvActionTitle = findViewById(R.id.tvActionTitle);
        llActionBar.setOnClickListener(this);
        ivActionBar.setOnClickListener(this);
        tvActionTitle.setOnClickListener(this);

        ivPrev = findViewById(R.id.inf_status_iv_prev);
        ivNext = findViewById(R.id.inf_status_iv_next);
        ivShare = findViewById(R.id.inf_status_iv_share);
        ivCopy = findViewById(R.id.inf_status_iv_copy);
        ivCamera = findViewById(R.id.inf_status_iv_camera);
        ivChangeBg = findViewById(R.id.inf_status_iv_gallery);
        ivMore = findViewById(R.id.inf_status_iv_more);
        ivDownload = findViewById(R.id.inf_status_iv_download);
        ivPrev.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivCopy.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivChangeBg.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        ivDownload.setOnClickListener(this);

        pos = getIntent().getIntExtra("pos", 0);
        // Only the category name is read from this bean; the statuses come from the database in
        // loadData.
        categoryBean = new Gson().fromJson(getIntent().getStringExtra("category"), CategoryModel1.CategoryEnglishBean.class);

        // Cancelable, so back can close it early; onPostExecute dismisses it in both outcomes.
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("Downloading...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        ivBackground = findViewById(R.id.inf_status_pager_iv_bg);
        rlPagerParent = findViewById(R.id.rlPagerParent);
        viewPager = findViewById(R.id.viewpager);
        loadData();
    }

    private void loadData() {
        try {
            DBHelper dbHelper = new DBHelper(activity);
            // Same key as the list screen builds, so the intent's pos lines up with this list.
            statusBean = dbHelper.getStatusList(categoryBean.getCategory_name().trim().replaceAll(" ", "_"));
            viewPager.setAdapter(new EnglishStatusViewPagerAdapter(activity, statusBean));
            // ViewPager clamps a pos past the end to the last page.
            viewPager.setCurrentItem(pos);
            tvActionTitle.setText(categoryBean.getCategory_name());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llActionBar:
            case R.id.ivActionBack:
            case R.id.tvActionTitle:
                onBackPressed();
                break;
            case R.id.inf_status_iv_prev:
                // On page 0 only a toast shows.
                if (viewPager.getCurrentItem() != 0)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                else {
                    Utility.toast(activity, "This is the First, please press next for more");
                }
                break;
            case R.id.inf_status_iv_next:
                // The last index is count - 1; with 5 statuses, next on page 4 shows the toast
                // instead of moving.
                if (viewPager.getCurrentItem() != viewPager.getAdapter().getCount() - 1)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                else {
                    Utility.toast(activity, "That's all, New quotes will be added soon");
                }
                break;
            case R.id.inf_status_iv_share:
                // A ready ad opens, then the share chooser starts right after it.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                String status = statusBean.get(viewPager.getCurrentItem()).getStatus();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Status text, a blank line, then the atbs lines.
                sendIntent.putExtra(Intent.EXTRA_TEXT, status + "\n\n" + Utility.getAtbs(activity, categoryModel));
                sendIntent.setType("text/plain");
                activity.startActivity(sendIntent);
                break;
            case R.id.inf_status_iv_copy:
                String statusCopy = statusBean.get(viewPager.getCurrentItem()).getStatus();
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The same text as share puts on the clipboard.
                clipboard.setPrimaryClip(ClipData.newPlainText("status", statusCopy + "\n\n" + Utility.getAtbs(activity, categoryModel)));
                Utility.toast(activity, "Status Copied");
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            case R.id.inf_status_iv_more:
                startActivity(new Intent(activity, MoreAppsActivity.class));
                break;
            case R.id.inf_status_iv_download:
                // Second resolution, so two saves within one second write the same file name.
                ts = String.valueOf(System.currentTimeMillis() / 1000);
                new DownloadTask().execute();
                break;
            case R.id.inf_status_iv_gallery:
                loadBackground();
                break;
            case R.id.inf_status_iv_camera:
                // Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted; otherwise a dialog
                // points to the app's settings.
                if (CameraUtils.checkPermissions(activity)) {
                    // The path is kept now because the photo arrives later in onActivityResult.
                    imageStoragePath = CameraUtils.captureImage(activity, GALLERY_DIRECTORY_NAME, IMAGE_EXTENSION, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                } else {
                    showPermissionsAlert();
                }
                break;
        }
    }

    /**
     * Saves what rlPagerParent shows as <name>.png under external storage's TDT_BEWAFA_SHAYARI and
     * returns the storage root, or null when the file cannot be written.
     */
    public String storeImage(String path) {
        // External storage root, returned on success so onPostExecute can build the full path.
        String mPath = Environment.getExternalStorageDirectory().toString();
        File file = new File(mPath + "/TDT_BEWAFA_SHAYARI");
        // If the folder cannot be made, createNewFile throws IOException and the method returns
        // null.
        file.mkdir();

        file = new File(file, path + ".png");
        try {
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);
            // The drawing cache renders rlPagerParent, with background and current page, into a
            // bitmap that createBitmap takes a copy of before the cache is turned off.
            rlPagerParent.setDrawingCacheEnabled(true);
            Bitmap b = Bitmap.createBitmap(rlPagerParent.getDrawingCache());
            rlPagerParent.setDrawingCacheEnabled(false);
            // PNG is lossless, so the quality 90 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException is caught; null tells onPostExecute to report failure.
            return null;
        }
        return mPath;
    }

    /**
     * Puts a random img/img0.jpg .. img/img65.jpg behind the pages.
     */
    private void loadBackground() {
        try {
            // getRandomNum(66) yields 0 to 65, e.g. 12 opens img/img12.jpg.
            InputStream istr = activity.getAssets().open("img/img" + Utility.getRandomNum(66) + ".jpg");
            ivBackground.setImageBitmap(BitmapFactory.decodeStream(istr));
            istr.close();
        } catch (IOException e) {
            // On failure the current background stays.
            Log.e("Big error", e.getMessage());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output path if the activity is recreated while the camera is open.
        outState.putString(KEY_IMAGE_STORAGE_PATH, imageStoragePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Brings back the camera path if the activity was rebuilt while the camera was open.
        imageStoragePath = savedInstanceState.getString(KEY_IMAGE_STORAGE_PATH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            // The gallery scan runs first so the photo shows up in media apps, then the photo
            // becomes the background.
            if (resultCode == RESULT_OK) {
                CameraUtils.refreshGallery(getApplicationContext(), imageStoragePath);
                previewCapturedImage();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void previewCapturedImage() {
        try {
            Log.e(TAG, "previewCapturedImage: " + imageStoragePath);
            // Decodes at one eighth per side to keep large photos within memory.
            ivBackground.setImageBitmap(CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, imageStoragePath));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void showPermissionsAlert() {
        // Permissions are not requested here, so the dialog only leads to the settings page;
        // CANCEL just closes it.
        new AlertDialog.Builder(this)
                .setTitle("Permissions required!")
                .setMessage("Camera needs few permissions to work properly. Grant them in settings.")
                .setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings.
                        CameraUtils.openSettings(activity);
                    }
                })
                .setNegativeButton("CANCEL", null)
                .show();
    }

    /**
     * Only onPreExecute and onPostExecute do work, both on the UI thread; doInBackground just
     * hands root on to onPostExecute.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        // This task's own file name and storage root, as a later tap sets ts anew.
        String name, root;

        @Override
        protected String doInBackground(String... names) {
            return root;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before the save runs.
            mProgressDialog.show();
            // storeImage draws the views, so it runs here on the UI thread.
            name = ts;
            root = storeImage(name);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            // Null means storeImage caught an IOException.
            if (result == null) {
                Utility.toast(activity, "Unable to save the image");
            } else {
                // Rebuilds the full path from the same folder and name that storeImage used.
                imagePath = result + "/TDT_BEWAFA_SHAYARI/" + name + ".png";
                Utility.toast(activity, "Downloaded and saved at " + imagePath);
            }
            // The interstitial comes after the result toast, whether the save worked or not.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }
}
