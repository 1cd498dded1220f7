package com.applovin.sdk;

/**
 * Stand-in for AppLovin's init result; nothing of it is read.
 */
public class AppLovinSdkConfiguration {
}
