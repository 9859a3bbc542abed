/*
 * Exposes the global log-in navigation action, passing the sign-in source and optional source name
 * on to LogInDirections with the same defaults as LogInFragmentArgs.
 */
package com.quaritor.learn.violin.view.accounts

import androidx.navigation.NavDirections
import com.quaritor.learn.violin.model.accounts.SignInSource
import app.nav.LogInDirections

class LogInFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalLogIn(signinSource: SignInSource = SignInSource.UNKNOWN, sourceName: String? = null): NavDirections = LogInDirections.actionGlobalLogIn(signinSource, sourceName)
  }
}
