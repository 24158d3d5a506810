package com.garmerel.speakandgrow.network;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client the repositories reach the server with (through ApiUtils).
 */
public class RetrofitClient {

    /**
     * Java system property that, when set, replaces the coded base URL, so runs and tests reach
     * the backend replacement on this machine (e.g. "http://127.0.0.1:8080/api/").
     */
    private static final String BASE_URL_PROPERTY = "speakandgrow.baseUrl";

    private RetrofitClient() {
    }

    /**
     * A Retrofit for baseUrl (or the speakandgrow.baseUrl property when set) with a plain Gson
     * converter for the JSON bodies.
     */
    public static Retrofit getPostClient(String baseUrl) {
        String url = System.getProperty(BASE_URL_PROPERTY, baseUrl);
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
