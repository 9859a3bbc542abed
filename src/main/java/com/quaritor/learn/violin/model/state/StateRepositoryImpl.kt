/*
 * In init, subscribes to the content manager's streams. It forwards the levels and the current
 * level, course and lesson ids into ContentState, and caches the latest metadata and selection
 * context in fields. save() stamps each attempt with those cached values before handing it to the
 * StateManager. The observe and get methods return ContentState's streams and results directly. As
 * a singleton, its subscriptions last as long as the instance.
 */
package com.quaritor.learn.violin.model.state

import com.quaritor.learn.violin.model.content.ContentMetadata
import com.quaritor.learn.violin.model.proto.api.state.State
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.state.interfaces.ContentState
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import schedulers.SchedulerProvider
import state.sync.SyncScheduler
import sync.SyncDetails
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the content state in step with the content the user selects, and saves attempts with the
 * lesson, context and presentation they were made in.
 */
@Singleton
class StateRepositoryImpl @Inject constructor(
    private val contentManager: ContentManager,
    private val userStateManager: StateManager,
    private val contentState: ContentState,
    private val schedulerProvider: SchedulerProvider,
    private val syncDetails: SyncDetails,
    private val syncWorkerStartCommand: SyncScheduler
) : StateRepository {

    /**
     * Collects the subscriptions made in init.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Latest metadata and selection context from the content manager, read by save(). Before their
     * first emission, an attempt gets a default ContentMetadata and ContentSelectionContext.
     */
    private var contentMetadata = ContentMetadata()
    private var contentContext = ContentSelectionContext()

    init {
        // Only level loading is moved to the io scheduler. The other subscriptions below run on
        // whatever thread their stream emits on.
        contentManager.observeLevels()
            .observeOn(schedulerProvider.io())
            .subscribe { contentState.loadStateForLevels(it) }
            .addTo(compositeDisposable)
        // A null level, like a null lesson below, is skipped, so ContentState keeps the id it
        // already had. The course and context streams are used without a null check.
        contentManager.observeCurrentLevel()
            .subscribe { level -> level?.let { contentState.setCurrentLevelId(it.identification.seriesId) } }
            .addTo(compositeDisposable)
        contentManager.observeCurrentCourse()
            .subscribe { contentState.setCurrentCourseId(it.identification.seriesId) }
            .addTo(compositeDisposable)
        contentManager.observeCurrentLesson()
            .subscribe { lesson -> lesson?.let { contentState.setCurrentLessonId(it.identification.seriesId) } }
            .addTo(compositeDisposable)
        contentManager.observeContentMetadata()
            .subscribe { metadata -> metadata?.let { contentMetadata = it } }
            .addTo(compositeDisposable)
        // Each emission replaces the cached selection context outright.
        contentManager.observeContentContext()
            .subscribe { contentContext = it }
            .addTo(compositeDisposable)
        // Attempts left unsynced by an earlier run are uploaded, and attempts made elsewhere are
        // downloaded, once the app starts with a logged-in user.
        if (syncDetails.isUserLoggedIn()) {
            syncWorkerStartCommand.enqueueSync()
        }
    }

    override fun save(attempt: State.Attempt) {
        // With no lesson in the context, the lesson series id is an empty string. Context ids are
        // cleared before adding, so they replace any already on the attempt: an attempt carrying
        // [a], saved in a context holding [b, c], keeps only [b, c].
        val attemptInContext = attempt.toBuilder()
            .setLessonSeriesId(contentContext.lessonSeriesId ?: "")
            .clearContextSeriesIds()
            .addAllContextSeriesIds(contentContext.contextSeriesIds)
            .setPresentationId(contentMetadata.presentationId)
            .build()
        // Attempts for which saveToUserState() is false are dropped here and never reach the
        // StateManager.
        if (attemptInContext.saveToUserState()) {
            userStateManager.save(attemptInContext)
        }
    }

    /**
     * These pass-throughs hand out ContentState's streams and results unchanged.
     */
    override fun observeCurrentCourseState(): Observable<CourseState> = contentState.subscribeCurrentCourseState()

    override fun observeCurrentLevelState(): Observable<LevelState> = contentState.subscribeCurrentLevelState()

    override fun observeCurrentLessonState(): Observable<LessonState> = contentState.subscribeCurrentLessonState()

    override fun getCurrentLessonState(): Maybe<LessonState> = contentState.getCurrentLessonState()

    override fun observeContentState(): Observable<List<LevelState>> = contentState.subscribeAllLevelStates()

    /**
     * Reloads the stored attempts, so attempts downloaded by a sync show in the states.
     */
    override fun reload() {
        // blockingGet holds the calling thread until the refresh finishes and rethrows its error
        // if it fails.
        userStateManager.refresh().blockingGet()
    }
}
