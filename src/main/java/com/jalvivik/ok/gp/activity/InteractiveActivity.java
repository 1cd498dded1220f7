/*
 * Shows an InteractiveWebView full screen inside a FrameLayout. The view is either a fresh
 * standalone one or one taken from WebViewPool by placement id. onCreate only reads the intent
 * extras. onStart obtains the view, loads a url or the placement, and attaches it; onResume and
 * onPause switch its active state and send resume or pause events; onDestroy detaches it. The
 * "newWv" extra decides ownership: a standalone view is destroyed here, while a pooled one is
 * released on back press and only detached on destroy. Only pooled views report show or error
 * events.
 */
package com.jalvivik.ok.gp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvivik.ok.gp.code.InteractiveWebView;
import com.jalvivik.ok.gp.utils.Placement;
import com.jalvivik.ok.gp.utils.SdkManager;
import com.jalvivik.ok.gp.utils.WebViewPool;

public class InteractiveActivity extends Activity {

	/**
	 * Value of the "PlacementId" extra, used as the key into both the SDK placement map and the
	 * pool.
	 */
	private String placementId;
	private String url = null;
	private InteractiveWebView webView = null;
	private FrameLayout container = null;
	private boolean newWebView = false;

	/**
	 * True only when the placement exists and reports ready; until then back presses are ignored
	 * entirely.
	 */
	private boolean available = false;

	@Override
	public void onBackPressed() {
		if (available) {
			super.onBackPressed();
			// A pooled view is released once the activity finishes from back; a standalone view is
			// left to onDestroy.
			if (!newWebView) {
				InteractiveWebView wv = WebViewPool.getInstance().getWebView(placementId);
				if (wv != null) {
					wv.release();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			container = new FrameLayout(this);
			setContentView(container);
			placementId = getIntent().getStringExtra("PlacementId");
			// With no SDK instance or no placement id, available stays false and the back key
			// stays blocked.
			if (!TextUtils.isEmpty(placementId) && SdkManager.Singleton.instance != null) {
				Placement placement = SdkManager.Singleton.instance.getPlacements().get(placementId);
				available = placement != null && placement.isReady();
			}
			url = getIntent().getStringExtra("Url");
			newWebView = getIntent().getBooleanExtra("newWv", false);
		} catch (Exception e) {
			finish();
			// newWebView can still be false here if the exception came before the extra was read,
			// so an error is reported in that case too.
			if (!newWebView) {
				Placement.reportError(new com.jalvivik.ok.gp.utils.Error(302, String.format("Interactive %1s show failed ", e.getMessage())));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			container.removeView(webView);
			// Pooled views are only removed from the container and are not destroyed along with
			// this activity.
			if (newWebView) {
				webView.destroy();
			}
		}

	}

	@Override
	protected void onPause() {
		// setActive may not take effect, so the event is sent only once isActive shows it did.
		if (webView != null) {
			webView.setActive(false);
			if (!webView.isActive()) {
				webView.sendEvent("wv.pause");
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (webView != null) {
			webView.setActive(true);
			if (webView.isActive()) {
				webView.sendEvent("wv.resume");
				// setResumed records whether the resume event actually went out.
				webView.setResumed(true);
			} else {
				webView.setResumed(false);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// The null check makes a later onStart after onStop keep the already attached view
			// instead of loading it again.
			if (container != null && webView == null) {
				if (newWebView) {
					webView = new InteractiveWebView(getApplicationContext());
					webView.setStandalone(true);
				} else {
					webView = WebViewPool.getInstance().getWebView(placementId);
				}
				if (webView != null) {
					webView.setHostActivity(this);
					webView.init();
					if (url != null) {
						webView.loadUrl(url);
					} else {
						// Without a url, the placement is loaded only when its load state is 0 or
						// the view is blank; this throws if the placement is gone, which the
						// catch below turns into finish and an error report.
						if (SdkManager.Singleton.instance.getPlacements().get(placementId).getLoadState() == 0 || TextUtils.equals(webView.getUrl(), "about:blank")) {
							webView.loadPlacement(placementId);
						}
					}
					// A pooled view may still sit in another parent, and addView throws if the
					// child already has one.
					if (webView.getParent() != null) {
						((ViewGroup) webView.getParent()).removeView(webView);
					}
					container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					webView.setAttachedState(true);
					// A show is reported only for pooled views with a placement, and only once the
					// view is active and not closed.
					if (!newWebView && placementId != null && webView.isActive() && !webView.isClosed()) {
						Placement.reportShow(placementId);
					}
				} else {
					// No view came from the pool for this placement, so the activity ends without
					// showing anything.
					finish();
					if (!newWebView) {
						Placement.reportError(new com.jalvivik.ok.gp.utils.Error(302, String.format("Interactive %1s show failed ", "Create webView failed, no webView is available")));
					}
				}
			}
		} catch (Exception e) {
			finish();
			if (!newWebView) {
				Placement.reportError(new com.jalvivik.ok.gp.utils.Error(302, String.format("Interactive %1s show failed ", e.getMessage())));
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
