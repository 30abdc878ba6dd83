/*
 * Shows the statuses of one category as a scrolling list and opens the pager screen at the tapped
 * status. The launching intent's "category" extra is a JSON string. Gson parses it to get the
 * category name, which becomes the key for the local database lookup in loadData. A tap stores its
 * position first. If an interstitial is ready, the tap shows it and the ad's close callback opens
 * the pager. Otherwise the tap opens the pager at once. Either way the pager gets the position and
 * the unchanged category JSON.
 */
package com.jalronex.bewafashayari.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.jalronex.bewafashayari.R;
import com.jalronex.bewafashayari.adapters.HindiStatusAdapter;
import com.jalronex.bewafashayari.db.DBHelper;
import com.jalronex.bewafashayari.models.CategoryModel;
import com.jalronex.bewafashayari.models.CategoryModel1;
import com.jalronex.bewafashayari.models.StatusModel;

import java.util.ArrayList;

public class HindiStatusActivity extends Activity implements HindiStatusAdapter.MyClickListener, View.OnClickListener {


    String TAG = HindiStatusActivity.class.getSimpleName();
    Activity activity;
    Intent intent;
    RecyclerView rvStatus;
    /**
     * Index of the most recently tapped row. It is kept as a field because onAdClosed opens the
     * pager later, after the tap handler has returned.
     */
    int position;
    ArrayList<CategoryModel1.CategoryHindiBean.StatusBean> statusBean;
    private CategoryModel1 categoryModel;
    private CategoryModel.CategoryHindiBean categoryBean;
    /**
     * Raw category JSON from the incoming intent. It is forwarded as is to the pager, which parses
     * it again.
     */
    private String category;
    LinearLayout llActionBar;
    ImageView ivActionBar;
    TextView tvActionTitle;
    private InterstitialAd mInterstitialAd;
    String category_name;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        getActionBar().hide();

        init();


    }

    /**
     * Navigation is either immediate or deferred to the interstitial's onAdClosed. The position is
     * stored first so both paths send the same index.
     */
    @Override
    public void onItemClick(int pos, View v) {
        position = pos;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Intent intent = new Intent(activity, HindiStatusPagerActivity.class);
            intent.putExtra("pos", position);
            intent.putExtra("category", category);
            startActivity(intent);
        }
    }

    void init() {
        activity = this;


        MobileAds.initialize(this, getString(R.string.app_id));
        adView = findViewById(R.id.adViewStatus);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_status));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Each close of the ad loads the next one and then opens the pager. A tap that showed the
        // ad therefore still reaches the pager once the user closes the ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Intent intent = new Intent(activity, HindiStatusPagerActivity.class);
                intent.putExtra("pos", position);
                intent.putExtra("category", category);
                startActivity(intent);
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
        // The extras are read after the views are bound, because loadData writes to rvStatus and
        // tvActionTitle.
        intent = getIntent();
        category = intent.getStringExtra("category");
        categoryBean = new Gson().fromJson(category, CategoryModel.CategoryHindiBean.class);
        loadData();

        // The slide-in layout animation is attached after the adapter is set, so it plays the next
        // time the list lays out its rows.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_slide_bottom);
        rvStatus.setLayoutAnimation(animation);

    }

    @Override
    public void onClick(View v) {
        // The container, the back icon and the title all do the same thing: go back to the
        // previous screen.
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

    private void loadData() {
        try {
            DBHelper dbHelper = new DBHelper(activity);
            // Database key: the name is trimmed and each space becomes an underscore. For example,
            // " Sad Love " becomes "Sad_Love". Since replaceAll treats every single space
            // separately, "Sad  Love" with two spaces becomes "Sad__Love".
            ArrayList<StatusModel.StatusBean> statusBeen = dbHelper.getStatusList(categoryBean.getCategory_name().trim().replaceAll(" ", "_"));
            category_name = categoryBean.getCategory_name();

            rvStatus.setAdapter(new HindiStatusAdapter(this, statusBeen));
            ((HindiStatusAdapter) rvStatus.getAdapter()).setOnItemClickListener(this);
            tvActionTitle.setText(category_name);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the URL with any app that handles ACTION_VIEW. If startActivity throws, for example
     * because no app matches, a long toast is shown instead.
     */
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
