// Stand-in for the listener type of Xiaomi's GetApps install-referrer client (com.miui.referrer, an optional
// AppsFlyer dependency that no reachable registry serves). AppsFlyer's classes implement this interface, so a
// JVM (the Robolectric tests) cannot load AppsFlyer without it. The client class itself is left out on
// purpose: AppsFlyer looks it up by name first and skips the Xiaomi referrer when it is missing.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
