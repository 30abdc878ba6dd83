/*
 * Shows CategoryHindiBean entries as RecyclerView rows in the inf_category layout, each with a
 * category name and an icon fetched by Glide. The name goes through Utility.filterNullEmptyValue
 * first and keeps the layout's typeface, since no custom font is applied here. Row taps reach the
 * MyClickListener from setOnItemClickListener with the tapped adapter position, so that listener
 * must be set before the first tap.
 */
package com.jalronex.bewafashayari.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalronex.bewafashayari.R;
import com.jalronex.bewafashayari.models.CategoryModel.CategoryHindiBean;
import com.jalronex.bewafashayari.utils.Utility;

import java.util.ArrayList;

public class HindiCategoryAdapter extends RecyclerView.Adapter<HindiCategoryAdapter.ViewHolder> {
    private ArrayList<CategoryHindiBean> mDataList;
    private MyClickListener myClickListener;
    private Activity activity;
    private int width;
    private int height;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inf_category, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        CategoryHindiBean mData = mDataList.get(position);
        holder.tvName.setText(Utility.filterNullEmptyValue(mData.getCategory_name()));

        int height_of_image = height-20;

        // fitCenter scales the whole icon to fit inside the view without cropping;
        // Glide.with(activity) ties the load to the activity's lifecycle.
        Glide.with(activity)
                .load(mData.getCat_icon())
                .fitCenter()
                .crossFade()
                .into(holder.ivImage);
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows; getItem and onBindViewHolder still index it directly.
        return (mDataList != null) ? mDataList.size() : 0;
    }

    public HindiCategoryAdapter(Activity activity, ArrayList<CategoryHindiBean> mDataList, int height, int width) {
        this.mDataList = mDataList;
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvName;
        public ImageView ivImage;
        public LinearLayout llParentView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.inf_category_tv_category_name);
            ivImage = itemView.findViewById(R.id.inf_category_iv_category_name);
            llParentView = itemView.findViewById(R.id.inf_category_ll_parent);
            llParentView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at tap time and can be RecyclerView.NO_POSITION (-1)
            // while the row is being removed.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }

    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    /**
     * Returns the full list; the position argument is not used.
     */
    public ArrayList<CategoryHindiBean> getItemData(int position) {
        return mDataList;
    }

    public CategoryHindiBean getItem(int position) {
        return mDataList.get(position);
    }
}
