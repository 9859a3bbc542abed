/*
 * Keeps the user's current content choices (levels, level, course, lesson, lesson component,
 * cached play lesson, content context and metadata) in BehaviorSubjects, so every subscriber gets
 * the latest value on subscribe, and exposes them as observables. On creation it subscribes to the
 * downloader's level stream, which fills the level list and the metadata. Selections resolve down
 * a chain: a simple level is matched in the level list, a simple course in the selected level, and
 * a lesson in the selected course. So the model subjects only update when the level, then the
 * course, were selected first. Most updates are posted to the main-thread scheduler rather than
 * run inline.
 */
package com.quaritor.learn.violin.model.repository

import analytics.LessonAnalytics
import com.quaritor.learn.violin.model.content.ContentMetadata
import com.quaritor.learn.violin.model.content.PlayLesson
import com.quaritor.learn.violin.model.content.SimpleCourse
import com.quaritor.learn.violin.model.content.SimpleLesson
import com.quaritor.learn.violin.model.content.SimpleLevel
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentDownloader
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.repository.interfaces.content.UserSelectionManager
import com.quaritor.learn.violin.model.sob.LessonComponentModel
import com.quaritor.learn.violin.model.sob.LessonModel
import com.quaritor.learn.violin.model.sob.PresentationModel
import com.quaritor.learn.violin.model.sob.defaultLesson
import com.quaritor.learn.violin.model.sob.playLesson
import com.quaritor.learn.violin.model.sob.levels.CourseModel
import com.quaritor.learn.violin.model.sob.levels.LevelModel
import com.quaritor.learn.violin.model.sob.levels.LevelsModel
import com.quaritor.learn.violin.model.state.ContentSelectionContext
import com.quaritor.learn.violin.model.state.PresentationType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import logging.AppLogger
import io.reactivex.subjects.BehaviorSubject
import app.nav.NavigationHolder
import observers.ResultObserver
import io.reactivex.Observable
import io.reactivex.Single
import schedulers.SchedulerProvider
import sync.SyncDetails
import java.util.Date
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/**
 * Singleton scope means every injection point shares one set of subjects and one level
 * subscription.
 */
@Singleton
class UserContentSelectionManager @Inject constructor(
    val schedulerProvider: SchedulerProvider,
    private val contentDownloader: ContentDownloader,
    val syncDetailsProvider: SyncDetails,
    @Named("contentEnvironment") private val contentEnvironment: String,
    @Named("experimentContentSide") private val experimentContentSide: String
) : ContentManager, UserSelectionManager {

    // Subjects that keep their latest value: P() creates one, Q() creates one with a default value,
    // R() reads the current value.
    private val allLevelsObservable: BehaviorSubject<List<LevelModel>> = BehaviorSubject.create()
    private val selectedLevelObservable: BehaviorSubject<LevelModel> = BehaviorSubject.create()
    private val selectedCourseObservable: BehaviorSubject<CourseModel> = BehaviorSubject.create()
    private val selectedLessonObservable: BehaviorSubject<LessonModel> = BehaviorSubject.create()
    private val currentLessonComponentObservable: BehaviorSubject<LessonComponentModel> =
        BehaviorSubject.create()
    /**
     * The simple subjects record what the user picked even when no matching model is found, so
     * they can run ahead of the model subjects.
     */
    private val currentSimpleLevelSubject: BehaviorSubject<SimpleLevel> = BehaviorSubject.create()
    private val currentSimpleCourseSubject: BehaviorSubject<SimpleCourse> = BehaviorSubject.create()
    private val currentSimpleLessonSubject: BehaviorSubject<SimpleLesson> = BehaviorSubject.create()
    private val cachedPlayLessonSubject: BehaviorSubject<PlayLesson> = BehaviorSubject.create()
    private val contentMetadataObservable: BehaviorSubject<ContentMetadata> =
        BehaviorSubject.create()
    /**
     * Created with a default, so its value is never null; the update methods mutate this one
     * instance in place and re-emit it, so subscribers get the same object each time.
     */
    private val contentStateContextObservable =
        BehaviorSubject.createDefault(ContentSelectionContext())
    /**
     * Holds the level-stream subscription made in getContent.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Kotlin runs property initializers and init blocks in source order, so this sits after the
     * subjects that getContent's callback writes to.
     */
    init {
        getContent()
    }

    /**
     * Replays the last cached play lesson to new subscribers; emits nothing until cachePlayLesson
     * is first called.
     */
    override val cachedPlayLesson: Observable<PlayLesson> = cachedPlayLessonSubject

    override fun cachePlayLesson(lesson: PlayLesson) {
        AppLogger.log("cached playlesson ${lesson.lessonName}")
        cachedPlayLessonSubject.onNext(lesson)
    }

    /**
     * Synchronous read of the last emitted lesson model; null until a lesson, default lesson or
     * play lesson has been emitted.
     */
    override val currentLesson: LessonModel?
        get() = selectedLessonObservable.value

    override val currentSimpleCourse: Observable<SimpleCourse> = currentSimpleCourseSubject

    override val currentSimpleLesson: Observable<SimpleLesson> = currentSimpleLessonSubject

    override val currentSimpleLevel: Observable<SimpleLevel> = currentSimpleLevelSubject

    override fun observeContentContext(): Observable<ContentSelectionContext> =
        contentStateContextObservable

    override fun observeContentMetadata(): Observable<ContentMetadata> =
        contentMetadataObservable

    override fun observeCurrentCourse(): Observable<CourseModel> = selectedCourseObservable

    override fun observeCurrentLesson(): Observable<LessonModel> = selectedLessonObservable

    override fun observeCurrentLessonComponent(): Observable<LessonComponentModel> =
        currentLessonComponentObservable

    override fun observeCurrentLevel(): Observable<LevelModel> = selectedLevelObservable

    override fun observeLevels(): Observable<List<LevelModel>> = allLevelsObservable

    /**
     * The simple course is always emitted; the model is looked up by seriesId == simpleCourse.id
     * among the selected level's courses. With no level selected or no match, the selected course
     * keeps its previous value.
     */
    override fun setCourseSelection(simpleCourse: SimpleCourse) {
        schedulerProvider.mainThread().scheduleDirect {
            currentSimpleCourseSubject.onNext(simpleCourse)
            selectedLevelObservable.value?.courses?.find { course ->
                course.identification.seriesId == simpleCourse.id
            }?.let { course ->
                selectedCourseObservable.onNext(course)
            }
        }
    }

    /**
     * Matches the simple level against the filtered level list by seriesId; if the levels have not
     * arrived yet, only the simple level is emitted.
     */
    override fun setLevelSelection(simpleLevel: SimpleLevel) {
        schedulerProvider.mainThread().scheduleDirect {
            currentSimpleLevelSubject.onNext(simpleLevel)
            allLevelsObservable.value?.find { level ->
                level.identification.seriesId == simpleLevel.id
            }?.let { level ->
                selectedLevelObservable.onNext(level)
            }
        }
    }

    /**
     * The context's presentation type is updated before the component is emitted. A partial
     * component triggers a heavy download, so its emission comes later and asynchronously. The
     * download Single falls back to the given component, so a component is emitted in either
     * branch.
     */
    override fun setCurrentLessonComponent(
        lessonComponent: LessonComponentModel,
        isFullLesson: Boolean,
        presentationType: PresentationType
    ) {
        schedulerProvider.mainThread().scheduleDirect {
            updateContentContextFromPresentationType(presentationType)
            if (!isFullLesson) {
                NavigationHolder.sharedNavigator?.leaveBreadcrumb("Attempting to download full lesson component")
                downloadCompleteLessonComponent(lessonComponent)
                    .subscribe(object : ResultObserver<LessonComponentModel>() {
                        override fun onSuccess(downloaded: LessonComponentModel) {
                            super.onSuccess(downloaded)
                            currentLessonComponentObservable.onNext(downloaded)
                        }
                    })
            } else {
                currentLessonComponentObservable.onNext(lessonComponent)
            }
        }
    }

    /**
     * Sets isStartLesson on the caller's own object. A PlayLesson is cached and the built-in play
     * lesson model is emitted, without analytics or a change to the current simple lesson. Any
     * other lesson goes through nextLesson's lookup.
     */
    override fun setStartLessonSelection(lesson: SimpleLesson) {
        lesson.isStartLesson = true
        AppLogger.log("startLesson selected ${lesson.lessonName}")
        if (lesson is PlayLesson) {
            cachePlayLesson(lesson)
            sendPlayLesson()
        } else {
            nextLesson(lesson)
        }
    }

    /**
     * Falls back to the default lesson when there is no current simple lesson or it has no
     * nextLesson; the let block returns Unit, so it never triggers the fallback itself.
     */
    override fun startNextLesson() {
        currentSimpleLessonSubject.value?.nextLesson?.let { lesson ->
            nextLesson(lesson)
        } ?: sendDefaultLesson()
    }

    /**
     * Saves the side and resets the sync timestamp only when the side differs from the persisted
     * one, so repeating the same side changes nothing.
     */
    override fun updateContentSide(side: String) {
        schedulerProvider.mainThread().scheduleDirect {
            if (isSideDifferentFromPersisted(side)) {
                syncDetailsProvider.saveContentExperimentSide(side)
                syncDetailsProvider.resetTimeStamp()
            }
        }
    }

    /**
     * Same rule as updateContentSide, applied to the persisted stage.
     */
    override fun updateContentStage(stage: String) {
        schedulerProvider.mainThread().scheduleDirect {
            if (isStageDifferentFromPersisted(stage)) {
                syncDetailsProvider.saveContentStage(stage)
                syncDetailsProvider.resetTimeStamp()
            }
        }
    }

    /**
     * No-op when no simple lesson has been emitted yet.
     */
    override fun completeCurrentLesson() {
        schedulerProvider.mainThread().scheduleDirect {
            currentSimpleLessonSubject.value?.let {
                logLessonComplete(it)
            }
        }
    }

    /**
     * Never signals an error. A Success response yields the downloaded component; a non-success
     * response or a failed call yields the original component.
     */
    private fun downloadCompleteLessonComponent(lessonComponent: LessonComponentModel): Single<LessonComponentModel> {
        return Single.create { emitter ->
            val request = ContentDownloader.Request(lessonComponent.identification.id)
            contentDownloader.downloadHeavyLessonComponent(request)
                .subscribe(object : ResultObserver<ContentDownloader.Response>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        NavigationHolder.sharedNavigator?.leaveBreadcrumb("failed to download lesson component")
                        AppLogger.logError(e)
                        // Return the original lesson component if download fails.
                        emitter.onSuccess(lessonComponent)
                    }

                    override fun onSuccess(response: ContentDownloader.Response) {
                        super.onSuccess(response)
                        if (response.isSuccess()) {
                            // The cast relies on isSuccess() being true only for the Success
                            // subtype.
                            val successResponse = response as ContentDownloader.Response.Success
                            // If the download is successful, return the complete lesson component
                            emitter.onSuccess(successResponse.lessonComponentModel)
                        } else {
                            // In case of server or app error, log it and return the original lesson component
                            NavigationHolder.sharedNavigator?.leaveBreadcrumb("failed to download lesson component due to app or server error")
                            emitter.onSuccess(lessonComponent)
                        }
                    }
                })
        }
    }

    // method to check if persisted compared to incoming side is different.
    // it will be used to take decision regarding updating the persisted side.
    private fun isSideDifferentFromPersisted(newSide: String): Boolean =
        newSide != syncDetailsProvider.getContentExperimentSide()

    // method to check if persisted compared to incoming stage is different.
    // it will be used to take decision regarding updating the persisted stage.
    private fun isStageDifferentFromPersisted(newStage: String): Boolean =
        newStage != syncDetailsProvider.getContentStage()

    /**
     * The simple lesson is emitted before its model, so a subscriber to the model can already read
     * the matching current simple lesson.
     */
    private fun emitLesson(lesson: SimpleLesson, model: LessonModel) {
        currentSimpleLessonSubject.onNext(lesson)
        selectedLessonObservable.onNext(model)
    }

    /**
     * Drops levels without courses; for levels with 2, 0 and 1 courses, the two with courses
     * remain, in their original order.
     */
    private fun filterLevels(levels: List<LevelModel>): List<LevelModel> {
        return levels.filter { it.courses.size > 0 }
    }

    private fun getContent() {
        // F() observes on the given scheduler, B() subscribes with a consumer
        val disposable =
            contentDownloader
                .subscribeToLevels()
                .observeOn(schedulerProvider.mainThread())
                .subscribe {
                    // A missing levels payload becomes an empty list, so subscribers see an empty
                    // level list rather than no emission.
                    setLevels(it.levels?.levels ?: LevelsModel(emptyList()).levels)
                    parseAndEmitContentMetadata(it)
                }
        // adds the subscription to the composite disposable
        disposable.addTo(compositeDisposable)
    }

    private fun logLessonStart(lesson: SimpleLesson) {
        LessonAnalytics.trackLessonStarted(lesson)
    }

    private fun logLessonComplete(lesson: SimpleLesson) {
        lesson.lessonEndTime = Date().time
        LessonAnalytics.trackLessonCompleted(lesson)
    }

    /**
     * Runs on the main-thread scheduler. The start time is stamped before the lookup, so it is set
     * even when the lesson is not found. A miss, or no selected course, emits nothing and has no
     * default fallback.
     */
    private fun nextLesson(lesson: SimpleLesson) {
        AppLogger.log("next lesson ${lesson.lessonName}")
        schedulerProvider.mainThread().scheduleDirect {
            lesson.lessonStartTime = Date().time
            selectedCourseObservable.value?.let { course ->
                val lessonModel = course.lessons?.find { lessonModel ->
                    lessonModel.lesson.identification.seriesId == lesson.id
                }
                lessonModel?.let {
                    AppLogger.log("next lesson found in content ${lesson.lessonName}")
                    // Level and course titles come from the simple subjects and are null when none
                    // was selected.
                    lesson.level = currentSimpleLevelSubject.value?.title
                    lesson.course = currentSimpleCourseSubject.value?.courseTitle
                    logLessonStart(lesson)
                    // Context is updated before emitLesson, so lesson subscribers that read the
                    // context see this lesson.
                    updateContentContextForLesson(lessonModel.lesson)
                    emitLesson(lesson, lessonModel.lesson)
                }
            }
        }
    }

    /**
     * Built from the presentation's id plus the injected side and environment strings, so only the
     * id changes between level updates.
     */
    private fun parseAndEmitContentMetadata(contentPresentationModel: PresentationModel) {
        val contentMetadata = ContentMetadata(
            contentPresentationModel.identification.id,
            experimentContentSide,
            contentEnvironment
        )
        AppLogger.info("ContentMetadata $contentMetadata")
        // Sets the "contentVersion" user property to the presentation id.
        NavigationHolder.sharedNavigator?.setUserProperty(
            "contentVersion",
            contentMetadata.presentationId
        )
        contentMetadataObservable.onNext(contentMetadata)
    }

    /**
     * Only the lesson model subject changes; the current simple lesson keeps its previous value.
     */
    private fun sendDefaultLesson() {
        AppLogger.log("sendDefaultLesson()")
        schedulerProvider.mainThread().scheduleDirect {
            val defaultLesson = defaultLesson()
            selectedLessonObservable.onNext(defaultLesson)
        }
    }

    /**
     * Like sendDefaultLesson but emits the play lesson model; the PlayLesson itself was already
     * cached by the caller.
     */
    private fun sendPlayLesson() {
        AppLogger.log("sendPlayLesson()")
        schedulerProvider.mainThread().scheduleDirect {
            val defaultLesson = playLesson()
            selectedLessonObservable.onNext(defaultLesson)
        }
    }

    private fun setLevels(levels: List<LevelModel>) {
        val filteredLevels = filterLevels(levels)
        allLevelsObservable.onNext(filteredLevels)
    }

    /**
     * Points the context at a single lesson: its seriesId becomes both the lesson id and the only
     * context id, and the type is forced to COURSES.
     */
    private fun updateContentContextForLesson(lessonModel: LessonModel) {
        contentStateContextObservable.value?.let {
            it.lessonSeriesId = lessonModel.identification.seriesId
            it.presentationType = PresentationType.COURSES
            it.contextSeriesIds = listOf(lessonModel.identification.seriesId)
            contentStateContextObservable.onNext(it)
        }
    }

    /**
     * Changes only the presentation type; lesson and context ids stay as they were.
     */
    private fun updateContentContextFromPresentationType(presentationType: PresentationType) {
        contentStateContextObservable.value?.let {
            it.presentationType = presentationType
            contentStateContextObservable.onNext(it)
        }
    }
}
