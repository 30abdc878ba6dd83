/*
 * Lists other apps in a RecyclerView, one card per entry showing the name, the description and an
 * icon that Glide loads from the entry's thumb. Card taps go to a single listener set through
 * setOnItemClickListener, along with the adapter position, and getItem lets that listener look up
 * the matching entry. The font is loaded once in the constructor and shared by every bound row.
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
import com.jalronex.bewafashayari.models.AppsModel;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MyViewHolder> {

    private MyClickListener myClickListener;
    private ArrayList<AppsModel.AppsBean> appsList;
    private Activity activity;
    Typeface typeface;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View view;
        CardView parent;
        TextView tvAppName;
        TextView tvAppDesc;
        ImageView ivAppIcon;


        public MyViewHolder(View view) {
            super(view);

            this.parent = view.findViewById(R.id.parent);
            this.tvAppName = view.findViewById(R.id.tvAppName);
            this.tvAppDesc = view.findViewById(R.id.tvAppDesc);
            this.ivAppIcon = view.findViewById(R.id.appIcon);

            // Only the card receives taps, not the whole item view, and the holder itself acts as
            // the click listener.
            parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // setOnItemClickListener must be called before any tap, because the field is used
            // without a null check. getAdapterPosition returns RecyclerView.NO_POSITION (-1) while
            // a row is being removed.
            myClickListener.onItemClick(getAdapterPosition(), v);

        }
    }

    public interface MyClickListener {

        public void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {

        this.myClickListener = myClickListener;
    }

    public MoreAppsAdapter(Activity mActivity, ArrayList<AppsModel.AppsBean> appsList) {

        this.appsList = appsList;
        activity = mActivity;
        // Read once here and reused for every row in onBindViewHolder.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/AppFont.ttf");
    }

    @Override
    public MoreAppsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,

                              int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inf_more_apps, parent, false);

        return new MyViewHolder(view);
    }

    @Override

    public void onBindViewHolder(MoreAppsAdapter.MyViewHolder holder, int position) {

        final AppsModel.AppsBean appsModel =
                appsList.get(position);

        String app_name = appsModel.getName();
        String app_desc = appsModel.getDesc();

        holder.tvAppName.setText(app_name);
        holder.tvAppDesc.setText(app_desc);

        holder.tvAppName.setTypeface(typeface);
        holder.tvAppDesc.setTypeface(typeface);
        // Glide loads the thumb value into the icon, cropped to fill and faded in. Binding a
        // recycled holder starts a new load into the same ImageView.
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

    /**
     * Uses the same index space as onBindViewHolder, so a position from the click listener maps
     * straight to its entry.
     */
    public AppsModel.AppsBean getItem(int position){
        return appsList.get(position);
    }
}
