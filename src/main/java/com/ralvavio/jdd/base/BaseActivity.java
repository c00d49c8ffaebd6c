package com.ralvavio.jdd.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.ralvavio.jdd.R;
import com.ralvavio.jdd.widgit.TitleBar;

/**
 * Sets the screen's layout, binds its views and sets up the title bar, whose left image closes
 * the screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected TitleBar titleBar;
    protected Activity mActivity;
    protected Context mContext;
    public DialogInterface dialogInterface;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setLeftImageResource(R.drawable.ic_back);
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void toNext(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
