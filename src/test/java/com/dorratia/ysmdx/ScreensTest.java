/*
 * Robolectric tests of the screens before the game: the app start that configures the SDK, the
 * splash that routes on stored consent, the two-step privacy screen and a test screen. Consent
 * lives in two SharedPreferences keys, privacy and accept; the splash opens the game only when
 * both are "true", and each agreement on the privacy screen stores one key.
 */
package com.dorratia.ysmdx;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dorratia.cdk.DorratiaOpenSDK;
import com.dorratia.ysmdx.agreement.PrivacyActivity;
import com.dorratia.ysmdx.agreement.SharedPreferencesUtil;
import com.dorratia.ysmdx.agreement.testActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 app start, 2 splash, 3 privacy consent, 16 test screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

    @Test
    public void appStartHandsTheGameKeysToTheSdk() {
        // No setup call: the values are expected on the SDK singleton from the application's start
        // alone.
        DorratiaOpenSDK sdk = DorratiaOpenSDK.getInstance();
        assertEquals(ComConst.GAME_ID, sdk.getGameId());
        assertEquals(ComConst.ZONE_KEY, sdk.getZoneKey());
        assertEquals(ComConst.SN_KEY, sdk.getSnKey());
        assertEquals(ComConst.PRODUCT_CODE, sdk.getParams().get("productCode"));
        assertEquals(ComConst.PRODUCT_KEY, sdk.getParams().get("productKey"));
    }

    @Test
    public void splashOpensPrivacyWithoutConsentAndTheGameWithIt() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // With neither key stored the splash opens PrivacyActivity and finishes itself.
        assertEquals(PrivacyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // privacy alone is not enough; the splash still opens PrivacyActivity until accept is
        // stored too.
        SharedPreferencesUtil.set("privacy", "true", splash);
        splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(PrivacyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        consent();
        splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreeTwiceStoresBothKeysAndOpensTheGame() {
        // The first screen loads a page whose URL contains /privacy/; agreeing stores privacy only
        // and reopens PrivacyActivity.
        PrivacyActivity first = Robolectric.setupActivity(PrivacyActivity.class);
        assertTrue(shadowOf((WebView) first.findViewById(R.id.webPrivacy)).getLastLoadedUrl().contains("/privacy/"));
        first.findViewById(R.id.btnAgree).performClick();
        assertEquals("true", SharedPreferencesUtil.get("privacy", first));
        assertNull(SharedPreferencesUtil.get("accept", first));
        Intent reopened = shadowOf(first).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), reopened.getComponent().getClassName());

        // The second screen is built from the Intent the first one started, so what that Intent
        // carries makes it load the /accept/ page.
        PrivacyActivity second = Robolectric.buildActivity(PrivacyActivity.class, reopened).setup().get();
        assertTrue(shadowOf((WebView) second.findViewById(R.id.webPrivacy)).getLastLoadedUrl().contains("/accept/"));
        second.findViewById(R.id.btnAgree).performClick();
        assertEquals("true", SharedPreferencesUtil.get("accept", second));
        Intent game = shadowOf(second).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        // After the second agreement the game starts with the extra action fromPrivacy and the
        // privacy screen finishes.
        assertEquals("fromPrivacy", game.getStringExtra("action"));
        assertTrue(second.isFinishing());
    }

    @Test
    public void rejectClearsBothKeysAndOpensTheGame() {
        // Starts from full consent so the reject is seen removing both keys; the game still opens
        // afterwards.
        consent();
        PrivacyActivity privacy = Robolectric.setupActivity(PrivacyActivity.class);
        privacy.findViewById(R.id.btnReject).performClick();
        assertNull(SharedPreferencesUtil.get("privacy", privacy));
        assertNull(SharedPreferencesUtil.get("accept", privacy));
        assertEquals(MainActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void testActivityShowsItsLayout() {
        testActivity activity = Robolectric.setupActivity(testActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view must hold exactly one child, a FrameLayout.
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }
}
