/*
 * Keeps the current student as one observable state, backed by a persisted user and token, and
 * runs sign-in, re-authentication and logout against the user API. Sign-in gets a token, saves it,
 * fetches and saves the user, syncs attempts, then logs the student into the account delegate and
 * emits it. Logout uploads unsynced attempts, calls the API and clears local stores. Each path
 * ends by pushing a Resource into the behavior subject, either directly or through
 * loadAccountState, which rebuilds the student from disk on the io scheduler.
 */
package com.quaritor.learn.violin.model.accounts

import android.content.Context
import logging.AppLogger
import app.nav.NavigationHolder
import app.network.bearerFormatter
import app.network.getHttpErrorMessage
import app.network.isAuthFailure
import app.network.isServerError
import app.network.UserApi
import observers.ResultObserver
import schedulers.SchedulerProvider
import com.quaritor.learn.violin.model.proto.api.user.TokenOuterClass
import com.quaritor.learn.violin.model.proto.api.user.UserOuterClass
import com.quaritor.learn.violin.model.repository.Resource
import com.quaritor.learn.violin.model.state.StateRefresherCommand
import com.quaritor.learn.violin.model.state.SyncAttemptArrayPersistence
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import state.sync.AttemptSyncSource
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AccountsRepositoryImpl @Inject constructor(
        val context: Context,
        private val quaritorApiService: UserApi,
        private val accountsPersistence: AccountsPersistence,
        private val schedulerProvider: SchedulerProvider,
        private val syncService: AttemptSyncSource,
        private val syncAttemptArrayPersistence: SyncAttemptArrayPersistence,
        private val stateRefresherCommand: StateRefresherCommand,
        private val accountDelegate: AccountDelegate
) : AccountsRepository {

    /**
     * Behavior subject, so a new subscriber at once gets the last emitted student; it holds no
     * value until the first loadAccountState task has run.
     */
    private val student: BehaviorSubject<Resource<Student>> = BehaviorSubject.create()

    init {
        // Seeds the subject from disk at construction, but asynchronously, so observers may
        // briefly see no value.
        loadAccountState()
    }

    private fun attemptToUploadUnsyncedAttempts() {
        try {
            // Blocks the calling thread until the upload ends; any exception is caught below.
            val upload = syncService.uploadAttempts().blockingGet()
            AppLogger.log("Upload sync succeeded $upload")
        } catch (t: Exception) {
            // Upload failures never stop the logout. Only server errors that are not auth failures
            // are recorded, as a breadcrumb.
            if (t.isServerError() && !t.isAuthFailure()) {
                val logOutException = LogOutException("Error Uploading Attempts while Signing Out", t)
                NavigationHolder.sharedNavigator?.leaveBreadcrumb(logOutException.toString())
            }
        }
    }

    private fun clearPersistenceFiles() {
        accountsPersistence.resetAccountPersistence()
        syncAttemptArrayPersistence.clearSyncAttemptArray()
    }

    internal fun emitStudent(student: Resource<Student>) {
        AppLogger.log("Student emitted ${student.data}")
        this.student.onNext(student)
    }

    private fun internalLogoutAction(emitter: SingleEmitter<Boolean>) {

        // Only the persisted email goes into the logout request.
        val user = AccountHelpers.createLogOutUser(accountsPersistence.getUser().email)

        try {
            val token = quaritorApiService.logout(user).blockingGet()

            if (token.isConsumed) {
                NavigationHolder.sharedNavigator?.leaveBreadcrumb("log out token consumed")
            }

            // On API success the full cleanup runs: both persistence files, a state refresh,
            // delegate logout, then a reload from disk.
            logOutStudent()
            emitter.onSuccess(true)
        } catch (t: Exception) {
            // On failure only the account persistence is reset, leaving the sync attempt array in
            // place, and the state is reloaded so observers get a student rebuilt from the reset
            // store.
            logoutLocally()
            loadAccountState()
            // Server errors are wrapped and logged through the navigator; other errors reach the
            // caller unchanged.
            if (t.isServerError()) {
                val logOutException = LogOutException("Error Signing Out", t)
                NavigationHolder.sharedNavigator?.logException(logOutException)
                emitter.onError(logOutException)
            } else {
                emitter.onError(t)
            }
        }
    }

    private fun logOutStudent() {
        clearPersistenceFiles()
        stateRefresherCommand.execute()
        accountDelegate.logoutStudent()

        // Runs after the clearing so the emitted student reflects the emptied persistence.
        loadAccountState()
    }

    private fun logoutLocally() {
        accountsPersistence.resetAccountPersistence()
        accountDelegate.logoutStudent()
    }

    private fun retrieveStudentForQuaritorToken(emitter: SingleEmitter<Student>) {
        val currentStudent = student.value?.data

        // If the subject already holds a student with an email, the delegate logs that student out
        // before the new one is fetched.
        if (currentStudent?.email != null) {
            accountDelegate.logoutStudent()
        }

        retrieveStudentForQuaritorTokenInternal()
                .subscribe({ newStudent ->

                    try {
                        // Upload runs before download, both blocking inside the fetch callback; a
                        // failure in either is only logged and does not stop sign-in.
                        val upload = syncService.uploadAttempts().blockingGet()
                        AppLogger.log("Sync result: upload $upload")
                        val download = syncService.downloadAttempts().blockingGet()

                        // Skipped when either sync step throws, since it sits in the same try.
                        stateRefresherCommand.execute()


                        AppLogger.log("Sign in sync : upload $upload, download $download")
                    } catch (t: Exception) {
                        AppLogger.logError(t)
                    }

                    // The delegate logs in before the caller's emitter and the subject receive the
                    // student.
                    accountDelegate.loginStudent(newStudent)
                    emitter.onSuccess(newStudent)
                    emitStudent(Resource.success(newStudent))
                }, { t ->
                    val exception = LogInException("Error retrieving Student", t)
                    NavigationHolder.sharedNavigator?.logException(exception)
                    emitter.onError(exception)
                    // The subject receives an error that still carries the persisted user as a
                    // logged-out student.
                    val persistedUser = accountsPersistence.getUser()
                    emitStudent(Resource.error(exception, persistedUser.toLoggedOutStudent()))
                })
    }

    /**
     * Shared by email and Google sign-in; on token success the token is saved, then the same
     * emitter is passed on, so the caller's Single completes only after the user fetch and sync.
     */
    private fun signInStudentWithSingle(single: Single<TokenOuterClass.Token>, emitter: SingleEmitter<Student>) {
        single.subscribeWith(object : ResultObserver<TokenOuterClass.Token>() {
            override fun onError(e: Throwable) {
                super.onError(e)

                val reason = getHttpErrorMessage(context, e)
                val logInException = LogInException(reason, e)

                // Both branches fail the caller with the same exception; server errors are also
                // logged through the navigator.
                if (e.isServerError()) {
                    NavigationHolder.sharedNavigator?.logException(logInException)
                    emitter.onError(logInException)
                } else {
                    emitter.onError(logInException)
                }
            }

            override fun onSuccess(token: TokenOuterClass.Token) {
                super.onSuccess(token)
                saveQuaritorToken(token)
                retrieveStudentForQuaritorToken(emitter)
            }
        })
    }

    override fun authenticateStudent() {
        NavigationHolder.sharedNavigator?.leaveBreadcrumb(AUTH_ATTEMPT)

        // The result goes only to the subject, as there is no caller emitter here.
        retrieveStudentForQuaritorTokenInternal()
                .subscribe(object : ResultObserver<Student>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)

                        // Only auth failures change state; other errors leave the current student
                        // as it is.
                        if (e.isAuthFailure()) {
                            // apply marks the student already in the subject as logged out in
                            // place; when the subject holds nothing, the persisted user is used
                            // instead.
                            val emittedStudent = student.value?.data?.apply { isLoggedIn = false }

                            val student: Student = emittedStudent
                                    ?: accountsPersistence.getUser().toLoggedOutLocallyStudent()

                            logoutLocally()
                            emitStudent(Resource.error(e, student))
                        }
                    }

                    override fun onSuccess(student: Student) {
                        super.onSuccess(student)
                        emitStudent(Resource.success(student))
                    }
                })
    }

    /**
     * Logged in only when the persisted user's id equals the userId in the persisted token; user
     * id 7 with token userId 7 gives a logged-in student, token userId 8 gives a logged-out one.
     */
    override fun getPersistedStudent(): Student {
        val persistedUser = accountsPersistence.getUser()
        val userTokenId = accountsPersistence.getToken().userId

        return if (persistedUser.id == userTokenId) {
            persistedUser.toLoggedInStudent()
        } else {
            persistedUser.toLoggedOutStudent()
        }
    }

    override fun signInStudentWithEmail(email: String, password: String): Single<Student> {
        val user = AccountHelpers.createEmailLoginUser(email, password)
        // Single.create defers the login call until subscription, so each subscriber starts its
        // own login.
        return Single.create { emitter ->
            signInStudentWithSingle(quaritorApiService.login(user), emitter)
        }
    }

    override fun signInStudentWithGoogleToken(googleToken: String): Single<Student> {
        val user = AccountHelpers.createDefaultAndroidUser()
        // The Google token is sent bearer-formatted as the provider token, with a default Android
        // user.
        val providerToken = bearerFormatter(googleToken)

        return Single.create { emitter ->
            signInStudentWithSingle(quaritorApiService.loginWithGoogle(providerToken, user), emitter)
        }
    }

    private fun loadAccountState() {
        // Reads persistence on the io scheduler, so the emission also happens on that thread.
        schedulerProvider.io().scheduleDirect {
            val persistedStudent = getPersistedStudent()
            emitStudent(Resource.success(persistedStudent))
        }
    }

    /**
     * Fetches the user, saves it and maps it to a logged-in student; server errors are wrapped in
     * AccountException and logged, others pass through unchanged.
     */
    private fun retrieveStudentForQuaritorTokenInternal(): Single<Student> {
        return Single.create { emitter ->
            val fetchUser = quaritorApiService.fetchUser()
            fetchUser.subscribe({ user ->
                AppLogger.log("Retrieved student ${user.firstName} \n$user")
                saveQuaritorUser(user)
                val student = user.toLoggedInStudent()
                emitter.onSuccess(student)
            }, { throwable ->
                val accountException = AccountException("Error retrieving user", throwable)
                if (throwable.isServerError()) {
                    NavigationHolder.sharedNavigator?.logException(accountException)
                    emitter.onError(accountException)
                } else {
                    emitter.onError(throwable)
                }
            })
        }

    }

    private fun saveQuaritorToken(token: TokenOuterClass.Token) {
        accountsPersistence.saveToken(token)
    }

    internal fun saveQuaritorUser(user: UserOuterClass.User) {
        writeToDisk(user)
    }

    private fun writeToDisk(user: UserOuterClass.User) {
        accountsPersistence.saveUser(user)
    }

    /**
     * The upload runs first and never fails the logout; both steps block inside Single.create, on
     * the thread the caller subscribes on.
     */
    override fun logoutCurrentStudent(): Single<Boolean> {
        return Single.create { emitter ->
            attemptToUploadUnsyncedAttempts()
            internalLogoutAction(emitter)
        }
    }

    override fun observeCurrentStudent(): Observable<Resource<Student>> {
        // Returns the subject itself, so subscribers get the last emitted value at once.
        return student
    }

    override fun refreshStudentAccount() {
        // Re-reads the persisted user and token and emits the result asynchronously.
        loadAccountState()
    }
}
