/*
 * Turns level content, level images, saved progress and private-lesson state into LiveData for the
 * home level list and its activation cue card. Level images and content state are combined into
 * per-level statuses in processForContentStates, which pushes them into internalLevelStates. That
 * subject is then combined with level content in processForContent to publish allContent.
 * Private-lesson states go separately through handlePrivateLessonsState into activationCueStatus,
 * which activationCueClicked reads to choose a navigation target. All subscriptions are made once
 * in init, and each later emission from any source reruns its whole chain.
 */
package com.quaritor.learn.violin.viewmodel.content

import android.content.Context
import android.text.format.DateFormat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.misc.CacheCleaner
import app.misc.DateFormats
import app.nav.AppDirections
import app.nav.NavigationHolder
import app.navigation.NavigationCommandSink
import app.navigation.navigateSafely
import abtest.ActivationCueTest
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.content.LevelProgressImages
import com.quaritor.learn.violin.model.content.SimpleLevel
import com.quaritor.learn.violin.model.content.SimpleLevelContent
import com.quaritor.learn.violin.model.content.SimpleLevelStatus
import com.quaritor.learn.violin.model.privatelessons.PrivateLessonStateBooked
import com.quaritor.learn.violin.model.privatelessons.PrivateLessonStateNotSubscribed
import com.quaritor.learn.violin.model.privatelessons.PrivateLessonStateUnbookedAndActive
import com.quaritor.learn.violin.model.privatelessons.PrivateLessonStateUnbookedAndCanBookAhead
import com.quaritor.learn.violin.model.privatelessons.PrivateLessonStateUnbookedAndFirstTime
import com.quaritor.learn.violin.model.privatelessons.PrivateLessonStateUnbookedAndOutOfCredits
import com.quaritor.learn.violin.model.privatelessons.PrivateLessonsState
import com.quaritor.learn.violin.model.privatelessons.PrivateLessonsStateError
import com.quaritor.learn.violin.model.privatelessons.PrivateLessonsStateManager
import com.quaritor.learn.violin.model.repository.interfaces.content.LevelsContentRepository
import com.quaritor.learn.violin.model.repository.interfaces.content.UserSelectionManager
import com.quaritor.learn.violin.model.state.LevelState
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import com.quaritor.learn.violin.view.core.roundDownToMultipleOf
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.ActivationCueCardStatus
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.ActivationCueStatusBookAhead
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.ActivationCueStatusBooked
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.ActivationCueStatusFirstTime
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.ActivationCueStatusOutOfCredits
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.ActivationCueStatusUnbooked
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.ActivationCueStatusUnbookedAndFirstTime
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import logging.AppLogger
import schedulers.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject

class ContentLevelsViewModel(context: Context,
    private val levelsContentRepository: LevelsContentRepository,
    private val selectionManager: UserSelectionManager,
    private val stateRepository: StateRepository,
    private val schedulerProvider: SchedulerProvider,
    private val navigationDispatcher: NavigationCommandSink,
    private val privateLessonsStateManager: PrivateLessonsStateManager,
    private val cacheFileManager: CacheCleaner,
    private val activationCueFirstTimeVariant: String) : BaseViewModel() {

  /**
   * Read once at construction, so a later change to the device's 24-hour setting does not reach
   * booked-lesson times until a new view model is created.
   */
  private val is24HrFormat = DateFormat.is24HourFormat(context)
  private val allContentData : MutableLiveData<List<SimpleLevel>> by lazy {
    MutableLiveData<List<SimpleLevel>>()
  }

  private val activationCueStatus : MutableLiveData<ActivationCueCardStatus> by lazy {
    MutableLiveData<ActivationCueCardStatus>()
  }

  /**
   * A BehaviorSubject hands its latest status list to the combineLatest subscriber in init.
   * toSerialized lets onNext be called from any thread without overlapping emissions.
   */
  private val internalLevelStates = BehaviorSubject.create<List<SimpleLevelStatus>>().toSerialized()

  init {
    // Completable.fromAction has no subscribeOn here, so the action runs during subscribe(),
    // inside the constructor, on the constructing thread.
    Completable.fromAction {
      addDisposable(Observables.combineLatest(levelsContentRepository.getAllLevelImages().distinctUntilChanged(),
          stateRepository.observeContentState())
          .observeOn(schedulerProvider.mainThread()).subscribe {
            processForContentStates(it.first, it.second)
          })

      // combineLatest waits until both the status subject and the content repository have emitted,
      // then reruns processForContent whenever either emits a list unequal to its previous one.
      addDisposable(
          Observables.combineLatest(internalLevelStates.distinctUntilChanged(),
              levelsContentRepository.getAllLevelContent().distinctUntilChanged())
              .observeOn(schedulerProvider.mainThread()).subscribe {
                processForContent(it.first, it.second)
              })

      // Lesson states are handled on the io scheduler, so handlePrivateLessonsState must use
      // postValue rather than setting the LiveData directly.
      addDisposable(privateLessonsStateManager.getPrivateLessonsStateObservable()
          .observeOn(schedulerProvider.io()).subscribe {
            handlePrivateLessonsState(it)
          }
      )

      addDisposable(privateLessonsStateManager.getPrivateLessonsStateErrorObservable()
          .observeOn(schedulerProvider.io()).subscribe {
            handlePrivateLessonsStateError(it)
          }
      )

    }.subscribe()
  }

  /**
   * Logs the experiment-participation event every time it is called, which happens for each
   * not-subscribed state received. No event is logged when NavigationHolder.sharedNavigator is
   * null.
   */
  private fun getFirstTimeActivationCueStatus(): ActivationCueCardStatus {
    NavigationHolder.sharedNavigator?.logEvent(
        "participateInExperiment",
        mapOf(
            "feature" to "Home Page Activation Cue",
            "name" to activationCueFirstTimeVariant,
            "bucket" to ActivationCueTest.mapVariantToGroup(activationCueFirstTimeVariant)
        ))

    // Only the exact variant "moreFeedback" gets the first image with text1 and text3. Every other
    // variant string gets the second image with text2.
    return if(activationCueFirstTimeVariant == "moreFeedback") {
      ActivationCueStatusFirstTime(
          imageResId = R.drawable.img_activation_first_time_a,
          text1ResId = R.string.want_more_feedback,
          text3ResId = R.string.take_a_lesson);
    } else {
      ActivationCueStatusFirstTime(
          imageResId = R.drawable.img_activation_first_time_b,
          text2ResId = R.string.chat_with_a_teacher);
    }
  }

  internal fun handlePrivateLessonsState(state: PrivateLessonsState) {
    // Because the when is used as an expression, each PrivateLessonsState subtype must map to a
    // cue status, and a new subtype has to be added here.
    val cueStatus = when (state) {
      is PrivateLessonStateNotSubscribed -> getFirstTimeActivationCueStatus();
      is PrivateLessonStateUnbookedAndFirstTime -> ActivationCueStatusUnbookedAndFirstTime
      is PrivateLessonStateBooked -> ActivationCueStatusBooked(state.teacherThumbUrl,
          DateFormats.formatDayAbbrevDate(state.lessonStart, state.timeZone),
          DateFormats.formatTimeWithZone(state.lessonStart,
                  state.timeZone, is24HrFormat))
      is PrivateLessonStateUnbookedAndActive -> {
        // The paid lesson count is passed through roundDownToMultipleOf(0.5) before it is shown on
        // the card.
        ActivationCueStatusUnbooked(state.availableLessons.paidCount.roundDownToMultipleOf(0.5))
      }
      is PrivateLessonStateUnbookedAndCanBookAhead -> ActivationCueStatusBookAhead
      is PrivateLessonStateUnbookedAndOutOfCredits -> ActivationCueStatusOutOfCredits
    }
    activationCueStatus.postValue(cueStatus)
  }

  /**
   * Pairs statuses and contents by position, not by id, so both lists must be in the same level
   * order. If the lengths differ, the extra tail of the longer list is dropped. Two empty lists
   * publish an empty list.
   */
  internal fun processForContent(statuses: List<SimpleLevelStatus>, contents: List<SimpleLevelContent>) {
    AppLogger.debug("process for content")
    val stateIterator = statuses.iterator()
    val contentIterator = contents.iterator()

    val allLevels = ArrayList<SimpleLevel>(kotlin.math.min(statuses.size, contents.size))

    while (stateIterator.hasNext() && contentIterator.hasNext()) {
      val levelStatus = stateIterator.next()
      val levelContent = contentIterator.next()
      val levelId = levelContent.id
      val index = levelContent.index
      val title = levelContent.title
      val numOfCourses = levelContent.numOfCourses
      val numberOfArtists = levelContent.numOfArtists
      val outlineColorString = levelContent.outlineColorString
      val headerColorString = levelContent.headerColorString
      // The subtitle is hidden for any level with progress, including completed ones.
      val headerTitle = if (levelStatus.hasProgress) "" else levelContent.subtitle
      val backgroundImageUrl = levelStatus.backgroundImageUrl
      val showOutline = levelStatus.showOutline
      val medalsEarned = levelStatus.medalsEarned
      // A completed level never counts as in progress for the card, even when
      // levelStatus.hasProgress is true.
      val hasProgress = levelStatus.hasProgress && !levelStatus.isCompleted
      val maxMedalCount = levelContent.totalMedals
      val completedCourses = levelStatus.coursesDone
      val backgroundResId = when {
        levelStatus.isCompleted -> R.drawable.placeholder_level_complete
        levelStatus.hasProgress -> R.drawable.placeholder_level_in_progress
        else -> R.drawable.placeholder_level_no_progress
      }
      val isCompleted = levelStatus.isCompleted;
      val isMastered = levelStatus.isMastered;

      val level = SimpleLevel(levelId, index, title, numOfCourses, numberOfArtists, backgroundImageUrl, outlineColorString,
          showOutline, completedCourses, medalsEarned, maxMedalCount, headerColorString, hasProgress, false, headerTitle,
          backgroundResId, isCompleted, isMastered)
      allLevels.add(level)
    }
    allContentData.postValue(allLevels)
  }

  /**
   * Pairs states and images by position and keeps the shorter length. The background URL follows
   * the same priority as the placeholder in processForContent: completed first, then in progress,
   * then no progress.
   */
  internal fun processForContentStates(images: List<LevelProgressImages>, states: List<LevelState>) {
    val stateIterator = states.iterator()
    val imageIterator = images.iterator()

    val levelStatus = ArrayList<SimpleLevelStatus>(kotlin.math.min(states.size, images.size))

    while (stateIterator.hasNext() && imageIterator.hasNext()) {
      val levelState = stateIterator.next()
      val levelImages = imageIterator.next()
      val level = levelState.id
      val completedCourses = levelState.coursesCompleted
      val completedMedals = levelState.medalsEarned
      val hasProgress = levelState.hasProgress
      val isCompleted = levelState.isCompleted
      val isMastered = levelState.isMastered
      val backgroundImageUrl = when {
        levelState.isCompleted -> levelImages.completeImage
        levelState.hasProgress -> levelImages.inProgressImage
        else -> levelImages.noProgressImage
      }


      val ls = SimpleLevelStatus(level, backgroundImageUrl, coursesDone = completedCourses,
          medalsEarned = completedMedals, hasProgress = hasProgress, isCompleted = isCompleted, isMastered = isMastered)
      levelStatus.add(ls)
    }

    // Levels are numbered from 1 in list order
    val populatedLevelStatuses = ArrayList<SimpleLevelStatus>(levelStatus.size)
    // Overwrites the level number on each status, replacing the id copied from LevelState, so
    // later lookups compare against list positions.
    levelStatus.forEachIndexed { i, status ->
      status.level = i + 1
      populatedLevelStatuses.add(status)
    }

    // Only the first in-progress level matters, and only to decide whether any outline is set at
    // all.
    val inProgressLevelStatus = populatedLevelStatuses.firstOrNull { it.hasProgress && !it.isCompleted }

    // With no level in progress, outline the first untouched level after the last completed one
    if (inProgressLevelStatus == null) {
      // Example: for levels 1 and 2 completed and levels 3 and 4 untouched, the last completed
      // level is 2, so level 3 is outlined. With nothing completed, the index falls back to 0 and
      // the first level without progress is outlined. With an empty list, nothing is outlined.
      val completedLevelY = populatedLevelStatuses.lastOrNull { it.isCompleted }
      val completedLevelIndex = completedLevelY?.level ?: 0
      val nextLevelToUnlock = populatedLevelStatuses
          .firstOrNull { !it.hasProgress && it.level > completedLevelIndex }

      // Fields of a status built here are mutated before emission, so distinctUntilChanged
      // downstream sees the final values.
      nextLevelToUnlock?.showOutline = true
    }

    internalLevelStates.onNext(populatedLevelStatuses)
  }

  /**
   * Each call returns a new filtered LiveData, so observers are only notified when the posted cue
   * differs from the previous one.
   */
  fun getActivationCueStatus() : LiveData<ActivationCueCardStatus> =
      Transformations.distinctUntilChanged(activationCueStatus)

  fun activationCueClicked() {
    // Reads the last value applied to the LiveData. A value posted from the io thread but not yet
    // applied is not seen here. With no value yet, the click does nothing.
    val status = activationCueStatus.value
    if(status != null) {
      // The direction is chosen inside the command, when the command runs, using the status
      // captured at click time. First-time, unbooked, book-ahead and unbooked-first-time cues go
      // to booking, and booked or out-of-credits cues go to lessons home.
      navigationDispatcher.postCommand { navController ->
        val directions = when (status) {
          is ActivationCueStatusFirstTime, is ActivationCueStatusUnbooked, is
          ActivationCueStatusBookAhead, is ActivationCueStatusUnbookedAndFirstTime ->
            AppDirections.globalBookLessons()
          is ActivationCueStatusBooked, is ActivationCueStatusOutOfCredits ->
            AppDirections.lessonsHome()
        }
        navController.navigateSafely(directions)
      }
    }
  }

  internal fun handlePrivateLessonsStateError(stateError: PrivateLessonsStateError) {
    // Errors are only logged, and the cue card keeps its previous value.
    AppLogger.error("Error resolving home activation cue $stateError")
  }

  override fun clearReferences() {
    // The cache clearing is scheduled on the main-thread scheduler instead of running inside this
    // call.
    schedulerProvider.mainThread().scheduleDirect {
      cacheFileManager.clearPracticeCaches()
    }
  }

  val allContent : LiveData<List<SimpleLevel>>
    get() = allContentData

  fun setLevelSelection(selectedLevel: SimpleLevel) {
    // The selection is stored before the navigation command is posted.
    selectionManager.setLevelSelection(selectedLevel)
    navigationDispatcher.postCommand { navController ->
      navController.navigateSafely(AppDirections.level())
    }
  }

  override fun refreshData() {
    // Only the private-lesson state is refreshed, and its results come back through the observable
    // subscribed in init. Level content and progress are not reloaded here.
    privateLessonsStateManager.refresh()
  }
}
