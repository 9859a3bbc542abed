package com.quaritor.learn.violin.viewmodel.lessoncomponents;

import android.content.Context;

import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager;

import app.conductor.ArrangementPlaybackController;
import app.conductor.PracticeSession;

import g7.d;

import n9.a_2;

/**
 * Builds a PlayboardViewModel from four providers, each read once per get().
 */
public final class PlayboardViewModelFactory implements d<PlayboardViewModel> {
  private final a_2<ContentManager> contentManagerProvider;

  private final a_2<Context> contextProvider;

  private final a_2<ArrangementPlaybackController> arrangementPlaybackControllerProvider;

  private final a_2<PracticeSession> practiceSessionProvider;

  public PlayboardViewModelFactory(a_2<ContentManager> contentManagerProvider,
      a_2<Context> contextProvider, a_2<ArrangementPlaybackController> arrangementPlaybackControllerProvider,
      a_2<PracticeSession> practiceSessionProvider) {
    this.contentManagerProvider = contentManagerProvider;
    this.contextProvider = contextProvider;
    this.arrangementPlaybackControllerProvider = arrangementPlaybackControllerProvider;
    this.practiceSessionProvider = practiceSessionProvider;
  }

  public static PlayboardViewModelFactory create(a_2<ContentManager> contentManagerProvider,
      a_2<Context> contextProvider, a_2<ArrangementPlaybackController> arrangementPlaybackControllerProvider,
      a_2<PracticeSession> practiceSessionProvider) {
    return new PlayboardViewModelFactory(contentManagerProvider, contextProvider, arrangementPlaybackControllerProvider, practiceSessionProvider);
  }

  /**
   * The ArrangementPlaybackController arrives as arrangementPlayer and is passed third, matching
   * its position in the constructor.
   */
  public static PlayboardViewModel newInstance(ContentManager contentManager, Context context,
      ArrangementPlaybackController arrangementPlayer, PracticeSession practiceSession) {
    return new PlayboardViewModel(contentManager, context, arrangementPlayer, practiceSession);
  }

  @Override
  public PlayboardViewModel get() {
    // Every get() returns a new PlayboardViewModel; whether the dependencies are shared depends on
    // what the providers return.
    return newInstance(contentManagerProvider.get(), contextProvider.get(), arrangementPlaybackControllerProvider.get(), practiceSessionProvider.get());
  }
}
