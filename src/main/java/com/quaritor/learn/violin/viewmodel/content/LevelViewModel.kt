/*
 * Builds the state for a level screen: a list of courses with progress colors and medal flags, a
 * level summary, and a CatWomanModel from the content repository, each exposed as LiveData. The
 * init block combines course states from the state repository with course color sets into a status
 * map, which it keeps in a BehaviorSubject. That subject is then combined with course content and
 * colors to produce the course list. Every subscription is registered through addDisposable, and
 * each combineLatest emits only after all of its sources have emitted at least once. User actions
 * post navigation commands to the injected sink.
 */
package com.quaritor.learn.violin.viewmodel.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.content.CatWomanModel
import com.quaritor.learn.violin.model.content.CourseColors
import com.quaritor.learn.violin.model.content.SimpleCourse
import com.quaritor.learn.violin.model.content.SimpleCourseContent
import com.quaritor.learn.violin.model.content.SimpleCourseStatus
import com.quaritor.learn.violin.model.content.SimpleLevel
import com.quaritor.learn.violin.model.repository.interfaces.content.LevelContentRepository
import com.quaritor.learn.violin.model.repository.interfaces.content.UserSelectionManager
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import app.navigation.NavigationCommandSink
import app.navigation.navigateSafely
import io.reactivex.Observable
import javax.inject.Inject

/**
 * The repositories are nullable vars so that clearReferences can drop them. If
 * levelContentRepository is null at construction, nothing is subscribed and all three LiveData
 * stay empty.
 */
class LevelViewModel @Inject constructor(
    private var levelContentRepository: LevelContentRepository?,
    private var selectionManager: UserSelectionManager?,
    private var stateRepository: StateRepository?,
    val navigationDispatcher: NavigationCommandSink
) :
    BaseViewModel() {
    private val currentLevel = MutableLiveData<SimpleLevel>()
    private val currentCatWomanModel = MutableLiveData<CatWomanModel>()
    private val courses = MutableLiveData<List<SimpleCourse>>()
    /**
     * Keeps the latest status map and replays it to the course-list stream. That stream cannot
     * emit until this subject has a value, so without a state repository the course list is never
     * produced.
     */
    private var internalSimpleCourseStatusMap = BehaviorSubject.create<Map<String, SimpleCourseStatus>>()

    init {
        levelContentRepository?.let { contentRepo ->
            addDisposable(
                contentRepo
                    .getCurrentCatWomanModel()
                    .subscribe { catWomanModel: CatWomanModel ->
                        currentCatWomanModel.postValue(catWomanModel)
                    }
            )
            // The status map and the level summary both depend on the state repository. Without
            // it, only the CatWomanModel is published.
            stateRepository?.let { stateRepo ->
                val courseStates = stateRepo
                    .observeCurrentLevelState()
                    .map { it.courseStates }

                addDisposable(
                    Observables.combineLatest(courseStates, contentRepo.getCurrentCourseColors())
                        .subscribe { (courseStateList, colorsList) ->
                            val statuses: MutableMap<String, SimpleCourseStatus> = HashMap()
                            // The color is picked by progress. A completed course gets mainColor,
                            // a course with points gets darkColor, and any other course gets
                            // noProgressColor. For example, isCompleted false with currentPoints 3
                            // yields darkColor. A missing color set or color falls back to
                            // "#F0F0F0".
                            for (state in courseStateList) {
                                val colors = colorsList.firstOrNull { it.courseId == state.id }
                                val color = when {
                                    state.isCompleted -> {
                                        colors?.mainColor
                                    }
                                    state.currentPoints > 0 -> {
                                        colors?.darkColor
                                    }
                                    else -> {
                                        colors?.noProgressColor
                                    }
                                }
                                // showMedal is true only when the course has points and is
                                // medal-eligible. currentPoints is converted to Int with toInt.
                                val status = SimpleCourseStatus(
                                    state.id,
                                    state.lessonsCompleted,
                                    state.currentPoints.toInt(),
                                    color ?: "#F0F0F0",
                                    (state.currentPoints > 0) && state.medalEligible,
                                    state.medalEarned,
                                    state.isCompleted
                                )
                                // If two states share an id, the later one overwrites the earlier
                                // entry.
                                statuses[state.id] = status
                            }
                            // Each emission publishes a freshly built map, which replaces the
                            // previous one as a whole.
                            internalSimpleCourseStatusMap.onNext(statuses)
                        }
                )
                // Runs only when a selection manager is present. The emitted level object is
                // mutated in place with the state's completion and medal counts before it is
                // posted.
                selectionManager?.let {
                    addDisposable(
                        Observables.combineLatest(
                            it.currentSimpleLevel,
                            stateRepo.observeCurrentLevelState()
                        )
                            .subscribe { (levelEntity, levelState) ->
                                levelEntity.coursesCompleted = levelState.coursesCompleted
                                levelEntity.medalsEarned = levelState.medalsEarned
                                currentLevel.postValue(levelEntity)
                            }
                    )
                }
            }

            addDisposable(
                Observable.combineLatest(
                    contentRepo.getCurrentCourseContent(),
                    internalSimpleCourseStatusMap,
                    contentRepo.getCurrentCourseColors()
                ) { courseContentList: List<SimpleCourseContent>, courseStatusMap: Map<String, SimpleCourseStatus>,
                    colorsList: List<CourseColors> ->
                    val courseList = courseContentList.map {
                        val simpleCourse = SimpleCourse(
                            it.index,
                            it.courseTitle,
                            it.artistName,
                            it.numOfLessons,
                            it.numOfStars,
                            artistImageUrl = it.artistImageUrl,
                            progressBarColor = it.progressBarColor,
                            courseHeaderImageUrl = it.courseHeaderImageUrl,
                            id = it.id,
                            artistQuote = it.artistQuote ?: ""
                        )
                        // Courses without an entry in the status map keep the default values from
                        // the SimpleCourse constructor.
                        courseStatusMap[it.id]?.let { status ->
                            simpleCourse.courseColor = status.courseColor
                            simpleCourse.medalEarned = status.medalEarned
                            simpleCourse.showMedal = status.showMedal
                            simpleCourse.numCompletedLessons = status.numCompletedLessons
                            simpleCourse.pointsEarned = status.numEarnedStars
                            simpleCourse.isCompleted = status.isCompleted
                        }
                        simpleCourse
                    }
                    // A course counts as in progress when it has started, has fewer completed
                    // lessons than its total, and is not flagged completed. For example, 3 of 10
                    // lessons qualifies.
                    val courseInProgress = courseList.firstOrNull { it.numCompletedLessons > 0 && it.numCompletedLessons < it.numOfLessons && !it.isCompleted }
                    // With no course in progress, the first not yet started course gets its dark color
                    if (courseInProgress == null) {
                        // This overrides the status color from the map for the first course with
                        // zero completed lessons. It falls back to "#F0F0F0" when that course has
                        // no color set.
                        courseList.firstOrNull {
                            it.numCompletedLessons == 0
                        }?.let {
                            val colors = colorsList.firstOrNull { colorSet ->
                                colorSet.courseId == it.id
                            }
                            it.courseColor = colors?.darkColor ?: "#F0F0F0"
                        }
                    }
                    return@combineLatest courseList
                }
                    .subscribe { simpleCourses ->
                        courses.postValue(simpleCourses)
                    }
            )
        }
    }

    /**
     * After this runs, courseSelected no longer records the selection, but it still posts
     * navigation. Streams already subscribed in init are not touched here.
     */
    public override fun clearReferences() {
        levelContentRepository = null
        stateRepository = null
        selectionManager = null
    }

    val allCompositionData: LiveData<List<SimpleCourse>>
        get() = courses
    val currentLevelData : LiveData<SimpleLevel>
        get() = currentLevel
    val womanAnimalData: LiveData<CatWomanModel>
        get() = currentCatWomanModel

    /**
     * Returns to the previous destination by popping the back stack.
     */
    fun homeButtonClicked() {
        navigationDispatcher.postCommand { nav -> nav.popBackStack() }
    }

    /**
     * The selection is stored before the navigation command is posted. If the manager has been
     * cleared, only the navigation happens.
     */
    fun courseSelected(simpleCourse: SimpleCourse) {
        selectionManager?.setCourseSelection(simpleCourse)
        navigationDispatcher.postCommand { nav -> nav.navigateSafely(R.id.action_levelFragment_to_courseFragment) }
    }
}
