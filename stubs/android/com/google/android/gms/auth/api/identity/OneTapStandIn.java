/*
 * Stand-in for Google One Tap sign-in (the Play services sign-in service behind
 * Identity.getSignInClient), which does not run here. It is selected only in the mock environment
 * (system property quaritor.environment=mock): signin.OneTapClientFactory then hands it to
 * IntroFragment and LogInFragment in place of Play services' client.
 *
 * beginSignIn answers at once with a PendingIntent standing for the account chooser, which offers
 * one account, STUDENT_EMAIL. When the chooser's activity result comes back (RESULT_OK: the student
 * picked it), getSignInCredentialFromIntent returns that account's credential. Its Google ID token
 * is a JWT whose payload holds the email and names; the backend replacement
 * (stubs/server/backend/UserRoutes.kt, POST user/google) reads it without checking the signature
 * and creates the user on first use. The class sits in Play services' package to build a
 * SignInCredential, whose constructor is package-private.
 */
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class OneTapStandIn implements SignInClient {
    public static final String STUDENT_EMAIL = "one-tap.student@example.com";

    private final Context context;

    public OneTapStandIn(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        Intent chooser = new Intent("com.quaritor.learn.violin.ONE_TAP_STAND_IN")
                .setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, chooser,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forResult(new BeginSignInResult(pendingIntent));
    }

    @Override
    public SignInCredential getSignInCredentialFromIntent(Intent data) {
        return new SignInCredential(STUDENT_EMAIL, "One Tap Student", "One Tap", "Student", null,
                null, idToken(), null, null);
    }

    private static String idToken() {
        String payload = "{\"email\":\"" + STUDENT_EMAIL + "\",\"given_name\":\"One Tap\",\"family_name\":\"Student\"}";
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(), flags) + "."
                + Base64.encodeToString(payload.getBytes(), flags) + ".";
    }

    @Override
    public Task<PendingIntent> getPhoneNumberHintIntent(GetPhoneNumberHintIntentRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Task<PendingIntent> getSignInIntent(GetSignInIntentRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    @Override
    public String getPhoneNumberFromIntent(Intent data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ApiKey<zbu> getApiKey() {
        throw new UnsupportedOperationException();
    }
}
