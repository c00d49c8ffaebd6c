/*
 * Contact screen: the phone icon, number and work-time rows start a call to the number shown in
 * mPhone. The QQ row opens a QQ chat with the text of mQQ when QQ is installed, and otherwise
 * shows a toast.
 */
package com.ralvavio.jdd.views.activity.main.me;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.PhoneUtils;
import com.tbruyelle.rxpermissions2.b;
import com.ralvavio.jdd.R;
import com.ralvavio.jdd.base.BaseActivity;
import com.ralvavio.jdd.utils.PhoneUtil;
import com.ralvavio.jdd.utils.StringUtil;
import com.ralvavio.jdd.utils.ToastUtil;

public class ContactActivity extends BaseActivity {

  @BindView(R.id.tv_contact_number)
  TextView mPhone;
  @BindView(R.id.tv_contact_qq)
  TextView mQQ;

  @Override protected int getLayoutId() {
    return R.layout.ac_contact;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    titleBar.setTitle("联系我们");
  }




  @OnClick({
    R.id.iv_telephone, R.id.tv_contact_number, R.id.tv_contact_qq,R.id.tv_contact_worktime
  })
  public void onClick(View view) {
    switch (view.getId()) {
      //打电话
      case R.id.iv_telephone:
      // Fall-through: all three ids share the calling branch.
      case R.id.tv_contact_number:
      case R.id.tv_contact_worktime:
        CallPhone();
        break;
      case R.id.tv_contact_qq:
        if (PhoneUtil.checkQQInstalled(this)) {
          PhoneUtil.goQQChat(this,StringUtil.getContent(mQQ));
        } else {
          ToastUtil.shortShow("请先安装qq");
        }
        break;
      default:
        break;
    }
  }

  private void CallPhone() {
    b rxPermissions = new b(this);
    rxPermissions.d(Manifest.permission.CALL_PHONE)
      .subscribe( granted -> {
        if (granted) {
          try {
          // The dialled number is whatever mPhone shows at that moment; any exception is printed
          // and swallowed, so a failed dial is silent.
          PhoneUtils.dial(StringUtil.getContent(mPhone));
          }catch (Exception e){
          e.printStackTrace();
          }
        }
      });

  }
}
