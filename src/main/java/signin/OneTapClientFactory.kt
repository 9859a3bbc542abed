package signin

import android.app.Activity
import app.misc.BuildEnvironment
import app.misc.EnvironmentProvider
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.OneTapStandIn
import com.google.android.gms.auth.api.identity.SignInClient

/**
 * The Google One Tap client the sign-in screens use: Play services' own, or in the mock environment
 * the stand-in from stubs/android.
 */
object OneTapClientFactory {
    fun getClient(activity: Activity): SignInClient =
        if (EnvironmentProvider.getEnvironment() == BuildEnvironment.mock) OneTapStandIn(activity)
        else Identity.getSignInClient(activity)
}
