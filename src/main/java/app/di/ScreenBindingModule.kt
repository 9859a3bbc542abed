/*
 * Registers with dagger.android a generated injector for MainActivity and for each listed fragment
 * and dialog. Dagger never calls these abstract methods. It reads each return type, generates a
 * subcomponent for that class, and puts its factory into the map that the injection helpers look
 * up by the instance's exact class. None of these annotations lists modules of its own, so every
 * screen resolves its fields from the component that includes this module. The order of the
 * methods has no effect.
 */
package app.di

import com.quaritor.learn.violin.view.BlankFragment
import com.quaritor.learn.violin.view.MainActivity
import com.quaritor.learn.violin.view.core.dialogs.QuaritorAlertDialog
import com.quaritor.learn.violin.view.accounts.LogInFragment
import com.quaritor.learn.violin.view.onboarding.AttributionFragment
import com.quaritor.learn.violin.view.onboarding.IntroFragment
import com.quaritor.learn.violin.view.onboarding.LeadsFragment
import com.quaritor.learn.violin.view.onboarding.PracticeScheduleFragment
import com.quaritor.learn.violin.view.onboarding.WelcomeFragment
import com.quaritor.learn.violin.view.paywall.faqs.FAQsFragment
import com.quaritor.learn.violin.view.webview.WebViewFragment
import com.quaritor.learn.violin.view.onboarding.HomeFragment
import com.quaritor.learn.violin.view.content.ContentLevelsFragment
import com.quaritor.learn.violin.view.content.LevelFragment
import com.quaritor.learn.violin.view.content.CourseFragment
import com.quaritor.learn.violin.view.content.LessonControllerFragment
import com.quaritor.learn.violin.view.content.PlayLessonFragment
import com.quaritor.learn.violin.view.content.LessonEndFragment
import com.quaritor.learn.violin.view.settings.SettingsFragment
import com.quaritor.learn.violin.view.paywall.PaywallFragment
import com.quaritor.learn.violin.view.paywall.SubscriptionDevMenuDialog
import com.quaritor.learn.violin.view.songs.SongsFragment
import com.quaritor.learn.violin.view.privatelessons.PrivateLessonsFragment
import com.quaritor.learn.violin.view.privatelessons.lessonappointments.LessonAppointmentsFragment
import com.quaritor.learn.violin.view.privatelessons.schedules.ScheduleCancelledFragment
import com.quaritor.learn.violin.view.privatelessons.schedules.SchedulesDevMenuDialog
import com.quaritor.learn.violin.view.privatelessons.teacherbooking.TeacherBookingFragment
import com.quaritor.learn.violin.view.privatelessons.teacherlist.TeacherSelectionFragment
import com.quaritor.learn.violin.view.core.ExoplayerDialogFragment
import com.quaritor.learn.violin.view.lessoncomponents.tuner.MenuTunerFragment
import com.quaritor.learn.violin.view.lessoncomponents.tuner.TunerFragment
import com.quaritor.learn.violin.view.lessoncomponents.tuner.TunerHelpFragment
import com.quaritor.learn.violin.view.lessoncomponents.exercise.ExerciseFragment
import com.quaritor.learn.violin.view.lessoncomponents.playboard.PlayboardFragment
import com.quaritor.learn.violin.view.lessoncomponents.sheetmusic.SheetMusicFragment
import com.quaritor.learn.violin.view.lessoncomponents.guidance.VideoSequenceFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * An injector for the activity and for every fragment and dialog that injects, each added once
 * its class is in the build.
 */
@Module
abstract class ScreenBindingModule {

    /**
     * The activity is keyed the same way as the fragments. A screen whose class has no entry here
     * still compiles, but its injection call fails at run time because no injector factory is
     * bound for its class.
     */
    @ContributesAndroidInjector
    abstract fun contributeMainActivity(): MainActivity

    @ContributesAndroidInjector
    abstract fun contributeBlankFragment(): BlankFragment

    /**
     * The key is the concrete class, so a subclass of a listed dialog or fragment needs an entry
     * of its own.
     */
    @ContributesAndroidInjector
    abstract fun contributeQuaritorAlertDialog(): QuaritorAlertDialog

    @ContributesAndroidInjector
    abstract fun contributeIntroFragment(): IntroFragment

    @ContributesAndroidInjector
    abstract fun contributeLogInFragment(): LogInFragment

    @ContributesAndroidInjector
    abstract fun contributeAttributionFragment(): AttributionFragment

    @ContributesAndroidInjector
    abstract fun contributeLeadsFragment(): LeadsFragment

    @ContributesAndroidInjector
    abstract fun contributeWelcomeFragment(): WelcomeFragment

    @ContributesAndroidInjector
    abstract fun contributePracticeScheduleFragment(): PracticeScheduleFragment

    @ContributesAndroidInjector
    abstract fun contributeWebViewFragment(): WebViewFragment

    @ContributesAndroidInjector
    abstract fun contributeFAQsFragment(): FAQsFragment

    /**
     * Each return type may appear only once. A second method returning the same class gives a
     * duplicate map key and fails the Dagger build.
     */
    @ContributesAndroidInjector
    abstract fun contributeHomeFragment(): HomeFragment

    @ContributesAndroidInjector
    abstract fun contributeContentLevelsFragment(): ContentLevelsFragment

    @ContributesAndroidInjector
    abstract fun contributeLevelFragment(): LevelFragment

    @ContributesAndroidInjector
    abstract fun contributeCourseFragment(): CourseFragment

    @ContributesAndroidInjector
    abstract fun contributeLessonControllerFragment(): LessonControllerFragment

    @ContributesAndroidInjector
    abstract fun contributePlayLessonFragment(): PlayLessonFragment

    @ContributesAndroidInjector
    abstract fun contributeLessonEndFragment(): LessonEndFragment

    @ContributesAndroidInjector
    abstract fun contributeSettingsFragment(): SettingsFragment

    @ContributesAndroidInjector
    abstract fun contributePaywallFragment(): PaywallFragment

    @ContributesAndroidInjector
    abstract fun contributeSubscriptionDevMenuDialog(): SubscriptionDevMenuDialog

    @ContributesAndroidInjector
    abstract fun contributeSongsFragment(): SongsFragment

    @ContributesAndroidInjector
    abstract fun contributePrivateLessonsFragment(): PrivateLessonsFragment

    @ContributesAndroidInjector
    abstract fun contributeLessonAppointmentsFragment(): LessonAppointmentsFragment

    @ContributesAndroidInjector
    abstract fun contributeTeacherSelectionFragment(): TeacherSelectionFragment

    @ContributesAndroidInjector
    abstract fun contributeTeacherBookingFragment(): TeacherBookingFragment

    @ContributesAndroidInjector
    abstract fun contributeScheduleCancelledFragment(): ScheduleCancelledFragment

    @ContributesAndroidInjector
    abstract fun contributeSchedulesDevMenuDialog(): SchedulesDevMenuDialog

    /**
     * No scope is given on any of these annotations, so no injector here holds bindings of its
     * own. Whatever a fragment injects is resolved in the parent component, with whatever scope it
     * is declared with there.
     */
    @ContributesAndroidInjector
    abstract fun contributeTunerFragment(): TunerFragment

    @ContributesAndroidInjector
    abstract fun contributeMenuTunerFragment(): MenuTunerFragment

    @ContributesAndroidInjector
    abstract fun contributeTunerHelpFragment(): TunerHelpFragment

    @ContributesAndroidInjector
    abstract fun contributeExoplayerDialogFragment(): ExoplayerDialogFragment

    @ContributesAndroidInjector
    abstract fun contributeExerciseFragment(): ExerciseFragment

    @ContributesAndroidInjector
    abstract fun contributePlayboardFragment(): PlayboardFragment

    @ContributesAndroidInjector
    abstract fun contributeSheetMusicFragment(): SheetMusicFragment

    /**
     * Adding a screen takes one more abstract method like this. The screen's class must also call
     * the dagger.android injection helper for itself, or its fields stay unset.
     */
    @ContributesAndroidInjector
    abstract fun contributeVideoSequenceFragment(): VideoSequenceFragment
}
