// Stand-in for the Intercom Android SDK's UserAttributes (see Intercom.java): the builder calls the app makes.
package io.intercom.android.sdk;

public class UserAttributes {
    public static class Builder {
        public Builder withEmail(String email) {
            return this;
        }

        public Builder withName(String name) {
            return this;
        }

        public Builder withUserId(String userId) {
            return this;
        }

        public Builder withCustomAttribute(String key, Object attribute) {
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes();
        }
    }
}
