// Stand-in for the Intercom Android SDK's IntercomSpace (see Intercom.java): the space the app opens.
package io.intercom.android.sdk;

public enum IntercomSpace {
    Home
}
