/*
 * Builds the ApiInterface proxy from the RetrofitClient post client at a fixed backend base
 * address.
 */
package com.garmerel.speakandgrow.network;

public class ApiUtils {

    private ApiUtils() {


    }


    public static ApiInterface getApiInterface() {

        return RetrofitClient.getPostClient("https://api.appbackend.example/api/").create(ApiInterface.class);

    }

}
