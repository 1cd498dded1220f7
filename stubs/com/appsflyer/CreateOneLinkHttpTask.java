package com.appsflyer;

/**
 * Stand-in for AppsFlyer's link task: only its listener type.
 */
public class CreateOneLinkHttpTask {

    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }
}
