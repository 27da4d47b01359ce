package com.dramevex.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.net.http.RequestManager;
import com.dramevex.gamesdk.utils.ActionUtil;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Robolectric keeps one class loader for the whole run, so the SDK's static state outlives a test:
 * reset() puts back what a freshly started process has.
 */
public final class FreshProcess {

    public static void reset() throws Exception {
        // the app start Robolectric just ran may still be sending (its activation report): let it end,
        // while what its answers send next goes to a fresh pool
        Field pool = RequestManager.class.getDeclaredField("mExecutor");
        pool.setAccessible(true);
        ExecutorService old = (ExecutorService) pool.get(RequestManager.getInstance());
        pool.set(RequestManager.getInstance(), Executors.newCachedThreadPool());
        old.shutdown();
        old.awaitTermination(30, TimeUnit.SECONDS);
        set(HeroSDK.class, "isInit", false);
        set(UserManager.class, "sUserManager", null);
        set(UserManager.class, "agreementDialog", null);
        set(UserManager.class, "isShowingAgreement", false);
        set(UserManager.class, "isRequestedLogin", false);
        set(ActionUtil.class, "lastClickTime", -500L);
    }

    /** Runs the main looper until the condition holds (work from request threads comes in by it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
