/*
 * Turns the content manager's level and course streams into flat display models and holds each one
 * in a BehaviorSubject. All three subscriptions start when the object is built. The levels stream
 * yields level summaries, progress images and cat woman models. The current-level stream yields
 * course summaries and a color list. The current-course stream combines with that color list to
 * pick the course's colors and split its lessons into learn, daily exercise and play lists. Two
 * subjects link these paths: one carries level colors into the course path, the other carries cat
 * woman models into the level path.
 */
package com.quaritor.learn.violin.model.repository

import android.content.Context
import app.misc.getEnglishString
import com.quaritor.learn.violin.model.content.CatWomanModel
import com.quaritor.learn.violin.model.content.CourseColors
import com.quaritor.learn.violin.model.content.LevelProgressImages
import com.quaritor.learn.violin.model.content.SimpleCourseContent
import com.quaritor.learn.violin.model.content.SimpleLessonContent
import com.quaritor.learn.violin.model.content.SimpleLevelContent
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.repository.interfaces.content.CourseContentRepository
import com.quaritor.learn.violin.model.repository.interfaces.content.LevelContentRepository
import com.quaritor.learn.violin.model.repository.interfaces.content.LevelsContentRepository
import com.quaritor.learn.violin.model.repository.interfaces.content.UserSelectionManager
import com.quaritor.learn.violin.model.sob.getAvailableMedalsCount
import com.quaritor.learn.violin.model.sob.hasSkillComponent
import com.quaritor.learn.violin.model.sob.numOfLessons
import com.quaritor.learn.violin.model.sob.levels.CategorizedLessonCategory
import com.quaritor.learn.violin.model.sob.levels.CourseModel
import com.quaritor.learn.violin.model.sob.levels.LevelModel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import schedulers.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A singleton, so every consumer shares one set of subjects. All subscriptions are added to
 * compositeDisposable.
 */
@Singleton
class ContentRepositoryImpl @Inject constructor(
    private val contentManager: ContentManager,
    val selectionManager: UserSelectionManager,
    private val schedulerProvider: SchedulerProvider,
    val context: Context
): LevelsContentRepository,
    LevelContentRepository,
    CourseContentRepository {
    /**
     * Holds one entry per level, in the same order as the level list.
     */
    private val courseProgressImagesSubject: BehaviorSubject<List<LevelProgressImages>> = BehaviorSubject.create()
    /**
     * Holds the cat woman models of all levels. It is read only by the combineLatest in
     * subscribeToCurrentLevel, which picks the current level's entry.
     */
    private val internalAllCourseCatWomanModelSubject: BehaviorSubject<List<CatWomanModel>> = BehaviorSubject.create()

    /**
     * Emits only when some level's id matches the current level. With no match it keeps its last
     * value, or stays empty.
     */
    private val currentCatWomanModelSubject: BehaviorSubject<CatWomanModel> = BehaviorSubject.create()
    /**
     * Holds one SimpleLevelContent per level, returned by getAllLevelContent.
     */
    private val simpleCourseContentsSubject: BehaviorSubject<List<SimpleLevelContent>> = BehaviorSubject.create()
    /**
     * Holds one entry per course of the current level, in course order.
     */
    private val currentCourseSimpleCompositionContentSubject: BehaviorSubject<List<SimpleCourseContent>> = BehaviorSubject.create()
    /**
     * Filled from the current level and also read by subscribeToCurrentCourse. Course colors and
     * lessons are not produced until this has emitted at least once.
     */
    private val currentCourseCompositionColorsSubject: BehaviorSubject<List<CourseColors>> = BehaviorSubject.create()
    /**
     * Holds the colors of the current course only. If no entry matches, it keeps its previous
     * value.
     */
    private val currentCompositionColorsSubject: BehaviorSubject<CourseColors> = BehaviorSubject.create()
    private val currentCompositionLearnLessonsContentSubject: BehaviorSubject<List<SimpleLessonContent>> = BehaviorSubject.create()
    private val currentCompositionDailyExercisesContentSubject: BehaviorSubject<List<SimpleLessonContent>> = BehaviorSubject.create()
    /**
     * Receives both PRACTICE and PERFORM lessons. isPerformLesson on each item tells them apart.
     */
    private val currentCompositionPlayContent: BehaviorSubject<List<SimpleLessonContent>> = BehaviorSubject.create()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Subscriptions start at construction. Because the outputs are BehaviorSubjects, consumers
     * that subscribe later still get the latest value.
     */
    init {
        loadSOBContent()
    }

    private fun loadSOBContent() {
        subscribeToLevels()
        subscribeToCurrentLevel()
        subscribeToCurrentCourse()
    }

    /**
     * combineLatest waits until both the current course and the level's color list have emitted.
     * After that, a change in either one rebuilds all three lesson lists and re-picks the colors.
     */
    private fun subscribeToCurrentCourse() {
        Observables.combineLatest(
            contentManager.observeCurrentCourse(),
            currentCourseCompositionColorsSubject
        )
            .subscribeOn(schedulerProvider.io())
            .subscribe { (courseModel, colorsList) ->
                emitCurrentCourseColors(colorsList, courseModel)

                // Fresh lists are made for each emission, so each onNext replaces the earlier
                // content instead of adding to it.
                val learnComponents = mutableListOf<SimpleLessonContent>()
                val dailyExerciseComponents = mutableListOf<SimpleLessonContent>()
                val playComponents = mutableListOf<SimpleLessonContent>()

                // Lessons are split by category; practice and perform lessons both go to the play list
                courseModel.lessons.forEachIndexed { index, categorizedLesson ->
                    val lesson = categorizedLesson.lesson
                    // orderCheck is the lesson's position in the whole course, not within its
                    // category. For lessons [LEARN, PRACTICE, LEARN], the learn items get 0 and 2
                    // and the play item gets 1.
                    val availableLesson = SimpleLessonContent(
                        id = lesson.identification.seriesId,
                        lessonName = lesson.title.getEnglishString(),
                        hasSkillScore = lesson.hasSkillComponent(),
                        orderCheck = index,
                        isPerformLesson = categorizedLesson.category == CategorizedLessonCategory.PERFORM
                    )
                    // A lesson of any category not named here goes into none of the lists.
                    when (categorizedLesson.category) {
                        CategorizedLessonCategory.LEARN -> {
                            learnComponents.add(availableLesson)
                        }
                        CategorizedLessonCategory.DAILY_EXERCISE -> dailyExerciseComponents.add(availableLesson)
                        CategorizedLessonCategory.PRACTICE -> playComponents.add(availableLesson)
                        CategorizedLessonCategory.PERFORM -> playComponents.add(availableLesson)
                        else -> {}
                    }
                }
                // All three lists are emitted even when empty, so subscribers see an empty list
                // instead of stale content.
                currentCompositionLearnLessonsContentSubject.onNext(learnComponents)
                currentCompositionDailyExercisesContentSubject.onNext(dailyExerciseComponents)
                currentCompositionPlayContent.onNext(playComponents)
            }.addTo(compositeDisposable)
    }

    /**
     * Does a linear search by seriesId, and the first match wins if ids repeat. If nothing
     * matches, nothing is emitted.
     */
    private fun emitCurrentCourseColors(
        colorsList: List<CourseColors>,
        courseModel: CourseModel
    ) {
        val courseColors =
            colorsList.firstOrNull { it.courseId == courseModel.identification.seriesId }
        if (courseColors != null) {
            currentCompositionColorsSubject.onNext(courseColors)
        }
    }

    /**
     * Sets up two subscriptions to the current level: one builds course summaries and colors, the
     * other picks the level's cat woman model.
     */
    private fun subscribeToCurrentLevel() {
        contentManager.observeCurrentLevel()
            .subscribeOn(schedulerProvider.io())
            .subscribe {
                // Only light-mode hex colors are taken from each course.
                val colorsList = mutableListOf<CourseColors>()
                val courses = mutableListOf<SimpleCourseContent>()
                // index is the course's position within the current level.
                it.courses.forEachIndexed { index, course ->
                        colorsList.add(CourseColors(
                            courseId = course.identification.seriesId,
                            highlightColor = course.highlightColor.lightModeHexColor,
                            mainColor = course.mainColor.lightModeHexColor,
                            darkColor = course.darkColor.lightModeHexColor,
                            recommendedLessonColor = course.recommendedLessonColor.lightModeHexColor,
                        ))

                        // progressBarColor reuses the course's highlight color. numOfStars comes
                        // from pointsToComplete.
                        courses.add(
                            SimpleCourseContent(
                                id = course.identification.seriesId,
                                courseTitle = course.title.getEnglishString(),
                                artistName = course.artistName.getEnglishString(),
                                numOfLessons = course.numOfLessons(),
                                numOfStars = course.pointsToComplete,
                                artistImageUrl = course.artistImage.lightModeImageUrl,
                                progressBarColor = course.highlightColor.lightModeHexColor,
                                courseHeaderImageUrl = course.illustration.lightModeImageUrl,
                                artistQuote = course.artistQuote.getEnglishString(),
                                index = index
                            )
                        )
                    }
                // Courses are emitted before colors. The colors emission is what triggers the
                // combineLatest in subscribeToCurrentCourse.
                currentCourseSimpleCompositionContentSubject.onNext(courses)
                currentCourseCompositionColorsSubject.onNext(colorsList)
            }.addTo(compositeDisposable)

        // Emits the cat woman images that belong to the current level, if any
        Observables.combineLatest(
            contentManager.observeCurrentLevel(),
            internalAllCourseCatWomanModelSubject
        )
            .subscribeOn(schedulerProvider.io())
            .subscribe { (currentLevel, catWomanModelList) ->
                catWomanModelList.firstOrNull { catWomanModel ->
                    catWomanModel.levelId == currentLevel.identification.seriesId
                }?.let { currentCatWomanModelSubject.onNext(it) }
            }
            .addTo(compositeDisposable)
    }

    /**
     * Each emission of the level list rebuilds the level summaries, progress images and cat woman
     * models together.
     */
    private fun subscribeToLevels() {
        contentManager.observeLevels()
            .subscribeOn(schedulerProvider.io())
            .subscribe { it ->
                val levelProgressImagesList = mutableListOf<LevelProgressImages>()
                // Both side lists are filled inside mapIndexed. All three outputs therefore have
                // the same length and level order.
                val catWomanModelList = mutableListOf<CatWomanModel>()
                // mapIndexed returns the SimpleLevelContent list. The other two lists are filled
                // as side effects of the same pass.
                val courseComponents = it
                    .mapIndexed { index, level ->
                        catWomanModelList.add(
                            CatWomanModel(
                                levelId = level.identification.seriesId,
                                leftImageUrl = level.leftImage.lightModeImageUrl,
                                rightImageUrl = level.rightImage.lightModeImageUrl,
                                reverseImages = level.reverseImages
                            )
                        )
                        levelProgressImagesList.add(
                            LevelProgressImages(
                                levelId = level.identification.seriesId,
                                noProgressImage = level.noProgressImage.lightModeImageUrl,
                                inProgressImage = level.inProgressImage.lightModeImageUrl,
                                completeImage = level.completeProgressImage.lightModeImageUrl
                            )
                        )
                        // numOfArtists counts distinct English artist names. Courses by A, A and B
                        // give 2, while numOfCourses gives 3. mapNotNull skips names that come
                        // back null.
                        SimpleLevelContent(
                            id = level.identification.seriesId,
                            index = index,
                            title = level.title.getEnglishString(),
                            numOfCourses = level.courses.size,
                            numOfArtists = level.courses.mapNotNull { it.artistName.getEnglishString() }.distinct().size,
                            outlineColorString = level.outlineColor.lightModeHexColor,
                            totalMedals = level.getAvailableMedalsCount(),
                            headerColorString = level.backgroundColor.lightModeHexColor,
                            subtitle = level.description.getEnglishString()
                        )
                    }
                // The three subjects are updated one after another.
                simpleCourseContentsSubject.onNext(courseComponents)
                courseProgressImagesSubject.onNext(levelProgressImagesList)
                // This emission triggers the cat woman combineLatest in subscribeToCurrentLevel to
                // re-pick the current level's model.
                internalAllCourseCatWomanModelSubject.onNext(catWomanModelList)
            }.addTo(compositeDisposable)
    }

    /**
     * Each getter returns its subject typed as an Observable. A subscriber gets the latest value
     * at once, or nothing until the first emission.
     */
    override fun getAllLevelContent(): Observable<List<SimpleLevelContent>> {
        return simpleCourseContentsSubject
    }

    override fun getAllLevelImages(): Observable<List<LevelProgressImages>> {
        return courseProgressImagesSubject
    }

    /**
     * Emits only after both the level list and the current level have arrived, and only when their
     * ids match.
     */
    override fun getCurrentCatWomanModel(): Observable<CatWomanModel> {
        return currentCatWomanModelSubject
    }

    /**
     * Returns the same subject that feeds the course-color lookup in subscribeToCurrentCourse.
     */
    override fun getCurrentCourseColors(): Observable<List<CourseColors>> {
        return currentCourseCompositionColorsSubject
    }

    override fun getCurrentCourseContent(): Observable<List<SimpleCourseContent>> {
        return currentCourseSimpleCompositionContentSubject
    }

    /**
     * Emits only colors whose courseId matched the current course.
     */
    override fun getCurrentCompositionColors(): Observable<CourseColors> {
        return currentCompositionColorsSubject
    }

    override fun getCurrentLearnComponents(): Observable<List<SimpleLessonContent>> {
        return currentCompositionLearnLessonsContentSubject
    }

    /**
     * Returns the play list, which holds both PRACTICE and PERFORM lessons.
     */
    override fun getCurrentPlayComponents(): Observable<List<SimpleLessonContent>> {
        return currentCompositionPlayContent
    }

    override fun getCurrentDailyExercises(): Observable<List<SimpleLessonContent>> {
        return currentCompositionDailyExercisesContentSubject
    }
}
