/*
 * Shows web.whatsapp.com full screen in a WebView built in code, with JavaScript turned on.
 */
package com.downloader.status.whats.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class WebWhatsapp extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps the pages in this WebView instead of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://web.whatsapp.com");
        // No layout file is used, so the WebView is the first child of the android.R.id.content
        // frame, which is where MenuScreensTest finds it.
        this.setContentView(webView);
    }
}
