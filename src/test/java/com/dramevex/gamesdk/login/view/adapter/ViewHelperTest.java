/*
 * For each theme from 1 to 5, the test initialises the SDK with that theme and asks ViewHelper for
 * its adapter. It checks that startLogin launches the expected login activity and that this
 * activity starts without finishing. It then checks that the adapter's agreement dialog and
 * anti-addiction tip both show over that activity. Every pass uses the same application but builds
 * a new game activity.
 */
package com.dramevex.gamesdk.login.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calverix.zrxy.MainActivity;
import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.login.callback.AgreementCallBack;
import com.dramevex.gamesdk.login.dialog.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every theme's login screen, agreement dialog and anti-addiction tip open. */
@RunWith(RobolectricTestRunner.class)
public class ViewHelperTest {

    /**
     * Indexed by theme minus one, so the order is what the test checks: theme 4 expects the class
     * in the unversioned view package, not a v5 one.
     */
    private static final String[] LOGIN_SCREENS = {
            "com.dramevex.gamesdk.login.view.v2.HerosLoginActivity",
            "com.dramevex.gamesdk.login.view.v3.HerosLoginActivity",
            "com.dramevex.gamesdk.login.view.v4.HerosLoginActivity",
            "com.dramevex.gamesdk.login.view.HerosLoginActivity",
            "com.dramevex.gamesdk.login.view.v6.HerosLoginActivity"};

    @Test
    @SuppressWarnings("unchecked")
    public void eachThemeOpensLoginAgreementAndAntiTip() throws Exception {
        for (int theme = 1; theme <= 5; theme++) {
            // The theme is set before getViewAdapter is called, and each pass relies on the new
            // call replacing the previous pass's theme.
            HeroSDK.initApplication(RuntimeEnvironment.getApplication(), theme);
            ViewAdapter adapter = ViewHelper.getViewAdapter();
            MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
            adapter.startLogin(game);
            Intent intent = shadowOf(game).getNextStartedActivity();
            assertEquals(LOGIN_SCREENS[theme - 1], intent.getComponent().getClassName());
            // The screen is built from the recorded intent, so the activity sees the same extras
            // that startLogin put in.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(LOGIN_SCREENS[theme - 1]);
            Activity login = Robolectric.buildActivity(screen, intent).setup().get();
            assertFalse(login.isFinishing());

            // The callbacks are empty because only showing is checked here, not the agree or
            // disagree paths.
            BaseDialog agreement = adapter.getAgreementDialog(login, new AgreementCallBack() {
                @Override
                public void onAgree() {
                }

                @Override
                public void onDisAgree() {
                }
            });
            agreement.show();
            assertTrue(agreement.isShowing());
            BaseDialog tip = adapter.getAintiTip(login, "防沉迷提示", "今日游戏时间已用完");
            tip.show();
            assertTrue(tip.isShowing());
        }
    }
}
