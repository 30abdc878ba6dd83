/*
 * Shows CategoryEnglishBean entries as RecyclerView rows of a category name and an icon, using the
 * inf_category layout. The name passes through Utility.filterNullEmptyValue before display. It is
 * drawn in a typeface loaded once in the constructor from the fontSarySoft string resource. Glide
 * loads the icon URL and scales it with fitCenter, so the whole image stays visible. Row taps go
 * to the MyClickListener set via setOnItemClickListener with the tapped adapter position, and that
 * listener must be set before any tap.
 */
package com.jalronex.bewafashayari.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalronex.bewafashayari.R;
import com.jalronex.bewafashayari.models.CategoryModel.CategoryEnglishBean;
import com.jalronex.bewafashayari.utils.Utility;

import java.util.ArrayList;

public class EnglishCategoryAdapter extends RecyclerView.Adapter<EnglishCategoryAdapter.ViewHolder> {
    private ArrayList<CategoryEnglishBean> mDataList;
    private MyClickListener myClickListener;
    private Activity activity;
    private int width;
    private int height;
    private Typeface typeface;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inf_category, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        CategoryEnglishBean mData = mDataList.get(position);
        holder.tvName.setText(Utility.filterNullEmptyValue(mData.getCategory_name()));
        holder.tvName.setTypeface(typeface);

        int height_of_image = height-20;

        Glide.with(activity)
                .load(mData.getCat_icon())
                .fitCenter()
                .crossFade()
                .into(holder.ivImage);

    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing;
        // getItem and onBindViewHolder still expect a non-null list.
        return (mDataList != null) ? mDataList.size() : 0;
    }

    public EnglishCategoryAdapter(Activity activity, ArrayList<CategoryEnglishBean> mDataList, int height, int width) {
        this.mDataList = mDataList;
        this.activity = activity;
        this.width = width;
        this.height = height;
        typeface=Typeface.createFromAsset(activity.getAssets(),activity.getString(R.string.fontSarySoft));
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
            // The listener is attached once per holder, not on each bind, so the position is read
            // at tap time from getAdapterPosition rather than captured here.
            llParentView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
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
     * Returns the whole backing list; the position argument is not read.
     */
    public ArrayList<CategoryEnglishBean> getItemData(int position) {
        return mDataList;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, such as -1 from a tap on a
     * row that is being removed.
     */
    public CategoryEnglishBean getItem(int position) {
        return mDataList.get(position);
    }
}
