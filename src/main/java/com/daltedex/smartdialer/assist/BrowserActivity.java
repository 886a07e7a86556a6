/*
 * Full-screen web page screen driven entirely by its two intent extras.
 */
package com.daltedex.smartdialer.assist;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.daltedex.smartdialer.TPBaseActivity;
import com.game.matrix_plane.R;

/**
 * In-app page viewer: shows extra target_forward_title and loads target_forward_url; the back
 * button closes it.
 */
public class BrowserActivity extends TPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        TextView title = findViewById(R.id.browser_title);
        title.setText(getIntent().getStringExtra("target_forward_title"));
        findViewById(R.id.browser_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.browser_web);
        // With a WebViewClient set, followed links load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // JavaScript stays at the WebView default, disabled, because the settings are not touched.
        webView.loadUrl(getIntent().getStringExtra("target_forward_url"));
    }
}
