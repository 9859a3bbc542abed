/*
 * Sign-in modes, each carrying a modeEventName string, signup or signin.
 */
package com.quaritor.learn.violin.model.accounts

enum class SignInMode(val modeEventName: String) {
    CREATE("signup"),
    LOGIN("signin")
}
