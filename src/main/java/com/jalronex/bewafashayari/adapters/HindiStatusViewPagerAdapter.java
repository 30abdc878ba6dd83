/*
 * Shows each status text on its own ViewPager page over a random background photo from the app's
 * assets. instantiateItem inflates a page, applies the bundled font, sets the text from the list
 * entry at that position and loads an image chosen by getRandomNum. Tapping the image swaps in
 * another random one. getCount ties the page count to the list size, isViewFromObject matches a
 * page to its view, and destroyItem removes that view when the pager drops the page.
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

public class HindiStatusViewPagerAdapter extends PagerAdapter {
    /**
     * The caller's list; its size sets the page count and each index maps to one page.
     */
    private ArrayList<StatusModel.StatusBean> mDataList;
    private Activity activity;
    LayoutInflater mLayoutInflater;

    public HindiStatusViewPagerAdapter(Activity activity, ArrayList<StatusModel.StatusBean> mDataList) {
        this.mDataList = mDataList;
        this.activity = activity;
        this.mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.inf_status_view_pager, collection, false);
        TextView tvStatus = itemView.findViewById(R.id.inf_status_tv_status);
        StatusModel.StatusBean statusBean = mDataList.get(position);
        // The font is read from assets on every call, so each page gets its own Typeface instance.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/AppFont.ttf");
        tvStatus.setTypeface(typeface);
        tvStatus.setText(statusBean.getStatus());
        final ImageView imageView = itemView.findViewById(R.id.inf_status_pager_iv_bg);
        // Each tap draws a fresh number, so the same image can come up again; a failed open only
        // prints the stack trace and keeps the current image.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssetManager mngr = activity.getAssets();
                int num = getRandomNum();
                try {
                    InputStream stream = mngr.open("img/img" + num + ".jpg");
                    imageView.setImageBitmap(BitmapFactory.decodeStream(stream));
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Loads the first background. A draw of 15 gives the path img/img15.jpg; a missing file is
        // logged and the page shows no image.
        try {
            AssetManager mngr = activity.getAssets();
            int num = getRandomNum();
            InputStream stream = mngr.open("img/img" + num + ".jpg");
            imageView.setImageBitmap(BitmapFactory.decodeStream(stream));
            stream.close();
        } catch (IOException e) {
            Log.e("Big error", e.getMessage());
        }

        // The page was inflated with attach set to false, so it is added to the pager here and
        // returned as the key object for this position.
        collection.addView(itemView);
        return itemView;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the inflated root itself, so this is an identity check; the cast
        // expects that root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    private int getMatColor(String typeColor) {
        int returnColor = Color.BLACK;
        int arrayId = activity.getResources().getIdentifier("mdcolor_" + typeColor, "array",
                activity.getApplicationContext().getPackageName());
        if (arrayId != 0) {
            TypedArray colors = activity.getResources().obtainTypedArray(arrayId);
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.BLACK);
            colors.recycle();
        }
        return returnColor;
    }

    private int getRandomNum() {
        // Math.random() is in [0, 1), so the product stays below 31 and truncation yields 0
        // through 30; a draw of 0.999 gives 30.969, which becomes 30.
        return (int) (Math.random() * 31);
    }

}
