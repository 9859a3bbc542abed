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
import k9.a
import logging.AppLogger
import m9.a_2
import app.nav.NavigationHolder
import observers.BaseSingleObserver
import p8.i_2
import p8.o_2
import schedulers.SchedulerProvider
import sync.SyncDetails
import java.util.Date

class UserContentSelectionManager(
    val schedulerProvider: SchedulerProvider,
    private val contentDownloader: ContentDownloader,
    val syncDetailsProvider: SyncDetails,
    private val contentEnvironment: String,
    private val experimentContentSide: String
) : ContentManager, UserSelectionManager {

    // Subjects that keep their latest value: P() creates one, Q() creates one with a default value,
    // R() reads the current value.
    private val allLevelsObservable: a_2<List<LevelModel>> = a_2.P()
    private val selectedLevelObservable: a_2<LevelModel> = a_2.P()
    private val selectedCourseObservable: a_2<CourseModel> = a_2.P()
    private val selectedLessonObservable: a_2<LessonModel> = a_2.P()
    private val currentLessonComponentObservable: a_2<LessonComponentModel> =
        a_2.P()
    private val currentSimpleLevelSubject: a_2<SimpleLevel> = a_2.P()
    private val currentSimpleCourseSubject: a_2<SimpleCourse> = a_2.P()
    private val currentSimpleLessonSubject: a_2<SimpleLesson> = a_2.P()
    private val cachedPlayLessonSubject: a_2<PlayLesson> = a_2.P()
    private val contentMetadataObservable: a_2<ContentMetadata> =
        a_2.P()
    private val contentStateContextObservable =
        a_2.Q(ContentSelectionContext())
    private val compositeDisposable = s8.a_2()

    init {
        // getContent() adds to compositeDisposable, so that field and the subjects must stay
        // declared above this block. Kotlin runs initializers and init blocks in textual order.
        getContent()
    }

    override val cachedPlayLesson: i_2<PlayLesson> = cachedPlayLessonSubject

    override fun cachePlayLesson(lesson: PlayLesson) {
        AppLogger.log("cached playlesson ${lesson.lessonName}")
        cachedPlayLessonSubject.onNext(lesson)
    }

    override val currentLesson: LessonModel?
        get() = selectedLessonObservable.R()

    override val currentSimpleCourse: i_2<SimpleCourse> = currentSimpleCourseSubject

    override val currentSimpleLesson: i_2<SimpleLesson> = currentSimpleLessonSubject

    override val currentSimpleLevel: i_2<SimpleLevel> = currentSimpleLevelSubject

    override fun observeContentContext(): i_2<ContentSelectionContext> =
        contentStateContextObservable

    override fun observeContentMetadata(): i_2<ContentMetadata> =
        contentMetadataObservable

    override fun observeCurrentCourse(): i_2<CourseModel> = selectedCourseObservable

    override fun observeCurrentLesson(): i_2<LessonModel> = selectedLessonObservable

    override fun observeCurrentLessonComponent(): i_2<LessonComponentModel> =
        currentLessonComponentObservable

    override fun observeCurrentLevel(): i_2<LevelModel> = selectedLevelObservable

    override fun observeLevels(): i_2<List<LevelModel>> = allLevelsObservable

    override fun setCourseSelection(simpleCourse: SimpleCourse) {
        schedulerProvider.mainScheduler.c {
            currentSimpleCourseSubject.onNext(simpleCourse)
            // The course is looked up only inside the currently selected level. If no level is
            // selected yet or no series id matches, only the simple course is emitted and the
            // selected course keeps its previous value.
            selectedLevelObservable.R()?.courses?.find { course ->
                course.identification.seriesId == simpleCourse.id
            }?.let { course ->
                selectedCourseObservable.onNext(course)
            }
        }
    }

    override fun setLevelSelection(simpleLevel: SimpleLevel) {
        schedulerProvider.mainScheduler.c {
            currentSimpleLevelSubject.onNext(simpleLevel)
            // This searches only levels that passed filterLevels, so a level with no courses is
            // never selected. Before the first content emission R() is null and nothing gets
            // selected.
            allLevelsObservable.R()?.find { level ->
                level.identification.seriesId == simpleLevel.id
            }?.let { level ->
                selectedLevelObservable.onNext(level)
            }
        }
    }

    override fun setCurrentLessonComponent(
        lessonComponent: LessonComponentModel,
        isFullLesson: Boolean,
        presentationType: PresentationType
    ) {
        schedulerProvider.mainScheduler.c {
            // The context is updated before any download starts, so it can change ahead of the
            // component emission.
            updateContentContextFromPresentationType(presentationType)
            if (!isFullLesson) {
                NavigationHolder.sharedNavigator?.setUserId("Attempting to download full lesson component")
                downloadCompleteLessonComponent(lessonComponent)
                    .a(object : BaseSingleObserver<LessonComponentModel>() {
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

    override fun setStartLessonSelection(lesson: SimpleLesson) {
        lesson.startLesson = true
        AppLogger.log("startLesson selected ${lesson.lessonName}")
        // A play lesson is not looked up in the selected course; the fixed play lesson model is
        // emitted instead.
        if (lesson is PlayLesson) {
            cachePlayLesson(lesson)
            sendPlayLesson()
        } else {
            nextLesson(lesson)
        }
    }

    override fun startNextLesson() {
        // With no current lesson or no next lesson, the default lesson is emitted.
        currentSimpleLessonSubject.R()?.nextLesson?.let { lesson ->
            nextLesson(lesson)
        } ?: sendDefaultLesson()
    }

    override fun updateContentSide(side: String) {
        schedulerProvider.mainScheduler.c {
            // The timestamp is reset only when the value actually changes; repeating the persisted
            // side leaves it as is.
            if (isSideDifferentFromPersisted(side)) {
                syncDetailsProvider.saveContentExperimentSide(side)
                syncDetailsProvider.resetTimeStamp()
            }
        }
    }

    override fun updateContentStage(stage: String) {
        schedulerProvider.mainScheduler.c {
            // Same rule as for the side: an unchanged stage leaves the timestamp alone.
            if (isStageDifferentFromPersisted(stage)) {
                syncDetailsProvider.saveContentStage(stage)
                syncDetailsProvider.resetTimeStamp()
            }
        }
    }

    override fun completeCurrentLesson() {
        schedulerProvider.mainScheduler.c {
            // Only lessons emitted through emitLesson reach this subject, so nothing is logged if
            // no lesson was started.
            currentSimpleLessonSubject.R()?.let {
                logLessonComplete(it)
            }
        }
    }

    private fun downloadCompleteLessonComponent(lessonComponent: LessonComponentModel): o_2<LessonComponentModel> {
        // This single never fails. A thrown error or an unsuccessful response both resolve to the
        // original, possibly partial component, so the caller's onSuccess always fires.
        return o_2.c { emitter ->
            val request = ContentDownloader.Request(lessonComponent.identification.id)
            contentDownloader.downloadHeavyLessonComponent(request)
                .a(object : BaseSingleObserver<ContentDownloader.Response>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        NavigationHolder.sharedNavigator?.setUserId("failed to download lesson component")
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
                            NavigationHolder.sharedNavigator?.setUserId("failed to download lesson component due to app or server error")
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

    private fun emitLesson(lesson: SimpleLesson, model: LessonModel) {
        // The simple lesson is emitted before the model, so a subscriber to the model that reads
        // currentSimpleLessonSubject gets the matching lesson.
        currentSimpleLessonSubject.onNext(lesson)
        selectedLessonObservable.onNext(model)
    }

    private fun filterLevels(levels: List<LevelModel>): List<LevelModel> {
        // For example, levels with 3, 0 and 2 courses leave two levels.
        return levels.filter { it.courses.size > 0 }
    }

    private fun getContent() {
        // F() observes on the given scheduler, B() subscribes with a consumer
        val disposable =
            contentDownloader
                .subscribeToLevels()
                .F(schedulerProvider.mainScheduler)
                .B {
                    // A missing levels list becomes an empty list, so observers still receive an
                    // emission.
                    setLevels(it.levels?.levels ?: LevelsModel(emptyList()).levels)
                    parseAndEmitContentMetadata(it)
                }
        // adds the subscription to the composite disposable
        disposable.a(compositeDisposable)
    }

    private fun logLessonStart(lesson: SimpleLesson) {
        LessonAnalytics.logStart(lesson)
    }

    private fun logLessonComplete(lesson: SimpleLesson) {
        // End time is in epoch milliseconds and is set before logging so the completion event
        // carries it.
        lesson.lessonEndTime = Date().time
        LessonAnalytics.logComplete(lesson)
    }

    private fun nextLesson(lesson: SimpleLesson) {
        AppLogger.log("next lesson ${lesson.lessonName}")
        schedulerProvider.mainScheduler.c {
            lesson.lessonStartTime = Date().time
            // Without a selected course, or when the course has no lesson with this series id,
            // nothing is logged or emitted, though the start time above is already stamped.
            selectedCourseObservable.R()?.let { course ->
                val lessonModel = course.lessons?.find { lessonModel ->
                    lessonModel.lesson.identification.seriesId == lesson.id
                }
                lessonModel?.let {
                    AppLogger.log("next lesson found in content ${lesson.lessonName}")
                    // Level and course titles come from the last simple selections and are null if
                    // none has been made.
                    lesson.level = currentSimpleLevelSubject.R()?.title
                    lesson.course = currentSimpleCourseSubject.R()?.courseTitle
                    logLessonStart(lesson)
                    updateContentContextForLesson(lessonModel.lesson)
                    emitLesson(lesson, lessonModel.lesson)
                }
            }
        }
    }

    private fun parseAndEmitContentMetadata(contentPresentationModel: PresentationModel) {
        val contentMetadata = ContentMetadata(
            contentPresentationModel.identification.id,
            experimentContentSide,
            contentEnvironment
        )
        AppLogger.info("ContentMetadata $contentMetadata")
        NavigationHolder.sharedNavigator?.setUserProperty(
            "contentVersion",
            contentMetadata.presentationId
        )
        contentMetadataObservable.onNext(contentMetadata)
    }

    private fun sendDefaultLesson() {
        AppLogger.log("sendDefaultLesson()")
        schedulerProvider.mainScheduler.c {
            val defaultLesson = defaultLesson()
            selectedLessonObservable.onNext(defaultLesson)
        }
    }

    private fun sendPlayLesson() {
        AppLogger.log("sendPlayLesson()")
        schedulerProvider.mainScheduler.c {
            val defaultLesson = playLesson()
            selectedLessonObservable.onNext(defaultLesson)
        }
    }

    private fun setLevels(levels: List<LevelModel>) {
        val filteredLevels = filterLevels(levels)
        allLevelsObservable.onNext(filteredLevels)
    }

    private fun updateContentContextForLesson(lessonModel: LessonModel) {
        // The context object is changed in place and the same instance is emitted again, so anyone
        // holding an earlier value sees these fields change too. Q() seeded a default, so R() is
        // non-null here.
        contentStateContextObservable.R()?.let {
            it.lessonSeriesId = lessonModel.identification.seriesId
            // Selecting a lesson always switches the context to COURSES and narrows
            // contextSeriesIds to this one lesson.
            it.presentationType = PresentationType.COURSES
            it.contextSeriesIds = listOf(lessonModel.identification.seriesId)
            contentStateContextObservable.onNext(it)
        }
    }

    private fun updateContentContextFromPresentationType(presentationType: PresentationType) {
        contentStateContextObservable.R()?.let {
            it.presentationType = presentationType
            contentStateContextObservable.onNext(it)
        }
    }
}
