package com.quaritor.learn.violin.model.accounts

import com.quaritor.learn.violin.model.proto.api.user.TokenOuterClass
import com.quaritor.learn.violin.model.proto.api.user.UserOuterClass

/**
 * Persistence used by the accounts repository.
 */
interface AccountsPersistence {
    /**
     * The result reports only whether the token message was saved.
     */
    fun saveToken(token: TokenOuterClass.Token) : Boolean

    fun saveUser(user: UserOuterClass.User) : Boolean

    /**
     * Null when no token string is stored. The implementation also treats that as logged out.
     */
    fun getBearerFormattedToken() : String?

    fun getToken()  : TokenOuterClass.Token

    fun getTokenString() : String?

    fun getUser() : UserOuterClass.User

    /**
     * Resets the accounts persistence to account-less state. Returns
     * true if the operation was successful; false otherwise.
     */
    fun resetAccountPersistence() : Boolean
}
