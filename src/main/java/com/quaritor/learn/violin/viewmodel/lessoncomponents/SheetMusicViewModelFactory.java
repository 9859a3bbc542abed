/*
 * Builds SheetMusicViewModel objects from eight providers. get() asks each provider once, in
 * constructor order, and newInstance passes the results straight to the view model's constructor.
 * The factory keeps no built objects, so each get() returns a new view model wired to whatever the
 * providers return at that time.
 */
package com.quaritor.learn.violin.viewmodel.lessoncomponents;

import android.content.Context;

import com.quaritor.learn.violin.model.repository.StackDebouncer;
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager;

import analytics.ExerciseAnalytics;

import app.conductor.PracticeSession;
import app.conductor.ScreenBoundsRelay;
import app.conductor.SheetMusicController;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class SheetMusicViewModelFactory implements Factory<SheetMusicViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ContentManager> contentManagerProvider;

  private final Provider<StackDebouncer> stackDebouncerProvider;

  /**
   * Named sessionProvider, but its value is the SchedulerProvider handed on as schedulerProvider.
   */
  private final Provider<SchedulerProvider> sessionProvider;

  /**
   * The sheet music controller, practice session and screen-bounds relay are fetched on each
   * get(). Two sheet-music view models share them only if these providers return the same objects.
   */
  private final Provider<SheetMusicController> sheetMusicControllerProvider;

  private final Provider<PracticeSession> practiceSessionProvider;

  private final Provider<ExerciseAnalytics> exerciseAnalyticsProvider;

  private final Provider<ScreenBoundsRelay> screenBoundsRelayProvider;

  public SheetMusicViewModelFactory(Provider<Context> contextProvider,
      Provider<ContentManager> contentManagerProvider,
      Provider<StackDebouncer> stackDebouncerProvider,
      Provider<SchedulerProvider> sessionProvider, Provider<SheetMusicController> sheetMusicControllerProvider,
      Provider<PracticeSession> practiceSessionProvider, Provider<ExerciseAnalytics> exerciseAnalyticsProvider,
      Provider<ScreenBoundsRelay> screenBoundsRelayProvider) {
    this.contextProvider = contextProvider;
    this.contentManagerProvider = contentManagerProvider;
    this.stackDebouncerProvider = stackDebouncerProvider;
    this.sessionProvider = sessionProvider;
    this.sheetMusicControllerProvider = sheetMusicControllerProvider;
    this.practiceSessionProvider = practiceSessionProvider;
    this.exerciseAnalyticsProvider = exerciseAnalyticsProvider;
    this.screenBoundsRelayProvider = screenBoundsRelayProvider;
  }

  /**
   * Static form of the constructor; nothing is resolved until get().
   */
  public static SheetMusicViewModelFactory create(Provider<Context> contextProvider,
      Provider<ContentManager> contentManagerProvider,
      Provider<StackDebouncer> stackDebouncerProvider,
      Provider<SchedulerProvider> sessionProvider, Provider<SheetMusicController> sheetMusicControllerProvider,
      Provider<PracticeSession> practiceSessionProvider, Provider<ExerciseAnalytics> exerciseAnalyticsProvider,
      Provider<ScreenBoundsRelay> screenBoundsRelayProvider) {
    return new SheetMusicViewModelFactory(contextProvider, contentManagerProvider, stackDebouncerProvider, sessionProvider, sheetMusicControllerProvider, practiceSessionProvider, exerciseAnalyticsProvider, screenBoundsRelayProvider);
  }

  public static SheetMusicViewModel newInstance(Context context, ContentManager contentManager,
      StackDebouncer stackDebouncer, SchedulerProvider schedulerProvider,
      SheetMusicController sheetMusicController, PracticeSession practiceSession,
      ExerciseAnalytics exerciseAnalytics, ScreenBoundsRelay screenBoundsRelay) {
    // Order must match the SheetMusicViewModel constructor: context first and screen-bounds relay
    // last, unlike ExerciseViewModelFactory, which begins with the content manager.
    return new SheetMusicViewModel(context, contentManager, stackDebouncer, schedulerProvider, sheetMusicController, practiceSession, exerciseAnalytics, screenBoundsRelay);
  }

  @Override
  public SheetMusicViewModel get() {
    // Providers are called left to right; if one throws, those after it are skipped and nothing is
    // constructed.
    return newInstance(contextProvider.get(), contentManagerProvider.get(), stackDebouncerProvider.get(), sessionProvider.get(), sheetMusicControllerProvider.get(), practiceSessionProvider.get(), exerciseAnalyticsProvider.get(), screenBoundsRelayProvider.get());
  }
}
