/*
 * Resets a password using a phone number, a verification code requested for that number and a new
 * password. One TextWatcher class on the three fields enables the finish button only when all
 * three hold text, and it shows or hides each field's title. The get-code button checks the phone,
 * asks the server for a code and, on success, locks itself for a 60-second countdown held in cdt.
 * The finish button checks every field locally before sending the reset request. Both requests run
 * on an IO thread under a loading dialog and report back on the main thread, and onDestroy cancels
 * the countdown and detaches the watchers.
 */
package com.ralvavio.jdd.views.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.ralvavio.jdd.api.request.CommonData;
import com.ralvavio.jdd.api.request.LoginData;
import com.ralvavio.jdd.api.services.Api;
import com.ralvavio.jdd.api.services.BaseResp2Data;
import com.ralvavio.jdd.api.services.BaseSubscriber;
import com.ralvavio.jdd.api.services.EmptyResp2Data;
import com.ralvavio.jdd.base.BaseActivity;
import com.ralvavio.jdd.model.User;
import com.ralvavio.jdd.utils.SPUtil;
import com.ralvavio.jdd.utils.StringUtil;
import com.ralvavio.jdd.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 忘记密码界面
 */

public class LoginForgetActivity extends BaseActivity {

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
    @BindView(R.id.tv_vc)
    TextView tvVC;
    @BindView(R.id.et_vc)
    EditText mVC;
    @BindView(R.id.btn_get_vc)
    TextView btnGetVC;

    @BindView(R.id.btn_finish)
    TextView mBtn;

    /**
     * Each watcher is kept so onDestroy can detach it from its field.
     */
    private onTextChangedListener mPhoneTextChangedListener, mPSWTextChangedListener, mVCTextChangedListener;//输入框数据改变监听
    /**
     * This is null until the first successful code request and is replaced by a new timer on each
     * later one.
     */
    private CountDownTimer cdt;//验证码倒计时，退出时取消
    @Override
    protected int getLayoutId() {
        return R.layout.ac_login_forget;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        //titleBar
        titleBar.setLeftImageResource(R.drawable.ic_black_cha);

        //状态
        mBtn.setEnabled(false);
        //获取登录信息，有则自动填充手机号信息
        if (GlobalConfig.getUser() != null) {
            // The phone is filled before the watchers are attached, so this setText triggers no
            // watcher and the title must be shown here by hand. The button stays disabled because
            // the other fields are still empty.
            tvPhone.setVisibility(View.VISIBLE);//默认显示phone标题
            mPhone.setText(GlobalConfig.getUser().getPhone());
            //把光标置于EditText内容后面
            mPhone.setSelection(mPhone.getText().length());
        }

        //输入框监听
        mPhoneTextChangedListener = new onTextChangedListener(mPhone);
        // Each field gets its own watcher instance, which lets onTextChanged tell them apart by
        // the stored field's id.
        mPhone.addTextChangedListener(mPhoneTextChangedListener);
        mPSWTextChangedListener = new onTextChangedListener(mPassword);
        mPassword.addTextChangedListener(mPSWTextChangedListener);
        mVCTextChangedListener = new onTextChangedListener(mVC);
        mVC.addTextChangedListener(mVCTextChangedListener);
    }

    /**
     * It starts false, so the first tap on the eye icon shows the password and the next tap hides
     * it again.
     */
    private boolean isPlainText;//密码是否是可见明文
    /**
     * btn_get_vc requests a code, btn_finish submits the reset and iv_switch_text toggles password
     * visibility.
     */
    @OnClick({R.id.btn_finish,R.id.iv_switch_text,R.id.btn_get_vc})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_get_vc:
                getVC();
                break;
            case R.id.btn_finish:
                clickFinish();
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
                // character so typing continues at the end.
                isPlainText = !isPlainText;
                //把光标置于EditText内容后面
                mPassword.setSelection(mPassword.getText().length());
                break;
        }
    }

    /**
     * Only the phone is checked before asking for a code, so the password and code fields may
     * still be empty at this point.
     */
    private void getVC(){
        //判断手机号
        if (StringUtil.isEmpty(mPhone) || !RegexUtils.isMobileExact(mPhone.getText().toString().trim())) {
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }
        //网络请求
        AppApi api = Api.create(AppApi.class, mActivity);
        // With no service available, the method returns silently and no dialog or countdown
        // starts.
        if (api == null) {
            return;
        }
        dialogInterface = DialogUIUtils.showLoading(mActivity, "请稍候...", true, true, false, false).show();
        // The request is built from the phone field content and the purpose string forgetpwd.
        api.vcSend(new CommonData(StringUtil.getContent(mPhone),"forgetpwd").decode())//发送找回密码的验证码
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<EmptyResp2Data>() {
                    @Override
                    public void onNext(EmptyResp2Data resp) {
                        DialogUIUtils.dismiss(dialogInterface);
                        // Only status S000 starts the countdown. Any other status shows the error
                        // message, or the general message when that is empty, and leaves the
                        // button usable for another try.
                        if (resp.status.equals("S000")) {
                            //开启倒计时
                            btnGetVC.setEnabled(false);
                            // The timer counts down 60 seconds in 1-second ticks, and integer
                            // division shows whole seconds: 59000 ms left shows 59s and 58400 ms
                            // shows 58s. The button stays disabled until onFinish re-enables it
                            // with the resend text.
                            cdt = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    btnGetVC.setText((millisUntilFinished / 1000)+"s");
                                }

                                @Override
                                public void onFinish() {
                                    btnGetVC.setEnabled(true);
                                    btnGetVC.setText("重新发送");
                                }
                            };
                            cdt.start();
                        } else {
                            if (StringUtil.isEmpty(resp.erroMsg)) {
                                ToastUtil.shortShow(resp.msg);
                            } else {
                                ToastUtil.shortShow(resp.erroMsg);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DialogUIUtils.dismiss(dialogInterface);
                    }
                });
    }

    /**
     * Checks run in order: phone format, non-empty password, password length of 6 to 16, then a
     * code length of 4 to 8, with both ranges inclusive. For example, a 3-character code is
     * rejected and an 8-character one passes. The first failure shows a toast and returns.
     */
    public void clickFinish() {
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
        if (StringUtil.isEmpty(mVC) || StringUtil.getContentLength(mVC) < 4 || StringUtil.getContentLength(mVC) > 8) {
            ToastUtils.showShort("请输入正确的验证码");
            return;
        }
        //网络请求
        AppApi api = Api.create(AppApi.class, mActivity);
        // With no service available, the method returns before the loading dialog is shown.
        if (api == null) {
            return;
        }
        // The dialog is shown before subscribing, so both callbacks have to dismiss it.
        dialogInterface = DialogUIUtils.showLoading(mActivity, "重置中...", true, true, false, false).show();
        // This LoginData constructor takes the phone, the code and the new password, in that
        // order.
        api.updatePwd(new LoginData(StringUtil.getContent(mPhone), StringUtil.getContent(mVC),StringUtil.getContent(mPassword)).decode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResp2Data<User>>() {
                    @Override
                    public void onNext(BaseResp2Data<User> resp) {
                        DialogUIUtils.dismiss(dialogInterface);
                        // Success is decided by status S000 alone, and the returned user data is
                        // not read. The login flag is set to false and the new password is saved
                        // under login_pw before the screen closes.
                        if (resp.status.equals("S000")) {
                            ToastUtil.shortShow("重置成功,请重新登录");
                            GlobalConfig.setLogin(false);
                            SPUtil.putPassword(mActivity,"login_pw",mPassword.getText().toString());
                            finish();
                        } else {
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
        // The timer is cancelled first so its ticks stop updating the button once the screen is
        // being destroyed. The watchers are then removed before the superclass teardown.
        if (cdt != null) {
            cdt.cancel();
        }
        if (mPhoneTextChangedListener != null) {
            mPhone.removeTextChangedListener(mPhoneTextChangedListener);
        }
        if (mPSWTextChangedListener != null) {
            mPassword.removeTextChangedListener(mPSWTextChangedListener);
        }
        if (mVCTextChangedListener != null) {
            mVC.removeTextChangedListener(mVCTextChangedListener);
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
         * Every field is read on each edit to any one of them, so the button turns on only when
         * the phone, password and code all hold text. For example, clearing the code alone
         * disables it again.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //判断提交按钮是否可用
            if (StringUtil.isNotEmpty(mPhone) && StringUtil.isNotEmpty(mPassword) && StringUtil.isNotEmpty(mVC)) {
                mBtn.setEnabled(true);
            } else {
                mBtn.setEnabled(false);
            }
            //输入框数据改变时
            switch (editText.getId()) {
                // Titles, and the eye icon for the password, appear on the first character and
                // become INVISIBLE, keeping their layout space, when the field is emptied.
                case R.id.et_vc://验证码
                    if (!"".equals(s.toString())) {//开始输入验证码
                        tvVC.setVisibility(View.VISIBLE);//显示标题
                    } else {
                        tvVC.setVisibility(View.INVISIBLE);//隐藏标题
                    }
                    break;
                case R.id.et_phone_number://输入手机
                    if (!"".equals(s.toString())) {//开始输入手机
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
