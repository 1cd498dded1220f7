/*
 * Base class for the Robolectric tests. The application is built from the manifest, and one
 * BackendServer is started on its default port and shared by a test class. Before each test the
 * device gets a random Android id and the static Unity message list is cleared. Subclasses use
 * await to pump the main looper until a condition holds, and tracked to query the events the
 * backend received.
 */
package com.norralin.football.gp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app as Robolectric starts it from the manifest, a new device each test, and the backend
 * stand-in on customHost's port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so the first test of a class starts it and stopAfterClass stops it once the class
     * has finished.
     */
    private static BackendServer backend;
    protected Application app;

    @Before
    public void startApp() throws IOException {
        // Null after stopBackend, so the next test class starts a fresh server.
        if (backend == null) {
            backend = new BackendServer().start(BackendServer.DEFAULT_PORT);
        }
        app = RuntimeEnvironment.getApplication();
        // A random id makes each test a new device to the backend; login tests rely on this for
        // the new-user check.
        setDevice(UUID.randomUUID().toString());
        // messages is static, so without clearing it replies left by an earlier test would satisfy
        // later reply lookups.
        UnityPlayer.messages.clear();
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /**
     * Writes Settings.Secure.ANDROID_ID. Tests pass null to clear it, and the backend then refuses
     * login.
     */
    protected void setDevice(String androidId) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    /**
     * Runs the main looper until done, for at most ten seconds.
     */
    protected static void await(BooleanSupplier done) {
        // Polls every 10 ms and idles the main looper each round so posted callbacks run. A
        // condition that is already true returns before any idling.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for a non-null value, so a callback that delivers null never ends the wait.
     */
    protected static <T> T await(AtomicReference<T> value) {
        await(() -> value.get() != null);
        return value.get();
    }

    /**
     * The events the backend received with that name and session id.
     */
    protected static List<JSONObject> tracked(String name, String sessionId) {
        // Matches the exact event name and properties.session_id, so tests tag their events with a
        // unique session id to keep them apart on the shared server.
        return BackendServer.tracked.stream()
                .filter(e -> name.equals(e.getString("name")) && sessionId.equals(e.getJSONObject("properties").getString("session_id")))
                .collect(Collectors.toList());
    }
}
