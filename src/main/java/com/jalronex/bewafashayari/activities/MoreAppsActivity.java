/*
 * Shows a vertical list of other apps, each opening its link when tapped. When online it requests
 * the list from the network and falls back to the cached list if the request fails. When offline
 * it reads the cache directly. In both paths it removes entries whose link matches this app's own
 * URL before binding them. The header bar, its back icon and its title all close the screen, and
 * this class never writes to the cache it reads.
 */
package com.jalronex.bewafashayari.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.jalronex.bewafashayari.APIs.APIClient;
import com.jalronex.bewafashayari.APIs.APIInterface;
import com.jalronex.bewafashayari.R;
import com.jalronex.bewafashayari.adapters.MoreAppsAdapter;
import com.jalronex.bewafashayari.db.DBHelper;
import com.jalronex.bewafashayari.models.AppsModel;
import com.jalronex.bewafashayari.utils.DialogAsync;
import com.jalronex.bewafashayari.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles two kinds of click: onClick for the header views and onItemClick for list rows.
 */
public class MoreAppsActivity extends Activity implements View.OnClickListener,MoreAppsAdapter.MyClickListener{

    Activity activity;
    private AdView adView;
    LinearLayout llActionBar;
    ImageView ivActionBar;
    TextView tvActionTitle;

    APIInterface apiInterface;
    AppsModel appsModel;
    RecyclerView rvMoreApps;

    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;

    private SharedPreferences permissionStatus;
    private boolean sentToSettings = false;

    String TAG = MoreAppsActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        getActionBar().hide();
        init();
    }

    /**
     * The home item navigates up to the parent activity with NavUtils. Other items go to the
     * superclass, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    void init(){
        activity = this;

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(activity, getString(R.string.app_id));
        adView = findViewById(R.id.adViewMore);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        apiInterface = APIClient.getClient().create(APIInterface.class);

        llActionBar = findViewById(R.id.llActionBar);
        ivActionBar = findViewById(R.id.ivActionBack);
        tvActionTitle = findViewById(R.id.tvActionTitle);
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/AppFont.ttf");
        tvActionTitle.setTypeface(typeface);

        // The header, icon and title all go to onBackPressed.
        llActionBar.setOnClickListener(this);
        ivActionBar.setOnClickListener(this);
        tvActionTitle.setOnClickListener(this);

        rvMoreApps = findViewById(R.id.rvMoreApps);
        rvMoreApps.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvMoreApps.setItemAnimator(new DefaultItemAnimator());

        // Online, a failed request still ends at loadData, so the cache is used either way when
        // the network can't answer.
        if (Utility.hasConnection(activity)){
            getApps();
        } else {
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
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

    /**
     * The dialog is dismissed in both callbacks. A null body or an empty list shows a "Records not
     * available." toast instead of a list; a failed request falls back to the cached list.
     */
    void getApps(){
        DialogAsync.getInstance(activity).show();
        Call<AppsModel> call = apiInterface.doGetApps();
        call.enqueue(new Callback<AppsModel>() {
            @Override
            public void onResponse(Call<AppsModel> call, Response<AppsModel> response) {
                DialogAsync.getInstance(activity).dismiss();
                AppsModel appsModel = response.body();
                ArrayList<AppsModel.AppsBean> apps = appsModel != null ? appsModel.getApps() : null;
                if (apps != null && apps.size() > 0) {
                    String appUrl = Utility.getAppUrl(activity);
                    // The i-- after remove rechecks the element that shifted into slot i, so
                    // adjacent matches are all removed.
                    for (int i=0; i<apps.size(); i++) {
                        if (appUrl.equalsIgnoreCase(apps.get(i).getLink())) {
                            apps.remove(i--);
                        }
                    }
                    rvMoreApps.setAdapter(new MoreAppsAdapter(activity, apps));
                    ((MoreAppsAdapter)rvMoreApps.getAdapter()).setOnItemClickListener(MoreAppsActivity.this);
                } else {
                    Utility.toast(activity, "Records not available.");
                }
            }

            @Override
            public void onFailure(Call<AppsModel> call, Throwable t) {
                call.cancel();
                DialogAsync.getInstance(activity).dismiss();
                loadData();
            }
        });
    }

    /**
     * Reads the cached list through a new DBHelper. A null or empty result shows a toast, and any
     * exception is printed, leaving the list as it was.
     */
    private void loadData() {
        try {
            DBHelper dbHelper = new DBHelper(activity);
            ArrayList<AppsModel.AppsBean> apps = dbHelper.getMoreAppsList();
            if (apps != null && apps.size() > 0) {
                String appUrl = Utility.getAppUrl(activity);
                // Applies the same removal of this app's own link as the network path, with the
                // same i-- step.
                for (int i=0; i<apps.size(); i++) {
                    if (appUrl.equalsIgnoreCase(apps.get(i).getLink())) {
                        apps.remove(i--);
                    }
                }
                rvMoreApps.setAdapter(new MoreAppsAdapter(activity, apps));
                ((MoreAppsAdapter)rvMoreApps.getAdapter()).setOnItemClickListener(MoreAppsActivity.this);
            } else {
                Utility.toast(activity, "Records not available.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        // The position refers to the adapter's filtered list, not the original response.
        AppsModel.AppsBean appsBean = ((MoreAppsAdapter)rvMoreApps.getAdapter()).getItem(position);
        openApp(appsBean.getLink());
    }

    public void openApp(String url){
        try {
            Intent viewIntent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(viewIntent);
        }catch(Exception e){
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
