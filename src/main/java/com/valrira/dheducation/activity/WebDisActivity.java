/*
 * Loads one web page into a WebView and reads both the page address and the heading from the
 * launching Intent's extras.
 */
package com.valrira.dheducation.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valrira.dheducation.R;
import com.valrira.dheducation.baseclass.BaseActivity;

/**
 * Shows the page of the jump_url extra, under the title extra.
 */
public class WebDisActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_dis;
    }

    @Override
    public void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.web_view);
        // With a WebViewClient set, links tapped in the page open inside this WebView instead of
        // in another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("jump_url"));
    }
}
