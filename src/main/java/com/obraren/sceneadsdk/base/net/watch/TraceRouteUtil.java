/*
 * Runs a traceroute by repeating single ping commands with a growing TTL, each in its own
 * AsyncTask, and logs the hops found. The tasks share the outer instance's hop list, current TTL,
 * last round trip and target IP. Each task pings once in the background and records one hop. Back
 * on the main thread, it then launches the next task, jumps to the final ping, or logs the result.
 * The chain stops quietly when a ping produces no output or cannot be started.
 */
package com.obraren.sceneadsdk.base.net.watch;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class TraceRouteUtil {
   /**
    * Gets one entry per completed ping, in TTL order.
    */
   private List<TracerouteContainer> hops;
   /**
    * Starts at 1 and only grows. It lives on the instance so it carries over from one task to the
    * next, and runPing reads it when each task runs.
    */
   private int ttl;
   /**
    * Overwritten by every ping, so it describes only the latest run.
    */
   private float roundTripMs;
   /**
    * Address of the target, taken from the first ping's header line and compared against each hop
    * to detect arrival.
    */
   private String targetIp;
   public TraceRouteUtil() {
      hops = new ArrayList<>();
      ttl = 1;
   }
   public void watch(String host){
      // Allows at most 30 hops.
      new ExecuteTracerouteAsyncTask(30,host).execute();
   }

   /**
    * An async task that executes the actual traceroute.
    */
   private class ExecuteTracerouteAsyncTask extends AsyncTask<Void, Void, String> {

      private int maxHops;
      private String host;
      public ExecuteTracerouteAsyncTask(int maxHops, String host) {
         this.maxHops = maxHops;
         this.host = host;
      }
      /**
       * Performs the actual ping with the current ttl.
       */
      private String runPing(String host) throws IOException{
         // "-c 1" sends one packet and "-t" sets its TTL, so the router at that distance answers
         // with a time-exceeded reply.
         String pingCommand = String.format("ping -c 1 -t %d ", ttl);
         String res = "";
         String inputLine = "";
         roundTripMs = 0;
         long t1 = System.nanoTime();
         Process process = Runtime.getRuntime().exec(pingCommand+host);
         BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
         while ((inputLine = in.readLine()) != null) {
            res += inputLine + "\n";
            // Reset on every matching line, so the kept time runs from process start to the last
            // line mentioning "From" or "from", including process startup. For example, 45,000,000
            // ns elapsed gives 45.0 ms.
            if (inputLine.contains("From") || inputLine.contains("from")) {
               long t2 = System.nanoTime();
               roundTripMs = (t2 - t1) / 1e6f;
            }
         }
         process.destroy();
         if (res.equals("")){
            // No ping output at all is reported as IllegalArgumentException, which doInBackground
            // turns into an empty result that ends the probe.
            throw new IllegalArgumentException();
         }
         // Only the first ping's output is used. Its header "PING host (a.b.c.d) ..." gives
         // a.b.c.d, and output without "PING" leaves the target empty.
         if (ttl == 1){
            targetIp = res.contains("PING") ?
               res.substring(res.indexOf("(") + 1,res.indexOf(")")) : "";
         }
         return res;
      }

      /**
       * Returning the empty string on failure makes onPostExecute do nothing, which ends the
       * chain.
       */
      @Override
      protected String doInBackground(Void... params) {
         String res="";
         try {
            res = runPing(host);
         } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return res;
         }
         TracerouteContainer container;
         // "100%" marks full packet loss unless the reply reports an exceeded TTL. That case and
         // an intermediate hop both use the measured round trip, while the ping at maxHops uses
         // the time that ping printed itself.
         if (res.contains("100%") && !res.contains("exceed")) {
            container =
               new TracerouteContainer("", parseIp(res), roundTripMs);
         } else if (ttl == maxHops){
            container =
               new TracerouteContainer("", parseIp(res), getLastLatency(res));
         } else {
            container =
               new TracerouteContainer("", parseIp(res), roundTripMs);
         }
         try {
            // Reverse lookup of the hop address; if it fails, the hostname stays empty.
            InetAddress addr = InetAddress.getByName(container.getIp());
            container.setHostname(addr.getHostName());
         } catch (UnknownHostException e) {
            e.printStackTrace();
         }
         hops.add(container);

         return res;
      }
      @Override
      protected void onPostExecute(String s) {
         if (!TextUtils.isEmpty(s)){
            // Non-empty output means doInBackground added a hop, so the list has at least one
            // entry here.
            TracerouteContainer lastContainer = hops.get(hops.size() - 1);
            if (lastContainer.getIp().equals(targetIp)
            ){
               // Reaching the target before the limit discards that hop and reruns once at TTL
               // maxHops, so the last entry comes from a full-range ping with ping's own time. For
               // example, reaching the target at TTL 7 leaves hops 1 to 6 plus one taken at TTL
               // 30.
               if (ttl < maxHops) {
                  ttl = maxHops;
                  hops.remove(hops.size() - 1);
                  new ExecuteTracerouteAsyncTask(maxHops,host).execute();

               } else {
                  logHops(TraceRouteUtil.this);
               }
            } else if (ttl < maxHops){
               // Otherwise moves one hop further each round until maxHops, then logs whatever was
               // collected.
               ttl++;
               new ExecuteTracerouteAsyncTask(maxHops,host).execute();
            } else {
               logHops(TraceRouteUtil.this);
            }

            super.onPostExecute(s);
         }
      }

   }
   // Methods for parsing a ping string.
   /**
    * Parse ping output in order to get last latency
    * @param res string to parse
    * @return the last latency of string
    */
   private float getLastLatency(String res) {
      String time = "";
      if (res.contains("time=")) {
         // Reads the number after the first "time=" up to the next space, e.g. "time=12.3 ms"
         // gives 12.3. Without "time=" the measured round trip is used.
         time = res.substring(res.indexOf("time=") + 5);
         time = time.substring(0, time.indexOf(" "));
      }
      return time.isEmpty() ? roundTripMs : Float.parseFloat(time);
   }

   /**
    * Parses IP Address.
    */
   static String parseIp(String res) {
      String ip;
      // Example: "From a.b.c.d: icmp_seq=1 Time to live exceeded" has no parentheses, so the text
      // up to the colon gives a.b.c.d. "From name (a.b.c.d)" gives the part inside the
      // parentheses.
      if (res.contains("From")){
         ip = res.substring(res.indexOf("From") + 5);
         if (ip.contains("(")){
            ip = ip.substring(ip.indexOf("(") + 1, ip.indexOf(")"));
         } else {
            ip = ip.substring(0,ip.indexOf("\n"));
            ip = ip.substring(0,ip.contains(":") ? ip.indexOf(":") : ip.indexOf(" "));
         }
      } else {
         // Without "From", the address comes from the first pair of parentheses, which is the PING
         // header line of the output.
         ip = res.substring(res.indexOf("(") + 1, res.indexOf(")"));
      }


      return ip;
   }
   /**
    * Logs current hops.
    */
   static void logHops(TraceRouteUtil traceRouteUtil) {
      // Each hop is logged at verbose level as "hostname ip latency".
      for (TracerouteContainer e : traceRouteUtil.hops) { Log.v("cjm_trace_route", e.toString()); }
   }
}
