/*
 * Launches the game's MainActivity under Robolectric while a BackendServer started with 18080
 * runs, and calls the SDK's init entry point as the game script would, with a callback that prints
 * each JSON it is sent. It then lets the main looper run for about two seconds. Finally it prints
 * every visible text on the showing dialog or, lacking one, on the activity.
 */
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import com.calverix.zrxy.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The app in its host: Robolectric starts it from the manifest, then this does the game script's part. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(18080);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("started " + activity.getClass().getName());
        activity.InitDrameVexSdk(false, "GameRoot", "OnSdk", json -> System.out.println("unity <- " + json));
        // Twenty rounds of 100 ms give background threads real time to work. Robolectric's main
        // looper does not run by itself, so each idleMainLooper runs whatever was posted to it in
        // the meantime.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        print(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("screen: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
