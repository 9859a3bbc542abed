package com.quaritor.learn.violin.view.content

import android.Manifest
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import backend.content
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getBaseAttemptForType
import com.quaritor.learn.violin.model.state.getBoolean
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import com.quaritor.learn.violin.navigation.LessonControllerViewModel
import com.quaritor.learn.violin.view.AppLaunch
import com.quaritor.learn.violin.view.launchHome
import com.quaritor.learn.violin.view.navController
import com.quaritor.learn.violin.view.screen
import com.quaritor.learn.violin.view.signIn
import com.quaritor.learn.violin.view.texts
import com.quaritor.learn.violin.view.waitUntil
import com.quaritor.learn.violin.view.startLesson
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A lesson run by the lesson controller from the course screen: each of its components in turn,
 * the tuner once the microphone is allowed, then the lesson end with the points it earned and, for
 * the lesson the app asks about, the review prompt; and a play lesson's cover, where practice or
 * performance is chosen.
 */
@RunWith(RobolectricTestRunner::class)
class LessonControllerTest {

    /** What a component's screen does when it ends: its attempt saved, then the controller told. */
    private fun finishComponent(controller: LessonControllerViewModel) {
        val contentManager = field<ContentManager>(controller, "contentManager")
        field<StateRepository>(controller, "stateRepository")
            .save(contentManager.observeCurrentLessonComponent().blockingFirst().getBaseAttemptForType())
        controller.finishLessonComponent()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> field(owner: Any, name: String): T =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T

    /** Signs in, opens the first course from the levels tab and starts the lesson of that row. */
    private fun startLesson(titleId: Int, title: String): LessonControllerFragment {
        app.signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = app.launchHome()
        return activity.startLesson(titleId, title)
    }

    /** The screens the controller sends the lesson to, in turn. */
    private fun watchDestinations(controllerScreen: LessonControllerFragment): Pair<LessonControllerViewModel, List<Int>> {
        val controller = ViewModelProvider(controllerScreen, controllerScreen.viewModelFactory)[LessonControllerViewModel::class.java]
        val destinations = mutableListOf<Int>()
        controller.observeLessonNavigationCommands().observeForever { destinations += it.navigationResId }
        return controller to destinations
    }

    @Test
    fun finishingALessonsComponentsReachesTheLessonEndWithItsPointsAndThePromptForAReview() {
        val controllerScreen = startLesson(R.id.lesson_title, "Bow Strokes")
        val (controller, destinations) = watchDestinations(controllerScreen)

        waitUntil("the video component") { destinations.lastOrNull() == R.id.videoSequenceFragment }
        finishComponent(controller)
        waitUntil("the tuner component, the microphone allowed") { destinations.lastOrNull() == R.id.lessonTunerFragment }
        finishComponent(controller)

        val lessonHost = controllerScreen.childFragmentManager.findFragmentById(R.id.nav_host_lesson_controller) as NavHostFragment
        waitUntil("the lesson end with its points") {
            lessonHost.navController.currentDestination?.id == R.id.endLessonFragment &&
                texts(lessonHost.childFragmentManager.primaryNavigationFragment?.view, R.id.lesson_stars) == listOf("You earned 100 points!")
        }
        val end = lessonHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        assertEquals(listOf("Bow Strokes"), texts(end, R.id.lesson_name))
        waitUntil("the course's progress") { texts(end, R.id.lesson_end_progress_total) == listOf("100/550 points") }
        assertEquals(listOf("Continue"), texts(end, R.id.congrats_continue))
        assertEquals(View.VISIBLE, end.requireViewById<View>(R.id.congrats_continue).visibility)

        waitUntil("the review prompt") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Not really", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil("the answer is kept") { end.context.getBoolean(QuaritorPersistenceKey.ASK_FOR_REVIEW_SEEN) }
    }

    @Test
    fun thePlayCoverStartsThePracticeOrThePerformanceChosen() {
        val controllerScreen = startLesson(R.id.play_lesson_title, "Perform: D major scale")
        val (_, destinations) = watchDestinations(controllerScreen)
        val lessonHost = controllerScreen.childFragmentManager.findFragmentById(R.id.nav_host_lesson_controller) as NavHostFragment
        waitUntil("the play cover") {
            lessonHost.navController.currentDestination?.id == R.id.playLessonCoverFragment &&
                texts(lessonHost.childFragmentManager.primaryNavigationFragment?.view, R.id.modeTitle) == listOf("Practice")
        }
        val cover = lessonHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        assertEquals(listOf("Perform: D major scale"), texts(cover, R.id.exerciseTitle))
        assertEquals(listOf("0%"), texts(cover, R.id.bestScorePercentage))

        cover.requireViewById<View>(R.id.performMode).performClick()
        waitUntil("perform mode") { texts(cover, R.id.modeTitle) == listOf("Perform") }
        cover.requireViewById<View>(R.id.playCoverContinue).performClick()
        // The performance's exercise is shown as sheet music.
        waitUntil("the performance's exercise") { destinations.lastOrNull() == R.id.sheetMusicFragment }
    }

    companion object {
        private lateinit var app: AppLaunch

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            app = AppLaunch()
            // The app asks for a review after the lesson of this name. Renamed before any test's
            // app is created, as the app downloads its content when it is.
            renameLesson("Meet your violin", "Bow Strokes")
        }

        /** Serves the content with a lesson renamed. */
        private fun renameLesson(from: String, to: String) {
            val presentation = app.server.content.presentation().toBuilder()
            presentation.levelsBuilder.levelsBuilderList.flatMap { it.coursesBuilderList }.flatMap { it.lessonsBuilderList }
                .map { it.lessonBuilder.titleBuilder }
                .forEach { title -> title.stringsMap.filterValues { it == from }.keys.forEach { title.putStrings(it, to) } }
            app.server.content.presentation = presentation.build()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = app.stop()
    }
}
