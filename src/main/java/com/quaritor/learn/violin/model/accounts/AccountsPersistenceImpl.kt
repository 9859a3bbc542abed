/*
 * Stores the account token, the user and the last sync time, plus the content stage and test
 * bucket settings. The token is kept twice: its string under LOGIN_QUARITOR_TOKEN in key-value
 * storage, and the whole message through tokenPersistence. Login state and the bearer string read
 * only the string copy. A blank user id is replaced by an anonymous user whose id is the device
 * analytics id, and a reset goes back to that user rather than to an empty one.
 */
package com.quaritor.learn.violin.model.accounts

import android.content.Context
import com.quaritor.learn.violin.model.persistence.MessageParser
import com.quaritor.learn.violin.model.proto.api.user.TokenOuterClass
import com.quaritor.learn.violin.model.proto.api.user.UserOuterClass
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey.CONTENT_ENVIRONMENT
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey.LOGIN_QUARITOR_TOKEN
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey.TIMESTAMP
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey.USER_TEST_BUCKET
import com.quaritor.learn.violin.model.state.deleteValueForKey
import com.quaritor.learn.violin.model.state.getString
import com.quaritor.learn.violin.model.state.setString
import abtest.UserTestBucket
import app.network.bearerFormatter
import util.normalizeTimestamp
import util.nowIso
import logging.AppLogger
import settings.ContentSettings
import sync.SyncDetails
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AccountsPersistenceImpl @Inject constructor(private val context: Context,
                              private val tokenPersistence: MessageParser<TokenOuterClass.Token>,
                              private val userPersistence: MessageParser<UserOuterClass.User>,
                              private val deviceId: DeviceIdGenerator) : AccountsPersistence, ContentSettings, SyncDetails {

    override fun saveToken(token: TokenOuterClass.Token): Boolean {
        // The string copy is written first, so it stays stored even when updateMessage reports
        // failure.
        context.setString(LOGIN_QUARITOR_TOKEN, token.token)
        return tokenPersistence.updateMessage(token)
    }

    override fun saveUser(user: UserOuterClass.User): Boolean {
        return userPersistence.updateMessage(user)
    }

    override fun getToken(): TokenOuterClass.Token {
        val token = tokenPersistence.getMessageSnapshot()
        return token
    }

    override fun getBearerFormattedToken(): String? {
        // A null token string gives null without calling bearerFormatter.
        return getTokenString()?.let(bearerFormatter)
    }

    override fun getTokenString(): String? {
        return context.getString(LOGIN_QUARITOR_TOKEN)
    }

    override fun getUser(): UserOuterClass.User {
        val user = userPersistence.getMessageSnapshot()
        val id = user.id
        // A blank id means no real user is stored, so the anonymous user is saved and the next
        // call returns it without rebuilding it.
        return if (id.isBlank()) {
            val anonymous = getAnonymousUser()
            saveUser(anonymous)
            anonymous
        } else user
    }

    private fun getAnonymousUser() = UserOuterClass.User.newBuilder().also {
        it.id = deviceId.getAnalyticsId()
    }.build()

    /**
     * Checks only that the string key exists, not the message copy or whether the token is valid.
     */
    override fun isUserLoggedIn() = getTokenString() != null

    private fun resetToken() : Boolean {
        deleteValueForKey(context, LOGIN_QUARITOR_TOKEN)
        return tokenPersistence.resetMessage()
    }

    /**
     * Writes the anonymous user instead of clearing the message, so getUser next reads the
     * device-based user.
     */
    private fun resetUser() : Boolean {
        val anonymous = getAnonymousUser()
        return userPersistence.updateMessage(anonymous)
    }

    private fun resetLastSyncedTimeStamp() {
        deleteValueForKey(context, TIMESTAMP)
    }


    override fun getContentExperimentSide(): String {
        return UserTestBucket.resolveBucket(context)
    }

    override fun getContentStage(): String {
        // With no stage stored, content defaults to sandbox.
        return context.getString(CONTENT_ENVIRONMENT) ?: "sandbox"
    }

    override fun saveContentStage(stage: String) {
        context.setString(CONTENT_ENVIRONMENT, stage)
    }

    override fun saveContentExperimentSide(experimentSide: String) {

        // The value is read back through UserTestBucket.resolveBucket, not by a direct key read.
        context.setString(USER_TEST_BUCKET, experimentSide)
    }


    /**
     * Resets the accounts persistence to account-less state. Returns
     * true if the operation was successful; false otherwise.
     */
    override fun resetAccountPersistence(): Boolean {
        // The timestamp is cleared first and always; && then skips resetUser when resetToken
        // fails, which leaves the user unchanged.
        resetLastSyncedTimeStamp()
        return resetToken() && resetUser()
    }




    /**
     * The raw stored string, possibly null, goes through normalizeTimestamp.
     */
    override fun getLastSyncedTimeStamp() = normalizeTimestamp(context.getString(TIMESTAMP))

    override fun resetTimeStamp() = resetLastSyncedTimeStamp()



    override fun updateLastSyncedTimestamp() {
        val nowIso = nowIso()
        AppLogger.log("Updating timestamp to = $nowIso")
        context.setString(TIMESTAMP, nowIso)
    }
}
