/*
 * Creates PlayboardViewModel instances. get() resolves the content manager, context, arrangement
 * playback controller and practice session from the stored providers and passes them to
 * newInstance, which calls the constructor.
 */
package com.quaritor.learn.violin.viewmodel.lessoncomponents;

import android.content.Context;

import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager;

import app.conductor.ArrangementPlaybackController;
import app.conductor.PracticeSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayboardViewModelFactory implements Factory<PlayboardViewModel> {
  private final Provider<ContentManager> contentManagerProvider;

  private final Provider<Context> contextProvider;

  /**
   * Its value reaches the view model under the parameter name arrangementPlayer.
   */
  private final Provider<ArrangementPlaybackController> arrangementPlaybackControllerProvider;

  private final Provider<PracticeSession> practiceSessionProvider;

  public PlayboardViewModelFactory(Provider<ContentManager> contentManagerProvider,
      Provider<Context> contextProvider, Provider<ArrangementPlaybackController> arrangementPlaybackControllerProvider,
      Provider<PracticeSession> practiceSessionProvider) {
    this.contentManagerProvider = contentManagerProvider;
    this.contextProvider = contextProvider;
    this.arrangementPlaybackControllerProvider = arrangementPlaybackControllerProvider;
    this.practiceSessionProvider = practiceSessionProvider;
  }

  /**
   * Static equivalent of the constructor; it stores the providers and resolves nothing.
   */
  public static PlayboardViewModelFactory create(Provider<ContentManager> contentManagerProvider,
      Provider<Context> contextProvider, Provider<ArrangementPlaybackController> arrangementPlaybackControllerProvider,
      Provider<PracticeSession> practiceSessionProvider) {
    return new PlayboardViewModelFactory(contentManagerProvider, contextProvider, arrangementPlaybackControllerProvider, practiceSessionProvider);
  }

  public static PlayboardViewModel newInstance(ContentManager contentManager, Context context,
      ArrangementPlaybackController arrangementPlayer, PracticeSession practiceSession) {
    return new PlayboardViewModel(contentManager, context, arrangementPlayer, practiceSession);
  }

  @Override
  public PlayboardViewModel get() {
    // Every get() resolves all four providers again and builds a new view model. Whether two
    // playboards share a controller or session depends only on how those providers are bound.
    return newInstance(contentManagerProvider.get(), contextProvider.get(), arrangementPlaybackControllerProvider.get(), practiceSessionProvider.get());
  }
}
