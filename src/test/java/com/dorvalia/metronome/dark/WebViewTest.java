/*
 * Tests the two in-app browser screens, each launched with an address and a title packed in a
 * bundle extra. Each screen shows the title, loads the address, and answers a certificate error
 * with a dialog whose OK button cancels the load. The plain screen also shows a progress dialog
 * until the page reports progress, and it blocks mixed content. The X5 screen keeps web links in
 * its own view, sends other schemes to the system, passes a picked file back to the page, and
 * steps back through page history before closing. Without an address, both screens show a toast
 * and close.
 */
package com.dorvalia.metronome.dark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalia.common.view.activity.ActivityWebView;
import com.dorvalia.common.view.activity.ActivityWebViewX5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.DialogUtils;
import app.util.ToastUtils;
import app.web.IntentKeys;
import app.web.WebStringRes;
import app.web.WebViewIds;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Before
    public void setUp() {
        // ToastUtils keeps its Toast in a static field. It is set here to one made from the
        // application Robolectric creates for this test.
        ToastUtils.toast = Toast.makeText(RuntimeEnvironment.getApplication(), "", Toast.LENGTH_SHORT);
    }

    @Test
    public void webViewLoadsThePageAsksAboutBadCertificatesAndGoesBack() {
        ActivityWebView activity = Robolectric.buildActivity(ActivityWebView.class,
                page(ActivityWebView.class, "https://example.org/a", "帮助")).setup().get();
        WebView webView = activity.findViewById(WebViewIds.WEB_VIEW);

        assertEquals("帮助", ((TextView) activity.findViewById(WebViewIds.TITLE_VIEW)).getText().toString());
        assertEquals("https://example.org/a", shadowOf(webView).getLastLoadedUrl());
        // The progress dialog is up once loading starts, and a progress report of 30 already hides
        // it.
        assertTrue(DialogUtils.progressDialog.isShowing());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 30);
        assertFalse(DialogUtils.progressDialog.isShowing());

        // Pages may not load http content inside an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        assertBadCertificateIsRefused(webView);

        activity.findViewById(WebViewIds.BACK_BUTTON).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void x5LoadsWebLinksInPlaceAndHandsOtherLinksToTheSystem() {
        ActivityWebViewX5 activity = Robolectric.buildActivity(ActivityWebViewX5.class,
                page(ActivityWebViewX5.class, "https://example.org/a", "帮助")).setup().get();
        WebView webView = activity.findViewById(WebViewIds.WEB_VIEW_X5);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        assertEquals("帮助", ((TextView) activity.findViewById(WebViewIds.TITLE_VIEW)).getText().toString());
        assertEquals("https://example.org/a", shadowOf(webView).getLastLoadedUrl());
        assertBadCertificateIsRefused(webView);

        // An https link returns true yet is loaded in the same view, so the page stays in the app.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/b"));
        assertEquals("https://example.org/b", shadowOf(webView).getLastLoadedUrl());

        // Market, tel and mailto links go to the system as ACTION_VIEW intents that carry the link
        // unchanged. The web view does not load them.
        String[] systemLinks = {"market://details?id=com.example.x", "tel:10086", "mailto://feedback@mail.example"};
        for (String link : systemLinks) {
            assertTrue(client.shouldOverrideUrlLoading(webView, link));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(link, Intent.ACTION_VIEW, started.getAction());
            assertEquals(link, started.getDataString());
        }
        assertEquals("https://example.org/b", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void x5FileChooserHandsThePickedFileToThePage() {
        ActivityWebViewX5 activity = Robolectric.buildActivity(ActivityWebViewX5.class,
                page(ActivityWebViewX5.class, "https://example.org/a", "帮助")).setup().get();
        WebView webView = activity.findViewById(WebViewIds.WEB_VIEW_X5);
        List<Uri[]> picked = new ArrayList<>();

        // Returning true tells the page that the chooser is handled. picked::add serves as the
        // callback that receives the Uri array.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked::add, null));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The chooser is started for a result under request code 2001.
        assertEquals(2001, chooser.requestCode);

        // An OK result with one data Uri reaches the page once, as a one-element array.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://x/1")));
        assertEquals(1, picked.size());
        assertArrayEquals(new Uri[]{Uri.parse("content://x/1")}, picked.get(0));
    }

    @Test
    public void x5BackGoesBackInThePageHistoryFirst() {
        ActivityWebViewX5 activity = Robolectric.buildActivity(ActivityWebViewX5.class,
                page(ActivityWebViewX5.class, "https://example.org/a", "帮助")).setup().get();
        WebView webView = activity.findViewById(WebViewIds.WEB_VIEW_X5);

        // When history exists, the back button calls goBack once and keeps the screen open. With
        // no history it finishes the screen.
        shadowOf(webView).setCanGoBack(true);
        activity.findViewById(WebViewIds.BACK_BUTTON).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.findViewById(WebViewIds.BACK_BUTTON).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAnAddressBothScreensSayItIsMissingAndClose() {
        String missing = RuntimeEnvironment.getApplication().getString(WebStringRes.MISSING_URL);
        List<Class<? extends Activity>> screens = List.of(ActivityWebView.class, ActivityWebViewX5.class);
        for (Class<? extends Activity> screen : screens) {
            // Reset so that the latest toast can only come from this screen.
            ShadowToast.reset();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Runs the main looper so that any posted toast or finish has happened before the
            // checks.
            idle();
            assertEquals(screen.getSimpleName(), missing, ShadowToast.getTextOfLatestToast());
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    /**
     * Packs the address and title into a Bundle stored under bundleKey, the form in which the
     * screens are launched here.
     */
    private static Intent page(Class<? extends Activity> screen, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.webUrlKey, url);
        bundle.putString(IntentKeys.titleKey, title);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(IntentKeys.bundleKey, bundle);
    }

    /**
     * Sends a certificate error with a recording handler. The check passes only if the dialog's 确定
     * button leads to exactly one cancel and no proceed.
     */
    private static void assertBadCertificateIsRefused(WebView webView) {
        RecordingSslHandler handler = new RecordingSslHandler();
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        // The looper runs before the calls are read, so work posted from the click has happened.
        idle();
        assertEquals(List.of("cancel"), handler.calls);
    }

    private static void idle() {
        // Runs the main-looper tasks that fall due within the next 20 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Records what the page was told to do about a bad certificate. */
    private static class RecordingSslHandler extends SslErrorHandler {
        /**
         * Holds the handler's calls in the order received. proceed and cancel each record only
         * their own name.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void proceed() {
            calls.add("proceed");
        }

        @Override
        public void cancel() {
            calls.add("cancel");
        }
    }
}
