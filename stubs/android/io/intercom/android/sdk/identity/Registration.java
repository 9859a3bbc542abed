// Stand-in for the Intercom Android SDK's Registration (see ../Intercom.java).
package io.intercom.android.sdk.identity;

import io.intercom.android.sdk.UserAttributes;

public class Registration {
    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        return this;
    }

    public Registration withUserAttributes(UserAttributes userAttributes) {
        return this;
    }
}
