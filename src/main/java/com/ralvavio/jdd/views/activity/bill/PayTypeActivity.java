/*
 * Lets the user pick a bank card and pay one repayment plan. onCreate reads the plan passed as
 * "DATA", shows its actual pay amount and builds the card list; getUserInfo then loads the user's
 * bank cards into that list. Tapping the sell button runs goPay, which first asks the server for
 * the plan's pay result and calls pay only when that result is false. pay posts the payment and
 * opens the returned string as HTML in WebViewActivity. user and repaymentPlanVo, set during
 * setup, are needed by both payment steps, and a FinishEvent on EventBus closes the screen.
 */
package com.ralvavio.jdd.views.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.jdd.R;
import com.ralvavio.jdd.api.common.GlobalConfig;
import com.ralvavio.jdd.api.http.AppApi;
import com.ralvavio.jdd.api.http.AuthApi;
import com.ralvavio.jdd.api.request.CommonData;
import com.ralvavio.jdd.api.request.PayData;
import com.ralvavio.jdd.api.services.Api;
import com.ralvavio.jdd.api.services.BaseResp2Data;
import com.ralvavio.jdd.api.services.BaseSubscriber;
import com.ralvavio.jdd.base.BaseActivity;
import com.ralvavio.jdd.base.WebViewActivity;
import com.ralvavio.jdd.event.FinishEvent;
import com.ralvavio.jdd.model.BanksBean;
import com.ralvavio.jdd.model.RepaymentPlanVo;
import com.ralvavio.jdd.model.User;
import com.ralvavio.jdd.model.UserDetail;
import com.ralvavio.jdd.utils.StringUtil;
import com.ralvavio.jdd.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayTypeActivity extends BaseActivity {


    @BindView(R.id.money)
    TextView money;


    /**
     * Found by id in initRecyclerView rather than bound by annotation. getUserInfo's callback
     * reads it again to reach the adapter.
     */
    RecyclerView recyclerView;
    /**
     * Holds the last card reported by the adapter's click callback and stays null until the user
     * taps a card.
     */
    BanksBean bankCardBean;

    RepaymentPlanVo repaymentPlanVo;
    private User user;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_pay_type;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        titleBar.setTitle("付款");
        titleBar.setTitleColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundResource(R.color.transparent);
        titleBar.setLeftImageResource(R.drawable.ic_back_white);
        Serializable serializable = getIntent().getSerializableExtra("DATA");
        if(serializable != null){
            repaymentPlanVo = (RepaymentPlanVo)serializable;
            // The amount is divided by 100 and shown with two decimals, so 12345 displays as
            // 123.45. Without the extra, repaymentPlanVo stays null and goPay later does nothing.
            money.setText(String.format("%.2f",repaymentPlanVo.getActualPayMoney() *1.0 / 100));
        }
        initRecyclerView();
    }


    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycleerview);

        // Vertical scrolling is turned off in the layout manager, so the card list does not scroll
        // by itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty and getUserInfo at the end of this method fills it, so the
        // adapter must be attached before that call.
        PayTypeAdapter adapter= new PayTypeAdapter(this,null);
        adapter.setBankItemClick(new PayTypeAdapter.BankItemClick() {
            @Override
            public void itemClick(BanksBean bankCardBean) {
                PayTypeActivity.this.bankCardBean=bankCardBean;
            }
        });
        recyclerView.setAdapter(adapter);
        getUserInfo();
    }

    private void initAdapter() {
        PayTypeAdapter adapter= (PayTypeAdapter) recyclerView.getAdapter();
        List<BanksBean> data= new ArrayList<>();
        for (int i=0;i<2;i++){
            data.add(new BanksBean());
        }
        adapter.setData(data);
    }


    /**
     * Reads the user held by GlobalConfig into user before anything else. With no user or no API
     * instance, no request is sent and the list stays empty. On status "S000" with a non-null bank
     * list, the cards replace the adapter data; otherwise the callback only dismisses the loading
     * dialog.
     */
    public void getUserInfo() {
        user = GlobalConfig.getUser();
        AuthApi userService = Api.create(AuthApi.class, this);
        if (userService != null && user != null) {
            dialogInterface = DialogUIUtils.showLoading(this, "请求中...", true, true, false, false).show();
            userService.getUser(new CommonData(user.getUserId()).decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseResp2Data<UserDetail>>() {
                        @Override
                        public void onNext(BaseResp2Data<UserDetail> userDetailBaseResp2Data) {
                            DialogUIUtils.dismiss(dialogInterface);
                            if (userDetailBaseResp2Data.status.equals("S000") && userDetailBaseResp2Data.data != null && userDetailBaseResp2Data.data.getBanks()!=null) {
                                ((PayTypeAdapter)recyclerView.getAdapter()).setData(userDetailBaseResp2Data.data.getBanks());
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


    @OnClick({R.id.sell})
    public void onClick(View view) {
        // Only the sell button is bound to this handler, and any other id falls through without
        // action.
        switch (view.getId()) {
            case R.id.sell:
                goPay();
                return;
        }
    }

    /**
     * Runs only when the API, user and plan are all present, and sends the user id and the
     * repayment plan number. onNext handles three cases. A true result toasts msg and stops, a
     * false result goes on to pay, and any other status or null data toasts erroMsg, or msg when
     * erroMsg is empty.
     */
    private void goPay(){
        AppApi appApi = Api.create( AppApi.class ,this);
        if(appApi != null && user != null && repaymentPlanVo != null){
            appApi.getPayResult(new CommonData(user.getUserId(),repaymentPlanVo.getRepaymentPlanNo()).decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseResp2Data<Boolean>>() {
                        @Override
                        public void onNext(BaseResp2Data<Boolean> payResult) {
                            if (payResult.status.equals("S000") && payResult.data != null) {
                                if(payResult.data){
                                    ToastUtil.shortShow(payResult.msg);
                                }else{
                                    pay();
                                }
                            }else{
                                if(StringUtil.isEmpty(payResult.erroMsg)){
                                    ToastUtil.shortShow(payResult.msg);
                                }else{
                                    ToastUtil.shortShow(payResult.erroMsg);
                                }
                            }
                        }
                    });
        }
    }

    private void pay(){
        // Uses createNoDecrypt, and the subscriber takes the response as a String, which is passed
        // to WebViewActivity under "WEBVIEW_HTML".
        AppApi api = Api.createNoDecrypt(AppApi.class,this);
        if( api != null && repaymentPlanVo != null){
            dialogInterface = DialogUIUtils.showLoading(this, "请求中...", true, true, false, false).show();
            // The payload carries the user id, the order number, the undivided getActualPayMoney
            // value, the plan id and the plan number. user is read here without a check, so pay
            // must only be reached through goPay, which requires a non-null user.
            PayData payData = new PayData();
            payData.setUserId(user.getUserId());
            payData.setOrderNo(repaymentPlanVo.getOrderNo());
            payData.setAmount(repaymentPlanVo.getActualPayMoney());
            payData.setPlanId(repaymentPlanVo.getId());
            payData.setPlanNo(repaymentPlanVo.getRepaymentPlanNo());
            api.pay(payData.decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<String>() {
                        @Override
                        public void onNext(String result) {
                            // The dialog is dismissed before the web page starts. On error it is
                            // dismissed in onError instead, and no page opens.
                            DialogUIUtils.dismiss(dialogInterface);
                            Intent intent =new Intent(mActivity, WebViewActivity.class);
                            intent.putExtra("WEBVIEW_HTML",result);
                            startActivity(intent);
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
     * Any FinishEvent posted on the default bus finishes this screen, as it does
     * PayDetailActivity.
     */
    public void onEventMainThread(FinishEvent finishEvent) {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
