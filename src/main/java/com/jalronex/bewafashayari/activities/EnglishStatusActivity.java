/*
 * Takes the category JSON from the intent, loads that category's statuses from DBHelper into a
 * RecyclerView, and opens the pager when a row is tapped. A tap stores its position first. If an
 * interstitial is loaded it is shown, and its close handler opens the pager; otherwise the pager
 * opens at once. Either way openPager reads the position from the last tap. The banner and the
 * interstitial both start loading in init, and the action bar views go back.
 */
package com.jalronex.bewafashayari.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.jalronex.bewafashayari.R;
import com.jalronex.bewafashayari.adapters.EnglishStatusAdapter;
import com.jalronex.bewafashayari.db.DBHelper;
import com.jalronex.bewafashayari.models.CategoryModel;
import com.jalronex.bewafashayari.models.StatusModel;

import java.util.ArrayList;

/**
 * English twin of HindiStatusActivity: the statuses of one English category, each opening
 * EnglishStatusPagerActivity at its position.
 */
public class EnglishStatusActivity extends Activity implements EnglishStatusAdapter.MyClickListener, View.OnClickListener {

    Activity activity;
    RecyclerView rvStatus;
    /**
     * Last tapped row, written by onItemClick before openPager or the ad's close handler reads it.
     */
    int position;
    private CategoryModel.CategoryEnglishBean categoryBean;
    private String category;
    LinearLayout llActionBar;
    ImageView ivActionBar;
    TextView tvActionTitle;
    private InterstitialAd mInterstitialAd;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        getActionBar().hide();
        init();
    }

    /**
     * With an interstitial loaded, the pager opens from onAdClosed at the position kept here.
     */
    @Override
    public void onItemClick(int pos, View v) {
        position = pos;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            openPager();
        }
    }

    private void openPager() {
        Intent intent = new Intent(activity, EnglishStatusPagerActivity.class);
        // The pager rebuilds the list with the same DBHelper key, so pos points at the same status
        // there.
        intent.putExtra("pos", position);
        intent.putExtra("category", category);
        startActivity(intent);
    }

    void init() {
        activity = this;

        // The banner and the interstitial below both start loading here, so a first tap may find
        // no ad ready and open the pager directly.
        MobileAds.initialize(this, getString(R.string.app_id));
        adView = findViewById(R.id.adViewStatus);
        adView.loadAd(new AdRequest.Builder().build());

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_status));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A shown interstitial cannot be shown again, so the next one is loaded here;
                // without it, isLoaded stays false after the first ad and every later tap skips
                // the ad.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                openPager();
            }
        });

        llActionBar = findViewById(R.id.llActionBar);
        ivActionBar = findViewById(R.id.ivActionBack);
        tvActionTitle = findViewById(R.id.tvActionTitle);
        llActionBar.setOnClickListener(this);
        ivActionBar.setOnClickListener(this);
        tvActionTitle.setOnClickListener(this);
        rvStatus = findViewById(R.id.rvStatus);
        rvStatus.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvStatus.setItemAnimator(new DefaultItemAnimator());
        // The category JSON is passed on unchanged to the pager, which reads it as
        // CategoryModel1.CategoryEnglishBean.
        category = getIntent().getStringExtra("category");
        // Gson returns null for a null string, so a missing extra makes loadData fail into its
        // catch.
        categoryBean = new Gson().fromJson(category, CategoryModel.CategoryEnglishBean.class);
        loadData();

        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_slide_bottom);
        rvStatus.setLayoutAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        // The bar, its back icon and its title all act as the back button.
        switch (v.getId()) {
            case R.id.llActionBar:
            case R.id.ivActionBack:
            case R.id.tvActionTitle:
                onBackPressed();
                break;
        }
    }

    private void loadData() {
        try {
            DBHelper dbHelper = new DBHelper(activity);
            // The DBHelper key is the trimmed name with spaces turned to underscores, e.g. " Sad
            // Love " becomes "Sad_Love".
            ArrayList<StatusModel.StatusBean> statusBeen = dbHelper.getStatusList(categoryBean.getCategory_name().trim().replaceAll(" ", "_"));
            rvStatus.setAdapter(new EnglishStatusAdapter(this, statusBeen));
            ((EnglishStatusAdapter) rvStatus.getAdapter()).setOnItemClickListener(this);
            tvActionTitle.setText(categoryBean.getCategory_name());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
