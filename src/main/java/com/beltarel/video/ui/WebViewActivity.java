/*
 * Opens a page in a WebView under a title bar. Callers use launch, which packs the url and title
 * as Intent extras. onCreate sets the layout, finds the views, reads both extras into them and
 * hooks up the back button.
 */
package com.beltarel.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beltarel.video.R;
import com.beltarel.video.ui.base.BaseActivity;
import com.beltarel.video.ui.base.InitViewInterface;

/**
 * Shows a web page (register, recharge) under a title bar with the given title.
 */
public class WebViewActivity extends BaseActivity implements InitViewInterface, View.OnClickListener {

    /**
     * Extra keys shared by launch and initUIData; both must use the same names.
     */
    private static final String EXT_URL = "url";
    private static final String EXT_TITLE = "title";

    private ImageButton mBackImageView;
    private TextView mTitleTxt;
    private WebView mWebView;

    /**
     * Opens url in a new WebViewActivity titled title.
     */
    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXT_URL, url);
        intent.putExtra(EXT_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_view);
        initView();
        initUIData();
        initListener();
    }

    @Override
    public void initView() {
        mBackImageView = (ImageButton) findViewById(R.id.ib_back);
        mTitleTxt = (TextView) findViewById(R.id.title);
        mWebView = (WebView) findViewById(R.id.wv_content);
    }

    @Override
    public void initUIData() {
        // A missing title extra gives null, which shows an empty title.
        mTitleTxt.setText(getIntent().getStringExtra(EXT_TITLE));
        // Links and form posts stay in this view instead of opening a browser.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // Loading starts only after the client is set, so redirects of the first page also stay in
        // this view.
        mWebView.loadUrl(getIntent().getStringExtra(EXT_URL));
    }

    @Override
    public void initListener() {
        mBackImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // Back closes the activity even when the page has history; it does not step back
                // inside the WebView.
                finish();
                break;
            default:
                break;
        }
    }
}
