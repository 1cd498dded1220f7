package com.jalvivik.ok.gp.code;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalvivik.ok.gp.utils.SdkManager;

/**
 * Stand-in for the interactive-ad SDK's web view: a placement's page is a plain local page; events
 * go to the page as DOM events. A loaded page is active until setActive(false) or release.
 */
public class InteractiveWebView extends WebView {
    private boolean active = true;
    private boolean resumed;
    private boolean standalone;
    private boolean attached;
    private boolean closed;
    private Activity hostActivity;

    public InteractiveWebView(Context context) {
        super(context);
    }

    public void init() {
        getSettings().setJavaScriptEnabled(true);
    }

    public void loadPlacement(String placementId) {
        closed = false;
        active = true;
        loadUrl("data:text/html," + Uri.encode("<html><body><h1>" + placementId + "</h1></body></html>"));
        SdkManager.Singleton.instance.getPlacements().get(placementId).setLoadState(1);
    }

    public void sendEvent(String event) {
        evaluateJavascript("window.dispatchEvent(new Event('" + event + "'))", null);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active && !closed;
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    public void setHostActivity(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    public void setAttachedState(boolean attached) {
        this.attached = attached;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Back to the pool: closed, blank and detached.
     */
    public void release() {
        closed = true;
        active = false;
        attached = false;
        hostActivity = null;
        loadUrl("about:blank");
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
