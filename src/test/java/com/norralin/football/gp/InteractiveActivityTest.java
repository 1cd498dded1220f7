/*
 * Drives InteractiveActivity under Robolectric in two modes. With a placement id, it shows the
 * SDK's pooled WebView for that placement, forwards pause and resume to the page as wv.pause and
 * wv.resume events, and on back loads about:blank and detaches the view. With newWv and a Url, it
 * opens a standalone WebView that takes back without finishing the activity and is destroyed along
 * with it. An unknown placement makes the activity finish and log error 302 under the OKSpin tag.
 */
package com.norralin.football.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalvivik.ok.gp.activity.InteractiveActivity;
import com.jalvivik.ok.gp.utils.SdkManager;
import com.jalvivik.ok.gp.utils.WebViewPool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class InteractiveActivityTest extends AppTest {

    @Test
    public void aPlacementShowsInThePooledViewUntilBack() {
        // Registers the spin_x placement with the SDK before the activity opens.
        SdkManager.init(app, "18101", "u1", "spin_x");
        ActivityController<InteractiveActivity> controller = open(new Intent().putExtra("PlacementId", "spin_x"));
        // The pool hands out the same view the activity attached, so its parent is the activity's
        // container.
        WebView view = WebViewPool.getInstance().getWebView("spin_x");
        ViewGroup container = (ViewGroup) view.getParent();
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("data:text/html"));
        assertTrue(logged("show spin_x"));
        // After setup, the last script run is the resume event.
        assertEquals("window.dispatchEvent(new Event('wv.resume'))", shadowOf(view).getLastEvaluatedJavascript());
        controller.pause();
        assertEquals("window.dispatchEvent(new Event('wv.pause'))", shadowOf(view).getLastEvaluatedJavascript());
        controller.resume();
        // Back finishes the activity, loads about:blank into the pooled view and removes it from
        // the container, so the pool can reuse the view.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void anUnknownPlacementFinishesWithError302() {
        ActivityController<InteractiveActivity> controller = open(new Intent().putExtra("PlacementId", "no_such"));
        assertTrue(controller.get().isFinishing());
        assertTrue(logged("error 302"));
    }

    @Test
    public void aStandaloneViewLoadsTheUrlKeepsBackAndIsDestroyedWithTheActivity() {
        // newWv with a Url bypasses placements completely.
        ActivityController<InteractiveActivity> controller = open(new Intent().putExtra("newWv", true).putExtra("Url", "https://example.com/spin"));
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The WebView sits as the first child of the first child of the content root.
        WebView view = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("https://example.com/spin", shadowOf(view).getLastLoadedUrl());
        controller.get().onBackPressed();
        // In this mode back leaves the activity running.
        assertFalse(controller.get().isFinishing());
        // Driving the lifecycle to destroy must destroy the view and detach it from its parent.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(view).wasDestroyCalled());
        assertNull(view.getParent());
    }

    /**
     * Wraps the extras in an explicit intent and takes the activity through setup to the resumed,
     * visible state.
     */
    private ActivityController<InteractiveActivity> open(Intent extras) {
        return Robolectric.buildActivity(InteractiveActivity.class, new Intent(app, InteractiveActivity.class).putExtras(extras)).setup();
    }

    /**
     * Matches by prefix, so a check for error 302 also accepts longer messages that begin with it.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("OKSpin").stream().anyMatch(item -> item.msg.startsWith(message));
    }
}
