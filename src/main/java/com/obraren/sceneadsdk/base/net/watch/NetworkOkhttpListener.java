/*
 * Forwards OkHttp call lifecycle events into NetWatchUtil, so each phase of a request gets a
 * timestamp in that URL's record. The factory builds one listener per call, so the URL saved at
 * callStart is per-call state that later events reuse as the lookup key. Connection failure,
 * acquisition and release events go to the base class only and record nothing.
 */
package com.obraren.sceneadsdk.base.net.watch;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkOkhttpListener extends EventListener {
   /**
    * Stays null until callStart runs.
    */
   private String currentUrl;


   /**
    * Meant for OkHttpClient.Builder.eventListenerFactory. A fresh instance per call keeps
    * concurrent calls from overwriting each other's currentUrl.
    */
   public static Factory get() {
      return new Factory() {
         @Override
         public EventListener create(Call call) {
            return new NetworkOkhttpListener();
         }
      };
   }

   @Override
   public void callEnd(Call call) {
      super.callEnd(call);

      // A call ends through either callEnd or callFailed, which is why NetWatchBean.getCallEnd
      // falls back from one to the other.
      NetWatchUtil.saveCallEnd(currentUrl);
   }

   @Override
   public void callFailed(Call call, IOException ioe) {
      super.callFailed(call, ioe);
      NetWatchUtil.saveCallFail(currentUrl);
   }

   @Override
   public void callStart(Call call) {
      super.callStart(call);
      // The key is HttpUrl's string form, which must equal the string given to
      // NetWatchUtil.createWatch for the lookups in this class to find the record.
      currentUrl = call.request().url().toString();
      NetWatchUtil.saveCallStart(currentUrl);
   }

   @Override
   public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
      super.connectEnd(call, inetSocketAddress, proxy, protocol);

      NetWatchUtil.saveConnectEnd(currentUrl);
   }

   /**
    * Records nothing, so a failed attempt leaves no end time. If OkHttp tries another route, the
    * next connectStart overwrites the earlier start.
    */
   @Override
   public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
      super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
   }

   @Override
   public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
      super.connectStart(call, inetSocketAddress, proxy);
      NetWatchUtil.saveConnectStart(currentUrl);
   }

   @Override
   public void connectionAcquired(Call call, Connection connection) {
      super.connectionAcquired(call, connection);
   }

   @Override
   public void connectionReleased(Call call, Connection connection) {
      super.connectionReleased(call, connection);
   }

   @Override
   public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
      super.dnsEnd(call, domainName, inetAddressList);
      NetWatchUtil.saveDnsEnd(currentUrl);
   }

   /**
    * DNS and connect events fire only when a new connection is opened. A reused pooled connection
    * skips them, and their durations read 0.
    */
   @Override
   public void dnsStart(Call call, String domainName) {
      super.dnsStart(call, domainName);

      NetWatchUtil.saveDnsStart(currentUrl);

   }

   @Override
   public void requestBodyEnd(Call call, long byteCount) {
      super.requestBodyEnd(call, byteCount);

      NetWatchUtil.saveRequestBodyEnd(currentUrl);
   }

   /**
    * OkHttp reports request body events only for requests with a body, so a GET keeps a request
    * body duration of 0.
    */
   @Override
   public void requestBodyStart(Call call) {
      super.requestBodyStart(call);

      NetWatchUtil.saveRequestBodyStart(currentUrl);
   }

   @Override
   public void requestHeadersEnd(Call call, Request request) {
      super.requestHeadersEnd(call, request);

      NetWatchUtil.saveRequestHeadersEnd(currentUrl);
   }

   @Override
   public void requestHeadersStart(Call call) {
      super.requestHeadersStart(call);

      NetWatchUtil.saveRequestHeadersStart(currentUrl);
   }

   @Override
   public void responseBodyEnd(Call call, long byteCount) {
      super.responseBodyEnd(call, byteCount);
      NetWatchUtil.saveResponseBodyEnd(currentUrl);
   }

   @Override
   public void responseBodyStart(Call call) {
      super.responseBodyStart(call);
      NetWatchUtil.saveResponseBodyStart(currentUrl);
   }

   @Override
   public void responseHeadersEnd(Call call, Response response) {
      super.responseHeadersEnd(call, response);
      NetWatchUtil.saveResponseHeadersEnd(currentUrl);
   }

   @Override
   public void responseHeadersStart(Call call) {
      super.responseHeadersStart(call);
      NetWatchUtil.saveResponseHeadersStart(currentUrl);
   }

   @Override
   public void secureConnectEnd(Call call, Handshake handshake) {
      super.secureConnectEnd(call, handshake);
      NetWatchUtil.saveSecureConnectEnd(currentUrl);
   }

   /**
    * Fires only for HTTPS connections; plain HTTP leaves the secure-connect duration at 0.
    */
   @Override
   public void secureConnectStart(Call call) {
      super.secureConnectStart(call);
      NetWatchUtil.saveSecureConnectStart(currentUrl);
   }
}
