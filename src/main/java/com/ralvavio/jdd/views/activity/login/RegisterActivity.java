/*
 * Runs a phone-number sign-up screen with three input fields: phone, verification code and
 * password. Text watchers on those fields enable the finish button only while all three have text,
 * and show each field's label (and the password's eye icon) once it has content. One click handler
 * sends taps to five actions: requesting a code, toggling agreement consent, opening the agreement
 * page, toggling password visibility, and registering. Both server calls check input locally
 * first, then run on an IO thread and handle the reply on the main thread behind a loading dialog.
 * A successful code request starts a 60-second countdown that onDestroy cancels, along with
 * removing the watchers.
 */
package com.ralvavio.jdd.views.activity.login;

import android.content.Intent;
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
import com.ralvavio.jdd.api.request.RegisterData;
import com.ralvavio.jdd.api.services.Api;
import com.ralvavio.jdd.api.services.BaseResp2Data;
import com.ralvavio.jdd.api.services.BaseSubscriber;
import com.ralvavio.jdd.api.services.EmptyResp2Data;
import com.ralvavio.jdd.base.BaseActivity;
import com.ralvavio.jdd.base.WebViewActivity;
import com.ralvavio.jdd.model.Protocol;
import com.ralvavio.jdd.model.User;
import com.ralvavio.jdd.utils.SPUtil;
import com.ralvavio.jdd.utils.StringUtil;
import com.ralvavio.jdd.utils.ToastUtil;
import com.ralvavio.jdd.widgit.TitleBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone_number)
    EditText mPhone;
    @BindView(R.id.tv_vc)
    TextView tvVC;
    @BindView(R.id.et_vc)
    EditText mVC;
    @BindView(R.id.btn_get_vc)
    TextView btnGetVC;
    @BindView(R.id.tv_psw)
    TextView tvPSW;
    @BindView(R.id.et_password)
    EditText mPassword;
    @BindView(R.id.iv_switch_text)
    ImageView ivSwitchText;
    @BindView(R.id.iv_select)
    ImageView mSelect;
    @BindView(R.id.tv_agreement_name)
    TextView mAgreement;
    @BindView(R.id.btn_finish)
    TextView mBtn;

    /**
     * Agreement consent starts ticked, so registration passes the consent check without a tap;
     * tapping the icon or its label flips it.
     */
    private boolean isSelect = true;
    /**
     * False means the password is masked; it flips after each tap on the eye icon.
     */
    private boolean isPlainText;

    /**
     * Each watcher instance is kept so onDestroy can remove exactly the one it added.
     */
    private onTextChangedListener mPhoneTextChangedListener;
    private onTextChangedListener mPSWTextChangedListener;
    private onTextChangedListener mVCTextChangedListener;
    /**
     * Null until the first successful code request; each later success replaces it with a new
     * timer.
     */
    private CountDownTimer cdt;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_registe;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView dereferences titleBar and the bound view fields, so it must come after
        // super.onCreate.
        initView();
    }

    private void initView() {
        titleBar.setLeftImageResource(R.drawable.ic_black_cha);
        titleBar.setActionTextColor(R.color.fontcolor3);
        // The title bar's text action opens the login screen and finishes this one, so Back from
        // login does not return here.
        titleBar.addAction(new TitleBar.TextAction("登录") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                finish();
            }
        });
        // Syncs the checkbox image with the initial consent value.
        mSelect.setSelected(isSelect);
        // Starts disabled because all three fields are empty; the watchers turn it on once each
        // has text.
        mBtn.setEnabled(false);

        // One watcher class serves all three fields and branches on the field's id to pick which
        // label to toggle.
        mPhoneTextChangedListener = new onTextChangedListener(mPhone);
        mPhone.addTextChangedListener(mPhoneTextChangedListener);
        mPSWTextChangedListener = new onTextChangedListener(mPassword);
        mPassword.addTextChangedListener(mPSWTextChangedListener);
        mVCTextChangedListener = new onTextChangedListener(mVC);
        mVC.addTextChangedListener(mVCTextChangedListener);
    }

    /**
     * tv_agree and iv_select share the consent toggle, so tapping either the text or the icon
     * changes it.
     */
    @OnClick({R.id.btn_get_vc, R.id.tv_agree, R.id.iv_select, R.id.tv_agreement_name, R.id.btn_finish, R.id.iv_switch_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_vc:
                //获取验证码
                getVC();
                break;
            case R.id.iv_select:
            case R.id.tv_agree:
                isSelect = !isSelect;
                mSelect.setSelected(isSelect);
                break;
            case R.id.btn_finish:
                //注册
                clickRegister();
                break;
            case R.id.tv_agreement_name:
                //注册协议
                clickAgreement();
                break;
            case R.id.iv_switch_text:
                //密文明文转换
                if (isPlainText) {
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());  //设置为密码框
                    ivSwitchText.setImageResource(R.drawable.ic_psw_plaintext);
                } else {
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  //设置为明文
                    ivSwitchText.setImageResource(R.drawable.ic_psw_ciphertext);
                }
                isPlainText = !isPlainText;
                // Puts the cursor back at the end of the password after the transformation change.
                mPassword.setSelection(mPassword.getText().length());
                break;
            default:
                break;
        }
    }

    /**
     * Requires a valid mobile number even to view the agreement. The page opens only when a
     * protocol is configured and its user-server value is a URL; otherwise the tap does nothing.
     */
    private void clickAgreement() {
        // Rejects an empty field first, then requires the trimmed text to match the exact
        // mobile-number pattern.
        if (StringUtil.isEmpty(mPhone) || !RegexUtils.isMobileExact(mPhone.getText().toString().trim())) {
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }

        Protocol protocol = GlobalConfig.getProtocol();
        if (protocol != null && RegexUtils.isURL(protocol.getUserServer())) {
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("WEBVIEW_URL", protocol.getUserServer());
            startActivity(intent);
        }
    }

    /**
     * Validates the phone, then asks the server to send a code for the "register" purpose. If
     * Api.create returns null, nothing happens and no dialog is shown.
     */
    private void getVC() {
        if (StringUtil.isEmpty(mPhone) || !RegexUtils.isMobileExact(mPhone.getText().toString().trim())) {
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }
        final AppApi appApi = Api.create(AppApi.class, mActivity);
        if (appApi != null) {
            // The dialog is stored in the inherited dialogInterface so that onNext and onError can
            // both dismiss it.
            dialogInterface = DialogUIUtils.showLoading(mActivity, "请稍候...", true, true, false, false).show();
            appApi.vcSend(new CommonData(StringUtil.getContent(mPhone), "register").decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<EmptyResp2Data>() {
                        @Override
                        public void onNext(EmptyResp2Data emptyResp2Data) {
                            DialogUIUtils.dismiss(dialogInterface);
                            // "S000" marks success: the button is disabled and a 60 s countdown
                            // ticks once per second. For example, 59998 ms left shows "59s", and
                            // onFinish re-enables the button with a resend label.
                            if (emptyResp2Data.status.equals("S000")) {
                                btnGetVC.setEnabled(false);
                                cdt = new CountDownTimer(60 * 1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        btnGetVC.setText((millisUntilFinished / 1000) + "s");
                                    }

                                    @Override
                                    public void onFinish() {
                                        btnGetVC.setEnabled(true);
                                        btnGetVC.setText("重新发送");
                                    }
                                };
                                cdt.start();
                            } else {
                                // Prefers erroMsg and falls back to msg when erroMsg is empty.
                                if (StringUtil.isEmpty(emptyResp2Data.erroMsg)) {
                                    ToastUtil.shortShow(emptyResp2Data.msg);
                                } else {
                                    ToastUtil.shortShow(emptyResp2Data.erroMsg);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Keeps BaseSubscriber's own error handling, then closes the loading
                            // dialog.
                            super.onError(e);
                            DialogUIUtils.dismiss(dialogInterface);
                        }
                    });
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns: a valid phone, a
     * non-empty password, a password of 6 to 16 characters inclusive, a code of 4 to 8 characters
     * inclusive, then consent. For example, a 5- or 17-character password gets the length message.
     */
    private void clickRegister() {
        if (StringUtil.isEmpty(mPhone) || !RegexUtils.isMobileExact(mPhone.getText().toString().trim())) {
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }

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
        if (!isSelect) {
            ToastUtil.shortShow("请勾选同意协议");
            return;
        }
        final AppApi appApi = Api.create(AppApi.class, mActivity);
        if (appApi != null) {
            RegisterData registerData = new RegisterData(StringUtil.getContent(mPhone), StringUtil.getContent(mPassword), StringUtil.getContent(mVC));
            dialogInterface = DialogUIUtils.showLoading(mActivity, "注册中...", true, true, false, false).show();
            appApi.register(registerData.decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseResp2Data<User>>() {
                        @Override
                        public void onNext(BaseResp2Data<User> resp) {
                            DialogUIUtils.dismiss(dialogInterface);
                            // Success needs both "S000" and non-null data; an "S000" reply without
                            // data goes to the message branch.
                            if (resp.status.equals("S000") && resp.data != null) {
                                ToastUtil.shortShow("注册成功");
                                // Marks the session as logged in and stores the returned User
                                // globally before saving the password and closing the screen.
                                GlobalConfig.setLogin(true);
                                GlobalConfig.setUser(resp.data);
                                SPUtil.putPassword(mActivity, "login_pw", mPassword.getText().toString());  //保存上一次成功登录的密码的加盐哈希到本地
                                finish();
                            } else {
                                // Same message choice as the code request: erroMsg when present,
                                // else msg.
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
    }

    /**
     * 输入文本改变监听器
     */
    private class onTextChangedListener implements TextWatcher {

        /**
         * The field this watcher is attached to; only its id is read, to choose which label to
         * show.
         */
        private EditText editText;

        private onTextChangedListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Runs on every edit to any field and reads all three fields, not just the changed
            // one, so clearing any field disables the button again.
            if (StringUtil.isNotEmpty(mPhone) && StringUtil.isNotEmpty(mPassword) && StringUtil.isNotEmpty(mVC)) {
                mBtn.setEnabled(true);
            } else {
                mBtn.setEnabled(false);
            }
            switch (editText.getId()) {
                case R.id.et_phone_number:
                    // INVISIBLE rather than GONE keeps the label's space, so the layout does not
                    // shift as text appears or disappears.
                    if (!"".equals(charSequence.toString())) {
                        tvPhone.setVisibility(View.VISIBLE);
                    } else {
                        tvPhone.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.id.et_password:
                    if (!"".equals(charSequence.toString())) {
                        // The eye icon appears only when there is a password to reveal.
                        ivSwitchText.setVisibility(View.VISIBLE);
                        tvPSW.setVisibility(View.VISIBLE);
                    } else {
                        ivSwitchText.setVisibility(View.INVISIBLE);
                        tvPSW.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.id.et_vc:
                    if (!"".equals(charSequence.toString())) {
                        tvVC.setVisibility(View.VISIBLE);
                    } else {
                        tvVC.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating the code button after the screen is
        // gone.
        if (cdt != null) {
            cdt.cancel();
        }
        // Detaches each watcher before super.onDestroy.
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
}
