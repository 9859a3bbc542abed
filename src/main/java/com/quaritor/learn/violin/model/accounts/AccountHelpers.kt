/*
 * Builds partial User messages for requests: one with email and password, one with email and an
 * android source, and one with only the android source.
 */
package com.quaritor.learn.violin.model.accounts

import com.quaritor.learn.violin.model.proto.api.user.UserOuterClass

class AccountHelpers {

    companion object {
        /**
         * Returns a user message suitable for logging in updating user info.
         */
        fun createEmailLoginUser(email: String, password: String) : UserOuterClass.User {
            // No source is set here, unlike the other two builders.
            return UserOuterClass.User.newBuilder()
                    .setEmail(email)
                    .setPassword(password)
                    .build()
        }

        /**
         * No password is set, so the message holds just the email and the source.
         */
        fun createLogOutUser(email : String) : UserOuterClass.User {
            return UserOuterClass.User.newBuilder()
                    .setEmail(email)
                    .setSource("android")
                    .build()
        }

        /**
         * This is the default android user message.
         */
        fun createDefaultAndroidUser() : UserOuterClass.User {
            return UserOuterClass.User.newBuilder()
                    .setSource("android")
                    .build()
        }
    }

}
