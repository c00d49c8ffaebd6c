/*
 * Builds the home tab: a title bar, the device's brand and storage size, an image carousel filled
 * from a banner request, and a device card whose image and estimated recycle price come from a
 * second request. Both requests start from onInitView, run on the IO scheduler, deliver on the
 * main thread, and are held in one composite that is cleared when the view is destroyed. The next
 * button sends a logged-out user to login. Otherwise it fetches the order and user status and, by
 * its state code, opens an evaluation or record screen, shows the server message, or opens a
 * notice dialog.
 */
package com.ralvavio.jdd.views.activity.main.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.a.a;
import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.jdd.R;
import com.ralvavio.jdd.api.common.GlobalConfig;
import com.ralvavio.jdd.api.http.AppApi;
import com.ralvavio.jdd.api.request.BannerData;
import com.ralvavio.jdd.api.request.CommonData;
import com.ralvavio.jdd.api.services.Api;
import com.ralvavio.jdd.api.services.BaseResp2Data;
import com.ralvavio.jdd.api.services.BaseSubscriber;
import com.ralvavio.jdd.base.BaseFragment;
import com.ralvavio.jdd.base.WebViewActivity;
import com.ralvavio.jdd.model.Banner;
import com.ralvavio.jdd.model.OrderAndUserStatus;
import com.ralvavio.jdd.model.PhoneTypeInfo;
import com.ralvavio.jdd.model.User;
import com.ralvavio.jdd.utils.DeviceUtils;
import com.ralvavio.jdd.utils.SPUtil;
import com.ralvavio.jdd.utils.StringUtil;
import com.ralvavio.jdd.utils.ToastUtil;
import com.ralvavio.jdd.views.activity.bill.RecycleRecordActivity;
import com.ralvavio.jdd.views.activity.evalue.EquipmentEvaluationActivity;
import com.ralvavio.jdd.views.activity.evalue.PriceEvaluationActivity;
import com.ralvavio.jdd.views.activity.login.LoginActivity;
import com.ralvavio.jdd.views.activity.main.me.ContactActivity;
import com.ralvavio.jdd.views.dialog.GlobalOneDialog;
import com.ralvavio.jdd.views.dialog.HomeGuideDialog;
import com.ralvavio.jdd.widgit.TitleBar;
import com.youth.banner.a.b;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.transformer.CubeOutTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HomeFragment extends BaseFragment implements b {

    @Override
    protected void lazyFetchData() {

    }

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.band)
    TextView band;
    @BindView(R.id.rom)
    TextView rom;


    @Override
    protected int getLayoutId() {
        return R.layout.frag_home;
    }

    @BindView(R.id.banner)
    com.youth.banner.Banner mBanner;


    @Override
    protected void onInitView(Bundle savedInstanceState) {
        titleBar.setImmersive(isImmersive());
        titleBar.setTitleColor(Color.BLACK);
        titleBar.setTitle(R.string.app_name);
        titleBar.setActionTextColor(getResources().getColor(R.color.black));
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.tixing) {
            @Override
            public void performAction(View view) {

            }
        });
        // Brand and storage size come from DeviceUtils for this device, while the server supplies
        // only the card's picture and price.
        band.setText("型号：" + DeviceUtils.getDeviceBrand());
        rom.setText("内存：" + DeviceUtils.getRomTotalSize());

        // Both requests start only after the views above are set up, since both replies write into
        // views bound to this fragment.
        initBanner();
        getPhoneTypeInfo();
    }


    private void initBanner() {
        // banners is reset before the request, and a successful reply replaces it with the
        // server's list.
        banners = new ArrayList<>();
        // Images load through Glide tied to this fragment, so loads follow its lifecycle, with a
        // grey colour shown until each arrives. setOnBannerListener(this) routes taps to
        // OnBannerClick with the tapped position.
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(HomeFragment.this)
                        .load(path)
                        .placeholder(R.color.global_gray)
                        .into(imageView);
            }
        }).setBannerAnimation(CubeOutTransformer.class)
                .setOnBannerListener(this);
        requestBanner();
    }

    private void requestBanner() {
        // When Api.create returns null, no request is made and the carousel stays empty.
        AppApi api = Api.create(AppApi.class, getContext());
        if (api != null) {
            // Adding the subscription to subscriptions lets onDestroyView drop a late reply.
            // subscribeOn puts the call on the IO scheduler, and observeOn brings the reply back
            // to the main thread, where views may be touched.
            subscriptions.add(api.getBanner(new BannerData(0).decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseResp2Data<List<Banner>>>() {
                        @Override
                        public void onNext(BaseResp2Data<List<Banner>> resp) {
                            // Only a reply with status "S000" and non-null data fills the
                            // carousel, and anything else shows the server's msg as a toast.
                            if (resp.status.equals("S000") && resp.data != null) {
                                // banners keeps the full list so a tap can be looked up by
                                // position. convert keeps the same order, so carousel position n
                                // is entry n of banners.
                                banners = resp.data;
                                mBanner.setImages(convert(resp.data)).start();
                                // The guide dialog appears on the first successful banner load
                                // only, because the stored flag is 0 until it is set to 1 right
                                // after showing. If the banner request never succeeds, the dialog
                                // never appears.
                                if (SPUtil.isHomeFirVisit(getContext()) == 0) {
                                    HomeGuideDialog.create().show(getChildFragmentManager(),"HomeGuideDialog");
                                    SPUtil.setHomeFirVist(getContext(),1,false);
                                }
                            } else {
                                ToastUtil.shortShow(resp.msg);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            DialogUIUtils.dismiss(dialogInterface);
                        }
                    }));
        }
    }

    a autoPlayManager;
    AtomicInteger atomicInteger = new AtomicInteger(0);

    /**
     * Opens the tapped banner's wapUrl in WebViewActivity only when RegexUtils accepts it as a
     * URL. An empty or malformed link makes the tap do nothing.
     */
    @Override
    public void OnBannerClick(int position) {
        if (banners != null && RegexUtils.isURL(banners.get(position).getWapUrl())) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("WEBVIEW_URL", banners.get(position).getWapUrl());
            startActivity(intent);
        }
    }

    private List<Banner> banners;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Maps each banner to its image URL in list order, so banners [A, B] become [A.imgUrl,
     * B.imgUrl].
     */
    private List<String> convert(List<Banner> banners) {
        List<String> list = new ArrayList<>();
        for (Banner banner : banners) {
            list.add(banner.getImgUrl());
        }
        return list;
    }


    @BindView(R.id.shouji)
    ImageView shouji;
    @BindView(R.id.money)
    TextView money;

    /**
     * Fills the device card. On a status other than "S000", or when data is missing, the card
     * shows the bundled phone picture and the price text is left unchanged.
     */
    private void getPhoneTypeInfo() {
        AppApi api = Api.create(AppApi.class, getContext());
        if (api != null) {
            subscriptions.add(api.getPhoneTypeInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseResp2Data<PhoneTypeInfo>>() {
                        @Override
                        public void onNext(BaseResp2Data<PhoneTypeInfo> resp) {
                            if (resp.status.equals("S000") && resp.data != null) {
                                // An empty imgUrl falls back to the same bundled picture used for
                                // a failed reply.
                                if (StringUtil.isNotEmpty(resp.data.imgUrl)) {
                                    Glide.with(getContext()).load(resp.data.imgUrl).into(shouji);
                                } else {
                                    shouji.setImageResource(R.drawable.shouji);
                                }
                                // assessMoney is divided by 100 before display, so 150000 shows as
                                // 预估回收价：1500元.
                                money.setText("预估回收价：" + resp.data.assessMoney / 100 + "元");
                            } else {
                                shouji.setImageResource(R.drawable.shouji);
                            }
                        }
                    }));
        }
    }

    /**
     * Holds the loading dialog from getMammonStatus. The banner request's error handler also
     * dismisses whatever is stored here.
     */
    public DialogInterface dialogInterface;
    /**
     * Reassigned for each dialog state. The button callbacks read this field, so each dismisses
     * the most recently created dialog.
     */
    GlobalOneDialog globalOneDialog;

    @OnClick({R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Logged-out users go to LoginActivity, and for logged-in users the status reply
                // decides the next screen.
                if (GlobalConfig.isLogin()) {
                    getMammonStatus();
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Needs both an API instance and a stored user, and if either is missing the tap does nothing.
     * The loading dialog opened here is dismissed when the reply arrives and on error.
     */
    private void getMammonStatus() {
        AppApi api = Api.create(AppApi.class, getContext());
        final User user = GlobalConfig.getUser();
        if (api != null && user != null) {
            dialogInterface = DialogUIUtils.showLoading(getActivity(), "请稍侯...", true, true, false, false).show();
            api.getMammonStatus(new CommonData(user.getUserId()).decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseResp2Data<OrderAndUserStatus>>() {
                        @Override
                        public void onNext(BaseResp2Data<OrderAndUserStatus> resp) {
                            DialogUIUtils.dismiss(dialogInterface);
                            if (resp.status.equals("S000") && resp.data != null) {
                                // A single final Intent serves every branch, which lets the dialog
                                // callbacks below set its target and start it later.
                                final Intent intent = new Intent();
                                // 按订单与用户状态决定下一步
                                switch (resp.data.state) {
                                    // States 0 and 1 lead to device evaluation, and 2, 3 and 14 to
                                    // price evaluation with isFromHome set. States 4, 5, 6, 7 and
                                    // 13 only show the server's msg, and 8 opens the recycle
                                    // record. States 9 to 12 and 15 show a dialog first. An
                                    // unlisted state, or a reply without "S000" and data, leaves
                                    // the user here with only the loading dialog closed.
                                    case 0:
                                    case 1:
                                        intent.setClass(getContext(), EquipmentEvaluationActivity.class);
                                        startActivity(intent);
                                        break;
                                    case 2:
                                    case 3:
                                    case 14:
                                        intent.setClass(getContext(), PriceEvaluationActivity.class);
                                        intent.putExtra("isFromHome", true);//从首页进入
                                        startActivity(intent);
                                        break;
                                    case 4:
                                    case 7:
                                        ToastUtil.shortShow(resp.data.msg);
                                        break;
                                    case 5:
                                    case 6:
                                    case 13:
                                        ToastUtil.shortShow(resp.data.msg);
                                        break;
                                    case 8:
                                        intent.setClass(getContext(), RecycleRecordActivity.class);
                                        startActivity(intent);
                                        break;
                                    case 9:
                                        // The dialog's button dismisses it and then opens the
                                        // recycle record with the shared intent. setOwnerActivity
                                        // ties the dialog to the hosting activity.
                                        globalOneDialog = new GlobalOneDialog(getContext(), "温馨提示", "放款处理中，请耐心等待", "查看详情", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                globalOneDialog.dismiss();
                                                intent.setClass(getContext(), RecycleRecordActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        globalOneDialog.setOwnerActivity(getActivity());
                                        globalOneDialog.show();
                                        break;
                                    case 10:
                                    case 11:
                                    case 12:
                                        globalOneDialog = new GlobalOneDialog(getContext(), "温馨提示", "请保持良好信用，后续申请会更顺利", "查看详情", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                globalOneDialog.dismiss();
                                                intent.setClass(getContext(), RecycleRecordActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        globalOneDialog.setOwnerActivity(getActivity());
                                        globalOneDialog.show();
                                        break;
                                    case 15://放款失败
                                        // Unlike the other dialogs, this one's button leads to
                                        // ContactActivity.
                                        globalOneDialog = new GlobalOneDialog(getContext(), "温馨提示", "放款失败，请联系客服", "确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                globalOneDialog.dismiss();
                                                intent.setClass(getContext(), ContactActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        globalOneDialog.setOwnerActivity(getActivity());
                                        globalOneDialog.show();
                                        break;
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

    @Override
    public void onStart() {
        //开始轮播
        super.onStart();
        // Paired with stopAutoPlay in onStop, so the carousel only turns between the fragment's
        // start and stop.
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        mBanner.stopAutoPlay();
    }

    @Override
    public void onDestroyView() {
        // Replies still on their way are dropped, since they would fill the released views.
        subscriptions.clear();
        // clear() is used rather than unsubscribe(), so the composite stays usable and the
        // requests that a recreated view starts from onInitView are still tracked.
        super.onDestroyView();
    }
}
