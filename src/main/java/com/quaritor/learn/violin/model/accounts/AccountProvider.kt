package com.quaritor.learn.violin.model.accounts

/**
 * QUARITOR maps to the "Password" provider id, not to its own name.
 */
enum class AccountProvider(val providerId: String) {
    GOOGLE("Google"),
    QUARITOR("Password"),
    APPLE("Apple")
}
