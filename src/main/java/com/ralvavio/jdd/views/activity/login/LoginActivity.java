/*
 * Runs the phone-and-password login screen. One TextWatcher class serves both input fields: it
 * enables the submit button only when both hold text, and it shows each field's title. Clicks go
 * through a single onClick. Submitting checks the phone format and password length locally, then
 * sends the credentials through RxJava on an IO thread under a loading dialog and handles the
 * reply on the main thread. A successful reply stores the user and the login flag in GlobalConfig,
 * saves the password through SPUtil and closes the screen. onStart refills the phone field from
 * any stored user each time the screen becomes visible, and onDestroy detaches the watchers.
 */
package com.ralvavio.jdd.views.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.jdd.R;
import com.ralvavio.jdd.api.common.GlobalConfig;
import com.ralvavio.jdd.api.http.AppApi;
import com.ralvavio.jdd.api.request.LoginData;
import com.ralvavio.jdd.api.services.Api;
import com.ralvavio.jdd.api.services.BaseResp2Data;
import com.ralvavio.jdd.api.services.BaseSubscriber;
import com.ralvavio.jdd.base.BaseActivity;
import com.ralvavio.jdd.model.User;
import com.ralvavio.jdd.utils.SPUtil;
import com.ralvavio.jdd.utils.StringUtil;
import com.ralvavio.jdd.utils.ToastUtil;
import com.ralvavio.jdd.widgit.TitleBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone_number)
    EditText mPhone;
    @BindView(R.id.tv_psw)
    TextView tvPSW;
    @BindView(R.id.et_password)
    EditText mPassword;
    @BindView(R.id.iv_switch_text)
    ImageView ivSwitchText;
    @BindView(R.id.btn_finish)
    TextView mBtn;

    /**
     * There is one watcher per input field, and both are kept so onDestroy can detach exactly
     * these instances.
     */
    private onTextChangedListener mPhoneTextChangedListener, mPSWTextChangedListener;//输入框数据改变监听

    @Override
    protected int getLayoutId() {
        return R.layout.ac_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        //titleBar
        titleBar.setLeftImageResource(R.drawable.ic_black_cha);
        titleBar.setActionTextColor(R.color.fontcolor3);//设置文本颜色
        // The text action opens registration and finishes this screen, so going back from
        // registration does not return to login.
        titleBar.addAction(new TitleBar.TextAction("注册") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                finish();
            }
        });
        //状态
        mBtn.setEnabled(false);
        //输入框监听
        mPhoneTextChangedListener = new onTextChangedListener(mPhone);
        // The button was just disabled, and from here on every edit to either field re-evaluates
        // it through the watcher.
        mPhone.addTextChangedListener(mPhoneTextChangedListener);
        mPSWTextChangedListener = new onTextChangedListener(mPassword);
        mPassword.addTextChangedListener(mPSWTextChangedListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //获取登录信息，有则自动填充登录信息
        if (GlobalConfig.getUser() != null) {
            tvPhone.setVisibility(View.VISIBLE);//默认显示phone标题
            // This setText also fires the watcher attached in onCreate, which updates the button
            // state. Because onStart runs each time the screen becomes visible, any text typed
            // into the phone field is replaced by the stored phone on return.
            mPhone.setText(GlobalConfig.getUser().getPhone());
            //把光标置于EditText内容后面
            mPhone.setSelection(mPhone.getText().length());
        }
    }

    /**
     * It starts false, so the first tap on the eye icon reveals the password. It is flipped after
     * each swap so it always matches the transformation currently applied.
     */
    private boolean isPlainText;//密码是否是可见明文

    /**
     * A single handler serves the three views bound by ButterKnife, and the view id picks the
     * branch.
     */
    @OnClick({R.id.btn_finish, R.id.iv_switch_text, R.id.tv_login_forget})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish:
                clickLogin();
                break;
            case R.id.iv_switch_text://改变密码可见文本
                if (isPlainText) {//设置不可见文本
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivSwitchText.setImageResource(R.drawable.ic_psw_plaintext);
                } else {//设置可见文本
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivSwitchText.setImageResource(R.drawable.ic_psw_ciphertext);
                }
                // The flag is flipped after the swap, and then the cursor is placed after the last
                // character so typing continues at the end of the password.
                isPlainText = !isPlainText;
                //把光标置于EditText内容后面
                mPassword.setSelection(mPassword.getText().length());
                break;
            case R.id.tv_login_forget://忘记密码
                toNext(LoginForgetActivity.class);
                break;
        }
    }

    /**
     * Checks run in order: phone format, then non-empty password, then password length, and the
     * first failure shows a toast and returns before any request is built. The length bounds are
     * inclusive: 5 characters fails, 6 and 16 pass, and 17 fails.
     */
    private void clickLogin() {
        //判断手机号
        if (StringUtil.isEmpty(mPhone) || !RegexUtils.isMobileExact(mPhone.getText().toString().trim())) {
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }
        //判断密码
        if (StringUtil.isEmpty(mPassword)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        if (StringUtil.getContentLength(mPassword) < 6 || StringUtil.getContentLength(mPassword) > 16) {
            ToastUtils.showShort("密码长度为6-16位，数字、字母皆可");
            return;
        }
        //网络请求
        AppApi api = Api.create(AppApi.class, mActivity);
        // When Api.create yields no service, the method returns silently, before any loading
        // dialog is shown.
        if (api == null) {
            return;
        }
        // The dialog is shown before subscribing, so both onNext and onError have to dismiss it.
        dialogInterface = DialogUIUtils.showLoading(mActivity, "登录中...", true, true, false, false).show();
        // The request runs on an IO thread and the callbacks run on the main thread, where they
        // can touch views and finish the activity.
        api.login(new LoginData(StringUtil.getContent(mPhone), StringUtil.getContent(mPassword)).decode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResp2Data<User>>() {
                    @Override
                    public void onNext(BaseResp2Data<User> resp) {
                        DialogUIUtils.dismiss(dialogInterface);
                        // Success needs status S000 and a non-null user. A reply with S000 but no
                        // data falls through to the error toast.
                        if (resp.status.equals("S000") && resp.data != null) {
                            ToastUtil.shortShow("登录成功");
                            GlobalConfig.setLogin(true);
                            GlobalConfig.setUser(resp.data);
                            SPUtil.putPassword(mActivity, "login_pw", mPassword.getText().toString());
                            finish();
                        } else {
                            // The error message field is preferred, and the general message is
                            // used when it is empty.
                            if (StringUtil.isEmpty(resp.erroMsg)) {
                                ToastUtil.shortShow(resp.msg);
                            } else {
                                ToastUtil.shortShow(resp.erroMsg);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber's error handling runs first; this override only adds
                        // closing the loading dialog.
                        super.onError(e);
                        DialogUIUtils.dismiss(dialogInterface);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The watchers are removed before the superclass teardown, and the null checks skip any
        // watcher that was never created.
        if (mPhoneTextChangedListener != null) {
            mPhone.removeTextChangedListener(mPhoneTextChangedListener);
        }
        if (mPSWTextChangedListener != null) {
            mPassword.removeTextChangedListener(mPSWTextChangedListener);
        }
        super.onDestroy();
    }

    /**
     * 输入框数据监听
     */
    private class onTextChangedListener implements TextWatcher {
        /**
         * This is the field the watcher is attached to, used only to choose which title and icon
         * to update.
         */
        private EditText editText;

        private onTextChangedListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * The button check reads both fields rather than s, so an edit to either one updates it.
         * For example, with the phone filled, clearing the password disables the button. Titles,
         * and the eye icon for the password, appear on the first character and become INVISIBLE,
         * keeping their layout space, when the field is emptied.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //判断提交按钮是否可用
            if (StringUtil.isNotEmpty(mPhone) && StringUtil.isNotEmpty(mPassword)) {
                mBtn.setEnabled(true);
            } else {
                mBtn.setEnabled(false);
            }
            //输入框数据改变时
            switch (editText.getId()) {
                case R.id.et_phone_number://输入手机
                    if (!"".equals(s.toString())) {
                        tvPhone.setVisibility(View.VISIBLE);//显示标题
                    } else {
                        tvPhone.setVisibility(View.INVISIBLE);//隐藏标题
                    }
                    break;
                case R.id.et_password://密码
                    if (!"".equals(s.toString())) {//开始输入密码
                        ivSwitchText.setVisibility(View.VISIBLE);//显示切换密码可见
                        tvPSW.setVisibility(View.VISIBLE);
                    } else {
                        ivSwitchText.setVisibility(View.INVISIBLE);
                        tvPSW.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
