/*
 * Lists the logged-in user's bank cards. onCreate sets the title, installs an empty
 * BankCardAdapter, reads the cached user from GlobalConfig and then calls getUserInfo. getUserInfo
 * fetches the user detail off the main thread and hands its bank list to that adapter, or else
 * shows the empty view. The adapter must be in place before the reply lands, since onNext takes it
 * back from the RecyclerView by cast. Card taps only show a toast.
 */
package com.ralvavio.jdd.views.activity.main.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.jdd.R;
import com.ralvavio.jdd.api.common.GlobalConfig;
import com.ralvavio.jdd.api.http.AuthApi;
import com.ralvavio.jdd.api.request.CommonData;
import com.ralvavio.jdd.api.services.Api;
import com.ralvavio.jdd.api.services.BaseResp2Data;
import com.ralvavio.jdd.api.services.BaseSubscriber;
import com.ralvavio.jdd.base.BaseActivity;
import com.ralvavio.jdd.model.BanksBean;
import com.ralvavio.jdd.model.User;
import com.ralvavio.jdd.model.UserDetail;
import com.ralvavio.jdd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BankCardListActivity extends BaseActivity {

  @BindView(R.id.recycleerview)
  RecyclerView recyclerView;
  /**
   * Empty-state view, shown when no request can be made or the reply brings no bank list.
   */
  @BindView(R.id.tv_empty)
  View mNo;

  private User user;

  @Override protected int getLayoutId() {
    return R.layout.ac_bank_card_list;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    titleBar.setTitle("银行卡");
    initRecyclerView();
    // Must be read before getUserInfo, which sends nothing while it is null.
    user = GlobalConfig.getUser();
    getUserInfo();
  }

  private void initRecyclerView() {

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    // Starts without data; getUserInfo later fills this same instance through setData.
    BankCardAdapter bankCardAdapter = new BankCardAdapter(this, null);
    bankCardAdapter.setBankAlt(new BankCardAdapter.BankAlt() {
      @Override
      public void bankClick(BanksBean bean) {
        next();
      }
    });
    recyclerView.setAdapter(bankCardAdapter);
  }

  private void initAdapter() {
   BankCardAdapter adapter = (BankCardAdapter)recyclerView.getAdapter();
    List<BanksBean> list = new ArrayList<>();
    for (int i = 0; i < 2; i++) {
      list.add(new BanksBean());
    }
    adapter.setData(list);

  }
  public void getUserInfo(){
    AuthApi api = Api.create(AuthApi.class, this);
    // Without an API client or a cached user no request is made and the empty view shows at once.
    if (api != null && user!=null) {
      // The dialog handle is kept in dialogInterface so onNext and onError can dismiss it.
      dialogInterface = DialogUIUtils.showLoading(BankCardListActivity.this, "请稍侯...", true, true, false, false).show();

      // The user id goes through CommonData.decode; the call runs on the io scheduler and its
      // callbacks on the main thread, where views can be touched.
      api.getUser(new CommonData(user.getUserId()).decode())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseSubscriber<BaseResp2Data<UserDetail>>() {
          @Override
          public void onNext(BaseResp2Data<UserDetail> data) {
            DialogUIUtils.dismiss(dialogInterface);
            // Success means a status of S000 and a body; a body without a bank list, or any other
            // status, shows the empty view.
            if (data.status.equals("S000") && data.data != null) {
              if (data.data.getBanks() != null){
                BankCardAdapter adapter = (BankCardAdapter)recyclerView.getAdapter();
                adapter.setData(data.data.getBanks());
              }else {
                mNo.setVisibility(View.VISIBLE);
              }
            } else {
              mNo.setVisibility(View.VISIBLE);
            }
          }

          @Override
          public void onError(Throwable e) {
            // The base subscriber handles the error first; the dialog is then closed and the empty
            // view stays as it was.
            super.onError(e);
            DialogUIUtils.dismiss(dialogInterface);
          }
        });
    }else {
      mNo.setVisibility(View.VISIBLE);
    }

  }

  /**
   * Every card's alt tap ends here, so cards cannot be changed from this screen.
   */
  private void next(){
    ToastUtil.shortShow("您的银行卡暂时无法修改，请联系客服处理");
  }
}
