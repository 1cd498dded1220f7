/*
 * Keeps one timing record per request URL in a static concurrent map, so the OkHttp event listener
 * and the code that starts requests share records without passing objects around. createWatch must
 * run for a URL before any save method, since each save looks the record up by the exact URL
 * string and uses it directly.
 */
package com.obraren.sceneadsdk.base.net.watch;

import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

public class NetWatchUtil {
   /**
    * Keyed by URL string. A second createWatch for the same URL replaces the earlier record, so
    * concurrent requests to one URL write into a single entry.
    */
   private static Map<String,NetWatchBean> beans = new ConcurrentHashMap<>();

   public static void createWatch(String url){
      NetWatchBean bean = new NetWatchBean();
      StringTokenizer stringTokenizer=new StringTokenizer(url,"?&",false);

      long rd = 0;
      while (stringTokenizer.hasMoreTokens())
      {
         String token = stringTokenizer.nextToken();
         if (token != null && token.startsWith("rd=")){
            try {
               // Stops at the first rd token either way; a value such as "rd=abc" fails to parse
               // and leaves rd at 0.
               rd = Long.parseLong(token.replace("rd=",""));
               break;
            } catch (Exception e) {
               break;
            }
         }
      }
      bean.saveRequestRd(rd);
      beans.put(url,bean);
   }

   public static NetWatchBean getWatchBean(String url){
       return beans.get(url);
   }

   /**
    * Throws NullPointerException when no record exists for url; every save method below behaves
    * the same.
    */
   public static void saveCallStart(String url) {
      beans.get(url).saveCallStart();
   }

   public static void saveDnsStart(String url) {
      beans.get(url).saveDnsStart();
   }

   public static void saveDnsEnd(String url) {
      beans.get(url).saveDnsEnd();
   }

   public static void saveConnectStart(String url) {
      beans.get(url).saveConnectStart();
   }

   public static void saveSecureConnectStart(String url) {
      beans.get(url).saveSecureConnectStart();
   }

   public static void saveSecureConnectEnd(String url) {
      beans.get(url).saveSecureConnectEnd();
   }

   public static void saveConnectEnd(String url) {
      beans.get(url).saveConnectEnd();
   }

   public static void saveRequestHeadersStart(String url) {
      beans.get(url).saveRequestHeadersStart();
   }

   public static void saveRequestHeadersEnd(String url) {
      beans.get(url).saveRequestHeadersEnd();
   }

   public static void saveRequestBodyStart(String url) {
      beans.get(url).saveRequestBodyStart();
   }

   public static void saveRequestBodyEnd(String url) {
      beans.get(url).saveRequestBodyEnd();
   }

   public static void saveResponseHeadersStart(String url) {
      beans.get(url).saveResponseHeadersStart();
   }

   public static void saveResponseHeadersEnd(String url) {
      beans.get(url).saveResponseHeadersEnd();
   }

   public static void saveResponseBodyStart(String url) {
      beans.get(url).saveResponseBodyStart();
   }

   public static void saveResponseBodyEnd(String url) {
      beans.get(url).saveResponseBodyEnd();
   }

   public static void saveCallFail(String url) {
      beans.get(url).saveCallFail();
   }

   public static void saveCallEnd(String url) {
      beans.get(url).saveCallEnd();
   }

}
