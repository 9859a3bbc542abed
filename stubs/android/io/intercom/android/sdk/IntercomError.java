// Stand-in for the Intercom Android SDK's IntercomError (see Intercom.java).
package io.intercom.android.sdk;

public class IntercomError {
}
