/*
 * Shows the repayment plans of one order and sends a chosen plan on to the payment screen.
 * createIntent stores the order number as the "orderNo" extra, onCreate reads it back, sets up a
 * list backed by PayDetailAdapter, and initData fetches the plans and hands them to the adapter.
 * Tapping a row's question icon opens a tip popup that dims the window, and tapping pay starts
 * PayTypeActivity with the plan under "DATA". The screen stays registered on EventBus from
 * onCreate to onDestroy, so a FinishEvent closes it.
 */
package com.ralvavio.jdd.views.activity.bill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvavio.jdd.R;
import com.ralvavio.jdd.api.http.AppApi;
import com.ralvavio.jdd.api.request.CommonData;
import com.ralvavio.jdd.api.services.Api;
import com.ralvavio.jdd.api.services.BaseResp2Data;
import com.ralvavio.jdd.api.services.BaseSubscriber;
import com.ralvavio.jdd.base.BaseActivity;
import com.ralvavio.jdd.event.FinishEvent;
import com.ralvavio.jdd.model.RepaymentPlanVo;
import com.ralvavio.jdd.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayDetailActivity extends BaseActivity {
    private PayDetailAdapter recyclingAdapter;
    private String orderNo;
    @Override
    protected int getLayoutId() {
        return R.layout.ac_pay_detail;
    }

    /**
     * Builds the launch intent. The "orderNo" key must match the one onCreate reads, and a null or
     * empty value makes initData skip the request, which leaves the list empty.
     */
    public static Intent createIntent(Context context, String orderNo){
        Intent intent= new Intent(context,PayDetailActivity.class);
        intent.putExtra("orderNo",orderNo);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        titleBar.setTitle("付款");

        orderNo = getIntent().getStringExtra("orderNo");
        // The adapter starts with no data, so rows only appear once initData's response calls
        // setData.
        recyclingAdapter = new PayDetailAdapter(this,null);
        XRecyclerView xRecyclerView = findViewById(R.id.recycleerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh and load-more are both off, so the single initData call in onCreate is
        // the only load this screen makes.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.getDefaultFootView().setNoMoreHint("");
        xRecyclerView.setAdapter(recyclingAdapter);
        recyclingAdapter.setOnItemClick(new PayDetailAdapter.OnItemClick() {
            @Override
            public void questionIcon(View view) {
                // The tip opens below the tapped icon.
                createBobblePopWindow(view,"应付金额=租金+回购款+违约金-已付款-押金",Gravity.BOTTOM);
            }

            @Override
            public void pay(RepaymentPlanVo repaymentPlanVo) {
                Intent intent =new Intent(mActivity,PayTypeActivity.class);
                intent.putExtra("DATA",repaymentPlanVo);
                startActivity(intent);
            }
        });
        initData();
    }

    /**
     * Any FinishEvent posted on the default bus finishes this screen on the main thread.
     * Registering in onCreate and unregistering in onDestroy bound the time during which it can be
     * received.
     */
    public void onEventMainThread(FinishEvent finishEvent) {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the plans only when an API instance exists and orderNo is non-empty. The loading
     * dialog is kept in dialogInterface so that both the success and the error callback can
     * dismiss it.
     */
    private void initData(){
        AppApi api = Api.create( AppApi.class ,this);
        if(api != null && StringUtil.isNotEmpty(orderNo)){
            dialogInterface = DialogUIUtils.showLoading(this, "请求中...", true, true, false, false).show();
            // The request runs on the io scheduler and its result is delivered on the main thread,
            // so the adapter is updated on the UI thread.
            api.getRepaymomentPlans(new CommonData(orderNo).decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseResp2Data<List<RepaymentPlanVo>>>() {
                        @Override
                        public void onNext(BaseResp2Data<List<RepaymentPlanVo>> listBaseResp2Data) {
                            DialogUIUtils.dismiss(dialogInterface);
                            // Only status "S000" with non-null data replaces the list. Any other
                            // status leaves the rows as they were, and the dialog is already
                            // dismissed.
                            if(listBaseResp2Data.status.equals("S000") && listBaseResp2Data.data != null){
                                recyclingAdapter.setData(listBaseResp2Data.data);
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


    /**
     * Builds the tip popup. The show override dims the activity window to alpha 0.3 through
     * backgroundTurnGray, and the dismiss override sets alpha back to 1 so the page is not left
     * dim. rightShow then fills and places the popup.
     */
    private void createBobblePopWindow(View clickView, String text,int gravity) {
        final com.yuyh.library.a cutomPopWindow = new com.yuyh.library.a(this);
        cutomPopWindow.a(new com.yuyh.library.a.a_2(){
            @Override
            public void show() {

                backgroundTurnGray(cutomPopWindow,PayDetailActivity.this,0.3f);
            }

            @Override
            public void dismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        rightShow(cutomPopWindow, clickView,text, gravity);

    }
    /**
     * Inflates the popup layout and puts the text into its tvContent view. It then passes the
     * inflated view to the popup, followed by the anchor view with the gravity and an offset of 0.
     */
    private void rightShow(com.yuyh.library.a cutomPopWindow, View clickView,String text, int gravity) {
        View conentView = LayoutInflater.from(this).inflate(R.layout.layout_popup_view, null);

        TextView tvContent = conentView.findViewById(R.id.tvContent);

        tvContent.setText(text);

        cutomPopWindow.a(conentView);
        cutomPopWindow.a(clickView, gravity,0);
    }

    /**
     * 设置灰色背景
     */
    protected void backgroundTurnGray(PopupWindow mPopWindow, Activity mContext, float bgAlpha) {
        // Outside touches are accepted while the popup does not take focus. The alpha of the whole
        // activity window is lowered, not the popup's, so 0.3 leaves the page at 30% opacity
        // behind the tip.
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(false);
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }


}
