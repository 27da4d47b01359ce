/*
 * With floatingWindow switched on at the local server, SDK init adds a float view as a second
 * child of the activity's content frame. Clicking that view must show a CustomCareDialog, and
 * pausing the activity must remove the view again. The server is stopped in finally so port 18080
 * is freed even when an assertion fails.
 */
package com.dramevex.gamesdk.floatwindow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import backend.BackendServer;
import com.calverix.zrxy.MainActivity;
import com.dramevex.gamesdk.FreshProcess;
import com.dramevex.gamesdk.login.dialog.CustomCareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The float view after /v1/conf/switch. */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

    @Test
    public void shownWhenSwitchedOnOpensCustomCareAndClosesOnPause() throws Exception {
        FreshProcess.reset();
        BackendServer server = BackendServer.start(18080);
        try {
            server.floatingWindow = true;
            ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
            ViewGroup content = game.get().findViewById(android.R.id.content);
            game.get().InitDrameVexSdk(false, "GameRoot", "OnSdk", json -> { });
            // The view is added only after the switch reply arrives, so the test polls until the
            // content frame holds two children: the one already there plus the float view.
            FreshProcess.waitFor(() -> content.getChildCount() == 2);

            content.getChildAt(1).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof CustomCareDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            game.pause();
            // After the pause only the original child remains.
            assertEquals(1, content.getChildCount());
        } finally {
            server.stop();
        }
    }
}
