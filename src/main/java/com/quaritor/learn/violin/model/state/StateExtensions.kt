/*
 * Turns stored attempt records into progress state for lessons, courses and levels, and builds
 * empty attempts for lesson components. Lesson state is the base: each assignment's attempts are
 * gathered through the StateManager, then a completion count, best score and best star score are
 * derived from them. Course state groups its lessons by category, builds each group's lesson
 * states, and derives medal, points, completed lesson count and completion from them. Level state
 * sums up its course states the same way, so course and level totals rely on lesson states being
 * built first.
 */
package com.quaritor.learn.violin.model.state

import com.quaritor.learn.violin.model.content.TuneSettings
import com.quaritor.learn.violin.model.proto.api.state.State.Attempt
import com.quaritor.learn.violin.model.proto.api.state.State.AttemptArray
import com.quaritor.learn.violin.model.proto.api.state.State.ComponentState
import com.quaritor.learn.violin.model.proto.api.state.State.GuidanceAttempt
import com.quaritor.learn.violin.model.proto.api.state.State.PlayboardAttempt
import com.quaritor.learn.violin.model.proto.api.state.State.SheetMusicAttempt
import com.quaritor.learn.violin.model.proto.api.state.State.TunerAttempt
import com.quaritor.learn.violin.model.sob.ExerciseDefaultVisual
import com.quaritor.learn.violin.model.sob.LessonComponentModel
import com.quaritor.learn.violin.model.sob.LessonModel
import com.quaritor.learn.violin.model.sob.exercisePointsValue
import com.quaritor.learn.violin.model.sob.hasSkillComponent
import com.quaritor.learn.violin.model.sob.learnPointsValue
import com.quaritor.learn.violin.model.sob.performPointsValue
import com.quaritor.learn.violin.model.sob.playPointsValue
import com.quaritor.learn.violin.model.sob.levels.CategorizedLessonCategory
import com.quaritor.learn.violin.model.sob.levels.CourseModel
import com.quaritor.learn.violin.model.sob.levels.LevelModel
import kotlin.math.max
import kotlin.math.min

/**
 * Each assignment yields one ComponentState, in assignment order, which the timesCompleted,
 * bestScore and bestStarScore helpers below then read.
 */
fun LessonModel.getState(stateManager: StateManager): LessonState {
    // All attempts of a component's equivalent ids and its series id are merged into one state
    val componentStates = assignments.mapNotNull { lessonAssignment ->
        val component = lessonAssignment.component
        ComponentState.newBuilder()
            .addAllAttempts(
                component.identification.equivalentIds
                    .plus(component.identification.seriesId)
                    .mapNotNull { stateManager.getLessonComponentState(it) }
                    .flatMap { it.attemptsList }
            )
            .build()
    }
    return LessonState(
        id = identification.seriesId,
        lesson = this,
        timesCompleted = getTimesCompleted(componentStates),
        componentStates = componentStates.toMutableList(),
        bestScore = bestScore(componentStates),
        bestStarScore = bestStarScore(componentStates)
    )
}

fun CourseModel.getState(stateManager: StateManager): CourseState {
    // Lessons are split by category; a category with no lessons yields an empty list, and lessons
    // of any other category are left out of every count below.
    val groupedLessonMap = this.lessons.groupBy { lesson -> lesson.category }
    val learnLessons = groupedLessonMap[CategorizedLessonCategory.LEARN]?.map { categorizedLesson ->
        categorizedLesson.lesson
    } ?: emptyList()
    val dailyExerciseLessons =
        groupedLessonMap[CategorizedLessonCategory.DAILY_EXERCISE]?.map { categorizedLesson ->
            categorizedLesson.lesson
        } ?: emptyList()
    val practiceLessons = groupedLessonMap[CategorizedLessonCategory.PRACTICE]?.map { categorizedLesson ->
        categorizedLesson.lesson
    } ?: emptyList()
    val performLessons = groupedLessonMap[CategorizedLessonCategory.PERFORM]?.map { categorizedLesson ->
        categorizedLesson.lesson
    } ?: emptyList()

    return CourseState(identification.seriesId, this).apply {
        val courseState = this
        val learnLessonStates = ArrayList(learnLessons.map { it.getState(stateManager) })
        val dailyExerciseLessonStates = ArrayList(dailyExerciseLessons.map { it.getState(stateManager) })
        val practiceLessonStates = ArrayList(practiceLessons.map { it.getState(stateManager) })
        val performLessonStates = ArrayList(performLessons.map { it.getState(stateManager) })
        courseState.learnStates = learnLessonStates
        courseState.dailyExerciseStates = dailyExerciseLessonStates
        courseState.practiceStates = practiceLessonStates
        courseState.performStates = performLessonStates

        // Only courses with perform lessons can show a medal, yet medalEarned is still computed
        // from practice states when there are none.
        courseState.medalEligible = performLessons.isNotEmpty()
        courseState.medalEarned =
            medalEarned(if (performLessons.isNotEmpty()) courseState.performStates else courseState.practiceStates)

        courseState.currentPoints = getCurrentPoints(
            learnStates = learnLessonStates,
            exerciseStates = dailyExerciseLessonStates,
            playStates = practiceLessonStates,
            performStates = performLessonStates
        )

        // Learn and daily exercise lessons each count once when completed at least once; practice
        // and perform lessons are handled as one unit just below.
        courseState.lessonsCompleted =
            (courseState.learnStates + courseState.dailyExerciseStates).count { it.timesCompleted > 0 }
        // With perform lessons, the unit counts only when at least one perform and at least one
        // practice lesson were completed; without them, one completed practice lesson is enough.
        if ((performLessons.isNotEmpty() && courseState.performStates.any { it.timesCompleted > 0 } && courseState.practiceStates.any { it.timesCompleted > 0 }) || (performLessons.isEmpty() && courseState.practiceStates.any { it.timesCompleted > 0 })) {
            courseState.lessonsCompleted += 1
        }
        // Completion needs both the lesson count and enough points; practice and perform lessons
        // together add one to the required count when there are any.
        courseState.isCompleted =
            courseState.lessonsCompleted >= learnLessons.size + dailyExerciseLessons.size + (if (performLessons.isNotEmpty() || practiceLessons.isNotEmpty()) 1 else 0) && courseState.currentPoints >= pointsToComplete
    }
}

fun LevelModel.getState(stateManager: StateManager): LevelState {
    return LevelState(identification.seriesId, this).apply {
        val courseState = this
        courseState.courseStates = ArrayList(
            courses.map { course ->
                course.getState(stateManager)
            }
        )
        // A level with no courses counts as completed, since all is true on an empty list;
        // hasProgress needs points above zero in some course.
        courseState.medalsEarned = courseState.courseStates.count { it.medalEarned }
        courseState.coursesCompleted = courseState.courseStates.count { it.isCompleted }
        courseState.isCompleted = courseState.courseStates.all { it.isCompleted }
        courseState.hasProgress = courseState.courseStates.any { it.currentPoints > 0.0 }
    }
}

fun Attempt.wrapInArray(): AttemptArray {
    return AttemptArray.newBuilder().addAttempts(this).build()
}

/**
 * Attempts with this fixed id are not saved to the user state.
 */
fun Attempt.saveToUserState(): Boolean {
    return id != TuneSettings.MENU_TUNER_SERIES_ID
}

// Medal is earned if best score in any exercise is 90+
fun medalEarned(lessonStatesList: List<LessonState>): Boolean {
    return lessonStatesList.any { lessonState -> lessonState.bestScore >= 90 }
}

fun Attempt.hasSkillAttempt(): Boolean {
    // Guidance and tuner attempts are not skill attempts, so they never feed bestScore or
    // bestStarScore.
    return hasPlayboardAttempt() || hasSheetMusicAttempt()
}

fun LessonModel.getTimesCompleted(componentStates: List<ComponentState>): Int {
    // The cap is 0 unless there is a component state for every assignment, which forces the result
    // to 0; 9999999 acts as no cap.
    val maximumTimesCompleted = if (componentStates.size >= assignments.size) 9999999 else 0
    // Lessons with a skill component take the most attempts of any component, others the fewest;
    // for attempt counts 2 and 5 that gives 5 or 2, and no component states give 0.
    val timesCompleted = if (hasSkillComponent()) {
        componentStates.map { it.attemptsCount }.maxOrNull()
    } else {
        componentStates.map { it.attemptsCount }.minOrNull()
    } ?: 0
    return min(maximumTimesCompleted, timesCompleted)
}

fun LessonModel.bestStarScore(componentStates: List<ComponentState>): Int {
    return if (!this.hasSkillComponent()) {
        0
    } else {
        componentStates.map { componentState ->
            componentState.attemptsList.filter {
                it.hasSkillAttempt()
            }.map {
                // An attempt carrying a playboard attempt is read from it; any other skill attempt
                // is read as a sheet music one.
                if (it.hasPlayboardAttempt()) it.playboardAttempt.stars else it.sheetMusicAttempt.stars
            }
        }.flatten().maxOrNull()
    } ?: 0
}

fun LessonModel.bestScore(componentStates: List<ComponentState>): Int {
    return if (!this.hasSkillComponent()) {
        0
    } else {
        // Takes the best total score over all skill attempts of every component; lessons without a
        // skill component, or with no skill attempts, score 0.
        componentStates.map { componentState ->
            componentState.attemptsList.filter {
                it.hasSkillAttempt()
            }.map {
                if (it.hasPlayboardAttempt()) it.playboardAttempt.totalScore else it.sheetMusicAttempt.totalScore
            }
        }.flatten().maxOrNull()
    } ?: 0
}

fun CourseModel.getCurrentPoints(
    learnStates: ArrayList<LessonState>,
    exerciseStates: ArrayList<LessonState>,
    playStates: ArrayList<LessonState>,
    performStates: ArrayList<LessonState>
): Double {
    var currentPoints = getLearnAndReviewPoints(learnStates)
    // Daily exercise lessons earn exercisePointsValue for every completion, without the review
    // discount used for learn lessons.
    currentPoints += exerciseStates.sumOf { (it.timesCompleted * exercisePointsValue()).toDouble() }
    currentPoints += getPracticePoints(playStates)
    currentPoints += getPerformPoints(performStates)
    return currentPoints
}

/**
 * For a lesson completed 3 times: 3 − 2 × 0.5 = 2 units times learnPointsValue; 0 completions give
 * 0 − max(−1, 0) × 0.5 = 0.
 */
fun CourseModel.getLearnAndReviewPoints(learnStates: ArrayList<LessonState>): Double {
    // The first time you complete a lesson counts as 1. All subsequent repeat attempts are weighted at 50%,
    // meaning 0.5 will be counted for each review attempt; the result is scaled by the learn points value.
    return learnStates.sumOf { lessonState ->
        (lessonState.timesCompleted - (max(lessonState.timesCompleted - 1, 0) * 0.5)) * learnPointsValue()
    }
}

fun CourseModel.getPracticePoints(practiceStates: ArrayList<LessonState>): Double {
    // Practice and perform points are completions times the per-category value, summed across
    // lessons and then converted to Double.
    return practiceStates.sumOf { it.timesCompleted * playPointsValue() }.toDouble()
}

fun CourseModel.getPerformPoints(performStates: ArrayList<LessonState>): Double {
    return performStates.sumOf { it.timesCompleted * performPointsValue() }.toDouble()
}

private fun LessonComponentModel.getExerciseAttempt(): Attempt {
    val defaultVisual = exercise?.defaultVisual
    // A sheet music default visual gives a sheet music attempt; any other visual, or a missing
    // exercise, gives a playboard attempt.
    return if (defaultVisual == ExerciseDefaultVisual.SHEET_MUSIC) {
        Attempt.newBuilder()
            .setId(this.identification.seriesId)
            .setExactId(this.identification.id)
            .setSheetMusicAttempt(SheetMusicAttempt.getDefaultInstance())
            .build()
    } else {
        Attempt.newBuilder()
            .setId(this.identification.seriesId)
            .setExactId(this.identification.id)
            .setPlayboardAttempt(PlayboardAttempt.getDefaultInstance()).buildPartial()
    }
}

/**
 * Checks run in the order exercise, video sequence, tuner, so the first match wins; a component
 * with none of these gets an attempt carrying only its ids, with the series id as id and its own
 * id as exact id.
 */
fun LessonComponentModel.getBaseAttemptForType() =
    when {
        this.hasExercise() -> getExerciseAttempt()
        this.hasVideoSequence() -> Attempt.newBuilder()
            .setId(this.identification.seriesId)
            .setExactId(this.identification.id)
            .setGuidanceAttempt(GuidanceAttempt.getDefaultInstance())
            .build()
        this.hasTuner() -> Attempt.newBuilder()
            .setId(this.identification.seriesId)
            .setExactId(this.identification.id)
            .setTunerAttempt(TunerAttempt.getDefaultInstance())
            .build()
        else -> Attempt.newBuilder()
            .setId(this.identification.seriesId)
            .setExactId(this.identification.id)
            .buildPartial()
    }
