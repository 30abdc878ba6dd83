/*
 * Supplies ViewPager pages, one per status. Each page shows the status text in the font_status
 * typeface over a background picture picked at random from the app's img assets. instantiateItem
 * inflates a page, adds it to the container and returns the page view itself as the key object.
 * destroyItem removes that same view, and isViewFromObject matches pages to keys by identity.
 * Tapping a page's background loads another random picture.
 */
package com.jalronex.bewafashayari.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalronex.bewafashayari.R;
import com.jalronex.bewafashayari.models.StatusModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class EnglishStatusViewPagerAdapter extends PagerAdapter {

    private ArrayList<StatusModel.StatusBean> mDataList;
    private Activity activity;
    LayoutInflater mLayoutInflater;

    public EnglishStatusViewPagerAdapter(Activity activity, ArrayList<StatusModel.StatusBean> mDataList) {
        this.mDataList = mDataList;
        this.activity = activity;
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {

        // attachToRoot is false so the page can be filled in first; it is then added to the
        // container explicitly before being returned.
        View itemView=mLayoutInflater.inflate(R.layout.inf_status_view_pager,collection,false);

        TextView tvStatus = itemView.findViewById(R.id.inf_status_tv_status);
        StatusModel.StatusBean statusModel = mDataList.get(position);

        // The typeface is created from assets each time a page is instantiated, not cached.
        Typeface typeface=Typeface.createFromAsset(activity.getAssets(),activity.getString(R.string.font_status));
        tvStatus.setTypeface(typeface);
        tvStatus.setText(statusModel.getStatus());

        final ImageView imageView = itemView.findViewById(R.id.inf_status_pager_iv_bg);

        // Tapping the background swaps in another random image from assets.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssetManager am = activity.getAssets();
                int num =getRandomNum();
                // Names follow img/imgN.jpg with N from getRandomNum; a failed open, such as a
                // missing file, is caught and only printed.
                String name = "img/img" + num + ".jpg";

                try {
                    InputStream stream = am.open(name);
                    imageView.setImageBitmap(BitmapFactory.decodeStream(stream));
                    stream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        });

        try {
            AssetManager am = activity.getAssets();

            int num =getRandomNum();
            InputStream stream = am.open("img/img" + num + ".jpg");

            imageView.setImageBitmap(BitmapFactory.decodeStream(stream));
            stream.close();

        } catch (IOException e) {
            // If the asset cannot be opened, the page is still added, just without a loaded
            // picture.
            Log.e("Big error",e.getMessage());
        }

        collection.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires every key to be a RelativeLayout, and the key here is the inflated
        // page root returned by instantiateItem.
        return view == ((RelativeLayout) object);
    }

    /**
     * Looks up an array resource named mdcolor_ plus typeColor in the app's package and returns a
     * random color from it, or black if no such array exists. With a 10-entry array and
     * Math.random() returning 0.37, the index is (int) 3.7 = 3. recycle is called once the color
     * has been read.
     */
    private int getMatColor(String typeColor) {
        int returnColor = Color.BLACK;
        int arrayId = activity.getResources().getIdentifier("mdcolor_" + typeColor, "array", activity.getApplicationContext().getPackageName());
        if (arrayId != 0) {
            TypedArray colors = activity.getResources().obtainTypedArray(arrayId);
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.BLACK);
            colors.recycle();
        }
        return returnColor;
    }

    private int getRandomNum(){
        // Math.random() is in [0,1), so the result ranges from 0 to 30 inclusive; 0.5 gives (int)
        // 15.5 = 15, which selects img/img15.jpg.
        return (int) (Math.random() * 31f);
    }

}
