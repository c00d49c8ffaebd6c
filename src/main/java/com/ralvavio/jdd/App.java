package com.ralvavio.jdd;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.ralvavio.jdd.api.common.GlobalConfig;
import com.ralvavio.jdd.api.http.AppApi;
import com.ralvavio.jdd.api.services.Api;
import com.ralvavio.jdd.api.services.BaseResp2Data;
import com.ralvavio.jdd.api.services.BaseSubscriber;
import com.ralvavio.jdd.model.AppConfig;
import com.ralvavio.jdd.model.Protocol;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps the app context and loads the app config and the protocol into GlobalConfig at start.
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
        AppApi api = Api.create(AppApi.class, this);
        api.getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResp2Data<AppConfig>>() {
                    @Override
                    public void onNext(BaseResp2Data<AppConfig> resp) {
                        if ("S000".equals(resp.status) && resp.data != null) {
                            GlobalConfig.setAppConfig(resp.data);
                        }
                    }
                });
        api.getProtocol()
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
