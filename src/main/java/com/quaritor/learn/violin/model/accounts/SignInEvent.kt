/*
 * Describes one sign-in attempt: its provider, whether it creates an account or logs in, and where
 * it started. Each subclass fixes the provider, so callers pick Google, Quaritor or Apple by type
 * and pass only the mode and source.
 */
package com.quaritor.learn.violin.model.accounts

sealed class SignInEvent(
        val provider: AccountProvider,
        val signInMode: SignInMode,
        val source: SignInSource
) {

    override fun toString(): String {
        return "Sign In Event: Provider = $provider, mode = $signInMode, source = $source, " +
                "sourceName = ${source.sourceName}"
    }

    class Google(signInMode: SignInMode, source: SignInSource) : SignInEvent(
            AccountProvider.GOOGLE, signInMode, source)

    class Quaritor(signInMode: SignInMode, source: SignInSource) : SignInEvent(
            AccountProvider.QUARITOR, signInMode, source)

    class Apple(signInMode: SignInMode, source: SignInSource) : SignInEvent(
            AccountProvider.APPLE, signInMode, source)
}
