package com.ralvavio.jdd.base;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvavio.jdd.R;
import com.ralvavio.jdd.event.FinishEvent;

import de.greenrobot.event.EventBus;

/**
 * Shows the page at WEBVIEW_URL, or the HTML in WEBVIEW_HTML (the payment page). type 1 is help,
 * 2 mobile auth. Closing the payment page closes the payment screens too.
 */
public class WebViewActivity extends BaseActivity {

    private String html;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        html = getIntent().getStringExtra("WEBVIEW_HTML");
        int type = getIntent().getIntExtra("type", 0);
        if (html != null) {
            titleBar.setTitle("付款");
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else {
            titleBar.setTitle(type == 1 ? "帮助中心" : type == 2 ? "手机认证" : "详情");
            webView.loadUrl(getIntent().getStringExtra("WEBVIEW_URL"));
        }
    }

    @Override
    public void finish() {
        if (html != null) {
            EventBus.getDefault().post(new FinishEvent());
        }
        super.finish();
    }
}
