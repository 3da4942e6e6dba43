/*
 * Robolectric tests of the About screen and the two policy pages. With the default intent the
 * optional rows are hidden, while intent extras show the ICP row and the banner. Each row click
 * starts the expected activity or mail intent, and each policy page shows its title and loads its
 * bundled asset.
 */
package com.dorvalia.metronome.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelverix.body.AboutActivity;
import com.sy.metronome.R;
import com.zenvivel.dtcommon.privacy.AgreementActivity;
import com.zenvivel.dtcommon.privacy.PrivacyPolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;

import app.util.ToastUtils;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Before
    public void setUp() {
        // Each test gets a toast made with empty text before any activity starts.
        ToastUtils.toast = Toast.makeText(RuntimeEnvironment.getApplication(), "", Toast.LENGTH_SHORT);
    }

    @Test
    public void showsTheAppAndOpensPrivacyAgreementFeedbackAndCloses() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        assertEquals("暗黑节拍器", text(activity, R.id.tvAppName));
        assertEquals("1.0.0  official", text(activity, R.id.tvVersion));
        assertEquals(activity.getString(R.string.about_description), text(activity, R.id.tvDescription));
        // With no extras, the ICP row, the app-wall banner, the vibration row and the sounds row
        // are all hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rlIcp).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivAppWall).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlVibration).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlSounds).getVisibility());

        // getNextStartedActivity removes the intent it returns, so each check reads the intent
        // started by the click just before it.
        activity.findViewById(R.id.rlPrivacy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rlAgreement).performClick();
        assertEquals(AgreementActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.llFeedback).performClick();
        // Feedback goes out as a mail intent with a recipient and a subject, in the form
        // MailHelper builds.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("意见反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        activity.findViewById(R.id.ivClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheIcpNumberAndTheBannerWhenTheIntentAsks() {
        // The banner flag travels in a nested bundle under extraData, while the ICP text is a
        // top-level extra.
        Bundle extra = new Bundle();
        extra.putBoolean("isShowBanner", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)
                .putExtra("icpnum", "京ICP备00000000号")
                .putExtra("extraData", extra);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlIcp).getVisibility());
        assertEquals("京ICP备00000000号", text(activity, R.id.tvIcp));
        View banner = activity.findViewById(R.id.ivAppWall);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        // Clicking the banner leaves the About screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void privacyAndAgreementPagesShowTheirTitleAndBundledPage() throws IOException {
        // The three arrays are matched by index: page class, expected title and asset file.
        Class<?>[] pages = {PrivacyPolicyActivity.class, AgreementActivity.class};
        String[] titles = {"隐私政策", "用户协议"};
        String[] files = {"privacy.html", "agreement.html"};
        for (int i = 0; i < pages.length; i++) {
            // buildActivity needs a Class<? extends Activity>, so the element taken from
            // Class<?>[] is cast.
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) pages[i]).setup().get();
            assertEquals(titles[i], text(activity, R.id.tvTitle));
            WebView webView = activity.findViewById(R.id.wvPrivacy);
            assertEquals("file:///android_asset/" + files[i], shadowOf(webView).getLastLoadedUrl());
            try (InputStream page = RuntimeEnvironment.getApplication().getAssets().open(files[i])) {
                // read() returns -1 only at the end of the stream, so this checks that the asset
                // exists and holds at least one byte.
                assertTrue(files[i], page.read() != -1);
            }
        }
    }

    /**
     * Throws ClassCastException when the id does not belong to a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
