/*
 * Binds a list of CategoryModel1.HomeAppsBean entries to RecyclerView rows, each showing a name in
 * a custom typeface and a thumbnail loaded by Glide. The constructor loads the typeface once, and
 * every bind reuses it. A tap on a row's card is passed, with the row's adapter position, to the
 * MyClickListener registered through setOnItemClickListener. That listener must be set before the
 * first tap, because onClick calls it without a null check.
 */
package com.jalronex.bewafashayari.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalronex.bewafashayari.R;
import com.jalronex.bewafashayari.models.CategoryModel1;

import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.MyViewHolder> {
    private ArrayList<CategoryModel1.HomeAppsBean> appsList;
    private MyClickListener myClickListener;
    private Activity activity;
    private int width;
    private int height;
    /**
     * Built once in the constructor from the asset path held in the font_app string resource, so
     * binding a row never reads assets.
     */
    Typeface typeface;

    @Override
    public AppsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inf_apps, parent, false);

        return new AppsAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // appsList must be non-null here; getItemCount and getItem also read it without a check.
        CategoryModel1.HomeAppsBean appsModel = appsList.get(position);


        String app_name = appsModel.getName();
        String app_message = appsModel.getDesc();

        holder.tvAppName.setText(app_name);
        holder.tvAppName.setTypeface(typeface);


        // Glide.with(activity) ties the request to the activity's lifecycle; centerCrop fills the
        // icon view and trims whatever overflows.
        Glide.with(activity)
                .load(appsModel.getThumb())
                .centerCrop()
                .crossFade()
                .into(holder.ivAppIcon);

    }

    @Override
    public int getItemCount() {
        return appsList.size();
    }

    public AppsAdapter(Activity mActivity, ArrayList<CategoryModel1.HomeAppsBean> appsList, int height, int width) {
        this.appsList = appsList;
        this.activity = mActivity;
        this.width = width;
        this.height = height;
        typeface = Typeface.createFromAsset(activity.getAssets(), activity.getString(R.string.font_app));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        TextView tvAppName;
        ImageView ivAppIcon;
        CardView parent;


        public MyViewHolder(View view) {
            super(view);

            parent = view.findViewById(R.id.parent);
            tvAppName = view.findViewById(R.id.tvAppName);
            ivAppIcon = view.findViewById(R.id.appIcon);
            parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at tap time, so it reflects shifts in the list since the
            // last bind; it can be RecyclerView.NO_POSITION (-1) while the row is being removed.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }

    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    public CategoryModel1.HomeAppsBean getItem(int position){
        return appsList.get(position);
    }
}
