/*
 * Shows a web page in a WebView under a NavigationView title bar, taking the URL and a full-screen
 * flag from the intent extras. initData reads the extras, initView configures the views, settings
 * and URL interception, and loadData loads the URL. Page titles flow from the chrome client into
 * onReceiveTitle. The back key and the left navigation item both step back through page history
 * before closing the screen.
 */
package com.hp.run.activity.activity.pages;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.ui.delegate.NaviViewDelegate;
import com.hp.run.activity.ui.view.NavigationView;

/**
 * web界面
 */
public class ActivityWeb extends AppBaseActivity implements NaviViewDelegate {

    /** 加载的url地址 */
    private String mUrlToLoad;
    /** web view */
    private WebView mWebview;
    /** 标题 */
    private NavigationView mNaviView;
    /** 标题显示样式 */
    private int mStyleFullScreen;
    
    /**
     * Without extras, mUrlToLoad stays null, so loadData loads nothing, and mStyleFullScreen stays
     * 0.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Bundle data = intent.getExtras();
        if (data == null) {
            return;
        }

        mUrlToLoad = data.getString("ActivityWebUrlToLoad");
        // getInt returns 0 when the key is absent, which keeps the navigation bar visible.
        mStyleFullScreen = data.getInt("ActivityWebFullScreen");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);

        mNaviView = (NavigationView) findViewById(R.id.activity_web_navigation);
        mWebview = (WebView) findViewById(R.id.activity_web_wv);

        if (mNaviView != null) {
            mNaviView.setDelegate(this);
            // A blank placeholder title is shown until the page reports its own through
            // onReceiveTitle.
            mNaviView.setTitle(" ");
            mNaviView.setRightControllerVisible(false);

            // Only the value 1 hides the title bar; any other value keeps it.
            if (1 == mStyleFullScreen) {
                mNaviView.setVisibility(View.GONE);
            }
        }

        if (mWebview != null) {
            mWebview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    onReceiveTitle(title);
                }
            });

            WebSettings webSettings = mWebview.getSettings();
            // Serves cached content whenever a copy exists, even an expired one, and uses the
            // network only otherwise.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // Together with overview mode, the page is laid out at its viewport width and zoomed
            // out to fit the screen.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            mWebview.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if ("next://popViewController".equals(url)) {
                        finish();
                    } else if (url.startsWith("weixin://wap/pay?")) {

                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        // If no installed app handles the link, the exception is swallowed and the
                        // current page stays.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // 未安装可处理该链接的应用
                        }

                        return true;
                    } else if (url.equals("native://running.example/close")) {
                        ActivityWeb.this.finish();
                    } else {
                        view.loadUrl(url);
                    }

                    return true;
                }

            });

        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Null or empty URLs are skipped, which leaves a blank page.
        if (!TextUtils.isEmpty(mUrlToLoad) && mWebview != null) {
            mWebview.loadUrl(mUrlToLoad);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when there is history to go back to; otherwise the default
        // handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mWebview != null) && (mWebview.canGoBack())) {
            mWebview.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Mirrors the back key: go back in history if possible, otherwise close the screen.
     */
    @Override
    public void onLeftItemClick() {
        if ((mWebview != null) && (mWebview.canGoBack())) {
            mWebview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onRightItemClick() {

    }

    @Override
    public void onMiddleItemClick() {
    }

    /**
     * Empty titles are ignored, so the previous title, initially the blank placeholder, remains.
     */
    public void onReceiveTitle(String title) {
        if ((!TextUtils.isEmpty(title)) && (mNaviView != null)) {
            mNaviView.setTitle(title);
        }
    }

}
