package com.jalronex.bewafashayari.APIs;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the app's API server. The base URL is the system property "api.base.url", by
 * default a server on this machine.
 */
public class APIClient {

    public static final String BASE_URL_PROPERTY = "api.base.url";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
