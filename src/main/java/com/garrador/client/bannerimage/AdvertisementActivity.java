/*
 * Shows the page named in the "linkPath" extra full screen, in a WebView built in code with no
 * layout file.
 */
package com.garrador.client.bannerimage;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrador.client.base.BaseActivity;

/**
 * 广告详情: 在应用内打开轮播图的链接
 */
public class AdvertisementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link clicks inside this WebView instead of passing them to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("linkPath"));
    }
}
