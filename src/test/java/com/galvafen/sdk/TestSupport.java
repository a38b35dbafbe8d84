package com.galvafen.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvafen.sdk.common.utils.DeviceUtils;
import com.galvafen.server.SdkServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The server stand-in, shared by the tests, and waiting for the SDK's background work.
 */
public final class TestSupport {
    private static SdkServer server;

    /** Starts the stand-in once on a free port and points the SDK's SERVER_URL setting at it. */
    @SuppressWarnings("unchecked")
    public static synchronized SdkServer server() throws Exception {
        if (server == null) {
            server = SdkServer.start(0);
        }
        Field cache = DeviceUtils.class.getDeclaredField("CACHE");
        cache.setAccessible(true);
        ((Map<String, String>) cache.get(null)).put("SERVER_URL", server.url());
        return server;
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }
}
