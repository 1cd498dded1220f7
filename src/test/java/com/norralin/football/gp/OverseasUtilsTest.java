/*
 * Checks small helpers. TraceRouteUtil logs hops under cjm_trace_route and logs nothing for a host
 * that does not resolve. TimeFormatUtils falls back to a millisecond pattern when the pattern is
 * empty and returns empty text when it is invalid. NetworkJsonUtils pretty-prints JSON with tabs
 * and maps the active network type to a name.
 */
package com.norralin.football.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.obraren.overseas.NetworkJsonUtils;
import com.obraren.overseas.TimeFormatUtils;
import com.obraren.sceneadsdk.base.net.watch.TraceRouteUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class OverseasUtilsTest extends AppTest {

    @Test
    public void traceRouteLogsTheHopsToTheHost() {
        new TraceRouteUtil().watch("127.0.0.1");
        await(() -> !ShadowLog.getLogsForTag("cjm_trace_route").isEmpty());
        // The loopback address must appear with a space on each side in the first logged line.
        assertTrue(ShadowLog.getLogsForTag("cjm_trace_route").get(0).msg.contains(" 127.0.0.1 "));
    }

    @Test
    public void traceRouteToAnUnresolvableHostEndsWithoutHops() {
        // Runs AsyncTask work inline, so a single idle of the main looper is enough to know the
        // task has finished.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new TraceRouteUtil().watch("no.such.host.invalid");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("cjm_trace_route").isEmpty());
    }

    @Test
    public void formatTimeFallsBackToMillisecondsAndGivesEmptyForABadPattern() {
        // Timestamp 0 with an empty pattern gives the yyyy-MM-dd HH:mm:ss.SSS shape; the date
        // shown depends on the time zone, so only the shape is matched.
        assertTrue(TimeFormatUtils.formatTime(0, "").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
        // An unclosed quote makes the pattern invalid.
        assertEquals("", TimeFormatUtils.formatTime(0, "'unclosed"));
    }

    @Test
    public void formatJsonIndentsAndLeavesStringsAlone() {
        // The commas and braces inside the string value x,{y} must not be treated as structure.
        assertEquals("{\n\t\"a\":[\n\t\t1,\n\t\t2\n\t],\n\t\"b\":\"x,{y}\"\n}",
                NetworkJsonUtils.formatJson("{\"a\":[1,2],\"b\":\"x,{y}\"}"));
    }

    @Test
    public void networkTypeNameOfWifiAndOfAnUnknownNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", NetworkJsonUtils.getNetworkTypeName());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_BLUETOOTH, 0, true, NetworkInfo.State.CONNECTED));
        // A Bluetooth network has no mapped name and yields the text NULL.
        assertEquals("NULL", NetworkJsonUtils.getNetworkTypeName());
    }
}
