/*
 * Shows the Hindi categories stored in the local database as a vertical list, with a banner ad and
 * an interstitial ad shown before a category screen. onCreate sets the layout, hides the platform
 * action bar and calls init, which prepares the ads, the views and then the list. A tapped
 * category is serialised to JSON into the category field. HindiStatusActivity gets that JSON
 * either directly or from the interstitial's close callback. Back and Up come from the custom
 * action bar views and the home menu item.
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
import com.jalronex.bewafashayari.adapters.HindiCategoryAdapter;
import com.jalronex.bewafashayari.db.DBHelper;
import com.jalronex.bewafashayari.models.CategoryModel;
import com.jalronex.bewafashayari.models.CategoryModel1;

import java.util.ArrayList;

public class LandingHindiActivity extends Activity implements HindiCategoryAdapter.MyClickListener, View.OnClickListener {

    String TAG = LandingHindiActivity.class.getSimpleName();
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
     * Pixel size of rvCategory, filled in by the one-shot layout listener in init; width drives
     * the item sizes chosen in getCategoryList.
     */
    int width, height;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    /**
     * Holds the tapped category's JSON so onAdClosed can still pass it on after the interstitial
     * has been dismissed.
     */
    private String category;
    private SharedPreferences permissionStatus;
    private boolean sentToSettings = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_hindi);
        getActionBar().hide();
        init();
    }

    @Override
    public void onItemClick(int position, View v) {
        // The bean is taken from the installed HindiCategoryAdapter at the tapped position.
        CategoryModel.CategoryHindiBean categoryBean = ((HindiCategoryAdapter) rvCategory.getAdapter()).getItem(position);
        category = new Gson().toJson(categoryBean);
        // A loaded interstitial is shown and the status screen waits for its close callback;
        // without one the screen opens immediately.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }else{
            Intent intent = new Intent(this, HindiStatusActivity.class);
            intent.putExtra("category", category);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item goes to the declared parent activity rather than just popping the
                // back stack.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void init() {
        activity = this;
        // The ad SDK must be initialised before the banner and interstitial requests below.
        MobileAds.initialize(activity, getString(R.string.app_id));
        adView = findViewById(R.id.adViewCategory);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_status));
        // The initial interstitial is requested up front so it can be ready for the first tap.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                // The closed interstitial can't be reused, so another is requested before
                // HindiStatusActivity is started with the stored category.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Intent intent = new Intent(activity, HindiStatusActivity.class);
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

        // The title font is loaded from a fixed asset path.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AppFont.ttf");
        tvActionTitle.setTypeface(typeface);

        rvCategory = findViewById(R.id.rvCategory);
        rvCategory.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvCategory.setItemAnimator(new DefaultItemAnimator());
        ViewTreeObserver vto = rvCategory.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener detaches on first use, so width and height are recorded once; older
                // platforms only offer removeGlobalOnLayoutListener.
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
            // Only a missing table leads to creating every table through DBHelper; any other
            // SQLite error is caught and dropped.
            if (e.getMessage().contains("no such table")) {
                new DBHelper(activity).createAllTables();
            }
        }
    }

    void getCategoryList() {
        // Categories are loaded from the CategoryHindi table.
        ArrayList<CategoryModel.CategoryHindiBean> categoryHindiBeen = new DBHelper(activity).getHindiCategoryList("CategoryHindi");
        // Item height is the width plus 20 percent
        int itemHeight = (width / 100) * 20;
        // Because of integer division, width 720 gives 720/100 = 7, times 20 = 140, plus 720 =
        // 860.
        itemHeight = itemHeight + width;
        // The adapter gets a third of each, for example 860/3 = 286 high and 720/3 = 240 wide, and
        // reports taps back to onItemClick.
        rvCategory.setAdapter(new HindiCategoryAdapter(activity, categoryHindiBeen, itemHeight / 3, width / 3));
        ((HindiCategoryAdapter) rvCategory.getAdapter()).setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the action bar, its back icon or its title all trigger onBackPressed.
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
