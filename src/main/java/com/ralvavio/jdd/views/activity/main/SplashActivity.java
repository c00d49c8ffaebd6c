package com.ralvavio.jdd.views.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralvavio.jdd.api.common.GlobalConfig;
import com.ralvavio.jdd.api.http.AppApi;
import com.ralvavio.jdd.api.services.Api;
import com.ralvavio.jdd.api.services.BaseResp2Data;
import com.ralvavio.jdd.api.services.BaseSubscriber;
import com.ralvavio.jdd.model.AppConfig;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The launcher: loads the app config into GlobalConfig before MainActivity is created, since
 * MainActivity reads it once in onCreate. Once the reply or the failure has come, it opens
 * MainActivity and closes.
 */
public class SplashActivity extends AppCompatActivity {

    private Subscription configRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configRequest = Api.create(AppApi.class, this).getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResp2Data<AppConfig>>() {
                    @Override
                    public void onNext(BaseResp2Data<AppConfig> resp) {
                        if ("S000".equals(resp.status) && resp.data != null) {
                            GlobalConfig.setAppConfig(resp.data);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        toMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        toMain();
                    }
                });
    }

    /** Left before the reply: the request is dropped, so MainActivity does not open after all. */
    @Override
    protected void onDestroy() {
        configRequest.unsubscribe();
        super.onDestroy();
    }

    private void toMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
