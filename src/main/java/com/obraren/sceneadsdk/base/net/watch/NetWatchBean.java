/*
 * Holds one request's phase timestamps, each taken from SystemClock.elapsedRealtime in
 * milliseconds when the matching save method runs, plus the "rd" value read from the request URL.
 * The getters turn start and end pairs into durations. They clamp at zero, so a phase whose end
 * was never recorded reads as 0 rather than a negative number.
 */
package com.obraren.sceneadsdk.base.net.watch;

import android.os.SystemClock;

public class NetWatchBean {
   private long callStart;
   private long dnsStart;
   private long dnsEnd;
   private long connectStart;
   private long secureConnectStart;
   private long secureConnectEnd;
   private long connectEnd;
   private long requestHeadersStart;
   private long requestHeadersEnd;
   private long requestBodyStart;
   private long requestBodyEnd;
   private long responseHeadersStart;
   private long responseHeadersEnd;
   private long responseBodyStart;
   private long responseBodyEnd;
   private long callFail;
   private long callEnd;
   /**
    * Number parsed from the URL's "rd" query parameter by NetWatchUtil.createWatch; it is 0 when
    * absent or unparsable.
    */
   private long requestRd;
   /**
    * elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
    * differences between two saves stay meaningful.
    */
   public void saveCallStart() {
      callStart = SystemClock.elapsedRealtime();
   }
   public void saveDnsStart() {
      dnsStart = SystemClock.elapsedRealtime();
   }

   public void saveDnsEnd() {
      dnsEnd = SystemClock.elapsedRealtime();
   }

   public void saveConnectStart() {
      connectStart = SystemClock.elapsedRealtime();
   }

   public void saveSecureConnectStart() {
      secureConnectStart = SystemClock.elapsedRealtime();
   }

   public void saveSecureConnectEnd() {
      secureConnectEnd = SystemClock.elapsedRealtime();
   }

   public void saveConnectEnd() {
      connectEnd = SystemClock.elapsedRealtime();
   }

   public void saveRequestHeadersStart() {
      requestHeadersStart = SystemClock.elapsedRealtime();
   }

   public void saveRequestHeadersEnd() {
      requestHeadersEnd = SystemClock.elapsedRealtime();
   }

   public void saveRequestBodyStart() {
      requestBodyStart = SystemClock.elapsedRealtime();
   }

   public void saveRequestBodyEnd() {
      requestBodyEnd = SystemClock.elapsedRealtime();
   }

   public void saveResponseHeadersStart() {
      responseHeadersStart = SystemClock.elapsedRealtime();
   }

   public void saveResponseHeadersEnd() {
      responseHeadersEnd = SystemClock.elapsedRealtime();
   }

   public void saveResponseBodyStart() {
      responseBodyStart = SystemClock.elapsedRealtime();
   }

   public void saveResponseBodyEnd() {
      responseBodyEnd = SystemClock.elapsedRealtime();
   }

   public void saveCallFail() {
      callFail = SystemClock.elapsedRealtime();
   }

   public void saveCallEnd() {
      callEnd = SystemClock.elapsedRealtime();
   }

   public void saveRequestRd(long rd) {
      requestRd = rd;
   }

   public long getCallStart() {
      return callStart;
   }

   public long getDnsTake() {
      // For example dnsStart 5000 and dnsEnd 5012 give 12. With dnsEnd still 0 the difference is
      // -5000 and the result is 0. The other duration getters follow the same pattern.
      long value = dnsEnd - dnsStart;
      return Math.max(0,value);
   }

   public long getConnectTake() {
      long value = connectEnd - connectStart;
      return Math.max(0,value);
   }

   public long getSecureConnectTake() {
      long value = secureConnectEnd - secureConnectStart;
      return Math.max(0,value);
   }

   public long getRequestHeadersTake() {
      long value = requestHeadersEnd - requestHeadersStart;
      return Math.max(0,value);
   }

   public long getRequestBodyTake() {
      long value = requestBodyEnd - requestBodyStart;
      return Math.max(0,value);
   }

   public long getResponseHeadersTake() {
      long value = responseHeadersEnd - responseHeadersStart;
      return Math.max(0,value);
   }

   public long getResponseBodyTake() {
      long value = responseBodyEnd - responseBodyStart;
      return Math.max(0,value);
   }

   /**
    * A recorded successful end wins. Otherwise the failure time is returned, which is 0 if neither
    * was recorded.
    */
   public long getCallEnd() {
      if (callEnd != 0){
         return callEnd;
      }
      return callFail;
   }

   public long getCallTake() {
      // Example: callStart 1000, callEnd 0, callFail 1800 gives 800. If no end of either kind was
      // saved, both differences are negative and the result is 0.
      long take = getCallEnd() - getCallStart();
      if (take <= 0){
         take = callFail - getCallStart();
      }
      return Math.max(0,take);
   }

   public long getRequestRd() {
      return requestRd;
   }

}
