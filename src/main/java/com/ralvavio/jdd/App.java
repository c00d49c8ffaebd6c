package com.ralvavio.jdd;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.ralvavio.jdd.api.common.GlobalConfig;
import com.ralvavio.jdd.api.http.AppApi;
import com.ralvavio.jdd.api.services.Api;
import com.ralvavio.jdd.api.services.BaseResp2Data;
import com.ralvavio.jdd.api.services.BaseSubscriber;
import com.ralvavio.jdd.model.Protocol;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps the app context and loads the protocol into GlobalConfig at start (SplashActivity loads
 * the app config).
 */
public class App extends Application {

    private static App app;

    public static Context getContext() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Utils.init(this);
        Api.create(AppApi.class, this).getProtocol()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResp2Data<Protocol>>() {
                    @Override
                    public void onNext(BaseResp2Data<Protocol> resp) {
                        if ("S000".equals(resp.status) && resp.data != null) {
                            GlobalConfig.setProtocol(resp.data);
                        }
                    }
                });
    }
}
