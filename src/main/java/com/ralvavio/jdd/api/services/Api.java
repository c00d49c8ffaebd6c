package com.ralvavio.jdd.api.services;

import android.content.Context;

import com.ralvavio.jdd.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the API services on the server given by the base_url setting. Request bodies go out as
 * the text they are given.
 */
public class Api {

    private static Retrofit gsonRetrofit;
    private static Retrofit textRetrofit;

    public static <T> T create(Class<T> service, Context context) {
        if (gsonRetrofit == null) {
            gsonRetrofit = builder(context).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return gsonRetrofit.create(service);
    }

    /** Replies are kept as plain text (the payment page). */
    public static <T> T createNoDecrypt(Class<T> service, Context context) {
        if (textRetrofit == null) {
            textRetrofit = builder(context).build();
        }
        return textRetrofit.create(service);
    }

    private static Retrofit.Builder builder(Context context) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create());
    }
}
