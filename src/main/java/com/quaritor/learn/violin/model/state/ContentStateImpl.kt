/*
 * Keeps the learner's selected level, course and lesson as a chain of BehaviorSubjects.
 * loadStateForLevels publishes the full level list, and the setters push ids. Three combineLatest
 * pipelines then find the level in the list, the course in that level and the lesson in that
 * course, each emitting only when its id is found. A subscription to the state manager's update
 * stream rebuilds the level list on the io scheduler, and the change flows down the chain. Code
 * that writes the level list synchronizes on this instance.
 */
package com.quaritor.learn.violin.model.state

import com.quaritor.learn.violin.model.sob.levels.LevelModel
import com.quaritor.learn.violin.model.state.interfaces.ContentState
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import schedulers.SchedulerProvider
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ContentStateImpl @Inject constructor(
    val userStateManager: StateManager,
    val schedulerProvider: SchedulerProvider,
    val progressPreserver: ProgressPreserver
) : ContentState {
    /**
     * Holds the latest full level list; each new list re-runs the level lookup against the current
     * level id.
     */
    private val allLevelStatesObservables: BehaviorSubject<List<LevelState>> = BehaviorSubject.create()
    private val currentLevelStateObservable: BehaviorSubject<LevelState> = BehaviorSubject.create()
    private val currentCourseStateObservable: BehaviorSubject<CourseState> = BehaviorSubject.create()
    private val currentLessonStateObservable: BehaviorSubject<LessonState> = BehaviorSubject.create()
    /**
     * The id subjects keep the requested ids, so an id whose state is not loaded yet is looked up
     * again whenever the state that should contain it emits.
     */
    private val currentLevelIdInternal: BehaviorSubject<String> = BehaviorSubject.create()
    private val currentCourseIdInternal: BehaviorSubject<String> = BehaviorSubject.create()
    private val currentLessonIdInternal: BehaviorSubject<String> = BehaviorSubject.create()
    private val userStateDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * The setup order does not matter, because every subject replays its latest value to a
     * subscriber that arrives later.
     */
    init {
        observeLastUpdatedComponentStates()
        setupLevelSelection()
        setupCourseSelection()
        setupLessonSelection()
    }

    private fun setupCourseSelection() {
        // Fires when either the course id or the current level changes; for example, if course id
        // "c2" is set before any level is chosen, the lookup waits until a level emits and then
        // searches that level's courseStates.
        Observables.combineLatest(currentCourseIdInternal, currentLevelStateObservable)
            .subscribe { (courseId, levelState) ->
                val courseState = levelState.courseStates.find { it.id == courseId } ?: return@subscribe
                currentCourseStateObservable.onNext(courseState)
            }
            .addTo(userStateDisposable)
    }

    private fun setupLessonSelection() {
        // Re-resolves the lesson whenever the lesson id changes or a new course state arrives,
        // including courses re-emitted after an update.
        Observables.combineLatest(currentLessonIdInternal, currentCourseStateObservable)
            .subscribe { (lessonId, courseState) ->
                courseState?.let {
                    // Learn states are searched first, then daily exercise, practice and perform states.
                    val lessonState =
                        it.learnStates.find { learnState -> learnState.id == lessonId }
                            ?: it.dailyExerciseStates.find { dailyExerciseState -> dailyExerciseState.id == lessonId }
                            ?: it.practiceStates.find { practiceState -> practiceState.id == lessonId }
                            ?: it.performStates.find { performState -> performState.id == lessonId }
                            ?: return@subscribe
                    currentLessonStateObservable.onNext(lessonState)
                }
            }
            .addTo(userStateDisposable)
    }

    private fun setupLevelSelection() {
        // Same pattern one level up: the level id is matched against the most recent list from
        // loadStateForLevels or the update subscription.
        Observables.combineLatest(currentLevelIdInternal, allLevelStatesObservables)
            .subscribe { (levelId, levelStates) ->
                val levelState = levelStates.find { it.id == levelId } ?: return@subscribe
                currentLevelStateObservable.onNext(levelState)
            }
            .addTo(userStateDisposable)
    }

    override fun getCurrentLessonState(): Maybe<LessonState> {
        // Reads the cached value synchronously, so the Maybe reflects the lesson at call time and
        // completes empty if no lesson was ever resolved.
        val lessonState = currentLessonStateObservable.value
        return if (lessonState == null) {
            Maybe.empty()
        } else {
            Maybe.just(lessonState)
        }
    }

    /**
     * Shares its lock with the update subscription, so a fresh load and an update rebuild cannot
     * interleave their emissions of the level list.
     */
    @Synchronized
    override fun loadStateForLevels(levels: List<LevelModel>) {
        val levelStates = levels.map {
            // Preservation is applied straight after getState, so each level state is adjusted
            // before anyone sees it.
            it.getState(userStateManager).also { levelState ->
                levelState.applyPreservation(progressPreserver)
            }
        }
        val presentationLevelsState = PresentationLevelsState(levelStates)
        allLevelStatesObservables.onNext(presentationLevelsState.levelStates)
    }

    override fun setCurrentCourseId(currentCourseId: String) {
        currentCourseIdInternal.onNext(currentCourseId)
    }

    override fun setCurrentLessonId(currentLessonId: String) {
        currentLessonIdInternal.onNext(currentLessonId)
    }

    override fun setCurrentLevelId(currentLevelId: String) {
        currentLevelIdInternal.onNext(currentLevelId)
    }

    private fun observeLastUpdatedComponentStates() {
        userStateDisposable.add(userStateManager.observeLastUpdatedComponentStates()
            .observeOn(schedulerProvider.io())
            .subscribe {
                synchronized(this@ContentStateImpl) {
                    // Mutates the existing level state objects in place and re-emits them as a new
                    // list; an update that arrives before any list is loaded is dropped.
                    val updatedLevelStates = allLevelStatesObservables.value?.map {
                        it.updateWithLatestFromStateManager(userStateManager)
                        it.applyPreservation(progressPreserver)
                        it
                    } ?: return@subscribe
                    allLevelStatesObservables.onNext(updatedLevelStates)
                }
            })
    }

    /**
     * Each subject is returned as a plain Observable, so subscribers get the latest value replayed
     * but cannot push values.
     */
    override fun subscribeAllLevelStates(): Observable<List<LevelState>> {
        return allLevelStatesObservables
    }

    override fun subscribeCurrentCourseState(): Observable<CourseState> {
        return currentCourseStateObservable
    }

    override fun subscribeCurrentLessonState(): Observable<LessonState> {
        return currentLessonStateObservable
    }

    override fun subscribeCurrentLevelState(): Observable<LevelState> {
        return currentLevelStateObservable
    }
}
