/*
 * Shows recycle records in four tabs, each a RecycleRecordFragment given a "type" argument.
 * onCreate builds the fragments in the order all, pending payment, applying and ended, then wraps
 * them in FragmentAdapter. It ties the tab bar to the pager so the tabs take their labels from
 * getPageTitle.
 */
package com.ralvavio.jdd.views.activity.bill;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.ralvavio.jdd.R;
import com.ralvavio.jdd.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 回收记录
 */
public class RecycleRecordActivity extends BaseActivity {

    @BindView(R.id.tablayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * These are the type values passed to the fragments. The tabs follow list order, not numeric
     * order: the second tab sends 20 and the third sends 10.
     */
    private static final int ALL=1;
    private static final int PAYING = 20;//待付款
    private static final int APPLYING=10;//申请中
    private static final int END=30;//已结束


    @Override
    protected int getLayoutId() {
        return R.layout.ac_recycle_records;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setBackgroundResource(R.color.bg_green);
        titleBar.setLeftImageResource(R.drawable.ic_back_white);
        titleBar.setTitleColor(getResources().getColor(R.color.white));
        titleBar.setTitle("回收记录");

        // Each fragment gets its own Bundle with its type under the "type" key. The order of this
        // list must match the title array in FragmentAdapter.
        List<Fragment> mFragments = new ArrayList<>();
        RecycleRecordFragment all = new RecycleRecordFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putInt("type",ALL);
        all.setArguments(bundle0);
        mFragments.add(all);

        RecycleRecordFragment paying = new RecycleRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",PAYING);
        paying.setArguments(bundle);
        mFragments.add(paying);

        RecycleRecordFragment applying = new RecycleRecordFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type",APPLYING);
        applying.setArguments(bundle1);
        mFragments.add(applying);

        RecycleRecordFragment finish = new RecycleRecordFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type",END);
        finish.setArguments(bundle2);
        mFragments.add(finish);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

    }


    /**
     * Bound with no ids, so the binding attaches this handler to the activity's root view. The
     * body is empty, so clicks there do nothing.
     */
    @OnClick
    public void onClick(View view) {
    }

    public class FragmentAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragmentList;
        /**
         * The labels are indexed by pager position, so their order must match the fragment list
         * built in onCreate. getPageTitle would go out of bounds if more than four fragments were
         * added.
         */
        private String[] title = new String[]{"全部","待付款","申请中","已结束"};

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in onCreate instead of creating new ones for each
            // position.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

        public String[] getTitle() {
            return title;
        }
    }
}
