package com.obraren.sceneadsdk.base.net;

import com.obraren.sceneadsdk.base.net.watch.NetworkOkhttpListener;

import okhttp3.OkHttpClient;

public class NetWorker {
    /**
     * Built once. Every client derived from it reuses its pool and dispatcher, so no new threads
     * are made per client.
     */
    private static final OkHttpClient BASE = new OkHttpClient();

    /**
     * A client whose calls fill NetWatchUtil's records; it shares the connection pool and
     * dispatcher of the others.
     */
    public static OkHttpClient newOkHttpClient() {
        return BASE.newBuilder().eventListenerFactory(NetworkOkhttpListener.get()).build();
    }
}
