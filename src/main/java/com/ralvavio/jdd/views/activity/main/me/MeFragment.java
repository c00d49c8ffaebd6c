/*
 * Shows the logged-in user's phone, passed through StringUtil.getXXMobile, together with the
 * current repayment date and amount, and routes taps on its rows to other screens. Every onStart
 * re-reads the login state, clears the cached repayment record and, when logged in, asks for the
 * current repayment. The reply fills both labels and caches the record that the repayment row
 * needs before it can open the payment detail. Views are bound in onCreateView and released in
 * onDestroyView. The jilu, persion_info and ka rows send logged-out users to login, while help,
 * contacts and set open for anyone.
 */
package com.ralvavio.jdd.views.activity.main.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralvavio.jdd.R;
import com.ralvavio.jdd.api.common.GlobalConfig;
import com.ralvavio.jdd.api.http.AppApi;
import com.ralvavio.jdd.api.request.CommonData;
import com.ralvavio.jdd.api.services.Api;
import com.ralvavio.jdd.api.services.BaseResp2Data;
import com.ralvavio.jdd.api.services.BaseSubscriber;
import com.ralvavio.jdd.api.services.EmptyResp2Data;
import com.ralvavio.jdd.base.WebViewActivity;
import com.ralvavio.jdd.model.RepaymentCurry;
import com.ralvavio.jdd.model.User;
import com.ralvavio.jdd.utils.StringUtil;
import com.ralvavio.jdd.views.activity.bill.PayDetailActivity;
import com.ralvavio.jdd.views.activity.bill.RecycleRecordActivity;
import com.ralvavio.jdd.views.activity.credit.CreditActivity;
import com.ralvavio.jdd.views.activity.login.LoginActivity;
import com.ralvavio.jdd.widgit.TitleBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MeFragment extends Fragment {

  private Unbinder unbinder;
  @BindView(R.id.title_bar)
  TitleBar titleBar;
  @BindView(R.id.login)
  TextView login;
  @BindView(R.id.icon) ImageView icon;
  @BindView(R.id.tv_paymentTime)
  TextView mPayTime;
  @BindView(R.id.tv_allPayment)
  TextView mPayMoney;
  /**
   * Last record from a successful repayment reply; null before one arrives and after a failed
   * refresh, and read only by the repayment row.
   */
  private RepaymentCurry repaymentCurry;
  /**
   * onDestroyView uses clear rather than unsubscribe, so this same instance keeps accepting
   * requests for the next view.
   */
  private final CompositeSubscription subscriptions = new CompositeSubscription();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.frag_me, container, false);
    unbinder = ButterKnife.bind(this, root);
    initTitleBar();
    return root;
  }

  /**
   * Picks the status-bar mode by API level. On 19 and 20 the status bar is translucent, and from
   * 21 up the layout extends behind a transparent status bar. Below 19 the window is left alone
   * and the title bar is told it is not immersive.
   */
  private void initTitleBar()  {
    boolean immersive = false;
    if (hasKitKat() && !hasLollipop()) {
      Window window = getActivity().getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      immersive = true;
    } else if (hasLollipop()) {
      Window window = getActivity().getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
          | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
      immersive = true;
    }
    titleBar.setImmersive(immersive);
    titleBar.setBackgroundResource(R.color.white);
    titleBar.setTitle("我的");
    titleBar.setTitleColor(Color.BLACK);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs on every start, so returning from login or another screen shows fresh login state and
    // repayment.
    initUserInfo();
  }

  private void initUserInfo() {
    // Cleared first, so the repayment row opens only what this refresh loads.
    repaymentCurry = null;
    User user = GlobalConfig.getUser();
    // Both the login flag and a cached user are needed; otherwise the labels show placeholders and
    // no request goes out.
    if (GlobalConfig.isLogin() && user != null) {
      login.setText(StringUtil.getXXMobile(user.getPhone()));
      initPaymentInfo(user);
    } else {
      login.setText("请登录");
      mPayTime.setText("****/**/**");
      mPayMoney.setText("****");
    }
  }

  private void initPaymentInfo(User user) {
    AppApi api = Api.create(AppApi.class, getActivity());
    if (api != null) {
      // The user id goes through CommonData.decode; the call runs on the io scheduler and the
      // reply on the main thread, where the labels can be set.
      subscriptions.add(api.getCurrrentRepayment(new CommonData(user.getUserId()).decode())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseSubscriber<BaseResp2Data<RepaymentCurry>>() {
          @Override
          public void onNext(BaseResp2Data<RepaymentCurry> data) {
            // Only a status of S000 with a body is taken; anything else shows both placeholders
            // and leaves the cached record null.
            if (data.status.equals("S000") && data.data != null) {
              repaymentCurry = data.data;
              if (StringUtil.isNotEmpty(repaymentCurry.getPaymentTime())) {
                mPayTime.setText(repaymentCurry.getPaymentTime());
              } else {
                mPayTime.setText("****/**/**");
              }
              // A zero amount shows the placeholder; otherwise, for example, 12345 gives 12345 *
              // 1.0 / 100.0 = 123.45, printed as 123.45 by %.2f.
              if (repaymentCurry.getActualPayMoney() == 0) {
                mPayMoney.setText("****");
              } else {
                // amount is in cents
                mPayMoney.setText(String.format("%.2f", repaymentCurry.getActualPayMoney() * 1.0 / 100.0));
              }
            } else {
              mPayTime.setText("****/**/**");
              mPayMoney.setText("****");
            }
          }
        }));
    }else {
      // With no API client both labels get placeholders.
      mPayTime.setText("****/**/**");
      mPayMoney.setText("****");
    }
  }

  @OnClick({ R.id.icon, R.id.login, R.id.persion_info, R.id.ka, R.id.contacts, R.id.set, R.id.help ,
                 R.id.ll_repay,R.id.jilu })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.icon:
      case R.id.login:
        // A logged-in tap on the icon or login label does nothing.
        if (!GlobalConfig.isLogin()) {
          login();
        }
        break;
        case R.id.ll_repay:
          // There is no login check here; the row opens the payment detail for the cached record's
          // order number only when a reply has loaded and its amount is above zero.
          if (repaymentCurry != null&&repaymentCurry.getActualPayMoney()>0) {
            getContext().startActivity(
              PayDetailActivity.createIntent(getContext(), repaymentCurry.getOrderNo()));
          }
        break;
      case R.id.jilu:
        if (!GlobalConfig.isLogin()) {
          login();
        }else {
          startActivity(new Intent(getContext(), RecycleRecordActivity.class));
        }
        break;
      case R.id.persion_info:
        if (!GlobalConfig.isLogin()) {
          login();
        }else {
          startActivity(new Intent(getActivity(), CreditActivity.class));
        }
        break;
      case R.id.ka:
        if (!GlobalConfig.isLogin()) {
          login();
        }else {
          startActivity(new Intent(getActivity(), BankCardListActivity.class));
        }
        break;
      case R.id.help:
        // Opens WebViewActivity with the help page address under WEBVIEW_URL and a type extra of
        // 1.
        Intent intent = new Intent(getActivity(), WebViewActivity.class);

        intent.putExtra("WEBVIEW_URL",
          "http://help.example/h5/index.html#/help");
        intent.putExtra("type", 1);
        startActivity(intent);
        break;
      case R.id.contacts:
        startActivity(new Intent(getActivity(), ContactActivity.class));
        break;
      case R.id.set:
        startActivity(new Intent(getActivity(), SetActivity.class));
        break;
      default:
        break;
    }
  }

  private void login() {
    startActivity(new Intent(getActivity(), LoginActivity.class));
  }

  /**
   * Sends a logout request for the cached user's phone; nothing local changes, whatever the reply.
   */
  private void clickLogout() {
    AppApi api = Api.create(AppApi.class, getActivity());
    if (api != null) {
      api.logout(GlobalConfig.getUser().getPhone())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseSubscriber<EmptyResp2Data>() {
          @Override
          public void onNext(EmptyResp2Data data) {
            if (data.status.equals("S000")) {
            }
          }
        });
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs with the bind in onCreateView. A recreated view gets a fresh Unbinder. Repayment replies
    // still on their way are dropped, since they would fill the released views.
    subscriptions.clear();
    unbinder.unbind();
  }

  /**
   * True on API 19 and later; hasLollipop below is true on API 21 and later.
   */
  private boolean hasKitKat() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
  }

  private boolean hasLollipop() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }
}
