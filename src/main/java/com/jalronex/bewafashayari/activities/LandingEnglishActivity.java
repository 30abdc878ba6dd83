/*
 * Shows the English categories stored in the local database as a vertical list, with a banner ad
 * and an interstitial ad shown before a category screen. onCreate sets the layout, hides the
 * platform action bar and hands off to init, which sets up the ads, the views and the list in that
 * order. A tap stores the chosen category as JSON in the category field. EnglishStatusActivity
 * then receives that JSON either at once or from the interstitial's close callback. The custom
 * action bar views and the Up menu item lead back out of the screen.
 */
package com.jalronex.bewafashayari.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.jalronex.bewafashayari.APIs.APIClient;
import com.jalronex.bewafashayari.APIs.APIInterface;
import com.jalronex.bewafashayari.R;
import com.jalronex.bewafashayari.adapters.EnglishCategoryAdapter;
import com.jalronex.bewafashayari.db.DBHelper;
import com.jalronex.bewafashayari.models.CategoryModel;
import com.jalronex.bewafashayari.models.CategoryModel1;

import java.util.ArrayList;

public class LandingEnglishActivity extends Activity implements EnglishCategoryAdapter.MyClickListener, View.OnClickListener {

    String TAG = LandingEnglishActivity.class.getSimpleName();
    LinearLayout llActionBar;
    ImageView ivActionBar;
    TextView tvActionTitle;
    APIInterface apiInterface;
    RecyclerView rvCategory;
    CategoryModel1 categoryModel;
    Activity activity;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    /**
     * Measured size of rvCategory in pixels, written by the global layout listener in init;
     * getCategoryList derives the item sizes from width.
     */
    int width, height;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    /**
     * JSON of the last tapped category, kept in a field because the interstitial close callback,
     * not onItemClick, may be the one that starts the status screen.
     */
    private String category;
    private SharedPreferences permissionStatus;
    private boolean sentToSettings = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_english);
        getActionBar().hide();
        init();
    }

    @Override
    public void onItemClick(int position, View v) {
        // position indexes the adapter's own list, so the bean is read back from the adapter that
        // getCategoryList installed.
        CategoryModel.CategoryEnglishBean categoryBean = ((EnglishCategoryAdapter) rvCategory.getAdapter()).getItem(position);
        category = new Gson().toJson(categoryBean);
        // When an interstitial is ready it is shown and navigation waits for onAdClosed in init;
        // otherwise the status screen opens at once, so a tap still works while no ad has loaded.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Intent intent = new Intent(this, EnglishStatusActivity.class);
            intent.putExtra("category", category);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item navigates to the parent activity declared for this one instead of
                // only popping the back stack.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void init() {
        activity = this;
        // The ad SDK is initialised before any banner or interstitial request is made.
        MobileAds.initialize(activity, getString(R.string.app_id));
        adView = findViewById(R.id.adViewCategory);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_status));
        // The first interstitial is requested here so that one may be ready by the first tap.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                // A fresh interstitial is requested after each close, because a shown
                // InterstitialAd can't be shown again; then the saved category is passed on to
                // EnglishStatusActivity.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Intent intent = new Intent(activity, EnglishStatusActivity.class);
                intent.putExtra("category", category);
                startActivity(intent);
            }
        });
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);

        apiInterface = APIClient.getClient().create(APIInterface.class);
        llActionBar = findViewById(R.id.llActionBar);
        ivActionBar = findViewById(R.id.ivActionBack);
        tvActionTitle = findViewById(R.id.tvActionTitle);

        llActionBar.setOnClickListener(this);
        ivActionBar.setOnClickListener(this);
        tvActionTitle.setOnClickListener(this);

        // The title font's asset path comes from a string resource.
        Typeface typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_app));
        tvActionTitle.setTypeface(typeface);

        rvCategory = findViewById(R.id.rvCategory);
        rvCategory.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvCategory.setItemAnimator(new DefaultItemAnimator());
        ViewTreeObserver vto = rvCategory.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so width and height are captured
                // once; below Jelly Bean only the older method name exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    rvCategory.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    rvCategory.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                width = rvCategory.getMeasuredWidth();
                height = rvCategory.getMeasuredHeight();
            }
        });
        try {
            getCategoryList();
        } catch (SQLiteException e) {
            // A missing table means the database has no schema yet, so every table is created; any
            // other SQLite error is caught and ignored.
            if (e.getMessage().contains("no such table")) {
                new DBHelper(activity).createAllTables();
            }
        }
    }

    void getCategoryList() {
        // Categories are read from the CategoryEnglish table through DBHelper.
        ArrayList<CategoryModel.CategoryEnglishBean> categoryEnglishBeen = new DBHelper(activity).getEnglishCategoryList("CategoryEnglish");
        // Item height is the width plus 20 percent
        int itemHeight = (width / 100) * 20;
        // Integer division truncates before scaling: for width 1080, 1080/100 = 10, times 20 =
        // 200, plus 1080 gives 1280.
        itemHeight = itemHeight + width;
        // Each item gets a third of both values, for example 1280/3 = 426 high and 1080/3 = 360
        // wide.
        rvCategory.setAdapter(new EnglishCategoryAdapter(activity, categoryEnglishBeen, itemHeight / 3, width / 3));
        ((EnglishCategoryAdapter) rvCategory.getAdapter()).setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The whole custom action bar, its back icon and its title each behave like the back
        // button.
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
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
