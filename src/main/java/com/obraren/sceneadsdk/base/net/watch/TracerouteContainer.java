package com.obraren.sceneadsdk.base.net.watch;

/**
 * Holds the data of one traceroute hop.
 */
public class TracerouteContainer {
   private String hostname;
   private String ip;
   private float latency;

   public TracerouteContainer(String hostname, String ip, float latency) {
      this.hostname = hostname;
      this.ip = ip;
      this.latency = latency;
   }

   public String getIp(){
      return ip;
   }

   public void setHostname(String hostname){
      this.hostname = hostname;
   }


   /**
    * Creates a string representation of our data.
    *
    * @return container data as string
    */
   @Override
   public String toString() {
      // Prints hostname, IP and latency in milliseconds, separated by spaces, for the log.
      return hostname + " " + ip + " " + latency ;
   }
}
