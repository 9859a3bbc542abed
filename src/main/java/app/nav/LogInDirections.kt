/*
 * Builds the NavDirections for the login action. It carries a SignInSource and an optional source
 * name, which getArguments writes into a Bundle.
 */
package app.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.accounts.SignInSource
import java.io.Serializable

class LogInDirections private constructor() {
  companion object {
    fun actionGlobalLogIn(signinSource: SignInSource = SignInSource.UNKNOWN,
        sourceName: String? = null): NavDirections = ActionGlobalLogIn(signinSource,
        sourceName)
  }

  private data class ActionGlobalLogIn(
    private val signinSource: SignInSource = SignInSource.UNKNOWN,
    private val sourceName: String? = null,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_log_in

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Parcelable is checked first, then Serializable, to choose the Bundle method for the
        // enum-typed value. If SignInSource implements neither, no "signin_source" entry is
        // written.
        if (Parcelable::class.java.isAssignableFrom(SignInSource::class.java)) {
          result.putParcelable("signin_source", this.signinSource as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SignInSource::class.java)) {
          result.putSerializable("signin_source", this.signinSource as Serializable)
        }

        // A null sourceName is still written, as a null under "sourceName".
        result.putString("sourceName", this.sourceName)
        return result
      }
  }
}
