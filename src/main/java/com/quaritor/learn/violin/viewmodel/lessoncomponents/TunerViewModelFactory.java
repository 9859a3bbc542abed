package com.quaritor.learn.violin.viewmodel.lessoncomponents;

import android.content.Context;

import app.navigation.NavigationCommandSink;

import analytics.TunerLogger;

import com.quaritor.learn.violin.model.repository.StackDebouncer;
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager;
import com.quaritor.learn.violin.model.state.interfaces.StateRepository;

import app.conductor.PlaybackPresenter;

import g7.d;

import schedulers.SchedulerProvider;

import n9.a_2;

/**
 * Takes the same eight dependencies, in the same order, as MenuTunerViewModelFactory, but builds a
 * TunerViewModel.
 */
public final class TunerViewModelFactory implements d<TunerViewModel> {
  private final a_2<Context> contextProvider;

  private final a_2<ContentManager> contentManagerProvider;

  private final a_2<StateRepository> stateRepositoryProvider;

  private final a_2<StackDebouncer> stackDebouncerProvider;

  private final a_2<PlaybackPresenter> playbackPresenterProvider;

  private final a_2<SchedulerProvider> sessionProvider;

  private final a_2<TunerLogger> tunerLoggerProvider;

  private final a_2<NavigationCommandSink> navigationCommandSinkProvider;

  /**
   * Only stores the providers; no dependency is resolved until get().
   */
  public TunerViewModelFactory(a_2<Context> contextProvider,
      a_2<ContentManager> contentManagerProvider,
      a_2<StateRepository> stateRepositoryProvider,
      a_2<StackDebouncer> stackDebouncerProvider, a_2<PlaybackPresenter> playbackPresenterProvider,
      a_2<SchedulerProvider> sessionProvider, a_2<TunerLogger> tunerLoggerProvider,
      a_2<NavigationCommandSink> navigationCommandSinkProvider) {
    this.contextProvider = contextProvider;
    this.contentManagerProvider = contentManagerProvider;
    this.stateRepositoryProvider = stateRepositoryProvider;
    this.stackDebouncerProvider = stackDebouncerProvider;
    this.playbackPresenterProvider = playbackPresenterProvider;
    this.sessionProvider = sessionProvider;
    this.tunerLoggerProvider = tunerLoggerProvider;
    this.navigationCommandSinkProvider = navigationCommandSinkProvider;
  }

  public static TunerViewModelFactory create(a_2<Context> contextProvider,
      a_2<ContentManager> contentManagerProvider,
      a_2<StateRepository> stateRepositoryProvider,
      a_2<StackDebouncer> stackDebouncerProvider, a_2<PlaybackPresenter> playbackPresenterProvider,
      a_2<SchedulerProvider> sessionProvider, a_2<TunerLogger> tunerLoggerProvider,
      a_2<NavigationCommandSink> navigationCommandSinkProvider) {
    return new TunerViewModelFactory(contextProvider, contentManagerProvider, stateRepositoryProvider, stackDebouncerProvider, playbackPresenterProvider, sessionProvider, tunerLoggerProvider, navigationCommandSinkProvider);
  }

  /**
   * Positional arguments must follow the TunerViewModel constructor, and a new instance is made on
   * every call.
   */
  public static TunerViewModel newInstance(Context context, ContentManager contentManager,
      StateRepository stateRepository, StackDebouncer stackDebouncer,
      PlaybackPresenter playbackPresenter, SchedulerProvider schedulerProvider,
      TunerLogger tunerLogger, NavigationCommandSink navigationCommandSink) {
    return new TunerViewModel(context, contentManager, stateRepository, stackDebouncer, playbackPresenter, schedulerProvider, tunerLogger, navigationCommandSink);
  }

  @Override
  public TunerViewModel get() {
    // Argument expressions run left to right, so context is fetched first and
    // navigationCommandSink last. A throwing provider aborts construction.
    return newInstance(contextProvider.get(), contentManagerProvider.get(), stateRepositoryProvider.get(), stackDebouncerProvider.get(), playbackPresenterProvider.get(), sessionProvider.get(), tunerLoggerProvider.get(), navigationCommandSinkProvider.get());
  }
}
