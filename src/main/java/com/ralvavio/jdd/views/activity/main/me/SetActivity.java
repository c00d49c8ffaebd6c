/*
 * A settings screen whose logout entry is shown only to a logged-in user. A tap sends the user's
 * phone number to the logout call behind a loading dialog. On success the login flag is cleared
 * and the screen closes. Otherwise the server's error text is shown.
 */
package com.ralvavio.jdd.views.activity.main.me;

import android.os.Bundle;
import android.view.View;

import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.jdd.R;
import com.ralvavio.jdd.api.common.GlobalConfig;
import com.ralvavio.jdd.api.http.AppApi;
import com.ralvavio.jdd.api.services.Api;
import com.ralvavio.jdd.api.services.BaseSubscriber;
import com.ralvavio.jdd.api.services.EmptyResp2Data;
import com.ralvavio.jdd.base.BaseActivity;
import com.ralvavio.jdd.utils.StringUtil;
import com.ralvavio.jdd.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Settings: a logged-in user can log out here.
 */
public class SetActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.ac_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("设置");
        View logout = findViewById(R.id.tv_logout);
        // Both conditions are checked because logout reads getUser().getPhone() when tapped.
        // Visibility is decided once here and is not refreshed while the screen stays open.
        logout.setVisibility(GlobalConfig.isLogin() && GlobalConfig.getUser() != null ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    private void logout() {
        AppApi api = Api.create(AppApi.class, this);
        dialogInterface = DialogUIUtils.showLoading(this, "请稍候...", true, true, false, false).show();
        api.logout(GlobalConfig.getUser().getPhone())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<EmptyResp2Data>() {
                    @Override
                    public void onNext(EmptyResp2Data resp) {
                        DialogUIUtils.dismiss(dialogInterface);
                        // Only the login flag is cleared; the stored user object is not touched
                        // here.
                        if (resp.status.equals("S000")) {
                            GlobalConfig.setLogin(false);
                            ToastUtil.shortShow("已退出登录");
                            finish();
                        } else {
                            // erroMsg is shown when it has text. If it is null or empty, msg is
                            // shown instead.
                            ToastUtil.shortShow(StringUtil.isEmpty(resp.erroMsg) ? resp.msg : resp.erroMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On a failure the dialog closes and the screen stays open with the login
                        // state unchanged.
                        DialogUIUtils.dismiss(dialogInterface);
                    }
                });
    }
}
