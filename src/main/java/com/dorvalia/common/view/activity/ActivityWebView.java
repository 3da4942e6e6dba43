/*
 * Activity that shows one web page. init binds the views, shows a loading dialog and reads the URL
 * and title from a bundle extra. If that bundle is absent it shows a toast and closes. Otherwise
 * it sets up a WebView with JavaScript and DOM storage and loads the URL. The chrome client hides
 * the loading dialog on progress reports, the view client keeps every link inside the WebView and
 * answers SSL errors with a dialog, and the back button closes the activity.
 */
package com.dorvalia.common.view.activity;

import app.util.DialogUtils;
import app.util.ToastUtils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.BaseBundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalia.common.view.base.BasicActivity;

import app.web.IntentKeys;
import app.web.WebLayoutRes;
import app.web.WebStringRes;
import app.web.WebViewIds;

public class ActivityWebView extends BasicActivity {
    
    public TextView titleView;
    
    public WebView  webView;
    
    public ImageView backButton;

    public String title;

    public String url;

    @Override
    public void init() {
        titleView = findViewById(WebViewIds.TITLE_VIEW);
        webView = findViewById(WebViewIds.WEB_VIEW);
        backButton = findViewById(WebViewIds.BACK_BUTTON);

        // Shown before anything loads; the chrome client's progress callback below is what calls
        // dismissProgress.
        DialogUtils.showLoading(ActivityWebView.this);

        Intent intent = getIntent();
        BaseBundle bundle = intent.getBundleExtra(IntentKeys.bundleKey);
        if (null != bundle) {
            // Both values are taken from the bundle as-is, with no empty or null check before
            // setText and loadUrl.
            url = bundle.getString(IntentKeys.webUrlKey);
            title = bundle.getString(IntentKeys.titleKey);
            titleView.setText(title);
        } else {
            ToastUtils.show(ActivityWebView.this, getResources().getString(
                    WebStringRes.MISSING_URL));
            closeActivity();
            // Returning here skips the WebView setup and loading once closeActivity has been
            // requested.
            return;
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Runs on every progress report, not only at completion, so the first report of
                // any size dismisses the dialog and each later report calls dismissProgress again.
                super.onProgressChanged(webView, newProgress);
                //dismiss the loading
                DialogUtils.dismissProgress();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityWebView.this);
                builder.setMessage("ssl证书验证失败");
                builder.setPositiveButton(getResources().getString(WebStringRes.SSL_PROCEED), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton(getResources().getString(WebStringRes.SSL_CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        handler.cancel();
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Acting only on ACTION_UP handles one back press once rather than on both
                        // the down and up events; returning false lets every other key reach the
                        // dialog's default handling.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // This is the same settings object as above. Images are allowed, and HTTP subresources on
        // HTTPS pages are blocked, before the first load.
        final WebSettings webSettings = webView.getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Called only after both clients are installed, so the page's progress and SSL events
        // reach them.
        webView.loadUrl(url);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
    }

    @Override
    public void onExit() {

    }

    @Override
    public int getLayoutId() {
        return WebLayoutRes.ACTIVITY_WEB_VIEW;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
