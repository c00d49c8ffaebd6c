/*
 * Shows the verification state of five steps for the signed-in user and routes a tap on each row
 * to the matching step. On every onStart, initData asks AuthApi.getAuthStatus for a CreditStatus
 * on an io thread. Back on the main thread it stores the result in status and paints the rows
 * through setData. onClick reads that cached status to choose between opening a step screen,
 * asking for a permission first, or showing a toast. The finish button calls finishAuth only when
 * every step reports the required codes, and a successful reply moves on to ConfirmPriceActivity.
 */
package com.ralvavio.jdd.views.activity.credit;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.dou361.dialogui.DialogUIUtils;
import com.tbruyelle.rxpermissions2.b;
import com.ralvavio.jdd.R;
import com.ralvavio.jdd.api.common.GlobalConfig;
import com.ralvavio.jdd.api.http.AppApi;
import com.ralvavio.jdd.api.http.AuthApi;
import com.ralvavio.jdd.api.request.CommonData;
import com.ralvavio.jdd.api.services.Api;
import com.ralvavio.jdd.api.services.BaseResp2Data;
import com.ralvavio.jdd.api.services.BaseSubscriber;
import com.ralvavio.jdd.api.services.EmptyResp2Data;
import com.ralvavio.jdd.base.BaseActivity;
import com.ralvavio.jdd.base.WebViewActivity;
import com.ralvavio.jdd.model.CreditStatus;
import com.ralvavio.jdd.model.OrderAndUserStatus;
import com.ralvavio.jdd.model.User;
import com.ralvavio.jdd.utils.DisplayUtils;
import com.ralvavio.jdd.utils.StringUtil;
import com.ralvavio.jdd.utils.ToastUtil;
import com.ralvavio.jdd.views.activity.order.ConfirmPriceActivity;
import com.ralvavio.jdd.widgit.CatLoadingView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p/>
 * description: 认证中心
 */
public class CreditActivity extends BaseActivity {

    @BindView(R.id.auth_rl1)
    View rl1;
    @BindView(R.id.auth_status1)
    TextView authStatus1;
    @BindView(R.id.auth_lock1)
    ImageView authLock1;
    @BindView(R.id.auth_lock2)
    ImageView authLock2;
    @BindView(R.id.auth_rl2)
    View rl2;
    @BindView(R.id.auth_status2)
    TextView authStatus2;
    @BindView(R.id.auth_rl3)
    View rl3;
    @BindView(R.id.auth_status3)
    TextView authStatus3;
    @BindView(R.id.auth_rl4)
    View rl4;
    @BindView(R.id.auth_status4)
    TextView authStatus4;
    @BindView(R.id.auth_finish)
    Button btnFinish;
    @BindView(R.id.tv_tips)
    TextView tvTip;
    @BindView(R.id.auth_rl5)
    View rl5;
    @BindView(R.id.auth_status5)
    TextView authStatus5;
    @BindView(R.id.auth_lock3)
    ImageView authLock3;
    @BindView(R.id.auth_lock4)
    ImageView authLock4;
    @BindView(R.id.auth_lock5)
    ImageView authLock5;
    /**
     * Last CreditStatus from a successful getAuthStatus reply. It is null until the first reply
     * arrives, so taps on rows one, two, three and five do nothing before then. It is replaced on
     * each later successful reply.
     */
    private CreditStatus status;

    /**
     * Taken from GlobalConfig in initData. finishAuth, goAuthMobile and next all skip their
     * request when it is null.
     */
    private User user;

    /**
     * Defaults to true. Only a false extra makes onCreate reveal the tip, the fifth row and the
     * finish button; otherwise they keep the visibility set in the layout.
     */
    private boolean isTurn = true;

    /**
     * Builds the launch intent. onCreate reads the flag back under the same "isTurn" key, so the
     * key must change in both places together.
     */
    public static Intent createIntent(Context context, boolean isTurn) {
        Intent intent = new Intent(context, CreditActivity.class);
        intent.putExtra("isTurn", isTurn);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_credit;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("认证中心");
        loadingView = new CatLoadingView(this);
        // A missing extra falls back to true, which leaves the tip, fifth row and finish button as
        // the layout declares them.
        isTurn = getIntent().getBooleanExtra("isTurn", true);
        if (!isTurn) {
            tvTip.setVisibility(View.VISIBLE);
            rl5.setVisibility(View.VISIBLE);
            btnFinish.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate reloads the statuses whenever the user returns from
        // a step screen, so a step just completed shows its new state.
        initData();
    }

    /**
     * Does nothing unless both the API and the user exist, in which case status keeps its previous
     * value. Otherwise it shows a loading dialog and requests the status for the user id.
     */
    private void initData() {
        user = GlobalConfig.getUser();
        AuthApi apiService = Api.create(AuthApi.class, this);
        if (apiService != null && user != null) {
            dialogInterface = DialogUIUtils.showLoading(this, "加载中...",
                    true, true, false,
                    false).show();
            apiService.getAuthStatus(new CommonData(user.getUserId()).decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseResp2Data<CreditStatus>>() {
                        @Override
                        public void onNext(BaseResp2Data<CreditStatus> response) {
                            DialogUIUtils.dismiss(dialogInterface);
                            // Only "S000" counts as success. Any other code shows erroMsg, or msg
                            // when erroMsg is empty, and leaves status unchanged.
                            if (response.status.equals("S000")) {
                                status = response.data;
                                setData(response.data);
                            } else {
                                if (StringUtil.isEmpty(response.erroMsg)) {
                                    ToastUtil.shortShow(response.msg);
                                } else {
                                    ToastUtil.shortShow(response.erroMsg);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The dialog is dismissed on the error path as well as in onNext, so
                            // it does not stay up after a failed request.
                            super.onError(e);
                            DialogUIUtils.dismiss(dialogInterface);
                        }
                    });
        }
    }


    /**
     * Paints each row from its status code. A null status finishes the activity. A code not listed
     * for a row leaves that row's text, color and icon as they were. Elevation is only set on API
     * 21 and above, because View.setElevation exists only from Lollipop.
     */
    private void setData(CreditStatus status) {
        if (status == null) {
            finish();
        } else {
            // Code 2 raises the row, shows "已认证" in credit2_status_auth and sets the lock icon.
            // Code 0 shows "未认证" in fontcolor9.
            if (status.idcardStatus == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rl1.setElevation(DisplayUtils.dip2px(this, 3.0F));
                }
                authStatus1.setText("已认证");
                authStatus1.setTextColor(getResources().getColor(R.color.credit2_status_auth));
                authLock1.setImageResource(R.drawable.ic_credit_lock);
            } else if (status.idcardStatus == 0) {
                authStatus1.setText("未认证");
                authStatus1.setTextColor(getResources().getColor(R.color.fontcolor9));
            }
            // Codes 1 and 2 share the auth color and lock icon and differ only in their text.
            // Codes 3 and 4 use the overdue color and the next arrow, which matches onClick
            // letting 3 and 4 restart the mobile step.
            if (status.mobileStatus == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rl2.setElevation(DisplayUtils.dip2px(this, 3.0F));
                }
                authStatus2.setText("认证中");
                authStatus2.setTextColor(getResources().getColor(R.color.credit2_status_auth));
                authLock2.setImageResource(R.drawable.ic_credit_lock);
            } else if (status.mobileStatus == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rl2.setElevation(DisplayUtils.dip2px(this, 3.0F));
                }
                authStatus2.setText("已认证");
                authStatus2.setTextColor(getResources().getColor(R.color.credit2_status_auth));
                authLock2.setImageResource(R.drawable.ic_credit_lock);
            } else if (status.mobileStatus == 3) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rl2.setElevation(DisplayUtils.dip2px(this, 3.0F));
                }
                authStatus2.setText("已过期");
                authStatus2.setTextColor(getResources().getColor(R.color.credit2_status_overdue));
                authLock2.setImageResource(R.drawable.ic_next_black);
            } else if (status.mobileStatus == 4) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rl2.setElevation(DisplayUtils.dip2px(this, 3.0F));
                }
                authStatus2.setText("认证失败");
                authStatus2.setTextColor(getResources().getColor(R.color.credit2_status_overdue));
                authLock2.setImageResource(R.drawable.ic_next_black);
            } else if (status.mobileStatus == 0) {
                authStatus2.setText("未认证");
                authStatus2.setTextColor(getResources().getColor(R.color.fontcolor9));
            }
            // A verified info row gets the next arrow rather than the lock, since onClick still
            // reopens this step through next(3) when infoStatus is 2.
            if (status.infoStatus == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rl3.setElevation(DisplayUtils.dip2px(this, 3.0F));
                }
                authStatus3.setText("已认证");
                authStatus3.setTextColor(getResources().getColor(R.color.credit2_status_auth));
                authLock3.setImageResource(R.drawable.ic_next_black);
            } else if (status.infoStatus == 0) {
                authStatus3.setText("未认证");
                authStatus3.setTextColor(getResources().getColor(R.color.fontcolor9));
            }

            // The fourth row is painted as verified whatever the status holds, which matches
            // onClick answering it with a fixed toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rl4.setElevation(DisplayUtils.dip2px(this, 3.0F));
            }
            authStatus4.setText("已认证");
            authStatus4.setTextColor(getResources().getColor(R.color.credit2_status_auth));

            // Same pattern as the info row. Code 2 raises the row and shows the next arrow, code 0
            // shows the unverified text, and other codes leave the row alone.
            if (status.bankStatus == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rl5.setElevation(DisplayUtils.dip2px(this, 3.0F));
                }
                authStatus5.setText("已认证");
                authStatus5.setTextColor(getResources().getColor(R.color.credit2_status_auth));
                authLock5.setImageResource(R.drawable.ic_next_black);
            } else if (status.bankStatus == 0) {
                authStatus5.setText("未认证");
                authStatus5.setTextColor(getResources().getColor(R.color.fontcolor9));
            }

            // Example: idcard 2, mobile 1, info 2 and bank 2 turn the finish button green. Mobile
            // 3 leaves the background unchanged. This condition is the same as the auth_finish
            // check in onClick, so the two must be kept in step.
            if (status.idcardStatus == 2 && (status.mobileStatus == 2 || status.mobileStatus == 1) && status.infoStatus == 2 && status.bankStatus == 2) {
                btnFinish.setBackgroundResource(R.drawable.green_btn);
            }
        }
    }

    /**
     * Handles taps from the five rows and the finish button. Rows two, three and five first
     * require idcardStatus 2 and show a toast otherwise. Row four has no status check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @OnClick({R.id.auth_rl1, R.id.auth_rl2, R.id.auth_rl3, R.id.auth_rl4, R.id.auth_rl5, R.id.auth_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auth_rl1:
                if (status != null) {
                    // Only codes 0 and 3 start ID verification. The Boolean emitted for the camera
                    // request is passed to onCameraPermission.
                    if (status.idcardStatus == 0 || status.idcardStatus == 3) {
                        new b(this)
                                .d(Manifest.permission.CAMERA)
                                .subscribe(this::onCameraPermission);
                    }
                }
                break;

            case R.id.auth_rl2:
                if (status != null) {
                    // An unverified ID blocks this row. Codes 0, 3 and 4 start the mobile step
                    // once the emitted Boolean is true. Codes 1 and 2 do nothing.
                    if (status.idcardStatus != 2) {
                        ToastUtil.shortShow("请先完成身份认证");
                    } else if (status.mobileStatus == 0 || status.mobileStatus == 3 || status.mobileStatus == 4) {
                        new b(this)
                                .d(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG)
                                .subscribe((Boolean granted) -> {
                                    if (granted) {
                                        goAuthMobile();
                                    }
                                });
                    }
                }
                break;
            case R.id.auth_rl3:
                if (status != null) {
                    if (status.idcardStatus != 2) {
                        ToastUtil.shortShow("请先完成身份认证");
                        return;
                    }
                    // Codes 0 and 3 open the info screen directly. Code 2 first checks the order
                    // state through next(3). Any other code does nothing.
                    if (status.infoStatus == 0 || status.infoStatus == 3) {
                        toNext(Credit_Info_Activity.class);
                    } else if (status.infoStatus == 2) {
                        next(3);
                    }
                }
                break;
            case R.id.auth_rl4:
                // Always the same toast, even before status has loaded.
                ToastUtil.shortShow("您已认证");
                break;
            case R.id.auth_rl5:
                if (status != null) {
                    if (status.idcardStatus != 2) {
                        ToastUtil.shortShow("请先完成身份认证");
                        return;
                    }
                    // Codes 0 and 3 open the bank screen. Code 2 is answered with a toast, and any
                    // other code does nothing.
                    if (status.bankStatus == 0 || status.bankStatus == 3) {
                        startActivity(new Intent(this, Credit_Bank_Activity.class));
                    } else if (status.bankStatus == 2) {
                        ToastUtil.shortShow("您的银行卡暂时无法修改，请联系客服处理");
                    }
                }
                break;

            case R.id.auth_finish:
                // A null status or any unmet code falls through to the toast. Example: mobile 4
                // with every other step at 2 still shows the toast.
                if (status != null && status.idcardStatus == 2 && (status.mobileStatus == 1 || status.mobileStatus == 2) && status.infoStatus == 2 && status.bankStatus == 2) {
                    finishAuth();
                } else {
                    ToastUtil.shortShow("请先完成所有的认证");
                }
                break;
        }
    }

    /**
     * Opens the ID-card screen only when the permission result is true. A false result is ignored
     * without a message.
     */
    void onCameraPermission(Boolean granted) throws Exception {
        if (granted) {
            toNext(Credit_IDCard_Activity.class);
        }
    }

    private CatLoadingView loadingView;

    /**
     * Submits completion for the user. On "S000" it moves to ConfirmPriceActivity; other codes
     * toast erroMsg, or msg when erroMsg is empty. Like initData, it does nothing when the API or
     * the user is missing.
     */
    private void finishAuth() {
        AuthApi apiService = Api.create(AuthApi.class, this);
        if (apiService != null && user != null) {
            dialogInterface = DialogUIUtils.showLoading(this, "提交中...", true, true, false, false).show();
            apiService.finishAuth(new CommonData(user.getUserId()).decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<EmptyResp2Data>() {
                        @Override
                        public void onNext(EmptyResp2Data response) {
                            DialogUIUtils.dismiss(dialogInterface);
                            if (response.status.equals("S000")) {
                                toNext(ConfirmPriceActivity.class);
                            } else {
                                if (StringUtil.isEmpty(response.erroMsg)) {
                                    ToastUtil.shortShow(response.msg);
                                } else {
                                    ToastUtil.shortShow(response.erroMsg);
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
     * Sends the user's id, phone, name and ID number to authUserDevice, with no loading dialog.
     * The reply is acted on only when the status is "S000" and RegexUtils accepts data as a URL.
     * In that case WebViewActivity opens on that URL with type 2; in every other case nothing
     * visible happens.
     */
    private void goAuthMobile() {

        AuthApi apiService = Api.create(AuthApi.class, this);
        if (apiService != null && user != null) {
            apiService.authUserDevice(new CommonData(user.getUserId(), user.getPhone(), user.getUserName(), user.getIdNumber()).decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseResp2Data<String>>() {
                        @Override
                        public void onNext(BaseResp2Data<String> response) {
                            if (response.status.equals("S000") && RegexUtils.isURL(response.data)) {
                                Intent intent = new Intent(mActivity, WebViewActivity.class);
                                intent.putExtra("type", 2);
                                intent.putExtra("WEBVIEW_URL", response.data);
                                startActivity(intent);
                            }
                        }
                    });

        }
    }


    /**
     * Checks the order and user state before reopening a verified step. Position 3 leads to the
     * info screen and 5 to the bank screen; any other position leads nowhere. Example: state 14
     * with position 3 opens Credit_Info_Activity, while state 5 toasts response.data.msg.
     */
    private void next(int position) {
        AppApi apiService = Api.create(AppApi.class, this);
        if (apiService != null && user != null) {
            dialogInterface = DialogUIUtils.showLoading(this, "请稍后...",
                    true, true, false,
                    false).show();
            apiService.getMammonStatus(new CommonData(user.getUserId()).decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseResp2Data<OrderAndUserStatus>>() {
                        @Override
                        public void onNext(BaseResp2Data<OrderAndUserStatus> response) {
                            DialogUIUtils.dismiss(dialogInterface);
                            // A failure code or null data only closes the dialog and shows no
                            // message.
                            if (response.status.equals("S000") && response.data != null) {
                                switch (response.data.state) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    // States 0 through 4 and 14 allow the step to be reopened.
                                    // Every other state is reported with the server's msg.
                                    case 14:
                                        if (position == 3) {
                                            toNext(Credit_Info_Activity.class);
                                        } else if (position == 5) {
                                            toNext(Credit_Bank_Activity.class);
                                        }
                                        break;
                                    default:
                                        ToastUtil.shortShow(response.data.msg);
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            DialogUIUtils.dismiss(dialogInterface);
                            e.printStackTrace();
                        }
                    });
        }
    }
}
