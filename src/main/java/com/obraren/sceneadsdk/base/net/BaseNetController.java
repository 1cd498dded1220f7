/*
 * Base for backend service clients. Each subclass names its service through getFunName and builds
 * requests with RequestBuilder. The builder collects the URL, JSON body, listeners and method,
 * then passes them to OkhttpNetRequest. build returns the same builder unchanged, so setters may
 * be called in any order before request.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.norralin.football.gp.resources.R;

import org.json.JSONObject;

/**
 * One backend service: its URLs are customHost + "/" + getFunName() + path.
 */
public abstract class BaseNetController {
    protected final Context context;

    public BaseNetController(Context context) {
        this.context = context;
    }

    protected abstract String getFunName();

    protected String getUrl(String path) {
        // For example, customHost "H", service "svc" and path "/api/x" give "H/svc/api/x"; only
        // one slash is added, before the service name, so the path must bring its own leading
        // slash.
        return context.getString(R.string.customHost) + "/" + getFunName() + path;
    }

    protected RequestBuilder requestBuilder() {
        // A new builder for each request, so no settings carry over from one call to the next.
        return new RequestBuilder(context);
    }

    public static class RequestBuilder {
        private final Context context;
        private String url;
        private JSONObject json;
        private Response.Listener<JSONObject> success;
        private Response.ErrorListener fail;
        /**
         * Stays POST unless Method is called.
         */
        private int method = Request.Method.POST;

        RequestBuilder(Context context) {
            this.context = context;
        }

        public RequestBuilder Url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder Json(JSONObject json) {
            this.json = json;
            return this;
        }

        public RequestBuilder Success(Response.Listener<JSONObject> success) {
            this.success = success;
            return this;
        }

        public RequestBuilder Fail(Response.ErrorListener fail) {
            this.fail = fail;
            return this;
        }

        public RequestBuilder Method(int method) {
            this.method = method;
            return this;
        }

        public RequestBuilder build() {
            return this;
        }

        /**
         * A GET sends no body; any other method posts the json.
         */
        public void request() {
            // With GET the json is replaced by null, so a body set through Json is dropped;
            // context, url and both listeners are passed through as they are.
            OkhttpNetRequest.request(context, url, method == Request.Method.GET ? null : json, success, fail);
        }
    }
}
