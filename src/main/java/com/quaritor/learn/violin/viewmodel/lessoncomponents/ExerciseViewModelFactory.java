/*
 * Creates ExerciseViewModel instances from nine providers. get() resolves each one in turn and
 * forwards the results to newInstance, which calls the view model constructor. The factory holds
 * only providers, so every dependency is looked up again on each get(). The practice session,
 * screen-bounds relay and other collaborators the view model receives are whatever those providers
 * hand out at that moment.
 */
package com.quaritor.learn.violin.viewmodel.lessoncomponents;

import android.content.Context;

import com.quaritor.learn.violin.model.repository.StackDebouncer;
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager;
import com.quaritor.learn.violin.music.components.OffsetStreams;

import analytics.ExerciseAnalytics;

import app.conductor.ConfigurationStore;
import app.conductor.PracticeSession;
import app.conductor.ScreenBoundsRelay;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class ExerciseViewModelFactory implements Factory<ExerciseViewModel> {
  private final Provider<ContentManager> contentManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<StackDebouncer> stackDebouncerProvider;

  /**
   * Named sessionProvider but typed as a SchedulerProvider provider; newInstance receives its
   * value as schedulerProvider.
   */
  private final Provider<SchedulerProvider> sessionProvider;

  /**
   * Read once per get(), so two exercise view models share a PracticeSession only if this binding
   * returns the same instance both times.
   */
  private final Provider<PracticeSession> practiceSessionProvider;

  private final Provider<ScreenBoundsRelay> screenBoundsRelayProvider;

  private final Provider<ExerciseAnalytics> exerciseAnalyticsProvider;

  private final Provider<OffsetStreams> offsetStreamsProvider;

  private final Provider<ConfigurationStore> configurationStoreProvider;

  public ExerciseViewModelFactory(Provider<ContentManager> contentManagerProvider,
      Provider<Context> contextProvider, Provider<StackDebouncer> stackDebouncerProvider,
      Provider<SchedulerProvider> sessionProvider, Provider<PracticeSession> practiceSessionProvider,
      Provider<ScreenBoundsRelay> screenBoundsRelayProvider, Provider<ExerciseAnalytics> exerciseAnalyticsProvider,
      Provider<OffsetStreams> offsetStreamsProvider, Provider<ConfigurationStore> configurationStoreProvider) {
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

  /**
   * Static counterpart of the constructor that only stores the nine providers; nothing is resolved
   * until get().
   */
  public static ExerciseViewModelFactory create(Provider<ContentManager> contentManagerProvider,
      Provider<Context> contextProvider, Provider<StackDebouncer> stackDebouncerProvider,
      Provider<SchedulerProvider> sessionProvider, Provider<PracticeSession> practiceSessionProvider,
      Provider<ScreenBoundsRelay> screenBoundsRelayProvider, Provider<ExerciseAnalytics> exerciseAnalyticsProvider,
      Provider<OffsetStreams> offsetStreamsProvider, Provider<ConfigurationStore> configurationStoreProvider) {
    return new ExerciseViewModelFactory(contentManagerProvider, contextProvider, stackDebouncerProvider, sessionProvider, practiceSessionProvider, screenBoundsRelayProvider, exerciseAnalyticsProvider, offsetStreamsProvider, configurationStoreProvider);
  }

  public static ExerciseViewModel newInstance(ContentManager contentManager, Context context,
      StackDebouncer stackDebouncer, SchedulerProvider schedulerProvider,
      PracticeSession practiceSession, ScreenBoundsRelay screenBoundsRelay,
      ExerciseAnalytics exerciseAnalytics, OffsetStreams offsetStreams,
      ConfigurationStore configStore) {
    // A positional pass-through: the order here, in get() and in the ExerciseViewModel constructor
    // must stay the same, with the content manager first and the configuration store last.
    return new ExerciseViewModel(contentManager, context, stackDebouncer, schedulerProvider, practiceSession, screenBoundsRelay, exerciseAnalytics, offsetStreams, configStore);
  }

  @Override
  public ExerciseViewModel get() {
    // Providers run left to right, so the content manager is resolved before the context and the
    // configuration store last. If any provider throws, the later ones are not called and no view
    // model is created.
    return newInstance(contentManagerProvider.get(), contextProvider.get(), stackDebouncerProvider.get(), sessionProvider.get(), practiceSessionProvider.get(), screenBoundsRelayProvider.get(), exerciseAnalyticsProvider.get(), offsetStreamsProvider.get(), configurationStoreProvider.get());
  }
}
