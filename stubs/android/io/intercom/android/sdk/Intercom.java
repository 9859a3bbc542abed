// Stand-in for the Intercom Android SDK (support chat, io.intercom.android:intercom-sdk-base): no served
// version fits here (9.1.0 and 10.6.0 lack loginIdentifiedUser, IntercomStatusCallback and
// present(IntercomSpace); 14.0.0 and 17.4.7 need androidx.core 1.8+ and Compose).
// Holds only the members the app calls; nothing is sent anywhere.
package io.intercom.android.sdk;

import android.app.Application;
import io.intercom.android.sdk.identity.Registration;
import java.util.Map;

public class Intercom {
    public enum Visibility { VISIBLE, GONE }

    public static final Visibility VISIBLE = Visibility.VISIBLE;
    public static final Visibility GONE = Visibility.GONE;

    private static final Intercom CLIENT = new Intercom();

    public static void initialize(Application application, String apiKey, String appId) {
    }

    public static Intercom client() {
        return CLIENT;
    }

    public void loginIdentifiedUser(Registration registration, IntercomStatusCallback callback) {
    }

    public void updateUser(UserAttributes userAttributes) {
    }

    public void logout() {
    }

    public void logEvent(String eventName, Map<String, ?> metaData) {
    }

    public void present(IntercomSpace space) {
    }

    public void setBottomPadding(int bottomPadding) {
    }

    public void setLauncherVisibility(Visibility visibility) {
    }

    public void setInAppMessageVisibility(Visibility visibility) {
    }
}
