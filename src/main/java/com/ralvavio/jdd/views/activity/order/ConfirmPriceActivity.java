/*
 * Shows the shared ac_plain layout under its own title, with no behaviour beyond what BaseActivity
 * gives.
 */
package com.ralvavio.jdd.views.activity.order;

import android.os.Bundle;

import com.ralvavio.jdd.R;
import com.ralvavio.jdd.base.BaseActivity;

/**
 * The price confirmation step after the credit checks.
 */
public class ConfirmPriceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.ac_plain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleBar is a BaseActivity field and is used here only after super.onCreate has run.
        titleBar.setTitle("确认价格");
    }
}
