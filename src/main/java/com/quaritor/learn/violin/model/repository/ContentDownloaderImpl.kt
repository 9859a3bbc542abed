/*
 * Downloads the lesson presentation once, at construction, on the IO scheduler and publishes the
 * mapped model through a BehaviorSubject, so late subscribers still get the latest value. If the
 * network request fails, it falls back to the cache parser's snapshot, then to the backup parser's
 * snapshot, and emits that instead. Only presentations that came from the network are written back
 * to the cache. Heavy lesson components are fetched separately on demand, and a not-found error
 * becomes a Failure response rather than a stream error.
 */
package com.quaritor.learn.violin.model.repository

import android.content.Context
import lesson.remote.LessonContentApi
import com.quaritor.learn.violin.model.persistence.SoBContentMessageParser
import com.quaritor.learn.violin.model.proto.sob.LessonComponentOuterClass.LessonComponent
import com.quaritor.learn.violin.model.proto.sob.PresentationOuterClass.Presentation
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentDownloader
import com.quaritor.learn.violin.model.sob.PresentationModel
import com.quaritor.learn.violin.model.sob.toLessonComponent
import com.quaritor.learn.violin.model.sob.toPresentation
import util.writeStringToCache
import com.google.protobuf.util.JsonFormat
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale
import logging.AppLogger
import app.misc.BuildEnvironment
import app.misc.EnvironmentProvider
import app.misc.IdlingResourceHelper
import app.nav.NavigationHolder
import app.network.isNotFoundError
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import observers.ResultObserver
import schedulers.SchedulerProvider
import javax.inject.Inject
import javax.inject.Named

class ContentDownloaderImpl @Inject constructor(
    private val contentService: LessonContentApi,
    @Named("sobContentBackUpParser") private val sobContentBackUpParser: SoBContentMessageParser,
    @Named("sobContentCacheParser") private val sobContentCacheParser: SoBContentMessageParser,
    private val scheduler: SchedulerProvider,
    @Named("contentEnvironment") private val contentEnvironment: String,
    @Named("experimentContentSide") private val experimentContentSide: String,
    val appContext: Context
) : ContentDownloader {

    /**
     * Holds only the most recent model; nothing is emitted until the download or its fallback
     * completes, and a later success replaces the earlier value for new subscribers.
     */
    private val contentObservable: BehaviorSubject<PresentationModel> = BehaviorSubject.create()

    /**
     * Construction starts the fetch right away, so each instance issues exactly one presentation
     * request.
     */
    init {
        IdlingResourceHelper.incrementIdling()
        downloadContent()
    }

    private fun downloadContent() {
        scheduler.io().scheduleDirect{

            AppLogger.debug("ROBIN ===== start downloading content")
            // The control side is requested as "c", any other side is passed as is.
            val side =  if (experimentContentSide=="control") "c" else experimentContentSide
            contentService.fetchPresentation(contentEnvironment, side)
                .subscribe(object : DisposableSingleObserver<Presentation>() {
                    override fun onSuccess(value: Presentation) {
                        handleContentSuccess(value)
                    }

                    override fun onError(e: Throwable) {
                        handleContentDownloadFailure(e)
                    }
                })
        }
    }

    /**
     * The fallback order is cache first, then backup, and it runs on the IO scheduler because both
     * parsers read stored snapshots.
     */
    internal fun handleContentDownloadFailure(e: Throwable) {
        AppLogger.logError(e, "Failed to download content")
        scheduler.io().scheduleDirect {
            var presentation: Presentation? = pullCachedSobContent()
            if (presentation == null) {
                presentation = pullBackupSobContent()
            }
            // Passing false keeps a fallback presentation from being written back into the cache
            // as if it were fresh content.
            handleContentSuccess(presentation, false)
        }
    }

    /**
     * The cache write is scheduled as its own IO task, so emitting to subscribers does not wait
     * for it and the two can finish in either order.
     */
    private fun handleContentSuccess(content: Presentation, isFromNetwork: Boolean = true) {
        if (isFromNetwork) {
            scheduler.io().scheduleDirect({
                NavigationHolder.sharedNavigator?.leaveBreadcrumb("writing to SOB cache")
                sobContentCacheParser.updateMessage(content)
            })
        }
        extractAndEmitLevelsFromContent(content)
        printJsonToFile(content)
    }

    /**
     * Outside production builds, each presentation handled here is also dumped as protobuf JSON to
     * a cache file for inspection, overwriting it under the same file name.
     */
    private fun printJsonToFile(content: Presentation) {
        if (EnvironmentProvider.getEnvironment() != BuildEnvironment.production) {
            val jsonPresentation = JsonFormat.printer().print(content)
            appContext.writeStringToCache(jsonPresentation, "testPresentation.json")
        }
    }

    private fun pullBackupSobContent(): Presentation {
        NavigationHolder.sharedNavigator?.leaveBreadcrumb("Attempting to pull from back up")
        AppLogger.debug("Attempting to pull from back up")
        return sobContentBackUpParser.getMessageSnapshot()
    }

    private fun pullCachedSobContent(): Presentation? {
        NavigationHolder.sharedNavigator?.leaveBreadcrumb("Attempting to pull from cache on content download fail")
        AppLogger.debug("Attempting to pull from cache on content download fail")
        val content: Presentation = sobContentCacheParser.getMessageSnapshot()
        // An empty cache snapshot equals the default instance, so it is treated as missing. That
        // sends control on to the backup, and a cached presentation with no fields set counts as
        // missing too.
        return if (content == Presentation.getDefaultInstance()) null else content
    }

    /**
     * Single.create is lazy, so every subscription performs a new fetch. The ID is upper-cased
     * with Locale.US so device locale rules cannot alter it: "ab12" becomes "AB12".
     */
    override fun downloadHeavyLessonComponent(request: ContentDownloader.Request): Single<ContentDownloader.Response> {
        return Single.create{ emitter: SingleEmitter<ContentDownloader.Response> ->
            contentService.fetchLessonComponent(request.componentID.uppercase(Locale.US))
                .subscribe(object : ResultObserver<LessonComponent>() {
                    override fun onSuccess(value: LessonComponent) {
                        super.onSuccess(value)
                        // The Success response carries the ID from the returned component's
                        // identification, not the request's ID.
                        emitter.onSuccess(
                            ContentDownloader.Response.Success(
                                value.identification.id,
                                value.toLessonComponent()
                            )
                        )
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A not-found error completes the Single normally with a Failure holding
                        // the requested ID; every other error is passed on as an error.
                        if (e.isNotFoundError()) {
                            emitter.onSuccess(ContentDownloader.Response.Failure(request.componentID))
                        } else {
                            emitter.onError(e)
                        }
                    }
                })
        }
    }

    override fun extractAndEmitLevelsFromContent(content: Presentation) {
        // Emission is posted to the main-thread scheduler, so subscribers receive models there
        // whichever thread handled the content.
        scheduler.mainThread().scheduleDirect({
            AppLogger.debug("ROBIN ======= Emitting content")
            contentObservable.onNext(content.toPresentation())
        })
    }

    override fun subscribeToLevels(): Observable<PresentationModel> {
        return contentObservable
    }
}
