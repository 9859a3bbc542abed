/*
 * Builds the app's content, state and attempt-sync objects over a BackendFixture, for Robolectric
 * tests. Retrofit services come from the backend's service providers, with base URLs from an
 * AppUrlProvider. A single attempt store is shared by the sync repository and every State, so what
 * a State saves can be read back through attemptPersistence. Call stop() after each test: it shuts
 * the backend down and restores the Rx scheduler hooks for later tests.
 */
package com.quaritor.learn.violin.model

import app.network.AppUrlProvider
import app.network.BackendFixture
import app.network.UrlProvider
import app.di.NetworkModule
import backend.Accounts
import com.quaritor.learn.violin.model.persistence.AssetFileStream
import com.quaritor.learn.violin.model.persistence.CacheFileStream
import com.quaritor.learn.violin.model.persistence.ContextFileStream
import com.quaritor.learn.violin.model.persistence.SoBContentMessageParser
import com.quaritor.learn.violin.model.persistence.SyncAttemptArrayMessageParser
import com.quaritor.learn.violin.model.proto.api.user.TokenOuterClass.Token
import com.quaritor.learn.violin.model.repository.ContentDownloaderImpl
import com.quaritor.learn.violin.model.repository.UserContentSelectionManager
import com.quaritor.learn.violin.model.state.ComponentStatePersistenceBox
import com.quaritor.learn.violin.model.state.ComponentStateStoreImpl
import com.quaritor.learn.violin.model.state.ContentStateImpl
import com.quaritor.learn.violin.model.state.ProgressPreserver
import com.quaritor.learn.violin.model.state.StateRepositoryImpl
import com.quaritor.learn.violin.model.state.SyncAttemptArrayPersistenceImpl
import com.quaritor.learn.violin.model.state.UserStateManager
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import schedulers.SchedulerProvider
import state.sync.AttemptSyncRepository
import state.sync.SyncScheduler

/**
 * Joins the content, state and sync pieces over the backend replacement the way the app module
 * does. The io and main schedulers run their work on the calling thread, so a download or a save
 * has finished when the call returns.
 */
class ContentFixture {
    /**
     * Placed before the property initializers, so it runs first. Anything built below that asks
     * for the io or main scheduler during construction already gets the trampoline.
     */
    init {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    val backend = BackendFixture()
    val context = backend.context
    val schedulers = SchedulerProvider()

    /**
     * Supplies the base URLs that the content and asset Retrofit instances below are created with.
     */
    private val urls = AppUrlProvider("c", "prod", "prod")
    private val networkModule = NetworkModule()

    /**
     * Content JSON comes through a JSON Retrofit on the content base URL. The URL is given a
     * trailing slash because Retrofit resolves relative paths only against a base URL that ends in
     * one.
     */
    val contentApi = backend.services.provideContentService(
        networkModule.createJsonRetrofit(UrlProvider.withTrailingSlash(urls.getBaseContentAssetUrl()))
    )

    /**
     * Assets and audio-log uploads go through a plain Retrofit on the asset base URL instead.
     */
    val assetService = backend.services.provideAssetApiService(
        networkModule.createPlainRetrofit(UrlProvider.withTrailingSlash(urls.getBaseAssetUrl()))
    )

    /**
     * Attempt upload and download use the backend's own API Retrofit rather than one built here.
     */
    val attemptApi = backend.services.provideStateApiService(backend.apiRetrofit)

    /** A new downloader downloads the content at once, as at each app start. */
    fun newDownloader() = ContentDownloaderImpl(
        contentApi,
        SoBContentMessageParser().apply { prepareParserForDataFileStream(AssetFileStream.createForFilenameWithContext(PRESENTATION_FILE, context)) },
        SoBContentMessageParser().apply { prepareParserForDataFileStream(CacheFileStream.createForFilenameWithContext(PRESENTATION_FILE, context)) },
        schedulers,
        "prod",
        "control",
        context
    )

    /**
     * Each manager gets a new downloader of its own, so creating one starts a content download.
     * The manager takes the same "prod" and "control" strings as the downloader.
     */
    fun newSelectionManager() =
        UserContentSelectionManager(schedulers, newDownloader(), backend.accountsPersistence, "prod", "control")

    /** Attempts stored on the device; a new one reads the same file, as after a restart. */
    fun newAttemptPersistence() = SyncAttemptArrayPersistenceImpl(
        SyncAttemptArrayMessageParser().apply { prepareParserForDataFileStream(ContextFileStream.createForFilenameWithContext(ATTEMPTS_FILE, context)) }
    )

    /**
     * The fixture's shared attempt store. A test that needs to read the file as after a restart
     * builds a second one with newAttemptPersistence.
     */
    val attemptPersistence = newAttemptPersistence()

    /**
     * Moves attempts between attemptApi and the shared store. The accounts persistence fills two
     * of its constructor parameters.
     */
    val syncSource = AttemptSyncRepository(attemptApi, attemptPersistence, backend.accountsPersistence, backend.accountsPersistence)

    /** The state side of the app: attempts saved through it are uploaded and kept on the device. */
    inner class State(val selection: UserContentSelectionManager = newSelectionManager()) {
        // UserStateManager wraps a store whose persistence box holds the shared attemptPersistence
        // and syncSource. The contentState and repository below are both built on this one
        // manager.
        val stateManager = UserStateManager(
            ComponentStateStoreImpl(ComponentStatePersistenceBox(context, attemptPersistence, schedulers, syncSource), schedulers)
        )
        val contentState = ContentStateImpl(stateManager, schedulers, ProgressPreserver(context))
        // Uses this State's own selection manager, so content chosen through selection decides
        // what the repository reports.
        val repository = StateRepositoryImpl(selection, stateManager, contentState, schedulers, backend.accountsPersistence, SyncScheduler(context))
    }

    /**
     * Creates the account on the backend and stores an issued token for it on the device directly,
     * without a login request.
     */
    fun signIn(email: String = "student@example.com"): Accounts.User {
        val user = backend.server.accounts.add(email, "secret")
        backend.accountsPersistence.saveToken(Token.newBuilder().setToken(backend.server.accounts.issueToken(user)).build())
        return user
    }

    /**
     * Stops the backend first, then resets both Rx plugin hooks so the trampoline set in init does
     * not reach other tests.
     */
    fun stop() {
        backend.stop()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    companion object {
        /**
         * The same name is read both as the bundled asset and as the cached copy by the two
         * parsers of newDownloader.
         */
        const val PRESENTATION_FILE = "prod-c.pres.bin"
        const val ATTEMPTS_FILE = "attempts.bin"

        /**
         * Reads a file from the app's asset sources on disk, relative to the working directory, to
         * compare against what a download produced.
         */
        fun asset(name: String): ByteArray = File("src/main/assets", name).readBytes()
    }
}
