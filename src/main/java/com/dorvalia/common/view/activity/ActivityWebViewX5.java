/*
 * Activity with a fuller browser setup. init configures zoom, caching, storage paths, geolocation
 * and cookies, installs a file-chooser chrome client and a URL-routing view client, wires back
 * navigation, and only then loads the URL from the bundle extra. Links are routed by prefix: some
 * app schemes go to other apps, market links go to the store helper, one payment host is loaded
 * with a Referer header, other http(s) links stay in the WebView, and any other scheme is handed
 * to the system. A page's file request opens a chooser with request code 2001, and
 * handleFileResult sends the picked URIs back through the stored callback.
 */
package com.dorvalia.common.view.activity;

import app.util.DialogUtils;
import app.util.DebugLog;
import app.util.MarketUtils;
import app.util.ToastUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.BaseBundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalia.common.view.base.BasicActivity;

import java.util.HashMap;
import java.util.Map;

import app.web.IntentKeys;
import app.web.LogTags;
import app.web.WebLayoutRes;
import app.web.WebStringRes;
import app.web.WebViewIds;

public class ActivityWebViewX5 extends BasicActivity {

    public TextView titleView;

    public WebView  webView;

    public ImageView backButton;

    public String title;

    public String url;

    /**
     * Sent as the Referer header when a payment-host URL is loaded in shouldOverrideUrlLoading.
     */
    public String wallUrl = "http://wall.app.example";

    public FileChooserClient chromeClient;

    /**
     * Set by onShowFileChooser and cleared by handleFileResult after exactly one onReceiveValue
     * call. It stays set while a chooser is still open.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    public void init() {
        titleView = findViewById(WebViewIds.TITLE_VIEW);
        webView = findViewById(WebViewIds.WEB_VIEW_X5);
        backButton = findViewById(WebViewIds.BACK_BUTTON);

        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE places no size cap of the app's own on the application cache.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir creates each private directory under the app's data folder if it is missing and
        // returns it, so the cache, database and geolocation paths always exist.
        webSetting.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // createInstance must come before getInstance, which throws IllegalStateException if no
        // instance has been created.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

        chromeClient = new FileChooserClient();
        webView.setWebChromeClient(chromeClient);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityWebViewX5.this);
                builder.setMessage("ssl证书验证失败");
                builder.setPositiveButton(
                        getResources().getString(WebStringRes.SSL_PROCEED),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                handler.cancel();
                            }
                        });
                builder.setNegativeButton(
                        getResources().getString(WebStringRes.SSL_CANCEL),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                handler.cancel();
                            }
                        });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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
                // Any exception, such as ActivityNotFoundException when no app handles a scheme,
                // is caught with nothing done, and the method still returns true, so the WebView
                // does not load that URL itself.
                try {
                    // Built from the raw URL before any classification; it is used both for the
                    // listed app schemes and for the non-http fallback below.
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // URLs with these prefixes go straight to whichever app registers the scheme
                    // and are never loaded in the WebView.
                    if (url.startsWith("weixin://wap/pay?") //微信支付
                            || url.startsWith("alipays://") //支付宝支付
                            || url.startsWith("mailto://") //邮件处理
                            || url.startsWith("tel:") //拨打电话
                            || url.startsWith("dianping://") //dianping客户端连接
                            ) {
                        startActivity(intent);
                        return true;
                    } else {
                        if (url.startsWith("market://")) {
                            try {
                                String[] ss = url.split("id=");
                                if (ss.length >= 2) {
                                    MarketUtils.openMarket(ActivityWebViewX5.this, ss[ss.length - 1]);
                                }
                            } catch (Exception e) {
                                DebugLog.log(LogTags.logTag + "shouldOverrideUrlLoading", e.toString());
                            }
                            return true;
                        } else if (url.startsWith("https://wx.tenpay.com")) {
                            //特殊处理微信支付连接，设置referer
                            Map<String, String> map = new HashMap<String, String>();
                            // Only this host gets the extra header; the URL is loaded in the same
                            // view with the map of headers.
                            map.put("Referer", wallUrl);
                            view.loadUrl(url, map);
                            return true;
                        }
                        String action = intent.getAction();
                        String scheme = intent.getScheme();
                        // Action and scheme are printed to standard output, not to the debug log
                        // used elsewhere.
                        System.out.println("action:" + action);
                        System.out.println("scheme:" + scheme);
                        if ("http".equals(scheme) || "https".equals(scheme)) {
                            // An http(s) URL containing this package marker is dropped: returning
                            // true without loading keeps the current page.
                            if (url.contains("pkgname=com.android36kr.app")) {
                                return true;
                            }
                            view.loadUrl(url);
                        } else {
                            //非http(s)链接交给系统处理，并短暂显示加载框
                            DialogUtils.showLoading(ActivityWebViewX5.this);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtils.dismissProgress();
                                }
                            }, 1500);
                            // The dismiss is scheduled before startActivity, so it still runs if
                            // startActivity throws into the catch below.
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                }
                // Every path returns true, so the WebView never performs a default load on its
                // own.
                return true;
            }

        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through page history first and closes the activity only when no
                // history remains.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    closeActivity();
                }
            }
        });

        Intent intent = getIntent();
        BaseBundle bundle = intent.getBundleExtra(IntentKeys.bundleKey);
        if (null != bundle) {
            url = bundle.getString(IntentKeys.webUrlKey);
            title = bundle.getString(IntentKeys.titleKey);
            titleView.setText(title);
            // The load is issued only after both clients and settings are in place, so redirects
            // and SSL errors from the first page reach them.
            webView.loadUrl(url);
        } else {
            ToastUtils.show(ActivityWebViewX5.this, getResources().getString(
                    WebStringRes.MISSING_URL));
            closeActivity();
        }
    }

    @Override
    public void onExit() {

    }

    @Override
    public int getLayoutId() {
        return WebLayoutRes.ACTIVITY_WEB_VIEW_X5;
    }

    /**
     * A non-static inner class, so it can store the callback in the enclosing activity and start
     * the chooser from it.
     */
    public class FileChooserClient extends WebChromeClient {

        // 唤起系统文件选择
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The WebView waits on this callback until onReceiveValue is called in
            // handleFileResult.
            ActivityWebViewX5.this.filePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                intent.setType(fileChooserParams.getAcceptTypes()[0]);
            } else {
                intent.setType("*/*");
            }
            ActivityWebViewX5.this.startActivityForResult(Intent.createChooser(intent, "选择图片"), 2001);
            // Returning true tells the WebView the app has taken the request and will answer
            // through the callback.
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser's request code is forwarded; other results are left to the superclass.
        if (requestCode == 2001) {
            handleFileResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy while the field is still set; the null
        // check covers a view that was never bound.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key steps through page history like the on-screen back button;
        // otherwise the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void handleFileResult(int requestCode, int resultCode, Intent data) {
        // A multi-select ClipData fills one URI per item, but a non-null data string then replaces
        // the whole array with that one URI. For example, a result with two clip items and a data
        // URI delivers only the data URI. A non-OK code or null data delivers null, which the
        // WebView treats as no file chosen.
        if (requestCode == 2001 && filePathCallback != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                        DebugLog.log(LogTags.logTag + "onActivityResultAboveL", "onActivityResultAboveL: " + results[i].getPath());
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            filePathCallback.onReceiveValue(results);
            // Cleared after delivery so the callback receives exactly one value; a later result
            // with this code finds it null and is ignored.
            filePathCallback = null;
        }
    }

}
