/*
 * Pages through the statuses of one category and acts on the status on screen. It reads the start
 * index "pos" and the category JSON from the intent and loads the same database list as the list
 * screen. It shows that list in a ViewPager starting at that index. Toolbar buttons step pages,
 * share or copy the current text, and save the rendered card as a PNG through DownloadTask and
 * storeImage. Other buttons replace the background, either with a random bundled asset or with a
 * camera photo that comes back through onActivityResult. The camera file path is held in a static
 * field and kept in the instance state, so the result can find the file after the activity is
 * recreated.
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
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import com.jalronex.bewafashayari.adapters.HindiStatusAdapter;
import com.jalronex.bewafashayari.adapters.HindiStatusViewPagerAdapter;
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

public class HindiStatusPagerActivity extends Activity implements HindiStatusAdapter.MyClickListener, View.OnClickListener {

    /**
     * The log tag is taken from the list screen's class, so log lines from here carry that name.
     */
    String TAG = HindiStatusActivity.class.getSimpleName();
    Activity activity;
    Intent intent;
    /**
     * Page to open first, taken from the "pos" extra; it defaults to 0 when the extra is absent.
     */
    int pos;
    /**
     * List that backs the pager. Share and copy index into it with the pager's current item, so it
     * must be the same list that setData gives the adapter.
     */
    ArrayList<StatusModel.StatusBean> statusBean;
    private CategoryModel1 categoryModel;
    private CategoryModel1.CategoryHindiBean categoryBean;
    LinearLayout llActionBar;
    ImageView ivActionBar;
    TextView tvActionTitle;
    private InterstitialAd mInterstitialAd;
    String category_name;
    private ViewPager viewPager;
    private ImageView ivShare, ivCopy, ivPrev, ivNext, ivColorPicker, ivMore, ivDownload, ivCamera, ivChangeFont, ivChangeBg;
    private ImageView ivBackground;
    private RelativeLayout rlPagerParent;
    private TextView tvStatus;
    ProgressDialog mProgressDialog;
    /**
     * Seconds since the epoch as text, used as the saved PNG's file name. Two saves within the
     * same second get the same name.
     */
    private String ts;
    private AdView adView;
    private String imagePath;
    private int currPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_pager);
        getActionBar().hide();

        init();
    }

    @Override
    public void onItemClick(int position, View v) {

    }

    void init() {
        activity = this;

        MobileAds.initialize(this, getString(R.string.app_id));
        adView = findViewById(R.id.adViewStatus);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        // Unlike on the list screen, closing this interstitial only loads the next ad and starts
        // no navigation.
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
        ivChangeFont = findViewById(R.id.inf_status_iv_font);
        ivMore = findViewById(R.id.inf_status_iv_more);
        ivColorPicker = findViewById(R.id.inf_status_iv_color_picker);
        ivDownload = findViewById(R.id.inf_status_iv_download);
        ivDownload.setOnClickListener(this);

        ivCamera.setOnClickListener(this);
        ivChangeBg.setOnClickListener(this);
        ivChangeFont.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        ivNext.setOnClickListener(this);

        ivShare.setOnClickListener(this);
        ivCopy.setOnClickListener(this);
        ivColorPicker.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        intent = getIntent();
        pos = intent.getIntExtra("pos", 0);
        currPos = pos;
        String category = intent.getStringExtra("category");
        categoryBean = new Gson().fromJson(category, CategoryModel1.CategoryHindiBean.class);
        category_name = categoryBean.getCategory_name();
        // The title is set here only for a non-null name; loadData sets it again afterwards.
        if (!Utility.isNull(category_name))
            tvActionTitle.setText(category_name);

        // The dialog starts as a cancelable spinner. onProgressUpdate switches it to a determinate
        // bar.
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("Downloading...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        ivBackground = findViewById(R.id.inf_status_pager_iv_bg);
        rlPagerParent = findViewById(R.id.rlPagerParent);
        tvStatus = findViewById(R.id.inf_status_tv_status);
        viewPager = findViewById(R.id.viewpager);
        // loadData runs last, because setData and the title need viewPager and tvActionTitle
        // bound.
        loadData();
    }

    private void setData(ArrayList<StatusModel.StatusBean> statusBeen) {
        // For a null list the pager gets no adapter and stays empty.
        if (statusBeen != null) {
            viewPager.setAdapter(new HindiStatusViewPagerAdapter(activity, statusBeen));
            viewPager.setCurrentItem(pos);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llActionBar:
                onBackPressed();
                break;
            case R.id.ivActionBack:
                onBackPressed();
                break;
            case R.id.tvActionTitle:
                onBackPressed();
                break;
            case R.id.inf_status_iv_prev:
                // Backward step stops at index 0: from the first page a toast is shown instead of
                // moving.
                if (viewPager.getCurrentItem() != 0)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                else {
                    Utility.toast(activity, "This is the First, please press next for more");
                }
                break;
            case R.id.inf_status_iv_next:
                // The last index is count − 1. With 10 statuses, a tap on page 9 shows the "That's
                // all" toast instead of moving forward.
                if (viewPager.getCurrentItem() != viewPager.getAdapter().getCount() - 1)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                else {
                    Utility.toast(activity, "That's all, New quotes will be added soon");
                }
                break;
            case R.id.inf_status_iv_share:
                // The ad is shown if ready, but the share intent starts either way. The text is
                // the status, a blank line, then whatever Utility.getAtbs returns.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                String status = statusBean.get(viewPager.getCurrentItem()).getStatus();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, status + "\n\n" + Utility.getAtbs(activity, categoryModel));
                sendIntent.setType("text/plain");
                activity.startActivity(sendIntent);
                break;
            case R.id.inf_status_iv_copy:
                String statusCopy = statusBean.get(viewPager.getCurrentItem()).getStatus();

                // Puts the same text as share on the clipboard under the label "status", then
                // shows the ad if it is loaded.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("status", statusCopy + "\n\n" + Utility.getAtbs(activity, categoryModel));
                clipboard.setPrimaryClip(clip);
                Utility.toast(activity, "Status Copied");

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            case R.id.inf_status_iv_more:
                startActivity(new Intent(activity, MoreAppsActivity.class));
                break;
            case R.id.inf_status_iv_download:
                // Divides milliseconds by 1000 to get seconds. For example, 1234567890123 ms gives
                // the name "1234567890".
                ts = String.valueOf(System.currentTimeMillis() / 1000);

                DownloadTask downloadTask = new DownloadTask();
                // The second argument, "2", is only stored in the task's task field by
                // doInBackground.
                downloadTask.execute(ts, "2");
                break;
            case R.id.inf_status_iv_gallery:
                loadBackground();
                break;
            case R.id.inf_status_iv_camera:
                if (CameraUtils.checkPermissions(activity)) {
                    // The path returned by captureImage is kept in the static imageStoragePath.
                    // onActivityResult reads it when request code 100 comes back.
                    imageStoragePath = CameraUtils.captureImage(activity, GALLERY_DIRECTORY_NAME, IMAGE_EXTENSION, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                } else {
                    showPermissionsAlert();
                }
                break;
            default:

        }
    }

    /**
     * Saves what rlPagerParent currently shows as a PNG named after the given string, in a folder
     * under external storage. mkdir's result is not checked, so an existing folder is reused. It
     * returns the storage root, not the file path, or null when the file cannot be written.
     */
    public String storeImage(String path) {
        String mPath = Environment.getExternalStorageDirectory().toString();
        File file = new File(mPath + "/TDT_BEWAFA_SHAYARI");
        file.mkdir();

        file = new File(file, path + ".png");
        try {
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);
            // The drawing cache is enabled only around the capture, so the bitmap holds the layout
            // as drawn at this moment. PNG is lossless, so the quality value 90 does not change
            // the output.
            rlPagerParent.setDrawingCacheEnabled(true);
            Bitmap b = Bitmap.createBitmap(rlPagerParent.getDrawingCache());
            rlPagerParent.setDrawingCacheEnabled(false);
            b.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.close();

        } catch (IOException e) {
            e.printStackTrace();
            // A null result tells DownloadTask.onPostExecute to show the failure toast.
            return null;
        }
        return mPath;
    }

    public void openApp(String url) {
        try {
            Intent viewIntent =
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
            startActivity(viewIntent);

        } catch (Exception e) {
            Toast.makeText(activity, "Unable to Connect Try Again...",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    private void loadData() {
        try {
            DBHelper dbHelper = new DBHelper(activity);
            // The key is built the same way as on the list screen: trimmed, with each space turned
            // into an underscore.
            statusBean = dbHelper.getStatusList(categoryBean.getCategory_name().trim().replaceAll(" ", "_"));
            setData(statusBean);
            category_name = categoryBean.getCategory_name();
            tvActionTitle.setText(category_name);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Math.random() is below 1, so the result falls in 0..65. For example, 0.5 × 66 = 33.
     */
    private int getRandomNum() {
        int minimum = 0;
        int maximum = 66;

        int range = maximum - minimum;
        return (int) (Math.random() * range);
    }

    private void loadBackground() {

        try {
            AssetManager assetManager = activity.getAssets();

            int pos = getRandomNum();
            // A value of 33 opens the asset "img/img33.jpg".
            String path = "img/img" + pos + ".jpg";
            InputStream istr = assetManager.open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            ivBackground.setImageBitmap(bitmap);
            istr.close();
        } catch (IOException e) {
            // If the asset cannot be opened, the error is logged and the current background stays.
            Log.e("Big error", e.getMessage());
        }

    }


    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 200;
    /**
     * Request code tested in the second branch of onActivityResult for an image picked from the
     * gallery.
     */
    private static final int GALLERY_IMAGE_REQUEST_CODE = 200;
    public static final String GALLERY_DIRECTORY_NAME = "DhokhaShayari";
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final String IMAGE_EXTENSION = "jpg";
    /**
     * Static, so every instance in the process shares it. The instance-state methods below carry
     * it across recreation.
     */
    private static String imageStoragePath;
    public static final int BITMAP_SAMPLE_SIZE = 8;
    public static final String KEY_IMAGE_STORAGE_PATH = "image_path";

    /**
     * Keeps the pending camera file path, so it survives if the activity is destroyed while the
     * camera app is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_IMAGE_STORAGE_PATH, imageStoragePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // get the file url
        imageStoragePath = savedInstanceState.getString(KEY_IMAGE_STORAGE_PATH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For a camera result, the gallery is refreshed before the photo is previewed. Cancelled
        // and other results only show a short toast.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // refreshing gallery
                CameraUtils.refreshGallery(getApplicationContext(), imageStoragePath);

                // successfully captured the image
                // display it in image view
                previewCapturedImage();
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (requestCode == GALLERY_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // A gallery result without data or without a URI is ignored. A decode failure is
                // only printed, and the background stays unchanged.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        ivBackground.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Display the image captured by the camera
     */
    private void previewCapturedImage() {
        // Decodes the photo through CameraUtils.optimizeBitmap with BITMAP_SAMPLE_SIZE (8) and
        // shows it as the background. Only a NullPointerException is caught.
        try {

            Log.e(TAG, "previewCapturedImage: " + imageStoragePath);
            Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, imageStoragePath);
            ivBackground.setImageBitmap(bitmap);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The positive button opens the app's settings through CameraUtils. The negative button just
     * dismisses the dialog.
     */
    private void showPermissionsAlert() {
        new AlertDialog.Builder(this)
                .setTitle("Permissions required!")
                .setMessage("Camera needs few permissions to work properly. Grant them in settings.")
                .setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CameraUtils.openSettings(activity);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * The PNG is written in onPreExecute on the UI thread. doInBackground only hands the stored
     * root to onPostExecute, which dismisses the dialog, reports the path or the failure, then
     * shows the ad if it is loaded.
     */
    private class DownloadTask
            extends AsyncTask<String, Integer, String> {
        String task;
        // This task's own file name and storage root, as a later tap sets ts anew.
        String name, root;

        @Override
        protected String doInBackground(String... params) {

            task = params[1];

            return root;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, where storeImage may draw the views.
            if (mProgressDialog != null) {
                mProgressDialog.show();
            }
            name = ts;
            root = storeImage(name);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the result toast, whichever way the save went.
            mProgressDialog.dismiss();

            if (result == null) {
                Utility.toast(activity, "Unable to save the image");
            } else {
                // The path shown is rebuilt from the root and the name, e.g. "/storage/emulated/0"
                // + "/TDT_BEWAFA_SHAYARI/" + "1234567890" + ".png".
                imagePath = result + "/TDT_BEWAFA_SHAYARI/" + name + ".png";

                Utility.toast(activity, "Downloaded and saved at " + imagePath);
            }

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

        }

        /**
         * Switches the dialog from spinner to a 0–100 bar and sets its position from the first
         * value passed in.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress[0]);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
