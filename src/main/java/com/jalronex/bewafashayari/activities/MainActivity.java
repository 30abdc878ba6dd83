/*
 * Runs the home screen: a four-column grid of linked apps plus buttons for the English and Hindi
 * sections, the more-apps list, sharing and rating. On each creation it registers a notification
 * channel and repeating alarm, then fills the grid from the network when online or from the local
 * database when offline. Online, the steps run in order: getCategory fetches categories,
 * SaveToDbTask stores them and then calls getApps, and SaveMoreAppsToDbTask stores the apps list
 * and then shows the home apps. The fields categoryModel, moreAppsModel and homeAppsModel carry
 * data between these callbacks, and width, set in init, sizes the grid tiles.
 */
package com.jalronex.bewafashayari.activities;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.jalronex.bewafashayari.APIs.APIClient;
import com.jalronex.bewafashayari.APIs.APIInterface;
import com.jalronex.bewafashayari.R;
import com.jalronex.bewafashayari.adapters.AppsAdapter;
import com.jalronex.bewafashayari.db.DBHelper;
import com.jalronex.bewafashayari.models.AppsModel;
import com.jalronex.bewafashayari.models.CategoryModel1;
import com.jalronex.bewafashayari.notification.NotificationHelper;
import com.jalronex.bewafashayari.utils.DialogAsync;
import com.jalronex.bewafashayari.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles two kinds of click: onItemClick for tiles in the grid and onClick for the five buttons.
 */
public class MainActivity extends Activity implements AppsAdapter.MyClickListener, View.OnClickListener {

    private Activity activity;
    private AdView adView;

    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;

    private SharedPreferences permissionStatus;
    private boolean sentToSettings = false;
    private Integer permissionFlag = 0;

    Button btnNext, btnNextHindi, btnMoreApps, btnRateApp, btnShareApp;
    RecyclerView rvMoreApps;
    CategoryModel1 categoryModel;
    AppsModel moreAppsModel;
    /**
     * Holds the apps shown in the grid, taken from the cache when offline or from categoryModel
     * after both saves. loadData removes entries from this list in place.
     */
    private ArrayList<CategoryModel1.HomeAppsBean> homeAppsModel;
    private TextView tvTitle;

    /**
     * Set once in init from the display metrics. Only width is read later, when loadData sizes the
     * tiles.
     */
    int width, height;

    APIInterface apiInterface;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getActionBar().hide();
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    void init() {
        activity = this;

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(activity, getString(R.string.app_id));
        adView = findViewById(R.id.adViewMore);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        btnNext = findViewById(R.id.btnNext);
        btnNextHindi = findViewById(R.id.btnNextHindi);
        btnMoreApps = findViewById(R.id.btnMoreApps);
        btnRateApp = findViewById(R.id.btnRateApp);
        btnShareApp = findViewById(R.id.btnShareApp);

        btnNextHindi.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnMoreApps.setOnClickListener(this);
        btnShareApp.setOnClickListener(this);
        btnRateApp.setOnClickListener(this);

        tvTitle = findViewById(R.id.tvActionTitle);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AppFont.ttf");

        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        rvMoreApps = findViewById(R.id.rvMoreApps);
        // Four columns, matching the width / 4 tile size used in loadData.
        rvMoreApps.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        rvMoreApps.setItemAnimator(new DefaultItemAnimator());

        btnMoreApps.setTypeface(typeface);
        btnNext.setTypeface(typeface);
        tvTitle.setTypeface(typeface);

        // The screen width in pixels sets each grid item to width/4 square. For example, 1080 px
        // gives 270 x 270 items.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;

        permissionFlag = 0;

        // Runs on every init, so the channel, alarm and boot receiver are set up again each time
        // the activity is created.
        enableNotification();

        DBHelper dbHelper = new DBHelper(activity);

        // Online, the grid is filled only at the end of the network and save chain. Offline, it is
        // filled right away from the cache.
        if (Utility.hasConnection(activity)) {
            getCategory();
        } else {
            try {
                // A null result skips loadData and leaves the grid empty.
                homeAppsModel = dbHelper.getHomeAppsList();
                if (homeAppsModel != null) {
                    loadData();
                }
            } catch (SQLiteException e) {
                // When the cache tables are missing, as on a first offline launch, they are
                // created so later reads and writes find them. The grid stays empty for this
                // launch.
                if (e.getMessage().contains("no such table")) {
                    dbHelper.createAllTables();
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void enableNotification() {
            // Notification channels need API 26. The alarm and boot receiver below run whatever
            // the API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager =
                        (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                String id = "CH_ID_TDT_BEWAFA_SHAYARI";
                CharSequence name = "CH_NM_TDT_BEWAFA_SHAYARI";

                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                // Configure the notification channel.
                mChannel.enableLights(true);
                // Sets the notification light color for notifications posted to this
                // channel, if the device supports this feature.
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(true);
                notificationManager.createNotificationChannel(mChannel);
            }
            // Start the repeating alarm that triggers the notification.
            NotificationHelper.scheduleRepeatingElapsedNotification(activity);
            // Enable the boot receiver
            NotificationHelper.enableBootReceiver(activity);
    }

    /**
     * Writes categoryModel to the database off the UI thread, with the progress dialog shown
     * meanwhile. Its onPostExecute runs on the UI thread and starts the apps request, so the
     * category write always finishes first.
     */
    private class SaveToDbTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            DBHelper dbHelper = new DBHelper(activity);
            // Reads the field that getCategory set just before it started this task.
            dbHelper.createCategoryTable(categoryModel);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogAsync.getInstance(activity).show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            DialogAsync.getInstance(activity).dismiss();
            getApps();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Saves moreAppsModel's apps to the database, then shows the home apps held in categoryModel.
     */
    private class SaveMoreAppsToDbTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            DBHelper dbHelper = new DBHelper(activity);
            ArrayList<AppsModel.AppsBean> appsBean = moreAppsModel.getApps();
            // Inserts one row per app, in list order.
            for (int i = 0; i < appsBean.size(); i++) {
                AppsModel.AppsBean bean = appsBean.get(i);
                dbHelper.insertIntoMoreAppsTable(bean.getId(), bean.getName(), bean.getDesc(), bean.getThumb(), bean.getLink());
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogAsync.getInstance(activity).show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            DialogAsync.getInstance(activity).dismiss();
            if (categoryModel != null) {
                // The grid is filled from the in-memory categoryModel, not read back from the
                // database.
                homeAppsModel = categoryModel.getHomeApps();
                if (homeAppsModel != null) {
                    loadData();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    private void rateApp() {
        // The market: scheme opens a store app. If no activity handles it, the catch retries with
        // the web address of the same listing.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /**
     * Starts the online chain. The dialog is dismissed in both callbacks.
     */
    void getCategory() {
        DialogAsync.getInstance(activity).show();
        Call<CategoryModel1> call = apiInterface.doGetStatus();
        call.enqueue(new Callback<CategoryModel1>() {
            @Override
            public void onResponse(Call<CategoryModel1> call, Response<CategoryModel1> response) {
                DialogAsync.getInstance(activity).dismiss();
                // Retrofit returns a null body for unsuccessful responses, and then the chain
                // stops here without saving anything.
                categoryModel = response.body();
                if (categoryModel != null) {
                    new SaveToDbTask().execute();
                }
            }

            @Override
            public void onFailure(Call<CategoryModel1> call, Throwable t) {
                // On failure no cached data is loaded, so the grid stays empty.
                call.cancel();
                DialogAsync.getInstance(activity).dismiss();
            }
        });
    }

    /**
     * Shows no dialog of its own. If this request fails or returns no body, SaveMoreAppsToDbTask
     * never runs, and since only that task calls loadData online, the grid is not filled.
     */
    void getApps() {
        Call<AppsModel> call = apiInterface.doGetApps();
        call.enqueue(new Callback<AppsModel>() {
            @Override
            public void onResponse(Call<AppsModel> call, Response<AppsModel> response) {
                if (response != null) {
                    moreAppsModel = response.body();
                    if (moreAppsModel != null) {
                        new SaveMoreAppsToDbTask().execute();
                    }
                }
            }

            @Override
            public void onFailure(Call<AppsModel> call, Throwable t) {
                call.cancel();
            }
        });
    }

    private void loadData() {
        try {
            String appUrl = Utility.getAppUrl(activity);
            // This is the same list object as homeAppsModel, so the removals below also change the
            // field.
            ArrayList<CategoryModel1.HomeAppsBean> apps = homeAppsModel;
            // Drops every entry whose link matches this app's own URL, ignoring case. The i--
            // after remove makes the loop check the element that shifted into slot i. For example,
            // with [A, own, own, B], removing at i=1 sets i back to 0, the loop moves to 1, and
            // the second own entry is caught too.
            for (int i = 0; i < apps.size(); i++) {
                if (appUrl.equalsIgnoreCase(apps.get(i).getLink())) {
                    apps.remove(i--);
                }
            }
            // Width and height are both width/4, one of the four columns, so items are square.
            rvMoreApps.setAdapter(new AppsAdapter(activity, apps, width / 4, width / 4));
            ((AppsAdapter) rvMoreApps.getAdapter()).setOnItemClickListener(this);
        } catch (Exception e) {
            // Any exception while filtering or binding is printed, and the grid keeps whatever
            // adapter it had before.
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        // The position refers to the adapter's list, which is the filtered list.
        CategoryModel1.HomeAppsBean appsBean = ((AppsAdapter) rvMoreApps.getAdapter()).getItem(position);
        openApp(appsBean.getLink());
    }

    public void openApp(String url) {
        try {
            // Every link is parsed as a URI and opened with ACTION_VIEW. If no app can handle it,
            // a toast is shown.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(viewIntent);
        } catch (Exception e) {
            Toast.makeText(activity, "Unable to Connect Try Again...",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The English and Hindi buttons pass a "type" extra of "eng" or "hindi" to their screens.
        switch (v.getId()) {
            case R.id.btnNext:
                startActivity(new Intent(activity, LandingEnglishActivity.class).putExtra("type", "eng"));
                break;
            case R.id.btnNextHindi:
                startActivity(new Intent(activity, LandingHindiActivity.class).putExtra("type", "hindi"));
                break;
            case R.id.btnMoreApps:
                startActivity(new Intent(activity, MoreAppsActivity.class));
                break;
            case R.id.btnShareApp:
                Utility.shareApp(activity);
                break;
            case R.id.btnRateApp:
                rateApp();
                break;
        }
    }
}
