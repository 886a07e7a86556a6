/*
 * Hosts a WebView that loads the landing-page URL passed in by ClickPresenter. The back control is
 * wired to BrowserBackClickListener, which calls onBackPressed to close the screen.
 */
package com.daltedex.ads.naga.browser;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.core.BrowserBackClickListener;

/**
 * Shows an ad's landing page (intent extra "url"); its back button closes it.
 */
public class VideoBrowserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.naga_video_browser);
        WebView webView = findViewById(R.id.naga_web);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        findViewById(R.id.naga_back).setOnClickListener(new BrowserBackClickListener(this));
    }
}
