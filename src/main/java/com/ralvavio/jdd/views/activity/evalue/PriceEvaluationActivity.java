/*
 * Shows an estimated resale price for the current device and lets the user go on to sell it. On
 * creation it reads the logged-in user and an optional list of evaluation items from the intent,
 * builds a request from them (or an empty one carrying only the user id) and sends it through
 * assessDeviceMoney. A successful reply sets the price text, then convertData rebuilds the shared
 * contents list and refresh hands it to the three-column tag grid, so refresh must come after
 * convertData. The sell button reaches next() only while the agreement toggle isSelect is on;
 * next() queries the user's status and opens either price confirmation or the credit screen.
 */
package com.ralvavio.jdd.views.activity.evalue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.jdd.R;
import com.ralvavio.jdd.api.common.GlobalConfig;
import com.ralvavio.jdd.api.http.AppApi;
import com.ralvavio.jdd.api.request.CommonData;
import com.ralvavio.jdd.api.request.EvaluatePriceByParamsData;
import com.ralvavio.jdd.api.services.Api;
import com.ralvavio.jdd.api.services.BaseResp2Data;
import com.ralvavio.jdd.api.services.BaseSubscriber;
import com.ralvavio.jdd.base.BaseActivity;
import com.ralvavio.jdd.base.WebViewActivity;
import com.ralvavio.jdd.model.AppConfig;
import com.ralvavio.jdd.model.DeviceParam;
import com.ralvavio.jdd.model.EquipmentEvaluationItemBean;
import com.ralvavio.jdd.model.OrderAndUserStatus;
import com.ralvavio.jdd.model.Protocol;
import com.ralvavio.jdd.model.User;
import com.ralvavio.jdd.utils.DeviceUtils;
import com.ralvavio.jdd.utils.SPUtil;
import com.ralvavio.jdd.utils.StringUtil;
import com.ralvavio.jdd.utils.ToastUtil;
import com.ralvavio.jdd.views.activity.credit.CreditActivity;
import com.ralvavio.jdd.views.activity.order.ConfirmPriceActivity;
import com.ralvavio.jdd.views.adapter.AppRecyleViewBaseAdapter;
import com.ralvavio.jdd.views.dialog.GlobalOneDialog;
import com.ralvavio.jdd.views.dialog.PriceGuideDialog;
import com.ralvavio.jdd.widgit.SpaceItemDecoration3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PriceEvaluationActivity extends BaseActivity
{
    @BindView(R.id.device) TextView device;
    @BindView(R.id.recycleerview) RecyclerView recyclerView;
    /**
     * Attribute labels shown as grid tags; null until the first successful evaluation reply, then
     * replaced wholesale by convertData.
     */
    private ArrayList<String> contents;
    @BindView(R.id.iv_select) ImageView mSelect;
    /**
     * Agreement checkbox state; it starts checked, and the sell button refuses to proceed while it
     * is false.
     */
    private boolean isSelect = true;
    @BindView(R.id.money) TextView money;
    @BindView(R.id.question_white) ImageView whitequestion;
    private User user;
    /**
     * Taken from the intent; decides whether the select button just closes this screen or opens
     * the equipment evaluation screen.
     */
    private boolean isFromHome;

    @Override protected int getLayoutId()
    {
        return R.layout.ac_evaluate_price;
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With no user, no evaluation request is sent and the price and tags keep their layout
        // defaults.
        user = GlobalConfig.getUser();
        // Syncs the checkbox view with the initial true state so the picture matches isSelect from
        // the start.
        mSelect.setSelected(isSelect);
        //设置toolbar
        titleBar.setBackgroundResource(R.color.transparent);
        titleBar.setLeftImageResource(R.drawable.ic_back_white);
        titleBar.setTitleColor(getResources().getColor(R.color.white));
        titleBar.setTitle("价格评估");
        //设置当前设备
        device.setText(DeviceUtils.getDeviceModel() + "，" + DeviceUtils.getRomTotalSize() + ",预估回收价");
        initRecyclerView();
        isFromHome = getIntent().getBooleanExtra("isFromHome", false);
        // The "arrayList" extra is cast to a list of EquipmentEvaluationItemBean without an
        // element check, so the sender must put exactly that type.
        Serializable serializableExtra = getIntent().getSerializableExtra("arrayList");
        if (user != null) {
            if (serializableExtra != null) {
                EvaluatePriceByParamsData params = getAssDeviceParam((ArrayList<EquipmentEvaluationItemBean>)serializableExtra);
                params.setUserId(user.getUserId());
                //通过参数评估设备价格
                assessDeviceMoney(params);
            }
            else {
                // Without evaluation items the request holds only the user id, and the price is
                // assessed from that alone.
                EvaluatePriceByParamsData params = new EvaluatePriceByParamsData();
                params.setUserId(user.getUserId());
                //不带参数评估设备价格
                assessDeviceMoney(params);
            }
        }
    }

    private void initRecyclerView()
    {
        // Three columns, with vertical scrolling disabled so the grid never scrolls on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3) {

            @Override public boolean canScrollVertically()
            {
                return false;
            }
        };
        recyclerView.addItemDecoration(new SpaceItemDecoration3(34));
        recyclerView.setLayoutManager(gridLayoutManager);
        // contents is still null at this point; the tags arrive later through refresh after a
        // successful reply.
        final PriceEvaluationAdapter adapter = new PriceEvaluationAdapter(this, contents);
        recyclerView.setAdapter(adapter);
    }

    //评估设备价格
    private void assessDeviceMoney(EvaluatePriceByParamsData params)
    {
        AppApi api = Api.create(AppApi.class, this);
        // Both the API and the user must exist, otherwise nothing is sent and no loading dialog
        // appears.
        if (api != null && user != null) {
            // The loading dialog handle goes into the inherited dialogInterface field, which both
            // callbacks below use to close it.
            dialogInterface = DialogUIUtils.showLoading(this, "评估中...", true, true, false, false).show();
            // The request runs on the io scheduler and the callbacks come back on the main thread,
            // where views may be updated.
            api.assessDeviceMoney(params.decode())
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new BaseSubscriber<BaseResp2Data<DeviceParam>>()
               {
                   @Override public void onNext(BaseResp2Data<DeviceParam> resp)
                   {
                       DialogUIUtils.dismiss(dialogInterface);
                       // Only status "S000" with data counts as success; any other reply just
                       // closes the dialog and leaves the screen unchanged.
                       if (resp.status.equals("S000") && resp.data != null) {
                           // assessMoney is in hundredths, so for example 123456 is divided by 100
                           // and shown as 1234.56.
                           money.setText(
                                   String.format("%.2f", resp.data.assessMoney * 1.0 / 100));
                           convertData(resp);
                           refresh();
                           // The price guide appears once: when the stored flag is 0 it is shown
                           // and the flag is set to 1, so later visits skip it.
                           if (SPUtil.isPriceFirVisit(mContext) == 0) {
                               PriceGuideDialog.create()
                                               .show(getSupportFragmentManager(), "PriceGuideDialog");
                               SPUtil.setPriceFirVist(mContext, 1, false);
                           }
                       }
                   }

                   @Override public void onError(Throwable t)
                   {
                       super.onError(t);
                       DialogUIUtils.dismiss(dialogInterface);
                   }
               });
        }
    }

    /**
     * Routes every bound click by view id; unknown ids fall through the switch and do nothing.
     */
    @OnClick({ R.id.select, R.id.sell, R.id.sellNOuse,R.id.tv_agree, R.id.iv_select, R.id.money, R.id.question_white,
               R.id.tv_agreement_name }) public void onClick(View view)
    {
        switch (view.getId()) {
            // The agreement text and the checkbox both flip the same state, so either can be
            // tapped.
            case R.id.tv_agree:
            case R.id.iv_select:
                isSelect = !isSelect;
                mSelect.setSelected(isSelect);
                break;
            case R.id.sell:
                if (!isSelect)
                    ToastUtil.shortShow("请阅读承诺书后勾选按钮");
                else {
                    next();
                }
                break;
            case R.id.select:
                // Opened from somewhere other than home, going back re-selects; from home there is
                // no previous selection screen, so it is opened fresh.
                if (!isFromHome)
                    finish();
                else {
                    toNext(EquipmentEvaluationActivity.class);
                }
                break;
            case R.id.money:
            case R.id.question_white:
                // Both the price text and the question icon anchor the explanation popup to the
                // question icon, below it.
                createBobblePopWindow(whitequestion, getResources().getString(R.string.shuoming),
                                      Gravity.BOTTOM);
                break;
            case R.id.tv_agreement_name:
                Protocol protocol = GlobalConfig.getProtocol();
                // Navigation happens only when a protocol is loaded and its promise field passes
                // the URL check; otherwise the tap does nothing.
                if (protocol != null && RegexUtils.isURL(protocol.getPromise())) {
                    Intent url = new Intent(getApplicationContext(), WebViewActivity.class);
                    url.putExtra("WEBVIEW_URL", protocol.getPromise());
                    startActivity(url);
                }
                break;
            case R.id.sellNOuse:
                new GlobalOneDialog(this, "提示", "若您确定卖掉不再使用，请接受专业的回收机构进行再次估价",
                                "知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AppConfig config = GlobalConfig.getAppConfig();
                                        // The popularize page opens only when the configured link
                                        // is a valid URL, but the dialog is dismissed in every
                                        // case.
                                        if (config != null && RegexUtils.isURL(config.getH5_popularize_url_android())) {
                                            Intent url = new Intent(mContext, WebViewActivity.class);
                                            url.putExtra("WEBVIEW_URL", config.getH5_popularize_url_android());
                                            startActivity(url);
                                        }
                                        dialog.dismiss();
                                    }
                                }).show();
                break;
        }
    }

    /**
     * Asks the server for the user's status and picks the next screen from it; nothing happens
     * without an API or a user.
     */
    private void next()
    {
        AppApi api = Api.create(AppApi.class, this);
        if (api != null && user != null) {
            dialogInterface = DialogUIUtils.showLoading(this, "请稍后...", true, true, false, false).show();
            api.getMammonStatus(new CommonData(user.getUserId()).decode())
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new BaseSubscriber<BaseResp2Data<OrderAndUserStatus>>()
               {
                   @Override public void onNext(BaseResp2Data<OrderAndUserStatus> resp)
                   {
                       DialogUIUtils.dismiss(dialogInterface);
                       if (resp.status.equals("S000") && resp.data != null) {
                           // State 3 leads to price confirmation; any other state in a successful
                           // reply leads to the credit screen, and a failed status only closes the
                           // dialog.
                           if (resp.data.state == 3) {
                               //先到确认价格
                               Intent intent = new Intent(getApplicationContext(), ConfirmPriceActivity.class);
                               startActivity(intent);
                           }
                           else {
                               // 跳转到信用
                               startActivity(CreditActivity.createIntent(mActivity, false));
                           }
                       }
                   }

                   @Override public void onError(Throwable t)
                   {
                       super.onError(t);
                       DialogUIUtils.dismiss(dialogInterface);
                       t.printStackTrace();
                   }
               });
        }
    }

    /**
     * 获取评估价格参数
     */
    private EvaluatePriceByParamsData getAssDeviceParam(List<EquipmentEvaluationItemBean> paramsES)
    {
        // Turns the selected evaluation items into request parameters; the user id is added
        // afterwards by the caller.
        return EvaluatePriceByParamsData.assessDeviceParam(paramsES);
    }

    /**
     * Builds the tag list in a fixed order (model, channel, color, shell, screen size, service
     * period, repair history, display, then function problems), skipping empty fields; the caller
     * has already checked that data.data is not null.
     */
    private void convertData(BaseResp2Data<DeviceParam> data)
    {
        // A new list on each call, so a second evaluation replaces the tags instead of appending
        // to them.
        contents = new ArrayList<String>();
        if (StringUtil.isNotEmpty(data.data.model)) contents.add(data.data.model);
        if (StringUtil.isNotEmpty(data.data.deviceChannel)) contents.add(data.data.deviceChannel);
        if (StringUtil.isNotEmpty(data.data.color)) contents.add(data.data.color);
        if (StringUtil.isNotEmpty(data.data.shellState)) contents.add(data.data.shellState);
        if (StringUtil.isNotEmpty(data.data.screenSize)) contents.add(data.data.screenSize);
        if (StringUtil.isNotEmpty(data.data.servicePeriod)) contents.add(data.data.servicePeriod);
        if (StringUtil.isNotEmpty(data.data.fixedHistory)) contents.add(data.data.fixedHistory);
        if (StringUtil.isNotEmpty(data.data.screenDisplay)) contents.add(data.data.screenDisplay);
        if (StringUtil.isNotEmpty(data.data.functionQuestion)) {
            // Function problems joined by "|" become separate tags with empty pieces dropped, so
            // "A||B" yields "A" and "B"; a value without "|" is one tag.
            if (data.data.functionQuestion.contains("|")) {
                String[] split = data.data.functionQuestion.split("\\|");
                for (String s : split) {
                    if (StringUtil.isNotEmpty(s) && !s.equals("|")) contents.add(s);
                }
            }
            else {
                contents.add(data.data.functionQuestion);
            }
        }
    }

    /**
     * Pushes the current contents into the adapter set in initRecyclerView, so the grid redraws
     * with the new tags.
     */
    private void refresh()
    {
        ((AppRecyleViewBaseAdapter)recyclerView.getAdapter()).setData(contents);
    }

    /**
     * Builds the explanation popup with a callback whose show step dims the activity window to 0.3
     * alpha and whose dismiss step restores full opacity, then fills and places it through
     * rightShow.
     */
    private void createBobblePopWindow(View view, String content, int gravity)
    {
        final com.yuyh.library.a rightBottomWindow = new com.yuyh.library.a(this);
        rightBottomWindow.a(new com.yuyh.library.a.a_2() {
            @Override public void show()
            {
                backgroundTurnGray(rightBottomWindow, PriceEvaluationActivity.this, 0.3f);
            }

            @Override public void dismiss()
            {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        rightShow(rightBottomWindow, view, content, gravity);
    }

    /**
     * Inflates the popup body, sets its text, and sizes the text to 70% of the screen width before
     * attaching it and anchoring it to the given view with the given gravity.
     */
    private void rightShow(com.yuyh.library.a popupWindow, View view, String content, int gravity)
    {
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_popup_view, null);
        TextView contentView = popupView.findViewById(R.id.tvContent);
        contentView.setText(content);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // For example a 1080-pixel-wide screen gives a 756-pixel text width, which caps how wide a
        // line of the explanation can grow.
        layoutParams.width = (int)(getResources().getDisplayMetrics().widthPixels * 0.7);
        contentView.setLayoutParams(layoutParams);
        popupWindow.a(popupView);
        popupWindow.a(view, gravity, 0.0f);
    }

    /**
     * Lets touches outside the popup reach it while it stays unfocused, then dims the whole
     * activity window to bgAlpha, a value from 0 (clear) to 1 (opaque).
     */
    protected void backgroundTurnGray(PopupWindow popWin, Activity context, float bgAlpha)
    {
        popWin.setOutsideTouchable(true);
        popWin.setFocusable(false);

        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }
}
