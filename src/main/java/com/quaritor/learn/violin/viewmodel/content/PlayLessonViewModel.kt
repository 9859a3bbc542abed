/*
 * Turns the cached play lesson, the current course and the course colors into LiveData for a
 * lesson screen with a practice mode and a perform mode. The init block subscribes to those
 * sources, and each emission posts titles, colors, a header image request and the chosen mode's
 * history. Choosing a mode pushes its lesson into a selection subject, and continueSelected hands
 * the latest selection to the selection manager. clearReferences drops the nullable collaborators,
 * after which the subscription bodies and the continue handler stop reaching them.
 */
package com.quaritor.learn.violin.viewmodel.content

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.content.SimpleLesson
import com.quaritor.learn.violin.model.proto.api.content.LessonCategory
import com.quaritor.learn.violin.model.proto.api.content.getPointValue
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.repository.interfaces.content.CourseContentRepository
import com.quaritor.learn.violin.model.repository.interfaces.content.UserSelectionManager
import com.quaritor.learn.violin.view.core.getColorIntFromString
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import app.network.UrlProvider
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import logging.AppLogger
import javax.inject.Inject

/**
 * Every dependency except the context and the content manager is a nullable var so clearReferences
 * can release it. Each use goes through a safe call, so a null dependency silently skips its work.
 */
class PlayLessonViewModel @Inject constructor(
    val context: Context,
    var picasso: Picasso?,
    private var selectionManager: UserSelectionManager?,
    private val contentManager: ContentManager,
    private var compositionContentRepository: CourseContentRepository?,
    private var quaritorApi: UrlProvider?
) : BaseViewModel() {

    private val headerImageRequest = MutableLiveData<RequestCreator>()

    private val modeSelectorBackgroundColor = MutableLiveData<Int>()

    private val historyBackgroundColor = MutableLiveData<Int>()

    private val _lessonTitle = MutableLiveData<String>()

    private val _bestScore = MutableLiveData<Int>()

    private val _repetition = MutableLiveData<String>()

    private val _pointsEarned = MutableLiveData<String>()

    private val _modeTitle = MutableLiveData<String>()

    private val modeSubtitle = MutableLiveData<String>()

    /**
     * Holds the latest practice lesson so the no-argument setPracticeMode can replay it. It stays
     * empty when no play lesson has had a practice section.
     */
    private val practicePlayLessonSubject = BehaviorSubject.create<SimpleLesson>()

    /**
     * Holds the latest perform lesson for the no-argument setPerformMode. Nothing selects it
     * automatically.
     */
    private val performLessonSubject = BehaviorSubject.create<SimpleLesson>()

    /**
     * Holds whichever mode was chosen last, and continue presses read it through withLatestFrom.
     */
    private val selectedLessonSubject = BehaviorSubject.create<SimpleLesson>()

    /**
     * A PublishSubject keeps no value, so a press is acted on only at the moment it is emitted.
     */
    private val continueTrigger = PublishSubject.create<Unit>()

    /**
     * Subscriptions start at construction, and their disposables are registered with the base view
     * model.
     */
    init {
        observePlayLesson()
        observeColors()
        observeHeaderImage()
        observeSelection()
    }

    private fun observeColors() {
        compositionContentRepository?.let { safeRepository ->
            addDisposable(safeRepository.getCurrentCompositionColors().subscribe { courseColors ->

                val historyColor = getColorIntFromString(courseColors.mainColor)
                // postValue lets these sources emit off the main thread. If two posts land before
                // the main thread runs, observers see only the last one.
                historyBackgroundColor.postValue(historyColor)

                val modeColor = getColorIntFromString(courseColors.darkColor)
                modeSelectorBackgroundColor.postValue(modeColor)
            })
        }
    }

    private fun observeHeaderImage() {
        selectionManager?.let { safeManager ->
            addDisposable(safeManager.currentSimpleCourse.subscribe { course ->
                val headerImageUrl = course.courseHeaderImageUrl
                // With quaritorApi null the uri is null; Picasso then makes no request and shows only
                // the placeholder.
                val uri: Uri? = quaritorApi?.buildAssetUri(headerImageUrl)
                picasso?.load(uri)?.placeholder(R.drawable.placeholder_course_header)?.let {
                    headerImageRequest.postValue(it)
                }
            })
        }
    }

    val headerImageLoader: LiveData<RequestCreator> get() = headerImageRequest

    val bestScore: LiveData<Int> get() = _bestScore

    val modeSelectorBackgroundColorInt: LiveData<Int> get() = modeSelectorBackgroundColor

    val historyBackgroundColorInt: LiveData<Int> get() = historyBackgroundColor

    /**
     * Observe the play lesson for this exercise from the cache.
     *
     * Set the lesson header, exercise history and mode text.
     * We assume that we always have a perform mode, but we may not always have a practice mode.
     */
    private fun observePlayLesson() {
        // When the practice section exists it becomes the initial selection. Otherwise nothing is
        // selected until the view calls setPerformMode.
        selectionManager?.let { safeManager ->
            addDisposable(safeManager.cachedPlayLesson
                .subscribe { playLesson ->
                    AppLogger.log("robin cached play lesson ${playLesson.lessonName}")

                    // PLAY lessons can have a practice section; it may be missing.
                    // The perform section should always be present.
                    playLesson.practiceSimpleLesson?.let { practiceSimpleLesson ->
                        with(practicePlayLessonSubject) {
                            onNext(practiceSimpleLesson)
                            setPracticeMode(practiceSimpleLesson)
                        }
                    }

                    // The lesson title comes from the play lesson itself, not from whichever
                    // section is selected.
                    performLessonSubject.onNext(playLesson.performLesson)
                    setTitle(playLesson)
                })
        }
    }

    private fun observeSelection() {
            // withLatestFrom drops any press that arrives before a mode has been selected, so
            // continueSelected has no effect until setPracticeMode or setPerformMode has run.
            continueTrigger
                // Each continue trigger emits the latest selected lesson
                .withLatestFrom(selectedLessonSubject) { _: Unit, selectedSimpleLesson: SimpleLesson -> selectedSimpleLesson }
                .subscribe { selectedSimpleLesson ->
                    AppLogger.log("start lesson selected")
                    // After clearReferences this call is skipped, so the selection is not
                    // forwarded.
                    selectionManager?.setStartLessonSelection(selectedSimpleLesson)
                }.addTo(compositeDisposable)
    }

    private fun parseExerciseHistory(simpleLesson: SimpleLesson) {
        setBestScore(simpleLesson.skillScore)
        setRepetition(simpleLesson.timesCompleted)
        // Points are derived from the completion count, not from the skill score.
        setPointsEarned(simpleLesson.timesCompleted)
    }

    private fun setPerformText() {
        val title = context.getString(R.string.perform_subtitle)
        val text = context.getString(R.string.perform_text)
        setModeTitle(title)
        setModeSubtitle(text)
    }

    private fun setPointsEarned(timesCompleted: Int) {
        val pointMultiplier = getPointValue(LessonCategory.PLAY)
        // For example, 3 completions with a point value of 10 post "30", and zero completions post
        // "0".
        val points = (timesCompleted) * pointMultiplier
        val pointsString = points.toString()
        _pointsEarned.postValue(pointsString)
    }

    private fun setPracticeText(lessonName: String) {
        val title = context.getString(R.string.practice_subtitle)
        // The lesson name and "90" fill the practice_text format arguments in that order.
        val text = context.getString(R.string.practice_text, lessonName, "90")
        setModeTitle(title)
        setModeSubtitle(text)
    }

    /**
     * Only the nullable collaborators are released here. The subjects, LiveData and subscriptions
     * are left as they are.
     */
    override fun clearReferences() {
        picasso = null
        selectionManager = null
        compositionContentRepository = null
        quaritorApi = null
    }

    /**
     * Does nothing if no play lesson has emitted yet, because the subject is then empty.
     */
    fun setPerformMode() {
        val lesson = performLessonSubject.value
        if (lesson != null) {
            setPerformMode(lesson)
        }
    }

    fun setPracticeMode() {
        val lesson = practicePlayLessonSubject.value
        if (lesson != null) {
            setPracticeMode(lesson)
        }
    }

    private fun setPerformMode(simpleLesson: SimpleLesson) {
        selectedLessonSubject.onNext(simpleLesson)
        parseExerciseHistory(simpleLesson)
        // lessonName is only checked for null here, since the perform strings do not include it. A
        // perform lesson without a name still updates the selection and history but keeps the
        // previous mode text.
        simpleLesson.lessonName?.let {
            setPerformText()
        }
    }

    private fun setPracticeMode(simpleLesson: SimpleLesson) {
        selectedLessonSubject.onNext(simpleLesson)
        parseExerciseHistory(simpleLesson)
        simpleLesson.lessonName?.let {
            setPracticeText(it)
        }
    }

    private fun setBestScore(skillScore: Int) {
        _bestScore.postValue(skillScore)
    }

    private fun setModeSubtitle(text: String) {
        modeSubtitle.postValue(text)
    }

    private fun setModeTitle(title: String) {
        _modeTitle.postValue(title)
    }

    private fun setRepetition(timesCompleted: Int) {
        val repetitionString = timesCompleted.toString()
        _repetition.postValue(repetitionString)
    }

    val modeSubTitle: LiveData<String> get() = modeSubtitle

    private fun setTitle(simpleLesson: SimpleLesson) {
        // A missing name posts an empty title rather than leaving the previous one in place.
        val title = simpleLesson.lessonName ?: ""
        _lessonTitle.postValue(title)
    }

    val modeTitle: LiveData<String> get() = _modeTitle

    val repetition: LiveData<String> get() = _repetition

    val pointsEarned: LiveData<String> get() = _pointsEarned

    /**
     * The view calls this; the lesson start itself is recorded by the observeSelection pipeline.
     */
    fun continueSelected() {
        continueTrigger.onNext(Unit)
    }

    val lessonTitle: LiveData<String> get() = _lessonTitle
}
