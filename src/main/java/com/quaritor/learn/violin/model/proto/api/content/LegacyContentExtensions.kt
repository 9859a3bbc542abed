/*
 * Removes sheet-music content from content protos and recomputes completion points, and maps
 * lesson categories to point values and string resources. Filtering runs top-down: an Element goes
 * to its lesson, composition or course. A course filters each element, then drops compositions
 * left with no learn lessons or blocked by name. A composition filters its four lesson lists and
 * resets pointsToComplete from the counts that remain. Each filter builds a new message through
 * toBuilder, and the receiver is unchanged.
 */
package com.quaritor.learn.violin.model.proto.api.content

import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.content.SimpleLesson
import com.quaritor.learn.violin.model.proto.sob.levels.CourseOuterClass
import com.quaritor.learn.violin.model.proto.sob.levels.LevelOuterClass

// Lesson and composition names excluded when filtering sheet music content
val lessonBlockList = listOf<String>()
val compositionBlockList = listOf<String>()

// Compositions whose completion points use the lower multiplier
val compositionCompletionPointsExceptionList = listOf<String>()

/**
 * Exact, case-sensitive match on the element id.
 */
val ContentOuterClass.Element.isDefault: Boolean
    get() = id == "default"

val ContentOuterClass.Element.isPlayElement: Boolean
    get() = id == "play"

/**
 * Points earned per finished lesson. A composition's completion points also reuse these values.
 */
val LessonCategory.pointValue: Int
    get() = when (this) {
        LessonCategory.PLAY -> 300
        LessonCategory.EXERCISE -> 150
        LessonCategory.LEARN -> 100
    }

/**
 * This and the extension below would both compile to a static getPointValue(LessonCategory) in the
 * same file class, so distinct JVM names keep their signatures from clashing.
 */
@JvmName("pointValueFor")
fun getPointValue(category: LessonCategory): Int = category.pointValue

@JvmName("pointValueOfCategory")
fun LessonCategory.getPointValue(): Int = pointValue

/**
 * The property getter below also compiles to getPluralStringId(LessonCategory), so this needs its
 * own JVM name.
 */
@JvmName("pluralStringIdOfCategory")
fun LessonCategory.getPluralStringId(): Int = pluralStringId

val LessonCategory.pluralStringId: Int
    get() = when (this) {
        LessonCategory.PLAY -> R.plurals.lesson_category_play_plural
        LessonCategory.EXERCISE -> R.plurals.lesson_category_exercise_plural
        LessonCategory.LEARN -> R.plurals.lesson_category_learn_plural
    }

val SimpleLesson.actionString: Int
    get() = when (type) {
        LessonCategory.PLAY -> R.string.recommended_play_lesson_cta
        LessonCategory.EXERCISE -> R.string.recommended_exercise_lesson_cta
        // A LEARN lesson finished at least once gets the review call to action.
        LessonCategory.LEARN -> if (timesCompleted > 0) {
            R.string.recommended_review_lesson_cta
        } else {
            R.string.recommended_learn_lesson_cta
        }
    }

val SimpleLesson.pluralStringId: Int
    get() = when (type) {
        LessonCategory.PLAY -> R.plurals.lesson_category_play_plural
        LessonCategory.EXERCISE -> R.plurals.lesson_category_exercise_plural
        LessonCategory.LEARN -> R.plurals.lesson_category_learn_plural
    }

/**
 * Item cases other than lesson, composition and course are rebuilt unchanged.
 */
fun ContentOuterClass.Element.filterSheetMusic(): ContentOuterClass.Element = toBuilder().also {
    when (itemCase) {
        ContentOuterClass.Element.ItemCase.LESSON -> it.clearLesson().setLesson(lesson.filterSheetMusic())
        ContentOuterClass.Element.ItemCase.COMPOSITION -> it.clearComposition().setComposition(composition.filterSheetMusic())
        ContentOuterClass.Element.ItemCase.COURSE -> it.clearCourse().setCourse(course.filterSheetMusic())
        else -> {}
    }
}.build()

/**
 * Only components carrying both sheet music and dynamics are removed; a component with sheet music
 * alone stays.
 */
fun ContentOuterClass.Lesson.filterSheetMusic(): ContentOuterClass.Lesson {
    return toBuilder()
        .clearComponents()
        .addAllComponents(
            componentsList.filter { !(it.hasSheetMusic() && it.hasDynamics()) }
        ).build()
}

fun ContentOuterClass.Composition.filterSheetMusic() = toBuilder().also {
    // A lesson is dropped whole if hasSheetMusic is true or its name is blocked. Kept lessons are
    // not passed through Lesson.filterSheetMusic.
    val learnList = this.learnList.filter { !it.lesson.hasSheetMusic() && it.lesson.name !in lessonBlockList }
    val dailyExerciseList = this.dailyExerciseList.filter { !it.lesson.hasSheetMusic() && it.lesson.name !in lessonBlockList }
    val playList = this.playList.filter { !it.lesson.hasSheetMusic() && it.lesson.name !in lessonBlockList }
    val performList = this.performList.filter { !it.lesson.hasSheetMusic() && it.lesson.name !in lessonBlockList }
    // Uses the filtered counts, so points match what remains after filtering.
    val pointsToCompletion = calculatePointsToCompletion(
        learnCount = learnList.size,
        exerciseCount = dailyExerciseList.size,
        playCount = playList.size,
        performCount = performList.size
    )
    it.clearLearn()
        .addAllLearn(learnList)
        .clearDailyExercise()
        .addAllDailyExercise(dailyExerciseList)
        .clearPlay()
        .addAllPlay(playList)
        .clearPerform()
        .addAllPerform(performList)
        .clearPointsToComplete()
        .setPointsToComplete(pointsToCompletion)
}.build()

/**
 * For elements that are not compositions, composition returns the proto default instance with
 * learnCount 0, so those elements are dropped here.
 */
fun ContentOuterClass.Course.filterSheetMusic() = toBuilder().also { courseBuilder ->
    val newElementsList = courseElementsList.map { it.filterSheetMusic() }.filter {
        (it.composition.learnCount > 0) && (it.composition.name !in compositionBlockList)
    }
    courseBuilder.clearCourseElements().addAllCourseElements(newElementsList)
}.build()

fun ContentOuterClass.LessonComponent.hasChild(): Boolean = childrenCount != 0

fun ContentOuterClass.Lesson.countSheetMusic(): Int = componentsList.filter { it.hasSheetMusic() }.size

/**
 * Returns null for an out-of-range index instead of throwing.
 */
fun ContentOuterClass.Lesson.getOrNullComponent(index: Int): ContentOuterClass.LessonComponent? = componentsList.getOrNull(index)

fun ContentOuterClass.Lesson.hasSkillComponent(): Boolean = componentsList.any { (it.hasSheetMusic() || it.hasPlayboard()) }

fun ContentOuterClass.Lesson.hasSheetMusic(): Boolean = componentsList.any { it.hasSheetMusic() }

fun ContentOuterClass.Lesson.hasPlayboardComponent(): Boolean = componentsList.any { it.hasPlayboard() }

/**
 * First component with that id, or null if none matches.
 */
fun ContentOuterClass.Lesson.getComponentForId(componentId: String): ContentOuterClass.LessonComponent? = componentsList.find { it.id == componentId }

/**
 * Counts compositions with at least one play lesson.
 */
val ContentOuterClass.Course.availableMedals: Int get() = courseElementsList.map { it.composition }.filter { it.playCount > 0 }.count()

/**
 * Counts courses with at least one PRACTICE or PERFORM lesson. mapNotNull drops courses without
 * one.
 */
val LevelOuterClass.Level.availableMedalsCount: Int get() = coursesList.mapNotNull { it.lessonsList.firstOrNull { lesson -> lesson.category == CourseOuterClass.Course.CategorizedLesson.LessonCategory.PRACTICE || lesson.category == CourseOuterClass.Course.CategorizedLesson.LessonCategory.PERFORM } }.size

val ContentOuterClass.Composition.pointsToCompletionMultiplier: Int get() = if (name in compositionCompletionPointsExceptionList) { 3 } else { 10 }

fun ContentOuterClass.Composition.learnPointsValue(): Int = LessonCategory.LEARN.pointValue
fun ContentOuterClass.Composition.exercisePointsValue(): Int = LessonCategory.EXERCISE.pointValue
fun ContentOuterClass.Composition.playPointsValue(): Int = LessonCategory.PLAY.pointValue
/**
 * Fixed at 300 because there is no perform category.
 */
fun ContentOuterClass.Composition.performPointsValue(): Int = 300

/**
 * Learn counts skip the multiplier. Example: learn 2, exercise 1, play 1, perform 0, multiplier 10
 * gives 2×100 + 1×10×150 + 1×10×300 = 4700.
 */
fun ContentOuterClass.Composition.calculatePointsToCompletion(learnCount: Int, exerciseCount: Int, playCount: Int, performCount: Int): Int = (learnCount * learnPointsValue()) + ((exerciseCount * pointsToCompletionMultiplier) * exercisePointsValue()) + ((playCount * pointsToCompletionMultiplier) * playPointsValue()) + (performCount * pointsToCompletionMultiplier) * performPointsValue()
