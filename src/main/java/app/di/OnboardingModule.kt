/*
 * Dagger module that puts the onboarding, log-in, web view and FAQs view models into the ViewModel
 * map and provides what they use. The view model providers call constructors directly and pass
 * navigation through NavigationCommandSink. The repository bindings map interfaces to
 * implementations. Two BeginSignInRequest bindings, told apart by @Named, both come from
 * googleIdTokenRequest, which fixes the server client id and varies only the account filter.
 */
package app.di

import analytics.SignInAnalytics
import android.content.Context
import androidx.lifecycle.ViewModel
import app.navigation.NavigationCommandSink
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.quaritor.learn.violin.model.accounts.AccountsRepository
import com.quaritor.learn.violin.model.accounts.GoogleOneTapHelper
import com.quaritor.learn.violin.model.onboarding.AppLeadsSurvey
import com.quaritor.learn.violin.model.repository.OnboardingRepositoryImpl
import com.quaritor.learn.violin.model.repository.faqs.FAQsRepository
import com.quaritor.learn.violin.model.repository.faqs.FAQsRepositoryImpl
import com.quaritor.learn.violin.model.repository.interfaces.onboarding.PracticeScheduleRepository
import com.quaritor.learn.violin.model.repository.onboarding.attribution.AttributionRepository
import com.quaritor.learn.violin.model.repository.onboarding.attribution.AttributionRepositoryImpl
import com.quaritor.learn.violin.view.core.webview.QuaritorWebBrowserClient
import com.quaritor.learn.violin.view.core.webview.QuaritorWebChromeClient
import com.quaritor.learn.violin.viewmodel.accounts.LogInViewModel
import com.quaritor.learn.violin.viewmodel.onboarding.AttributionViewModel
import com.quaritor.learn.violin.viewmodel.onboarding.IntroViewModel
import com.quaritor.learn.violin.viewmodel.onboarding.LeadsFragmentViewModel
import com.quaritor.learn.violin.viewmodel.onboarding.PracticeScheduleViewModel
import com.quaritor.learn.violin.viewmodel.onboarding.WelcomeViewModel
import com.quaritor.learn.violin.viewmodel.paywall.faqs.FAQsViewModel
import com.quaritor.learn.violin.viewmodel.webview.WebViewViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import javax.inject.Named
import schedulers.SchedulerProvider
import viewmodel.ViewModelKey

/**
 * The onboarding, account, web view and FAQs screens' view models, and what they and their
 * fragments are given.
 */
@Module
class OnboardingModule {

    /**
     * Intro and log-in both take SignInAnalytics and GoogleOneTapHelper; provideSignInAnalytics is
     * unscoped, so each view model gets its own SignInAnalytics.
     */
    @Provides
    @IntoMap
    @ViewModelKey(IntroViewModel::class)
    fun provideIntroViewModel(
        schedulerProvider: SchedulerProvider,
        signInAnalytics: SignInAnalytics,
        googleOneTapHelper: GoogleOneTapHelper,
        navigationDispatcher: NavigationCommandSink
    ): ViewModel = IntroViewModel(schedulerProvider, signInAnalytics, googleOneTapHelper, navigationDispatcher)

    /**
     * appContext is the Application bound in AppComponent, so this view model holds no activity
     * reference.
     */
    @Provides
    @IntoMap
    @ViewModelKey(LogInViewModel::class)
    fun provideLogInViewModel(
        navigationDispatcher: NavigationCommandSink,
        accountsRepository: AccountsRepository,
        schedulerProvider: SchedulerProvider,
        appContext: Context,
        signInAnalytics: SignInAnalytics,
        googleOneTapHelper: GoogleOneTapHelper
    ): ViewModel = LogInViewModel(navigationDispatcher, accountsRepository, schedulerProvider, appContext, signInAnalytics, googleOneTapHelper)

    /**
     * Gets AttributionRepositoryImpl through the interface binding below.
     */
    @Provides
    @IntoMap
    @ViewModelKey(AttributionViewModel::class)
    fun provideAttributionViewModel(
        attributionRepository: AttributionRepository,
        navigationDispatcher: NavigationCommandSink
    ): ViewModel = AttributionViewModel(attributionRepository, navigationDispatcher)

    /**
     * The survey redirects to the lesson sign-up completion page when it is sent.
     */
    @Provides
    @IntoMap
    @ViewModelKey(LeadsFragmentViewModel::class)
    fun provideLeadsFragmentViewModel(
        navigationDispatcher: NavigationCommandSink,
        appLeadsSurvey: AppLeadsSurvey,
        @Named("lessonSignupCompleteUrl") surveyRedirectUrl: String,
        accountsRepository: AccountsRepository
    ): ViewModel = LeadsFragmentViewModel(navigationDispatcher, appLeadsSurvey, surveyRedirectUrl, accountsRepository)

    /**
     * Only navigation and a scheduler; no repository is involved.
     */
    @Provides
    @IntoMap
    @ViewModelKey(WelcomeViewModel::class)
    fun provideWelcomeViewModel(
        navigationDispatcher: NavigationCommandSink,
        schedulerProvider: SchedulerProvider
    ): ViewModel = WelcomeViewModel(navigationDispatcher, schedulerProvider)

    /**
     * Gets OnboardingRepositoryImpl through providePracticeScheduleRepository below.
     */
    @Provides
    @IntoMap
    @ViewModelKey(PracticeScheduleViewModel::class)
    fun providePracticeScheduleViewModel(
        practiceScheduleRepository: PracticeScheduleRepository,
        schedulerProvider: SchedulerProvider
    ): ViewModel = PracticeScheduleViewModel(practiceScheduleRepository, schedulerProvider)

    /**
     * Only navigation; the web clients are provided separately to whatever injects them.
     */
    @Provides
    @IntoMap
    @ViewModelKey(WebViewViewModel::class)
    fun provideWebViewViewModel(navigationDispatcher: NavigationCommandSink): ViewModel =
        WebViewViewModel(navigationDispatcher)

    /**
     * Gets FAQsRepositoryImpl through provideFAQsRepository below.
     */
    @Provides
    @IntoMap
    @ViewModelKey(FAQsViewModel::class)
    fun provideFAQsViewModel(
        faqsRepository: FAQsRepository,
        navigationDispatcher: NavigationCommandSink
    ): ViewModel = FAQsViewModel(faqsRepository, navigationDispatcher)

    /**
     * Unscoped, so each injection creates a new SignInAnalytics.
     */
    @Provides
    fun provideSignInAnalytics(): SignInAnalytics = SignInAnalytics()

    /**
     * The survey form named by the environment (ConstantsModule's typeformUrl).
     */
    @Provides
    fun provideAppLeadsSurvey(@Named("typeformUrl") surveyUrl: String): AppLeadsSurvey = AppLeadsSurvey(surveyUrl)

    /**
     * AttributionViewModel sees only the AttributionRepository interface.
     */
    @Provides
    fun provideAttributionRepository(impl: AttributionRepositoryImpl): AttributionRepository = impl

    /**
     * Built here by explicit construction, with the scheduler and the application context passed
     * in.
     */
    @Provides
    fun providePracticeScheduleRepository(schedulerProvider: SchedulerProvider, context: Context): PracticeScheduleRepository =
        OnboardingRepositoryImpl(schedulerProvider, context)

    /**
     * Maps FAQsRepository to FAQsRepositoryImpl; the method is internal to the Kotlin module, but
     * Dagger still uses it when building the graph.
     */
    @Provides
    internal fun provideFAQsRepository(impl: FAQsRepositoryImpl): FAQsRepository = impl

    /**
     * Unscoped, so each web view that injects a client gets its own instance; the same holds for
     * the chrome client below.
     */
    @Provides
    fun provideWebBrowserClient(): QuaritorWebBrowserClient = QuaritorWebBrowserClient()

    @Provides
    fun provideWebChromeClient(): QuaritorWebChromeClient = QuaritorWebChromeClient()

    /**
     * Sign-up offers every Google account on the device.
     */
    @Provides
    @Named("signUpRequest")
    fun provideSignUpRequest(): BeginSignInRequest = googleIdTokenRequest(filterByAuthorizedAccounts = false)

    /**
     * Log-in offers only the accounts already used with the app; without one, One Tap fails and the
     * screen suggests creating an account.
     */
    @Provides
    @Named("signInRequest")
    fun provideSignInRequest(): BeginSignInRequest = googleIdTokenRequest(filterByAuthorizedAccounts = true)

    /**
     * Asks only for Google ID tokens: setSupported(true) enables that option, and the server
     * client id names the audience the token is issued for. The filter flag is the only difference
     * between the sign-up and sign-in requests.
     */
    private fun googleIdTokenRequest(filterByAuthorizedAccounts: Boolean): BeginSignInRequest =
        BeginSignInRequest.builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId(GOOGLE_SERVER_CLIENT_ID)
                    .setFilterByAuthorizedAccounts(filterByAuthorizedAccounts)
                    .build()
            )
            .build()
}

/**
 * The backend's OAuth web client id, the audience of the Google ID tokens it accepts. A
 * placeholder: the backend replacement does not check the audience.
 */
private const val GOOGLE_SERVER_CLIENT_ID = "backend-web-client.apps.googleusercontent.com"
