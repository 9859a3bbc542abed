package com.quaritor.learn.violin.viewmodel.lessoncomponents;

import android.content.Context;

import com.quaritor.learn.violin.model.repository.StackDebouncer;
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager;
import com.quaritor.learn.violin.music.components.OffsetStreams;

import analytics.ExerciseAnalytics;

import app.conductor.ConfigurationStore;
import app.conductor.PracticeSession;
import app.conductor.ScreenBoundsRelay;

import g7.d;

import schedulers.SchedulerProvider;

import n9.a_2;

/**
 * Creates an ExerciseViewModel from nine providers. Nothing is fetched at construction, and each
 * get() builds a fresh view model.
 */
public final class ExerciseViewModelFactory implements d<ExerciseViewModel> {
  private final a_2<ContentManager> contentManagerProvider;

  private final a_2<Context> contextProvider;

  private final a_2<StackDebouncer> stackDebouncerProvider;

  /**
   * sessionProvider yields the SchedulerProvider, which is passed as the fourth constructor
   * argument.
   */
  private final a_2<SchedulerProvider> sessionProvider;

  private final a_2<PracticeSession> practiceSessionProvider;

  private final a_2<ScreenBoundsRelay> screenBoundsRelayProvider;

  private final a_2<ExerciseAnalytics> exerciseAnalyticsProvider;

  private final a_2<OffsetStreams> offsetStreamsProvider;

  private final a_2<ConfigurationStore> configurationStoreProvider;

  public ExerciseViewModelFactory(a_2<ContentManager> contentManagerProvider,
      a_2<Context> contextProvider, a_2<StackDebouncer> stackDebouncerProvider,
      a_2<SchedulerProvider> sessionProvider, a_2<PracticeSession> practiceSessionProvider,
      a_2<ScreenBoundsRelay> screenBoundsRelayProvider, a_2<ExerciseAnalytics> exerciseAnalyticsProvider,
      a_2<OffsetStreams> offsetStreamsProvider, a_2<ConfigurationStore> configurationStoreProvider) {
    this.contentManagerProvider = contentManagerProvider;
    this.contextProvider = contextProvider;
    this.stackDebouncerProvider = stackDebouncerProvider;
    this.sessionProvider = sessionProvider;
    this.practiceSessionProvider = practiceSessionProvider;
    this.screenBoundsRelayProvider = screenBoundsRelayProvider;
    this.exerciseAnalyticsProvider = exerciseAnalyticsProvider;
    this.offsetStreamsProvider = offsetStreamsProvider;
    this.configurationStoreProvider = configurationStoreProvider;
  }

  public static ExerciseViewModelFactory create(a_2<ContentManager> contentManagerProvider,
      a_2<Context> contextProvider, a_2<StackDebouncer> stackDebouncerProvider,
      a_2<SchedulerProvider> sessionProvider, a_2<PracticeSession> practiceSessionProvider,
      a_2<ScreenBoundsRelay> screenBoundsRelayProvider, a_2<ExerciseAnalytics> exerciseAnalyticsProvider,
      a_2<OffsetStreams> offsetStreamsProvider, a_2<ConfigurationStore> configurationStoreProvider) {
    return new ExerciseViewModelFactory(contentManagerProvider, contextProvider, stackDebouncerProvider, sessionProvider, practiceSessionProvider, screenBoundsRelayProvider, exerciseAnalyticsProvider, offsetStreamsProvider, configurationStoreProvider);
  }

  /**
   * Parameter order mirrors the ExerciseViewModel constructor. configStore comes last and receives
   * the ConfigurationStore value.
   */
  public static ExerciseViewModel newInstance(ContentManager contentManager, Context context,
      StackDebouncer stackDebouncer, SchedulerProvider schedulerProvider,
      PracticeSession practiceSession, ScreenBoundsRelay screenBoundsRelay,
      ExerciseAnalytics exerciseAnalytics, OffsetStreams offsetStreams,
      ConfigurationStore configStore) {
    return new ExerciseViewModel(contentManager, context, stackDebouncer, schedulerProvider, practiceSession, screenBoundsRelay, exerciseAnalytics, offsetStreams, configStore);
  }

  @Override
  public ExerciseViewModel get() {
    // All nine get() calls run before the view model constructor; if any of them throws, no
    // ExerciseViewModel is created.
    return newInstance(contentManagerProvider.get(), contextProvider.get(), stackDebouncerProvider.get(), sessionProvider.get(), practiceSessionProvider.get(), screenBoundsRelayProvider.get(), exerciseAnalyticsProvider.get(), offsetStreamsProvider.get(), configurationStoreProvider.get());
  }
}
