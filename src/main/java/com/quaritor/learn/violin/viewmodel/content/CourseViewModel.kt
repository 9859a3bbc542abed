/*
 * Turns course content, progress state and colour streams into the lesson categories, course
 * colours, course summary and suggested lesson that a course screen observes. On a background
 * scheduler, per-lesson status maps are built from the course state and joined with each content
 * list into SimpleLesson lists. Those lists are merged, linked and ranked to pick a suggested
 * lesson, then split into five categories that are recoloured, stripped of empty ones, sorted and
 * posted. All subscriptions are created once at construction and kept through addDisposable, and
 * results leave through LiveData via postValue. Selecting a lesson opens either the paywall or the
 * lesson screen.
 */
package com.quaritor.learn.violin.viewmodel.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quaritor.learn.violin.model.content.ComparatorCompositionLessonCategory
import com.quaritor.learn.violin.model.content.CourseColors
import com.quaritor.learn.violin.model.content.CourseLessonCategory
import com.quaritor.learn.violin.model.content.DEFAULT_COURSE_COLOR
import com.quaritor.learn.violin.model.content.LessonStatusType
import com.quaritor.learn.violin.model.content.PlayLesson
import com.quaritor.learn.violin.model.content.SimpleCourse
import com.quaritor.learn.violin.model.content.SimpleLesson
import com.quaritor.learn.violin.model.content.SimpleLessonStatus
import com.quaritor.learn.violin.model.proto.api.content.LessonCategory
import com.quaritor.learn.violin.model.repository.interfaces.content.CourseContentRepository
import com.quaritor.learn.violin.model.repository.interfaces.content.UserSelectionManager
import com.quaritor.learn.violin.model.state.LessonState
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import com.quaritor.learn.violin.model.subscription.SubscriptionOfferingLocation
import com.quaritor.learn.violin.view.content.CourseFragmentDirections
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import app.nav.AppDirections
import app.navigation.NavigationCommandSink
import app.navigation.navigateSafely
import io.reactivex.Observable
import schedulers.SchedulerProvider
import io.reactivex.functions.Function4
import io.reactivex.functions.Function6
import logging.AppLogger
import javax.inject.Inject

/**
 * The three repository parameters are nullable vars so that clearReferences can drop them; init
 * reads them once, so clearing them does not stop subscriptions that already exist.
 */
class CourseViewModel @Inject constructor(
    private var courseContentRepository: CourseContentRepository?,
    private var stateRepository: StateRepository?,
    private var selectionManager: UserSelectionManager?,
    val lessonComparator: ComparatorCompositionLessonCategory,
    val schedulerProvider: SchedulerProvider,
    val navigationDispatcher: NavigationCommandSink
) : BaseViewModel() {

    /**
     * Each category subject keeps only its latest category, and toSerialized makes onNext safe
     * from more than one thread. The final stage emits only after all five have emitted at least
     * once.
     */
    private val learnLessonsCategorySubject =
        BehaviorSubject.create<CourseLessonCategory>().toSerialized()
    private val learnReviewLessonsCategorySubject =
        BehaviorSubject.create<CourseLessonCategory>().toSerialized()
    private val playLessonCategorySubject =
        BehaviorSubject.create<CourseLessonCategory>().toSerialized()
    private val dailyExercisesCategorySubject =
        BehaviorSubject.create<CourseLessonCategory>().toSerialized()
    private val dailyExercisesReviewCategorySubject =
        BehaviorSubject.create<CourseLessonCategory>().toSerialized()

    /**
     * Holds the sorted, non-empty categories exposed by getCategories; it is written only with
     * postValue from the background pipeline.
     */
    private val orderedCourseCategoriesLiveData = MutableLiveData<List<CourseLessonCategory>>()

    /**
     * Status maps are keyed by lesson id and are filled only by subscribeToCourseState. Until they
     * emit, the lesson-building stages that join them produce nothing.
     */
    private val currentLearnLessonStatusSubject =
        BehaviorSubject.create<Map<String, SimpleLessonStatus>>()
    private val currentExercisesStatusSubject =
        BehaviorSubject.create<Map<String, SimpleLessonStatus>>()
    private val currentPlayLessonStatusSubject =
        BehaviorSubject.create<Map<String, SimpleLessonStatus>>()

    /**
     * One SimpleLesson list per lesson kind; the merge stage at 169 waits until all three have a
     * value.
     */
    private val currentLearnSimpleLessonsSubject = BehaviorSubject.create<List<SimpleLesson>>()
    private val currentDailyExercisesSimpleLessonsSubject =
        BehaviorSubject.create<List<SimpleLesson>>()
    private val currentPlaySimpleLessonsSubject = BehaviorSubject.create<List<SimpleLesson>>()


    /**
     * These LiveData objects are created lazily on first access, either from a getter or from a
     * background postValue.
     */
    private val currentSimpleCourseLiveData by lazy { MutableLiveData<SimpleCourse>() }
    private val currentCourseColorsLiveData by lazy { MutableLiveData<CourseColors>() }

    private val nextActionStringLiveData by lazy { MutableLiveData<String>() }
    private val nextSuggestedLessonLiveData by lazy { MutableLiveData<SimpleLesson>() }

    init {
        // Setup runs on the io scheduler, not the constructor's thread. If the content repository
        // has already been cleared when the task runs, nothing is subscribed and no LiveData ever
        // receives a value.
        schedulerProvider.io().scheduleDirect {
            val contentRepository = courseContentRepository ?: return@scheduleDirect
            val stateSource = stateRepository
            val selectionRepository = selectionManager

            // Both sources are needed for status data. Without them the status subjects never
            // emit, so the joins at 86, 114 and 140 and every later stage stay silent.
            if (stateSource != null && selectionRepository != null) {
                subscribeToCourseState(contentRepository, stateSource)
                subscribeSimpleCourseUpdates(selectionRepository, stateSource)
            }
            // Re-emits whenever either the exercise status map or the exercise content list
            // changes. A lesson with no status entry gets skill score 0, the fixed default colour
            // string and 0 completions.
            addDisposable(
                Observables.combineLatest(currentExercisesStatusSubject, contentRepository.getCurrentDailyExercises())
                    .subscribe { pair ->

                        val statusMap = pair.first
                        val exercises = pair.second

                        // isLocked is always false here, so lessonSelected starts these lessons
                        // instead of showing the paywall.
                        val exerciseLessons = exercises.map { content ->
                            val status = statusMap[content.id]

                            SimpleLesson(
                                id = content.id,
                                lessonName = content.lessonName,
                                hasSkillScore =  content.hasSkillScore,
                                skillScore = status?.skillScore ?: 0,
                                lessonColor = status?.lessonColor ?: "FFFFFF",
                                isLocked = false,
                                timesCompleted = status?.timesCompleted ?: 0,
                                type = LessonCategory.EXERCISE,
                            orderCheck = content.orderCheck
                            )
                        }

                        // Feeds the merge stage at 169 as its exercise input.
                        currentDailyExercisesSimpleLessonsSubject.onNext(exerciseLessons)

                    }
            )

            // Same shape as the exercise join, with the learn status map and LEARN as the type.
            addDisposable(Observables.combineLatest(currentLearnLessonStatusSubject, contentRepository.getCurrentLearnComponents())
                .subscribe { pair ->

                    val statusMap = pair.first
                    val learnItems = pair.second

                    val learnLessons = learnItems.map { content ->
                        val status = statusMap[content.id]

                        SimpleLesson(
                            id = content.id,
                            lessonName = content.lessonName,
                            hasSkillScore =  content.hasSkillScore,
                            skillScore = status?.skillScore ?: 0,
                            lessonColor = status?.lessonColor ?: "FFFFFF",
                            isLocked = false,
                            timesCompleted = status?.timesCompleted ?: 0,
                            type = LessonCategory.LEARN,
                            orderCheck = content.orderCheck
                        )
                    }

                    currentLearnSimpleLessonsSubject.onNext(learnLessons)
                })


            // Same shape as the other joins, but it also copies isPerformLesson. Status comes from
            // the combined play map, which holds both practice and perform states.
            addDisposable(Observables.combineLatest(currentPlayLessonStatusSubject, contentRepository.getCurrentPlayComponents())
                .subscribe { pair ->


                    val statusMap = pair.first
                    val playItems = pair.second

                    val playLessons = playItems.map { content ->
                        val status = statusMap[content.id]

                        SimpleLesson(
                            id = content.id,
                            lessonName = content.lessonName,
                            hasSkillScore = content.hasSkillScore,
                            skillScore = status?.skillScore ?: 0,
                            isPerformLesson = content.isPerformLesson,
                            lessonColor = status?.lessonColor ?: "FFFFFF",
                            isLocked = false,
                            timesCompleted = status?.timesCompleted ?: 0,
                            type = LessonCategory.PLAY,
                            orderCheck = content.orderCheck
                        )
                    }

                    currentPlaySimpleLessonsSubject.onNext(playLessons)

                })


            // Merges the three lesson lists with the composition colours, links each lesson to a
            // neighbour, marks one suggested lesson and returns the whole list in descending
            // orderCheck order.
            addDisposable(
                Observable.combineLatest(currentLearnSimpleLessonsSubject, currentDailyExercisesSimpleLessonsSubject, currentPlaySimpleLessonsSubject, contentRepository.getCurrentCompositionColors(),
                    Function4<List<@JvmSuppressWildcards SimpleLesson>, List<@JvmSuppressWildcards SimpleLesson>, List<@JvmSuppressWildcards SimpleLesson>, CourseColors, List<@JvmSuppressWildcards SimpleLesson>>{learnLessons, dailyLessons, performLessons, colors ->
                        var fullListOfLessons = listOf(learnLessons, dailyLessons, performLessons).flatten()
                        // The descending sort sets the linking order. For orderCheck 3, 2, 1,
                        // lesson 3 gets nextLesson null, lesson 2 gets lesson 3 and lesson 1 gets
                        // lesson 2. Each lesson therefore points at the lesson with the next
                        // higher orderCheck.
                        fullListOfLessons = fullListOfLessons.sortedByDescending { it.orderCheck }

                        //here we are going to set what the "next lesson" will be for each lesson
                        var currentLesson : SimpleLesson? = null
                        var previousLesson : SimpleLesson? = null
                        for (lesson in fullListOfLessons) {

                            currentLesson = lesson
                            currentLesson.nextLesson = previousLesson
                            previousLesson = currentLesson
                        }

                        // pick the "next suggested lesson": the first one not yet completed, else the first play, exercise or learn lesson
                        var recommendedLesson : SimpleLesson? = fullListOfLessons.firstOrNull { it.timesCompleted == 0 }


                        // These fallbacks only run when every lesson has been completed. Every
                        // lesson built above has type LEARN, EXERCISE or PLAY, so a non-empty list
                        // always yields a suggestion here.
                        recommendedLesson = recommendedLesson ?: fullListOfLessons.firstOrNull { it.type == LessonCategory.PLAY}
                        recommendedLesson = recommendedLesson ?: fullListOfLessons.firstOrNull { it.type == LessonCategory.EXERCISE}
                        recommendedLesson = recommendedLesson ?: fullListOfLessons.firstOrNull { it.type == LessonCategory.LEARN}

                        // The SimpleLesson objects are mutated in place, so the new colour and
                        // outline travel with the same instances into the category lists below.
                        recommendedLesson?.let {
                            it.lessonColor = colors.recommendedLessonColor
                            it.showOutline = true
                        }
                        // With an empty merged list, both sides are null and no suggested lesson
                        // is posted.
                        recommendedLesson?.let(::nextSuggestedLesson) ?: fullListOfLessons.firstOrNull()?.let(::nextSuggestedLesson)


                        fullListOfLessons

                    }).subscribe { fullListOfLessons ->

                    var learnLessons = fullListOfLessons.filter { it.type == LessonCategory.LEARN}.sortedBy { it.orderCheck }
                    var dailyLessons = fullListOfLessons.filter { it.type == LessonCategory.EXERCISE }.sortedBy { it.orderCheck }
                    var performLessons = fullListOfLessons.filter { it.type == LessonCategory.PLAY }.sortedBy { it.orderCheck }

                    var learnLessonsToDisplay = mutableListOf<SimpleLesson>()
                    var reviewLessons = mutableListOf<SimpleLesson>()

                    var dailyExercises : List<SimpleLesson>? = null
                    var dailyExercisesReview: List<SimpleLesson>? = null

                    // Learn lessons never completed go to the learn category, and any lesson
                    // completed at least once goes to learn review.
                    learnLessons.forEach {
                        if (it.timesCompleted == 0) {
                            learnLessonsToDisplay.add(it)
                        } else {
                            reviewLessons.add(it)
                        }
                    }

                    learnLessonsCategorySubject.onNext(
                        CourseLessonCategory(
                            getIconColorString(LessonStatusType.LEARN),
                            getCategoryString(LessonStatusType.LEARN),
                            DEFAULT_COURSE_COLOR,
                            learnLessonsToDisplay,
                            LessonStatusType.LEARN
                        )
                    )

                    learnReviewLessonsCategorySubject.onNext(
                        CourseLessonCategory(
                            getIconColorString(LessonStatusType.LEARN_REVIEW),
                            getCategoryString(LessonStatusType.LEARN_REVIEW),
                            DEFAULT_COURSE_COLOR,
                            reviewLessons,
                            LessonStatusType.LEARN_REVIEW
                        )
                    )

                    // daily exercises move to the review category once all of them have been completed
                    if (dailyLessons.count { it.timesCompleted == 0 } != 0) {
                        // An empty exercise list has no uncompleted entries and so takes the else
                        // branch. Both exercise categories then end up empty and are dropped by
                        // the filter at 297.
                        dailyExercises = dailyLessons
                        dailyExercisesReview = emptyList()
                    } else {
                        dailyExercises = emptyList()
                        dailyExercisesReview = dailyLessons
                    }

                    dailyExercisesCategorySubject.onNext(
                        CourseLessonCategory(
                            getIconColorString(LessonStatusType.EXERCISES),
                            getCategoryString(LessonStatusType.EXERCISES),
                            DEFAULT_COURSE_COLOR,
                            dailyExercises,
                            LessonStatusType.EXERCISES
                        )
                    )

                    dailyExercisesReviewCategorySubject.onNext(
                        CourseLessonCategory(
                            getIconColorString(LessonStatusType.EXERCISES_REVIEW),
                            getCategoryString(LessonStatusType.EXERCISES_REVIEW),
                            DEFAULT_COURSE_COLOR,
                            dailyExercisesReview,
                            LessonStatusType.EXERCISES_REVIEW
                        )
                    )

                    // the first two play lessons are shown together as a single entry
                    performLessons = if (performLessons.size > 1) listOf(PlayLesson(performLessons[0], performLessons[1])) else performLessons

                    // When there are three or more play lessons, only the first two appear, merged
                    // into one entry, and the rest are left out. With zero or one, the list passes
                    // through unchanged.
                    playLessonCategorySubject.onNext(
                        CourseLessonCategory(
                            getIconColorString(LessonStatusType.PLAY),
                            getCategoryString(LessonStatusType.PLAY),
                            DEFAULT_COURSE_COLOR,
                            performLessons,
                            LessonStatusType.PLAY
                        )
                    )
                })


            // Final stage: it waits for all five categories and the colours. It sets every
            // category's line colour to darkColor, drops categories with no lessons, sorts the
            // rest with the injected comparator and posts the result.
            addDisposable(
                Observable.combineLatest(
                    learnLessonsCategorySubject,
                    learnReviewLessonsCategorySubject,
                    dailyExercisesCategorySubject,
                    dailyExercisesReviewCategorySubject,
                    playLessonCategorySubject,
                    contentRepository.getCurrentCompositionColors(),
                    Function6<CourseLessonCategory, CourseLessonCategory, CourseLessonCategory, CourseLessonCategory, CourseLessonCategory, CourseColors, List<CourseLessonCategory>> { learnCategory, learnReviewCategory, exercisesCategory, exercisesReviewCategory, playCategory, colors ->
                        val categories = listOf(learnCategory, learnReviewCategory, exercisesCategory, exercisesReviewCategory, playCategory)
                        // This mutates the category objects in place before filtering, so even
                        // categories that are removed get the colour.
                        categories.forEach { it.categoryLineColorString = colors.darkColor }
                        categories.filter { it.lessons.isNotEmpty() }
                    }
                ).subscribe { categories ->
                    orderedCourseCategoriesLiveData.postValue(categories.sortedWith(lessonComparator))
                }
            )
        }
    }

    /**
     * After this call, startLesson skips the selection update because of the safe call but still
     * posts navigation. The state repository is not cleared here.
     */
    override fun clearReferences() {
        courseContentRepository = null
        selectionManager = null
    }

    /**
     * Only the isLocked flag decides between the paywall and starting the lesson.
     */
    fun lessonSelected(simpleLesson: SimpleLesson) {

        if (simpleLesson.isLocked) {
            showPaywall(simpleLesson)
        } else {
            startLesson(simpleLesson)
        }
    }

    /**
     * Receives the composition colours on every update from subscribeToCourseState.
     */
    fun getCurrentCourseColors(): LiveData<CourseColors> {
        return currentCourseColorsLiveData
    }

    /**
     * Receives the current course with its progress fields filled in by
     * subscribeSimpleCourseUpdates.
     */
    fun getCurrentSimpleCourse(): LiveData<SimpleCourse> {
        return currentSimpleCourseLiveData
    }

    /**
     * Exposes the next-action text LiveData.
     */
    fun getNextActionString(): LiveData<String> {
        return nextActionStringLiveData
    }

    /**
     * Receives the suggested lesson chosen in the merge stage.
     */
    fun getNextSuggestedLesson(): LiveData<SimpleLesson> {
        return nextSuggestedLessonLiveData
    }

    fun getCategories(): LiveData<List<CourseLessonCategory>> {
        return orderedCourseCategoriesLiveData
    }

    /**
     * A lesson type missing from the title map gives an empty title rather than failing.
     */
    private fun getCategoryString(lessonStatusType : LessonStatusType) : String {
        return LessonStatusType.lessonTypeToCategoryTitleString[lessonStatusType] ?: ""
    }

    /**
     * A lesson type missing from the icon colour map falls back to a fixed colour string.
     */
    private fun getIconColorString(lessonStatusType : LessonStatusType) : String {
        return LessonStatusType.lessonTypeToCategoryIconColorString[lessonStatusType] ?: "FFFFF"
    }

    /**
     * Uses postValue because it is called from the background merge stage.
     */
    private fun nextSuggestedLesson(simpleLesson: SimpleLesson){
        nextSuggestedLessonLiveData.postValue(simpleLesson)

    }

    /**
     * Records the lesson in the selection manager first, then queues a command that navigates from
     * the course screen to the lesson controller. The command runs only when the sink supplies a
     * navController.
     */
    private fun startLesson(lesson: SimpleLesson) {
        selectionManager?.setStartLessonSelection(lesson)
        navigationDispatcher.postCommand { navController ->
            navController.navigateSafely(CourseFragmentDirections.actionCourseFragmentToLessonControllerFragment())
        }
    }

    /**
     * Opens the paywall with the lesson's name and the content-lesson offering location. The
     * selection manager is not touched on this path.
     */
    private fun showPaywall(lesson: SimpleLesson) {
        navigationDispatcher.postCommand { navController ->
            navController.navigateSafely(
                AppDirections.paywall(
                    lessonName = lesson.lessonName,
                    subscribeSource = SubscriptionOfferingLocation.CONTENT_LESSON
                )
            )
        }
    }

    /**
     * Re-emits on every change to either the selected course or the course state. The same
     * SimpleCourse instance is mutated and posted again, so observers may receive an object they
     * already hold.
     */
    private fun subscribeSimpleCourseUpdates(
        selectionRepository: UserSelectionManager,
        stateSource: StateRepository
    ) {
        addDisposable(
            Observables.combineLatest(
                selectionRepository.currentSimpleCourse,
                stateSource.observeCurrentCourseState()
            )

                .subscribe { pair ->
                    val simpleCourse = pair.first
                    val state = pair.second

                    // Progress fields are copied from the state. showMedal needs at least one
                    // point after toInt and medal eligibility, so 0 points keeps it false even for
                    // an eligible course.
                    simpleCourse.numCompletedLessons = state.lessonsCompleted;
                    simpleCourse.pointsEarned = state.currentPoints.toInt();
                    simpleCourse.medalEarned = state.medalEarned;
                    simpleCourse.showMedal =
                        state.currentPoints.toInt() > 0 && state.medalEligible;

                    currentSimpleCourseLiveData.postValue(simpleCourse)
                }
        )
    }

    /**
     * Rebuilds all three status maps from scratch on every change to the colours or the course
     * state, then pushes them to the status subjects.
     */
    private fun subscribeToCourseState(contentRepository: CourseContentRepository, stateSource: StateRepository) {
        addDisposable(
            Observables.combineLatest(
                contentRepository.getCurrentCompositionColors(), stateSource.observeCurrentCourseState())
                .subscribe { pair ->
                    AppLogger.log("quinn course state update")

                    // Colours are posted on every emission, including ones caused only by a state
                    // change.
                    currentCourseColorsLiveData.postValue(pair.first)
                    val (colors, state) = pair

                    // Fresh maps on each emission mean lessons removed from the state also
                    // disappear from the statuses, instead of keeping old entries.
                    val simpleLessonStatusMap: MutableMap<String, SimpleLessonStatus> = java.util.HashMap()
                    val simpleDailyExercisesMap: MutableMap<String, SimpleLessonStatus> =
                        java.util.HashMap()
                    val simplePlayMap: MutableMap<String, SimpleLessonStatus> = java.util.HashMap()
                    var status: SimpleLessonStatus

                    // A lesson completed at least once gets darkColor, otherwise
                    // lessonNoProgressColor. If an id repeats within one list, the last entry
                    // wins.
                    for(lessonState : LessonState in state.learnStates) {
                        status = SimpleLessonStatus(lessonState.id,
                            if (lessonState.timesCompleted > 0) colors.darkColor else colors.lessonNoProgressColor,
                            lessonState.bestScore,
                            lessonState.timesCompleted)

                        simpleLessonStatusMap[lessonState.id] = status
                    }

                    for(lessonState : LessonState in state.dailyExerciseStates) {
                        status = SimpleLessonStatus(lessonState.id,
                            if (lessonState.timesCompleted > 0) colors.darkColor else colors.lessonNoProgressColor,
                            lessonState.bestScore,
                            lessonState.timesCompleted)

                        simpleDailyExercisesMap[lessonState.id] = status
                    }

                    // Practice states and perform states share the play map. A perform state with
                    // the same id as a practice state overwrites it, because this loop runs first.
                    for(lessonState : LessonState in state.practiceStates) {
                        status = SimpleLessonStatus(lessonState.id,
                            if (lessonState.timesCompleted > 0) colors.darkColor else colors.lessonNoProgressColor,
                            lessonState.bestScore,
                            lessonState.timesCompleted)

                        simplePlayMap[lessonState.id] = status
                    }

                    for(lessonState : LessonState in state.performStates) {
                        status = SimpleLessonStatus(lessonState.id,
                            if (lessonState.timesCompleted > 0) colors.darkColor else colors.lessonNoProgressColor,
                            lessonState.bestScore,
                            lessonState.timesCompleted)

                        simplePlayMap[lessonState.id] = status
                    }

                    // Each onNext sets off the matching join at 86, 114 or 140, and from there the
                    // merge and category stages.
                    currentLearnLessonStatusSubject.onNext(simpleLessonStatusMap)
                    currentExercisesStatusSubject.onNext(simpleDailyExercisesMap)
                    currentPlayLessonStatusSubject.onNext(simplePlayMap)
                }
        )
    }
}
