/*
 * Retrofit endpoints: GET status returns CategoryModel1 and GET apps returns AppsModel, each as an
 * unexecuted Call.
 */
package com.jalronex.bewafashayari.APIs;

import com.jalronex.bewafashayari.models.AppsModel;
import com.jalronex.bewafashayari.models.CategoryModel1;

import retrofit2.Call;
import retrofit2.http.GET;

public interface APIInterface {

    @GET("status")
    Call<CategoryModel1> doGetStatus();

    @GET("apps")
    Call<AppsModel> doGetApps();
}
