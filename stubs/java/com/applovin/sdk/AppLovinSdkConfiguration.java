// Stand-in for the AppLovin SDK's configuration (com.applovin:applovin-sdk, not served): empty.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
