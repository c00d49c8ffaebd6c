/*
 * Hosts the main screen as up to three bottom tabs over one container, switching between a home
 * fragment, a "me" fragment and a web fragment by hiding and showing them rather than replacing
 * them. Every tab change, whether from a click or from restored state, goes through setTabSelect.
 * That method records curTab, greys all tab icons and labels, hides the fragments already held,
 * and then shows or creates the chosen one in a single transaction. curTab survives recreation
 * through the saved bundle and decides whether the back key goes to the web tab first. An update
 * check starts on each start and after one canceled result, and is dropped on stop.
 */
package com.ralvavio.jdd.views.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvavio.jdd.R;
import com.ralvavio.jdd.api.common.GlobalConfig;
import com.ralvavio.jdd.base.WebFragment;
import com.ralvavio.jdd.update.UpdateManager;
import com.ralvavio.jdd.utils.FileUtil;
import com.ralvavio.jdd.utils.StringUtil;
import com.ralvavio.jdd.utils.ToastUtil;
import com.ralvavio.jdd.views.activity.main.home.HomeFragment;
import com.ralvavio.jdd.views.activity.main.me.MeFragment;

import java.io.File;

import rx.subscriptions.CompositeSubscription;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.fl_container)
    FrameLayout content;
    @BindView(R.id.rl_tab1)
    RelativeLayout rlTab1;
    @BindView(R.id.iv_tab1)
    ImageView ivTab1;
    @BindView(R.id.tv_tab_1)
    TextView tvTab1;
    @BindView(R.id.rl_tab2)
    RelativeLayout rlTab2;
    @BindView(R.id.iv_tab2)
    ImageView ivTab2;
    @BindView(R.id.tv_tab_2)
    TextView tvTab2;
    @BindView(R.id.rl_tab3)
    RelativeLayout rlTab3;
    @BindView(R.id.iv_tab3)
    ImageView ivTab3;
    @BindView(R.id.tv_tab_3)
    TextView tvTab3;


    /**
     * 当前选择的Tab
     */
    private int curTab = 1;
    /**
     * Each fragment field stays null until its tab is first selected in this instance. hideTabFrag
     * only hides fields that are set, and setTabSelect fills them from the FragmentManager by tag.
     */
    private Fragment homeFragment;
    private Fragment findFragment;
    private Fragment meFragment;
    /**
     * Holds the pending update-check subscriptions from onStart and onActivityResult, so onStop
     * can drop them together.
     */
    private final CompositeSubscription updateChecks = new CompositeSubscription();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);
        ButterKnife.bind(this);

        // A restored instance reopens the tab it was on, while a fresh start keeps the default of
        // 1 (home).
        if(savedInstanceState != null) {
            curTab = savedInstanceState.getInt("curTab");
        }
        setTabSelect(curTab);
        // The third tab appears only when the app config exists and carries a non-empty
        // loan_market_tab value. That same value becomes the url argument of the tab's web
        // fragment.
        if (GlobalConfig.getAppConfig() != null && StringUtil.isNotEmpty(GlobalConfig.getAppConfig().getLoan_market_tab())) {
            rlTab3.setVisibility(View.VISIBLE);
        } else {
            rlTab3.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one onCreate reads.
        outState.putInt("curTab", curTab);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result for request 0 shows a prompt and reopens the installer for
        // loanmarket.apk under the same request code, so each cancel leads straight back to it.
        if (requestCode == 0 && resultCode == RESULT_CANCELED) {
            ToastUtil.shortShow("请安装");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", new File(FileUtil.getAppPath() + "/loanmarket.apk"));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(FileUtil.getAppPath() + "/loanmarket.apk"));
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivityForResult(intent, 0);
        } else if (requestCode == 100 && resultCode == RESULT_CANCELED) {
            updateChecks.add(new UpdateManager(MainActivity.this).checkUpdate(false));
        }
    }


    /**
     * The three tab containers map to indexes 1 to 3, the same numbers that setTabSelect, curTab
     * and onKeyDown use.
     */
    @OnClick({R.id.rl_tab1, R.id.rl_tab3, R.id.rl_tab2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tab1:
                setTabSelect(1);
                break;
            case R.id.rl_tab2:
                setTabSelect(2);
                break;
            case R.id.rl_tab3:
                setTabSelect(3);
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: resetTab and hideTabFrag run first, so only the chosen tab ends up
     * highlighted and visible. Each fragment is looked up by tag before one is created, so a
     * fragment the FragmentManager already holds, for example after recreation, is shown instead
     * of being added a second time. An index outside 1 to 3 still records curTab and commits a
     * transaction that only hides.
     */
    private void setTabSelect(int index) {
        curTab = index;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        resetTab();
        hideTabFrag(transaction);
        switch (index) {
            case 1:
                tvTab1.setTextColor(getResources().getColor(R.color.global));
                ivTab1.setImageResource(R.drawable.shouye);
                homeFragment = fm.findFragmentByTag("TAG1");
                if (null == homeFragment) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fl_container, homeFragment, "TAG1");
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 2:
                tvTab2.setTextColor(getResources().getColor(R.color.global));
                ivTab2.setImageResource(R.drawable.wode2);
                meFragment = fm.findFragmentByTag("TAG2");
                if (null == meFragment) {
                    meFragment = new MeFragment();
                    transaction.add(R.id.fl_container, meFragment, "TAG2");
                } else {
                    transaction.show(meFragment);
                }
                break;
            case 3:
                tvTab3.setTextColor(getResources().getColor(R.color.global));
                ivTab3.setImageResource(R.drawable.main_tab_find_selected);
                findFragment = fm.findFragmentByTag("TAG3");
                if (null == findFragment) {
                    // The web tab receives its url only here, at creation. A fragment found by tag
                    // keeps the url it was created with.
                    findFragment = new WebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", GlobalConfig.getAppConfig().getLoan_market_tab());
                    findFragment.setArguments(bundle);
                    transaction.add(R.id.fl_container, findFragment, "TAG3");
                } else {
                    transaction.show(findFragment);
                }
                break;

            default:
                break;
        }

        // commit() is asynchronous, so the hide, add and show steps all take effect together when
        // the FragmentManager runs the transaction.
        transaction.commit();
    }

    /**
     * 重置Tab状态
     */
    private void resetTab() {
        // Puts all three tabs in their unselected look, and setTabSelect then recolors only the
        // chosen one.
        ivTab1.setImageResource(R.drawable.shouye2);
        ivTab2.setImageResource(R.drawable.wode);
        ivTab3.setImageResource(R.drawable.main_tab_find_normal);
        tvTab1.setTextColor(getResources().getColor(R.color.gray2));
        tvTab2.setTextColor(getResources().getColor(R.color.gray2));
        tvTab3.setTextColor(getResources().getColor(R.color.gray2));
    }

    /**
     * 隐藏Frag
     */
    private void hideTabFrag(FragmentTransaction transaction) {
        // A null field means that tab was never selected in this instance, so there is nothing to
        // hide.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (findFragment != null) {
            transaction.hide(findFragment);
        }
        if (meFragment != null) {
            transaction.hide(meFragment);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the web tab, its fragment sees the key first. If clickBack returns true the key is
        // consumed there, and otherwise the activity's default key handling runs.
        if (curTab == 3 && findFragment != null) {
            if (((WebFragment) findFragment).clickBack(keyCode, event)) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on every return to the foreground, including coming back from the installer, so the
     * update check repeats each time. A check still unanswered when the screen stops is dropped, so
     * no offer opens over a screen that is gone.
     */
    @Override
    protected void onStart() {
        super.onStart();
        updateChecks.add(new UpdateManager(MainActivity.this).checkUpdate(false));
    }

    @Override
    protected void onStop() {
        // clear() is used rather than unsubscribe(), because an unsubscribed composite would at
        // once unsubscribe anything that onStart or onActivityResult adds later. clear() also runs
        // before super.onStop().
        updateChecks.clear();
        super.onStop();
    }
}
