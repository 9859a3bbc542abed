/*
 * Produces MenuTunerViewModel objects from eight providers. get() draws one value from each, and
 * newInstance passes them unchanged and in the same order to the view model's constructor. No
 * dependency is fetched when the factory is created, only when get() runs, and each call yields a
 * separate view model.
 */
package com.quaritor.learn.violin.viewmodel.lessoncomponents;

import android.content.Context;

import app.navigation.NavigationCommandSink;

import analytics.TunerLogger;

import com.quaritor.learn.violin.model.repository.StackDebouncer;
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager;
import com.quaritor.learn.violin.model.state.interfaces.StateRepository;

import app.conductor.PlaybackPresenter;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class MenuTunerViewModelFactory implements Factory<MenuTunerViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ContentManager> contentManagerProvider;

  private final Provider<StateRepository> stateRepositoryProvider;

  private final Provider<StackDebouncer> stackDebouncerProvider;

  private final Provider<PlaybackPresenter> playbackPresenterProvider;

  /**
   * Named sessionProvider, yet it delivers the SchedulerProvider that newInstance forwards as
   * schedulerProvider.
   */
  private final Provider<SchedulerProvider> sessionProvider;

  private final Provider<TunerLogger> tunerLoggerProvider;

  /**
   * Last constructor argument; its value is the NavigationCommandSink the view model receives.
   */
  private final Provider<NavigationCommandSink> navigationCommandSinkProvider;

  public MenuTunerViewModelFactory(Provider<Context> contextProvider,
      Provider<ContentManager> contentManagerProvider,
      Provider<StateRepository> stateRepositoryProvider,
      Provider<StackDebouncer> stackDebouncerProvider, Provider<PlaybackPresenter> playbackPresenterProvider,
      Provider<SchedulerProvider> sessionProvider, Provider<TunerLogger> tunerLoggerProvider,
      Provider<NavigationCommandSink> navigationCommandSinkProvider) {
    this.contextProvider = contextProvider;
    this.contentManagerProvider = contentManagerProvider;
    this.stateRepositoryProvider = stateRepositoryProvider;
    this.stackDebouncerProvider = stackDebouncerProvider;
    this.playbackPresenterProvider = playbackPresenterProvider;
    this.sessionProvider = sessionProvider;
    this.tunerLoggerProvider = tunerLoggerProvider;
    this.navigationCommandSinkProvider = navigationCommandSinkProvider;
  }

  /**
   * Static form of the constructor; it stores the eight providers without calling any of them.
   */
  public static MenuTunerViewModelFactory create(Provider<Context> contextProvider,
      Provider<ContentManager> contentManagerProvider,
      Provider<StateRepository> stateRepositoryProvider,
      Provider<StackDebouncer> stackDebouncerProvider, Provider<PlaybackPresenter> playbackPresenterProvider,
      Provider<SchedulerProvider> sessionProvider, Provider<TunerLogger> tunerLoggerProvider,
      Provider<NavigationCommandSink> navigationCommandSinkProvider) {
    return new MenuTunerViewModelFactory(contextProvider, contentManagerProvider, stateRepositoryProvider, stackDebouncerProvider, playbackPresenterProvider, sessionProvider, tunerLoggerProvider, navigationCommandSinkProvider);
  }

  public static MenuTunerViewModel newInstance(Context context, ContentManager contentManager,
      StateRepository stateRepository, StackDebouncer stackDebouncer,
      PlaybackPresenter playbackPresenter, SchedulerProvider schedulerProvider,
      TunerLogger tunerLogger, NavigationCommandSink navigationCommandSink) {
    // Takes the same eight dependencies in the same order as the TunerViewModel factory in this
    // package, but builds a MenuTunerViewModel. A change to either constructor needs its own
    // factory changed, not the other.
    return new MenuTunerViewModel(context, contentManager, stateRepository, stackDebouncer, playbackPresenter, schedulerProvider, tunerLogger, navigationCommandSink);
  }

  @Override
  public MenuTunerViewModel get() {
    // Providers are asked left to right, context first and navigation sink last. An exception from
    // one stops the rest, and no view model is built.
    return newInstance(contextProvider.get(), contentManagerProvider.get(), stateRepositoryProvider.get(), stackDebouncerProvider.get(), playbackPresenterProvider.get(), sessionProvider.get(), tunerLoggerProvider.get(), navigationCommandSinkProvider.get());
  }
}
