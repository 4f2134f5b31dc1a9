/*
 * Shows one HTTPS page in a WebView, with its title and URL taken from the launching Intent's
 * "title" and "url" extras. Any URL that is not https with a non-blank host is refused with a
 * dialog and never loaded. Back, whether from the toolbar button, the key or the API 33+ callback,
 * walks WebView history first and finishes the activity when history runs out.
 */
package com.garrilor.yhsp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.BackCallbackHandler;
import unnamed.ClickDispatcher;
import unnamed.AppUtils;
import unnamed.CompatUtils;
import unnamed.NativeAdUtils;
import unnamed.ProgressWebViewClient;
import unnamed.RootInsetsListener;
import unnamed.SwitchRunnable;

public class WebActivity extends Activity {

    public WebView webView;
    public BackCallbackHandler backCallback;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(NativeAdUtils.createFixedScaleContext(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeAdUtils.setImmersiveStickyFlags(getWindow());
        setContentView(R.layout.activity_web);
        View webRoot = findViewById(R.id.web_root);
        webRoot.setOnApplyWindowInsetsListener(new RootInsetsListener(0));

        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        TextView titleView = findViewById(R.id.web_title);
        // A null or whitespace-only title falls back to the app name.
        titleView.setText(title == null || title.trim().isEmpty() ? getString(R.string.app_name) : title);
        findViewById(R.id.web_back).setOnClickListener(new ClickDispatcher(this, 8));

        webView = findViewById(R.id.web_view);
        ProgressBar progressBar = findViewById(R.id.web_progress);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for page scripts. File, content and file-URL
        // cross-origin access are off, and https pages may not load http subresources.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // This switch is static and applies to every WebView in the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(false);
        webView.setBackgroundColor(Color.WHITE);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setWebViewClient(new ProgressWebViewClient(this, progressBar));

        progressBar.setVisibility(View.VISIBLE);
        // From API 33 back gestures go through OnBackInvokedDispatcher. The callback is kept in a
        // field so onDestroy can unregister it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback = new BackCallbackHandler(this, 1);
            CompatUtils.registerBackCallback(getOnBackInvokedDispatcher(), backCallback);
        }

        // A refused URL returns before loadUrl, so the WebView never loads anything.
        if (!isValidHttpsUrl(url)) {
            AppUtils.showConfirmDialog(this,
                    getString(R.string.web_open_failed_title),
                    getString(R.string.web_https_only_message), null,
                    getString(R.string.common_known),
                    new SwitchRunnable(this, 12));
            return;
        }
        webView.loadUrl(url);
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onBackPressed() {
        handleBack();
    }

    /**
     * 安全加固：仅允许 HTTPS URL，阻止 file://、content://、javascript:、http:// 等非安全协议。
     */
    public static boolean isValidHttpsUrl(String url) {
        if (url == null || url.trim().isEmpty()) return false;
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            return "https".equalsIgnoreCase(scheme)
                    && uri.getHost() != null
                    && !uri.getHost().trim().isEmpty();
        } catch (Throwable ignored) {
            return false;
        }
    }

    public final void handleBack() {
        // webView may already be null after onDestroy. In that case the activity just finishes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public final void onDestroy() {
        // The back callback is unregistered before the WebView is torn down, so back presses stop
        // reaching this activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && backCallback != null) {
            getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
            backCallback = null;
        }
        if (webView != null) {
            // Loading is stopped before destroy, and the field is nulled so later back handling
            // does not touch a destroyed WebView.
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
