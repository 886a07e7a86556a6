/*
 * Creates Retrofit service proxies for the app server, with RxJava call adapters and scalar, then
 * Gson, converters.
 */
package com.daltedex.dialer.base.baseutil.net;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.game.matrix_plane.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds retrofit services against the app server. The address is the "server_base_url" setting,
 * R.string.server_base_url by default.
 */
public class NetHandler {

    public static <T> T createService(Class<T> service) {
        // The base url is read on every call, so a changed preference applies to services created
        // afterwards. BaseUtil must already hold the app context.
        String baseUrl = PrefUtil.getKeyString("server_base_url",
                BaseUtil.getAppContext().getString(R.string.server_base_url));
        // Scalars comes before Gson, so String and primitive bodies are read as plain text and
        // other types fall through to Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
