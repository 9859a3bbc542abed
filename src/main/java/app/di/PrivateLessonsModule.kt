/*
 * Dagger module that puts the private-lessons and schedule view models into the ViewModel map,
 * keyed by class. Each provider constructs its view model directly from the repositories, the
 * navigation sink, the scheduler and the application context. None is scoped, so every request
 * builds a new view model. Only the private-lessons view model gets an object built inline, an
 * AvailableLessonsMediator made from the same subscription and lessons repositories it receives.
 */
package app.di

import android.content.Context
import androidx.lifecycle.ViewModel
import app.navigation.NavigationCommandSink
import com.quaritor.learn.violin.model.accounts.AccountsRepository
import com.quaritor.learn.violin.model.privatelessons.AvailableLessonsMediator
import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepository
import com.quaritor.learn.violin.model.repository.privatelessons.TeacherRepository
import com.quaritor.learn.violin.model.state.SharedPreferencesUtil
import com.quaritor.learn.violin.model.subscription.SubscriptionRepository
import com.quaritor.learn.violin.viewmodel.privatelessons.LessonAppointmentsViewModel
import com.quaritor.learn.violin.viewmodel.privatelessons.PrivateLessonsViewModel
import com.quaritor.learn.violin.viewmodel.privatelessons.TeacherBookingViewModel
import com.quaritor.learn.violin.viewmodel.privatelessons.TeacherSelectionViewModel
import com.quaritor.learn.violin.viewmodel.schedules.ScheduleCancelledViewModel
import com.quaritor.learn.violin.viewmodel.schedules.SchedulesDevMenuViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import schedulers.SchedulerProvider
import viewmodel.ViewModelKey

/**
 * The private-lessons screens' view models.
 */
@Module
class PrivateLessonsModule {

    /**
     * The view model stops its mediator when cleared, so it gets one of its own rather than the
     * shared one.
     */
    @Provides
    @IntoMap
    @ViewModelKey(PrivateLessonsViewModel::class)
    fun providePrivateLessonsViewModel(
        navigationDispatcher: NavigationCommandSink,
        schedulerProvider: SchedulerProvider,
        subscriptionRepository: SubscriptionRepository,
        plRepo: PrivateLessonsRepository,
        teacherRepo: TeacherRepository,
        appContext: Context
    ): ViewModel = PrivateLessonsViewModel(
        navigationDispatcher, schedulerProvider, subscriptionRepository, plRepo,
        AvailableLessonsMediator(subscriptionRepository, plRepo), teacherRepo, appContext
    )

    /**
     * Selection and booking both receive SharedPreferencesUtil and the TeacherRepository binding,
     * which ApplicationComponent resolves to TeacherRepositoryImpl.
     */
    @Provides
    @IntoMap
    @ViewModelKey(TeacherSelectionViewModel::class)
    fun provideTeacherSelectionViewModel(
        teacherRepository: TeacherRepository,
        plRepo: PrivateLessonsRepository,
        navigationDispatcher: NavigationCommandSink,
        sharedPreferencesUtil: SharedPreferencesUtil,
        appContext: Context
    ): ViewModel = TeacherSelectionViewModel(teacherRepository, plRepo, navigationDispatcher, sharedPreferencesUtil, appContext)

    /**
     * Has the widest set of dependencies here, with accounts and subscription repositories beside
     * the teacher and lesson ones. Arguments are passed by position, so their order must follow
     * the constructor's parameter order.
     */
    @Provides
    @IntoMap
    @ViewModelKey(TeacherBookingViewModel::class)
    fun provideTeacherBookingViewModel(
        appContext: Context,
        teacherRepository: TeacherRepository,
        lessonsRepository: PrivateLessonsRepository,
        accountsRepository: AccountsRepository,
        subscriptionRepository: SubscriptionRepository,
        navigationDispatcher: NavigationCommandSink,
        schedulerProvider: SchedulerProvider,
        sharedPreferencesUtil: SharedPreferencesUtil
    ): ViewModel = TeacherBookingViewModel(
        appContext, teacherRepository, lessonsRepository, accountsRepository, subscriptionRepository,
        navigationDispatcher, schedulerProvider, sharedPreferencesUtil
    )

    /**
     * Combines lessons, teachers and subscription state, and runs its work on the injected
     * scheduler.
     */
    @Provides
    @IntoMap
    @ViewModelKey(LessonAppointmentsViewModel::class)
    fun provideLessonAppointmentsViewModel(
        appContext: Context,
        plRepo: PrivateLessonsRepository,
        teacherRepository: TeacherRepository,
        subscriptionRepository: SubscriptionRepository,
        schedulerProvider: SchedulerProvider,
        navigationDispatcher: NavigationCommandSink
    ): ViewModel = LessonAppointmentsViewModel(appContext, plRepo, teacherRepository, subscriptionRepository, schedulerProvider, navigationDispatcher)

    /**
     * Needs only navigation.
     */
    @Provides
    @IntoMap
    @ViewModelKey(ScheduleCancelledViewModel::class)
    fun provideScheduleCancelledViewModel(navigationDispatcher: NavigationCommandSink): ViewModel =
        ScheduleCancelledViewModel(navigationDispatcher)

    /**
     * Gets the lessons repository and application context, with no navigation sink or scheduler.
     */
    @Provides
    @IntoMap
    @ViewModelKey(SchedulesDevMenuViewModel::class)
    fun provideSchedulesDevMenuViewModel(lessonsRepository: PrivateLessonsRepository, appContext: Context): ViewModel =
        SchedulesDevMenuViewModel(lessonsRepository, appContext)
}
