/*
 * Produces TunerViewModel objects from eight providers. get() resolves them in constructor order,
 * and newInstance passes them positionally to the constructor. Providers are only stored when the
 * factory is created, so every get() asks them again and returns a separate view model.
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

public final class TunerViewModelFactory implements Factory<TunerViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ContentManager> contentManagerProvider;

  private final Provider<StateRepository> stateRepositoryProvider;

  private final Provider<StackDebouncer> stackDebouncerProvider;

  /**
   * The playback presenter, like the state repository, is looked up on each get(). Tuner view
   * models share it only if this provider returns one shared object.
   */
  private final Provider<PlaybackPresenter> playbackPresenterProvider;

  /**
   * Named sessionProvider, though it supplies the SchedulerProvider forwarded as
   * schedulerProvider.
   */
  private final Provider<SchedulerProvider> sessionProvider;

  private final Provider<TunerLogger> tunerLoggerProvider;

  private final Provider<NavigationCommandSink> navigationCommandSinkProvider;

  public TunerViewModelFactory(Provider<Context> contextProvider,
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
   * Static form of the constructor that only stores the providers.
   */
  public static TunerViewModelFactory create(Provider<Context> contextProvider,
      Provider<ContentManager> contentManagerProvider,
      Provider<StateRepository> stateRepositoryProvider,
      Provider<StackDebouncer> stackDebouncerProvider, Provider<PlaybackPresenter> playbackPresenterProvider,
      Provider<SchedulerProvider> sessionProvider, Provider<TunerLogger> tunerLoggerProvider,
      Provider<NavigationCommandSink> navigationCommandSinkProvider) {
    return new TunerViewModelFactory(contextProvider, contentManagerProvider, stateRepositoryProvider, stackDebouncerProvider, playbackPresenterProvider, sessionProvider, tunerLoggerProvider, navigationCommandSinkProvider);
  }

  public static TunerViewModel newInstance(Context context, ContentManager contentManager,
      StateRepository stateRepository, StackDebouncer stackDebouncer,
      PlaybackPresenter playbackPresenter, SchedulerProvider schedulerProvider,
      TunerLogger tunerLogger, NavigationCommandSink navigationCommandSink) {
    // Takes the same eight dependencies in the same order as MenuTunerViewModelFactory, but
    // constructs a TunerViewModel. Each factory is tied to its own constructor's parameter order.
    return new TunerViewModel(context, contentManager, stateRepository, stackDebouncer, playbackPresenter, schedulerProvider, tunerLogger, navigationCommandSink);
  }

  @Override
  public TunerViewModel get() {
    // Argument evaluation is left to right, so the context provider runs first and the navigation
    // sink provider last. A throwing provider stops the rest, and no view model is built.
    return newInstance(contextProvider.get(), contentManagerProvider.get(), stateRepositoryProvider.get(), stackDebouncerProvider.get(), playbackPresenterProvider.get(), sessionProvider.get(), tunerLoggerProvider.get(), navigationCommandSinkProvider.get());
  }
}
