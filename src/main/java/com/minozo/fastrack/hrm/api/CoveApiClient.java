package com.minozo.fastrack.hrm.api;

import com.minozo.fastrack.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.AppContext;

/**
 * One shared Retrofit instance on the app's backend (the backend_base_url setting, the base that
 * ApiClient's Volley requests use), for the heart-rate endpoints of CoveApiInterface.
 */
public class CoveApiClient {

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppContext.getInstance().getContext().getString(R.string.backend_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
