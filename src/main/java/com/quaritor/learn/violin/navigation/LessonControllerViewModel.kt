/*
 * Drives a lesson screen by screen. When the current lesson changes, it fills a queue with the
 * lesson's assignment components and emits them one at a time, each as a navigation command for
 * the UI to follow. Each dequeued component first goes to the permission subject, which raises the
 * audio permission signal for exercise or tuner components and otherwise forwards the component
 * straight on. The internal subject then pairs it with the latest selected lesson, records it in
 * the content manager and posts the command. finishLessonComponent advances the queue, and an
 * empty queue completes the lesson and shows the end screen.
 */
package com.quaritor.learn.violin.navigation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.navigation.NavOptions
import app.misc.getEnglishString
import app.navigation.ComponentNavigationCommand
import app.navigation.NavigationCommandSink
import app.navigation.navigationIdFor
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.content.SimpleLesson
import com.quaritor.learn.violin.model.repository.StackDebouncer
import com.quaritor.learn.violin.model.repository.StackState
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.repository.interfaces.content.UserSelectionManager
import com.quaritor.learn.violin.model.sob.LessonComponentModel
import com.quaritor.learn.violin.model.sob.LessonModel
import com.quaritor.learn.violin.model.sob.isDefaultLesson
import com.quaritor.learn.violin.model.sob.isPlayLesson
import com.quaritor.learn.violin.model.state.PresentationType
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import java.util.concurrent.ConcurrentLinkedQueue
import logging.AppLogger
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import javax.inject.Inject

/**
 * Dependencies are nullable vars so that clearReferences can drop them; after that, every use goes
 * through a safe call and does nothing.
 */
@SuppressLint("StaticFieldLeak")
class LessonControllerViewModel @Inject constructor(
    val context: Context,
    private var stateRepository: StateRepository?,
    private var userSelectionManager: UserSelectionManager?,
    private var contentManager: ContentManager?,
    private var stackDebouncer: StackDebouncer?,
    private val navigationDispatcher: NavigationCommandSink
) :
    BaseViewModel() {

    private val nextNavigationCommand = MutableLiveData<ComponentNavigationCommand>()

    private val internalComponentParser: Subject<LessonComponentModel> = BehaviorSubject.create()
    /**
     * Holds the latest dequeued component, so allowPendingPermissionLessonComponent can replay it
     * once permission is granted.
     */
    private val componentPermissionParser = BehaviorSubject.create<LessonComponentModel>()

    /**
     * Components still to show for the current lesson; it is refilled for each new lesson and
     * emptied on exit.
     */
    private val lessonComponentQueue = ConcurrentLinkedQueue<LessonComponentModel>()

    private val checkAudioPermission = MutableLiveData<Boolean>()

    private val toastMessage = MutableLiveData<String>()

    private val allowNavigationSubscription: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * If the current lesson stream emits during subscribeToCurrentLesson, the first component is
     * pushed before the permission parser subscribes. It is not lost, because
     * componentPermissionParser is a BehaviorSubject and replays its latest value.
     */
    init {
        startComponentNavigationParser()
        subscribeToCurrentLesson()
        startComponentPermissionParser()
        subscribeToStackDebouncer()
    }

    /**
     * Clears the permission signal first so observers do not react to it again, then forwards the
     * component still held by the permission subject. Nothing happens if no component was ever
     * emitted.
     */
    fun allowPendingPermissionLessonComponent() {
        resetPermissionTrigger()
        componentPermissionParser.value?.let {
            internalComponentParser.onNext(it)
        }
    }

    override fun clearReferences() {
        this.stateRepository = null
        this.userSelectionManager = null
        this.contentManager = null
        this.stackDebouncer = null
    }

    /**
     * The queue is emptied before popping, so no leftover component is emitted afterwards.
     */
    fun componentExited() {
        flushComponentQueue()
        popupLesson()
    }

    private fun flushComponentQueue() {
        lessonComponentQueue.clear()
    }

    fun continueToNextLesson() {
        contentManager?.startNextLesson()
    }


    fun finishLessonComponent() {
        nextLessonComponent()
    }

    val checkAudioPermissionSignal: LiveData<Boolean>
        get() = checkAudioPermission

    // observe viewmodel signal triggers

    fun observeLessonNavigationCommands(): LiveData<ComponentNavigationCommand> =
        nextNavigationCommand.distinctUntilChanged()

    /**
     * A non-inclusive pop to the lesson components graph root, so each new component screen
     * replaces the previous one instead of stacking on the back stack.
     */
    private fun getBaseNavOptions(): NavOptions {
        return NavOptions.Builder()
            // pop up to the nav graph root
            .setPopUpTo(R.id.nav_graph_content_lesson_components, false)
            .build()
    }

    private fun getBundleForFragment(
        fragmentResId: Int,
        component: LessonComponentModel,
        lesson: SimpleLesson
    ): Bundle {
        // Every destination gets the component's seriesId. Only the playboard and sheet music
        // screens also get the perform flag and names, with an empty name when the exercise or its
        // title is missing.
        val bundle = bundleOf("componentId" to component.identification.seriesId)
        when (fragmentResId) {
            R.id.playboardFragment,
            R.id.sheetMusicFragment -> {
                bundle.putBoolean("isPerformMode", lesson.isPerformLesson)
                bundle.putString("exerciseSourceName", lesson.lessonName)
                val name = (component.exercise?.title?.getEnglishString() ?: "")
                bundle.putString("exerciseComponentName", name)
            }
        }
        return bundle
    }

    private fun popupLesson() {
        navigationDispatcher.postCommand { activityNavController ->
            activityNavController.popBackStack()
        }
    }

    private fun lessonComplete() {
        contentManager?.completeCurrentLesson()
        showLessonEnd()
    }

    /**
     * emit the next LessonComponent from the queue
     * this effectively triggers navigation to whatever view can display this kind of component
     */
    private fun nextLessonComponent() {
        // pop from the queue and deliver
        val component = lessonComponentQueue.poll()
        // A null poll means the queue is exhausted; for example, after the last of three
        // components finishes, the lesson is completed.
        if (component == null) {
            lessonComplete()
        } else {
            componentPermissionParser.onNext(component)
        }
    }



    /**
     * add components to the working queue for current lesson
     */
    private fun populateComponentQueue(lesson: LessonModel) {
        // Clearing first drops components left from a previous lesson; the new ones are added in
        // assignment order and the first is emitted at once.
        lessonComponentQueue.clear()
        val components = lesson.assignments.map { assignment -> assignment.component }
        lessonComponentQueue.addAll(components)
        nextLessonComponent()
    }

    private fun resetPermissionTrigger() {
        checkAudioPermission.postValue(false)
    }

    /**
     * postValue allows calls off the main thread, but if several values are posted before the main
     * thread runs, observers see only the last one.
     */
    private fun sendNextNavigationCommand(command: ComponentNavigationCommand) =
        nextNavigationCommand.postValue(command)

    private fun sendPermissionTrigger() {
        checkAudioPermission.postValue(true)
    }

    private fun showLessonEnd() {
        val endCmd =
            ComponentNavigationCommand(
                R.id.endLessonFragment,
                navOptions = getBaseNavOptions()
            )
        AppLogger.log(" show lesson end $endCmd")
        sendNextNavigationCommand(endCmd)
    }

    private fun showPlayCover() {
        val playCoverCmd =
            ComponentNavigationCommand(
                R.id.playLessonCoverFragment,
                navOptions = getBaseNavOptions()
            )
        AppLogger.log("show play cover $playCoverCmd")
        sendNextNavigationCommand(playCoverCmd)
    }

    // we push the orchestration of all lesson components to lesson controller
    private fun startComponentNavigationParser() {
        // Without a user selection manager at construction time, no component ever reaches
        // navigation.
        val lessonObserver = userSelectionManager?.currentSimpleLesson ?: return
        // withLatestFrom drops any component that arrives before the selected lesson stream has
        // emitted at least once.
        internalComponentParser
            .withLatestFrom(lessonObserver) { first: LessonComponentModel, second: SimpleLesson ->
                Pair(
                    first,
                    second
                )
            }
            .subscribe { (component, lesson) ->
                if (component.identification.seriesId.isBlank().not()) {
                    // A component without an exercise is recorded as a tuner. Components with a
                    // blank seriesId are not recorded but still navigate.
                    val isTuner = !component.hasExercise()
                    contentManager?.setCurrentLessonComponent(
                        component,
                        isTuner,
                        PresentationType.COURSES
                    )
                }

                val destination = navigationIdFor(component)
                val bundle = getBundleForFragment(destination, component, lesson)
                val navigationCommand =
                    ComponentNavigationCommand(destination, bundle, getBaseNavOptions())
                AppLogger.log("internal parser command $navigationCommand for ${component.identification.seriesId}")

                sendNextNavigationCommand(navigationCommand)
            }.let(::addDisposable)
    }

    private fun subscribeToCurrentLesson() {
        contentManager?.observeCurrentLesson()?.subscribe { lesson ->
            when {
                // A default lesson closes the component flow, and a play lesson shows its cover
                // instead of queuing components. Any other lesson with a non-blank seriesId starts
                // its queue.
                lesson.isDefaultLesson() -> {
                    componentExited()
                }
                lesson.isPlayLesson() -> {
                    showPlayCover()
                }
                else -> {
                    if (lesson.identification.seriesId.isBlank().not()) {
                        populateComponentQueue(lesson)
                    }
                }
            }
        }?.let(::addDisposable)
    }

    private fun startComponentPermissionParser() {
        // Exercise and tuner components wait for the UI to check audio permission and call
        // allowPendingPermissionLessonComponent; other components navigate right away.
        componentPermissionParser.subscribe { component ->
            if (component.hasExercise() || component.hasTuner()) {
                sendPermissionTrigger()
            } else {
                internalComponentParser.onNext(component)
            }
        }.let(::addDisposable)
    }

    /**
     * Only NOT_READY blocks navigation; READY and any other state allow it.
     */
    private fun subscribeToStackDebouncer() {
        stackDebouncer?.subscribeToStackState()?.subscribe { state ->
            when (state) {
                StackState.READY -> {
                    allowNavigationSubscription.postValue(true)
                }
                StackState.NOT_READY -> {
                    allowNavigationSubscription.postValue(false)
                }
                else -> {
                    allowNavigationSubscription.postValue(true)
                }
            }
        }?.let(::addDisposable)
    }

    fun shouldAllowNavigation(): LiveData<Boolean> = allowNavigationSubscription
}
