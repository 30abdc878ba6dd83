package com.jalronex.bewafashayari.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.jalronex.bewafashayari.db.DBHelper;
import com.jalronex.bewafashayari.models.CategoryModel1;

import java.util.ArrayList;

public class Utility {

    public static boolean hasConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * This app's details page in the store. The app lists compare links with it to hide this app.
     */
    public static String getAppUrl(Activity activity) {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    public static void shareApp(Activity activity) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getAppUrl(activity));
        sendIntent.setType("text/plain");
        activity.startActivity(sendIntent);
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNull(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static String filterNullEmptyValue(String value) {
        return isNull(value) ? "" : value;
    }

    /**
     * Returns 0 to range - 1.
     */
    public static int getRandomNum(int range) {
        return (int) (Math.random() * range);
    }

    /**
     * The text that follows a shared or copied status: each atbs entry's name and link on its own
     * lines. Without a model the entries stored by DBHelper are used.
     */
    public static String getAtbs(Activity activity, CategoryModel1 categoryModel) {
        ArrayList<CategoryModel1.AtbsBean> atbsList = categoryModel != null ? categoryModel.getAtbs() : new DBHelper(activity).getATBSList();
        StringBuilder atbs = new StringBuilder();
        if (atbsList != null) {
            for (CategoryModel1.AtbsBean atbsBean : atbsList) {
                if (atbs.length() > 0) {
                    atbs.append("\n");
                }
                atbs.append(filterNullEmptyValue(atbsBean.getName())).append("\n").append(filterNullEmptyValue(atbsBean.getLink()));
            }
        }
        return atbs.toString();
    }
}
