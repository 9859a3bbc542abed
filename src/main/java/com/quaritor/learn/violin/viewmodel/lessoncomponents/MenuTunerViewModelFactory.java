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
 * Creates a MenuTunerViewModel; its eight dependencies match TunerViewModelFactory one for one, in
 * the same order.
 */
public final class MenuTunerViewModelFactory implements d<MenuTunerViewModel> {
  private final a_2<Context> contextProvider;

  private final a_2<ContentManager> contentManagerProvider;

  private final a_2<StateRepository> stateRepositoryProvider;

  private final a_2<StackDebouncer> stackDebouncerProvider;

  private final a_2<PlaybackPresenter> playbackPresenterProvider;

  /**
   * sessionProvider supplies the SchedulerProvider; the name does not reflect the type.
   */
  private final a_2<SchedulerProvider> sessionProvider;

  private final a_2<TunerLogger> tunerLoggerProvider;

  private final a_2<NavigationCommandSink> navigationCommandSinkProvider;

  public MenuTunerViewModelFactory(a_2<Context> contextProvider,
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

  public static MenuTunerViewModelFactory create(a_2<Context> contextProvider,
      a_2<ContentManager> contentManagerProvider,
      a_2<StateRepository> stateRepositoryProvider,
      a_2<StackDebouncer> stackDebouncerProvider, a_2<PlaybackPresenter> playbackPresenterProvider,
      a_2<SchedulerProvider> sessionProvider, a_2<TunerLogger> tunerLoggerProvider,
      a_2<NavigationCommandSink> navigationCommandSinkProvider) {
    return new MenuTunerViewModelFactory(contextProvider, contentManagerProvider, stateRepositoryProvider, stackDebouncerProvider, playbackPresenterProvider, sessionProvider, tunerLoggerProvider, navigationCommandSinkProvider);
  }

  /**
   * Each call returns a new MenuTunerViewModel. Arguments are positional and must follow the
   * constructor order.
   */
  public static MenuTunerViewModel newInstance(Context context, ContentManager contentManager,
      StateRepository stateRepository, StackDebouncer stackDebouncer,
      PlaybackPresenter playbackPresenter, SchedulerProvider schedulerProvider,
      TunerLogger tunerLogger, NavigationCommandSink navigationCommandSink) {
    return new MenuTunerViewModel(context, contentManager, stateRepository, stackDebouncer, playbackPresenter, schedulerProvider, tunerLogger, navigationCommandSink);
  }

  @Override
  public MenuTunerViewModel get() {
    // Providers are read left to right before construction; an exception from any of them leaves
    // no view model behind.
    return newInstance(contextProvider.get(), contentManagerProvider.get(), stateRepositoryProvider.get(), stackDebouncerProvider.get(), playbackPresenterProvider.get(), sessionProvider.get(), tunerLoggerProvider.get(), navigationCommandSinkProvider.get());
  }
}
