package com.quaritor.learn.violin.viewmodel.lessoncomponents;

import android.content.Context;

import com.quaritor.learn.violin.model.repository.StackDebouncer;
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager;

import analytics.ExerciseAnalytics;

import app.conductor.PracticeSession;
import app.conductor.ScreenBoundsRelay;
import app.conductor.SheetMusicController;

import g7.d;

import schedulers.SchedulerProvider;

import n9.a_2;

/**
 * Creates a SheetMusicViewModel from eight providers. It shares the ContentManager,
 * StackDebouncer, PracticeSession, ExerciseAnalytics and ScreenBoundsRelay dependencies with
 * ExerciseViewModelFactory.
 */
public final class SheetMusicViewModelFactory implements d<SheetMusicViewModel> {
  private final a_2<Context> contextProvider;

  private final a_2<ContentManager> contentManagerProvider;

  private final a_2<StackDebouncer> stackDebouncerProvider;

  /**
   * sessionProvider yields the SchedulerProvider.
   */
  private final a_2<SchedulerProvider> sessionProvider;

  private final a_2<SheetMusicController> sheetMusicControllerProvider;

  private final a_2<PracticeSession> practiceSessionProvider;

  private final a_2<ExerciseAnalytics> exerciseAnalyticsProvider;

  private final a_2<ScreenBoundsRelay> screenBoundsRelayProvider;

  public SheetMusicViewModelFactory(a_2<Context> contextProvider,
      a_2<ContentManager> contentManagerProvider,
      a_2<StackDebouncer> stackDebouncerProvider,
      a_2<SchedulerProvider> sessionProvider, a_2<SheetMusicController> sheetMusicControllerProvider,
      a_2<PracticeSession> practiceSessionProvider, a_2<ExerciseAnalytics> exerciseAnalyticsProvider,
      a_2<ScreenBoundsRelay> screenBoundsRelayProvider) {
    this.contextProvider = contextProvider;
    this.contentManagerProvider = contentManagerProvider;
    this.stackDebouncerProvider = stackDebouncerProvider;
    this.sessionProvider = sessionProvider;
    this.sheetMusicControllerProvider = sheetMusicControllerProvider;
    this.practiceSessionProvider = practiceSessionProvider;
    this.exerciseAnalyticsProvider = exerciseAnalyticsProvider;
    this.screenBoundsRelayProvider = screenBoundsRelayProvider;
  }

  public static SheetMusicViewModelFactory create(a_2<Context> contextProvider,
      a_2<ContentManager> contentManagerProvider,
      a_2<StackDebouncer> stackDebouncerProvider,
      a_2<SchedulerProvider> sessionProvider, a_2<SheetMusicController> sheetMusicControllerProvider,
      a_2<PracticeSession> practiceSessionProvider, a_2<ExerciseAnalytics> exerciseAnalyticsProvider,
      a_2<ScreenBoundsRelay> screenBoundsRelayProvider) {
    return new SheetMusicViewModelFactory(contextProvider, contentManagerProvider, stackDebouncerProvider, sessionProvider, sheetMusicControllerProvider, practiceSessionProvider, exerciseAnalyticsProvider, screenBoundsRelayProvider);
  }

  /**
   * The order differs from ExerciseViewModelFactory: context comes first here and contentManager
   * second. Arguments are matched by position.
   */
  public static SheetMusicViewModel newInstance(Context context, ContentManager contentManager,
      StackDebouncer stackDebouncer, SchedulerProvider schedulerProvider,
      SheetMusicController sheetMusicController, PracticeSession practiceSession,
      ExerciseAnalytics exerciseAnalytics, ScreenBoundsRelay screenBoundsRelay) {
    return new SheetMusicViewModel(context, contentManager, stackDebouncer, schedulerProvider, sheetMusicController, practiceSession, exerciseAnalytics, screenBoundsRelay);
  }

  @Override
  public SheetMusicViewModel get() {
    // Every get() reads each provider once, left to right, and constructs a new view model only if
    // none of them throws.
    return newInstance(contextProvider.get(), contentManagerProvider.get(), stackDebouncerProvider.get(), sessionProvider.get(), sheetMusicControllerProvider.get(), practiceSessionProvider.get(), exerciseAnalyticsProvider.get(), screenBoundsRelayProvider.get());
  }
}
