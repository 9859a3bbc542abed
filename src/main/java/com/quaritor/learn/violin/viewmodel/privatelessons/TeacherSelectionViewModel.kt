/*
 * Builds the teacher selection list by combining the teacher stream with the booked-lesson stream,
 * and posts the result to LiveData as a Resource. The subscription starts in init and is
 * registered through addDisposable. On every combined emission, a successful teacher load rebuilds
 * the whole list and a teacher error posts an error state. Teachers already booked with come
 * first, followed by other enabled teachers, then a fully-booked header and the disabled ones.
 * Click events on enabled teachers log the choice and post a NavigateToDetailsAction to the
 * dispatcher; back presses post NavigateBackAction.
 */
package com.quaritor.learn.violin.viewmodel.privatelessons

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.nav.NavigationHolder
import app.navigation.NavigationCommandSink
import app.network.getFallbackMessage
import io.reactivex.rxkotlin.Observables

import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.privatelessons.BookedLesson
import com.quaritor.learn.violin.model.privatelessons.RecurringScheduleFrequency
import com.quaritor.learn.violin.model.privatelessons.TeacherModel
import com.quaritor.learn.violin.model.repository.Resource
import com.quaritor.learn.violin.model.repository.Status
import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepository
import com.quaritor.learn.violin.model.repository.privatelessons.TeacherRepository
import com.quaritor.learn.violin.model.state.SharedPreferencesUtil
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.privatelessons.teacherlist.TeacherSelectionItem
import com.quaritor.learn.violin.view.privatelessons.teacherlist.TeacherSelectionSection
import com.quaritor.learn.violin.view.privatelessons.teacherlist.TeacherSelectionView
import com.quaritor.learn.violin.view.privatelessons.teacherlist.ViewTeacherBookingDetailsEvent
import com.quaritor.learn.violin.viewmodel.BaseViewModel

class TeacherSelectionViewModel(
  private val teacherRepository: TeacherRepository,
  private val pLRepo: PrivateLessonsRepository,
  val navigationDispatcher: NavigationCommandSink,
  val sharedPreferencesUtil: SharedPreferencesUtil,
  private val appContext: Context,
): BaseViewModel() {

  /**
   * Written with postValue from the Rx callback, so updates are delivered on the main thread.
   */
  private val teacherPresentationResource =
    MutableLiveData<Resource<List<TeacherSelectionView>>>()

  /**
   * Holds the frequency label set by parseFrequency and exposed through subscribeToSelectionType.
   */
  private val teacherType = MutableLiveData<String>()

  init {
    setupTeacherSubscription()
  }

  /**
   * Only an ERROR status posts anything; a null or any other status leaves the current value
   * untouched.
   */
  private fun failedToLoadTeachersList(teacherResource: Resource<List<TeacherModel>>) {
    teacherResource.status?.let { status ->
      when(status) {
        is Status.ERROR -> {
          val errorMsg = getFallbackMessage(appContext, status.underlyingError)
          // The error keeps an empty list so observers still get non-null data.
          teacherPresentationResource.postValue(Resource.error(errorMsg, emptyList()))
        }
        else -> {}
      }
    }
  }

  private fun handleSuccessResult(
    teachers: List<TeacherModel>,
    bookedLessons: List<BookedLesson>
  ) {
    val teacherPresentationModels =
      teachers.map { with(TeacherSelectionItem) { it.toTeacherSelectionModel() } }

    // Sorting newest first and then calling distinct keeps each calendar id at the position of its
    // latest lesson. For example, lessons A at 10, B at 12 and A at 9 become B, A.
    val enabledBookings = bookedLessons.sortedWith(BookedLessonComparator())
      .map { bookedLesson -> bookedLesson.calendarId }
      .distinct()
      .mapNotNull { calendarId ->
        val teacherId = calendarId
        // Lessons whose calendarId matches no active teacher are dropped, because teachers were
        // already filtered to active ones.
        val teacher = teachers.find { teacher -> teacher.calendarId == teacherId }
        if (teacher != null) {
          with(TeacherSelectionItem) { teacher.toTeacherSelectionModel() }
        } else {
          null
        }
      }.toMutableList()

    //We need the "Most recently booked teacher" item to be the first item in the list if it exists
    val lastBookedTeacher =
      sharedPreferencesUtil.getString(QuaritorPersistenceKey.LAST_BOOKED_TEACHER)
    // The last-booked teacher moves to the front even without a booked lesson; removing first
    // avoids a duplicate entry.
    teacherPresentationModels
      .find { it.id == lastBookedTeacher }
      ?.let { teacher ->
        enabledBookings.remove(teacher)
        enabledBookings.add(0, teacher)
      }

    //Teachers that have never been booked with
    val unressolvedTeachers = teacherPresentationModels.toMutableList()
      .apply { removeAll(enabledBookings) }

    //Previously booked teachers are always enabled
    val bookedTeachers = enabledBookings
      .map { presentationModel ->
        presentationModel.copy(isEnabled = true)
      }

    //Insert previously booked teachers before the new ones
    unressolvedTeachers.addAll(0, bookedTeachers)

    // partition keeps order, so booked teachers, all forced enabled, stay ahead of never-booked
    // enabled ones. For example, booked C, B, A plus enabled D and disabled E gives enabled C, B,
    // A, D and disabled E.
    val partitionedTeacherModels =
      unressolvedTeachers.partition { presentationModel -> presentationModel.isEnabled }

    val enabledTeachers = partitionedTeacherModels.first
    val disabledTeachers = partitionedTeacherModels.second

    val teacherViews =
      mutableListOf<TeacherSelectionView>().apply {
        addAll(enabledTeachers)
        // The fully-booked header appears only when at least one teacher is disabled.
        if (disabledTeachers.isNotEmpty()) {
          add(
            TeacherSelectionSection(
              appContext.getString(R.string.teacher_list_fully_booked_header),
              appContext.getString(R.string.teacher_list_fully_booked_subheader)
          ))
          addAll(disabledTeachers)
        }
      }

    teacherPresentationResource.postValue(Resource.success(teacherViews))
  }

  private fun setupTeacherSubscription() {
    // combineLatest emits only after both streams have emitted once, then again whenever either
    // one emits, so the list is rebuilt each time.
    addDisposable(
      Observables.combineLatest(
        teacherRepository.observeTeachers(),
        pLRepo.observeBookedLessons()
      ).subscribe { resources ->
        val teacherResource = resources.first
        val bookedLessonsResource = resources.second

        if (teacherResource.isSuccessful()) {
          // If the booked lessons are missing, the view is loaded without personalisation
          val teachers = teacherResource.data!!.filter { model -> model.active }
          handleSuccessResult(teachers, bookedLessonsResource.data.orEmpty())
        } else {
          // A failed booked-lessons load with successful teachers still goes through
          // handleSuccessResult; only a teacher failure reaches this path.
          failedToLoadTeachersList(teacherResource)
        }
      }
    )
  }

  fun onEvent(event: Event) {
    when {
      event is ViewTeacherBookingDetailsEvent -> {
        val details = event as ViewTeacherBookingDetailsEvent
        // Taps on disabled teachers are ignored: nothing is logged and no navigation happens.
        if (details.isEnabled) {
          logTeacherSelection(details.teacherName)
          navigateToDetailsForTeacherId(details.teacherId, details.frequency)
        }
      }
    }
  }

  /**
   * Only FORTNIGHTLY and WEEKLY produce a label; any other value leaves the previous label in
   * place.
   */
  fun parseFrequency(frequency: RecurringScheduleFrequency) {
    val lessonTypeText =
      when (frequency) {
        RecurringScheduleFrequency.FORTNIGHTLY -> "bi-weekly"
        RecurringScheduleFrequency.WEEKLY -> "weekly"
        else -> null
      }

    lessonTypeText?.let {  lessonPlanType ->
      teacherType.postValue(lessonPlanType)
    }
  }

  override fun refreshData() {
    super.refreshData()
    // This reloads teachers only; booked lessons are not requested again here.
    teacherRepository.loadTeachers()
  }

  private fun logTeacherSelection(teacherName: String) {
    // If no shared navigator is set, the selection is simply not logged.
    NavigationHolder.sharedNavigator?.logEvent(
      "pickTeacher",
      mapOf("teacherName" to teacherName)
    )
  }

  /**
   * A null frequency is passed on and turns into UNSPECIFIED inside the action.
   */
  private fun navigateToDetailsForTeacherId(teacherId: String, frequency: RecurringScheduleFrequency? = null) {
    navigationDispatcher.postCommand(NavigateToDetailsAction(frequency, teacherId))
  }

  fun backPressed() = navigationDispatcher.postCommand(NavigateBackAction)

  override fun clearReferences() { /*not needed*/ }

  /**
   * Only posts a loading state with an empty list; it does not start a reload itself.
   */
  fun reloadOnError() = teacherPresentationResource.postValue(Resource.loading(listOf()))

  fun subscribeToSelectionType(): LiveData<String> = teacherType

  fun subscribeToTeacherPresentationResource()
    : LiveData<Resource<List<TeacherSelectionView>>> =
      teacherPresentationResource
}
