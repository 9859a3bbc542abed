/*
 * Turns the end of a lesson into screen values: the points earned this session, the lesson name, a
 * score breakdown, course progress, whether a next lesson exists, the progress bar colour and a
 * one-time prompt to ask for a review. All of this is set up in the initializer, which combines
 * the selected lesson with its lesson state and course state and posts the results to LiveData. A
 * separate colour stream and a 750 ms timer add their own disposables to the base class. The
 * repositories are nulled by clearReferences once the subscriptions are running.
 */
package com.quaritor.learn.violin.viewmodel.content

import android.content.Context
import androidx.lifecycle.LiveData
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.proto.api.content.LessonCategory.LEARN
import com.quaritor.learn.violin.model.proto.api.content.getPluralStringId
import com.quaritor.learn.violin.model.proto.api.content.getPointValue
import com.quaritor.learn.violin.model.repository.interfaces.content.CourseContentRepository
import com.quaritor.learn.violin.model.repository.interfaces.content.UserSelectionManager
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import com.quaritor.learn.violin.model.state.timesCompletedSinceTime
import com.quaritor.learn.violin.view.content.CongratsDetails
import com.quaritor.learn.violin.view.content.ProgressTriple
import com.quaritor.learn.violin.view.core.getColorIntFromString
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import io.reactivex.rxkotlin.Observables
import androidx.lifecycle.MutableLiveData as MutableLiveValue
import logging.AppLogger
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * If any of the three repositories is null at construction, no subscription is made and every
 * LiveData here stays without a value.
 */
class LessonEndViewModel @Inject constructor(
        private var selectionManager: UserSelectionManager?,
        private var stateRepository: StateRepository?,
        private var contentRepository: CourseContentRepository?,
        private val context: Context
) : BaseViewModel() {

    /**
     * Holds the course points before this session, the points after it and the points needed to
     * finish the course.
     */
    private val pointProgressPairLiveData = MutableLiveValue<ProgressTriple>()

    fun getPointProgressPairLiveData(): LiveData<ProgressTriple> = pointProgressPairLiveData

    private val currentLessonName = MutableLiveValue<String>()
    fun getFinishedLessonName(): LiveData<String> = currentLessonName

    private val earnedPoints = MutableLiveValue<String>()
    private val scoreDetails = MutableLiveValue<List<CongratsDetails>>()
    private val progressBarColorInt = MutableLiveValue<Int>()

    fun getEarnedPointsFromCompleteLesson(): LiveData<String> {
        return earnedPoints
    }

    fun getScoreDetails(): LiveData<List<CongratsDetails>> {
        return scoreDetails
    }

    fun getProgressBarColor() : LiveData<Int> {
        return progressBarColorInt
    }

    fun getAskForReviewTrigger() : LiveData<Boolean> {
        return askForReviewTrigger
    }
    /**
     * True when the finished lesson has a next lesson, so the call-to-action can offer to
     * continue.
     */
    private val ctaContinueText = MutableLiveValue<Boolean>()
    fun getShouldShowContinueOnCTA() : LiveData<Boolean> {
        return ctaContinueText
    }

    private val askForReviewTrigger = MutableLiveValue<Boolean>()
    /**
     * Makes sure the review prompt is scheduled at most once per view model, even though the
     * combined stream can emit many times for the same lesson.
     */
    private var reviewTriggerScheduled = false

    init {
        val compRepo = this.contentRepository
        val stateRepo = this.stateRepository
        val selectionManager = this.selectionManager
        if(selectionManager != null && stateRepo != null && compRepo != null) {

            // combineLatest emits again whenever any of the three sources changes, so the whole
            // calculation below reruns and overwrites the posted values.
            val currentLessonToLessonStateAndCourseState =
                    Observables.combineLatest(
                            selectionManager.currentSimpleLesson,
                            stateRepo.observeCurrentLessonState(),
                            stateRepo.observeCurrentCourseState()
                    )
            val currentLessonDisposable = currentLessonToLessonStateAndCourseState
                    .subscribe { (lessonInfo, lessonState, courseState) ->
                        if(lessonInfo.id != lessonState.id) {
                            // ignore emissions where the lesson state does not belong to the lesson
                            return@subscribe
                        }
                        AppLogger.log("lesson end viewmodel lesson ${lessonInfo.lessonName}:  ${lessonInfo.lessonStartTime}")
                        // Counts only completions since the lesson started, so earlier sessions
                        // add no points here.
                        val timesCompletedSinceTime = lessonState.timesCompletedSinceTime(lessonInfo.lessonStartTime)
                        AppLogger.log("times completed this lesson ${timesCompletedSinceTime}")
                        val type = lessonInfo.type

                        // A LEARN lesson counts as new only when it had never been completed
                        // before this session.
                        val newLesson = if (type == LEARN && lessonInfo.timesCompleted > 0) {
                            0
                        } else if(type == LEARN) {
                            1
                        } else {
                            0
                        }

                        // repeated completions of a LEARN lesson only earn half the points
                        val reviews = if (type != LEARN) 0.0 else (timesCompletedSinceTime - (newLesson)) * 0.5

                        // For example, a new LEARN lesson completed 3 times gives reviews
                        // (3-1)*0.5 = 1.0, so 2.0 is multiplied by the point value: one full new
                        // completion plus two half-value reviews. A non-LEARN lesson gets the full
                        // value for every completion.
                        val reviewedThisLesson = timesCompletedSinceTime - reviews
                        val overallPoints = type.getPointValue()
                        val earnedPointsInThisSesh = (reviewedThisLesson * overallPoints).toInt()
                        earnedPoints.postValue("$earnedPointsInThisSesh")
                        currentLessonName.postValue(lessonInfo.lessonName ?: "")
                        val timesCompleted = timesCompletedSinceTime
                        // The breakdown is only posted for more than one completion. Otherwise
                        // scoreDetails keeps whatever it held before.
                        if (timesCompleted > 1) {
                            var reviewPointValue = type.getPointValue()
                            var reviewStringId = type.getPluralStringId()

                            var lessonDetails = ArrayList<CongratsDetails>()
                            if(type == LEARN) {
                                if(newLesson == 1) {
                                    // it was a new lesson
                                    val cd = CongratsDetails(newLesson, context.resources.getQuantityString(reviewStringId, newLesson), type.getPointValue())
                                    lessonDetails.add(cd)
                                }
                                // For LEARN lessons, repeat completions are shown as reviews at
                                // half the point value, matching the halving in the earned-points
                                // calculation.
                                reviewPointValue /= 2
                                reviewStringId = R.plurals.lesson_category_review_plural
                            }
                            // With the example above this is 3-1 = 2 reviews. For non-LEARN
                            // lessons it is every completion.
                            val numTimesReviewed = timesCompleted - (newLesson)
                            val cd = CongratsDetails(numTimesReviewed, context.resources.getQuantityString(reviewStringId, numTimesReviewed), reviewPointValue)
                            lessonDetails.add(cd)

                            scoreDetails.postValue(lessonDetails)
                        }
                        val totalPointsToComplete = courseState.course.pointsToComplete
                        val currentPoints = courseState.currentPoints.toInt()
                        // The start value is taken back by this session's points, so the bar can
                        // show how far this session moved the course.
                        pointProgressPairLiveData.postValue(ProgressTriple(currentPoints - (earnedPointsInThisSesh), currentPoints, totalPointsToComplete))

                        ctaContinueText.postValue(lessonInfo.nextLesson != null)

                        // Only the lesson whose name equals ASK_FOR_REVIEW_LESSON schedules the
                        // prompt, and only on the first matching emission.
                        if(!reviewTriggerScheduled && shouldAskForReviewFromLessonName(lessonInfo.lessonName)) {
                            reviewTriggerScheduled = true
                            delayAndTriggerReview()
                        }
                    }
            addDisposable(currentLessonDisposable)
            // Runs on its own, apart from the lesson stream, and updates the bar colour each time
            // the composition colours emit.
            val colorDisposable = compRepo.getCurrentCompositionColors()
                    .subscribe { progressBarColorInt.postValue(getColorIntFromString(it.highlightColor)) }
            addDisposable(colorDisposable)
        }
    }

    private fun delayAndTriggerReview() {
        // The prompt is posted 750 ms after scheduling. Adding the timer as a disposable ties it
        // to the view model's lifetime.
        val disposable = Flowable.timer(750, TimeUnit.MILLISECONDS).subscribe { _ -> askForReviewTrigger.postValue(true)}
        addDisposable(disposable)
    }

    companion object {
        const val ASK_FOR_REVIEW_LESSON = "Bow Strokes"

    }

    private fun shouldAskForReviewFromLessonName(lessonName: String?): Boolean {
        return ASK_FOR_REVIEW_LESSON == lessonName
    }

    /**
     * The subscriptions already hold the repositories through locals captured in init, so nulling
     * these fields does not stop them.
     */
    override fun clearReferences() {
        this.selectionManager = null
        this.stateRepository = null
        this.contentRepository = null
    }
}
