/*
 * Creates VideoSequenceViewModel instances. get() takes a content manager, a state repository and
 * a video event listener from the stored providers, and newInstance passes them in that order to
 * the constructor.
 */
package com.quaritor.learn.violin.viewmodel.lessoncomponents;

import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager;
import com.quaritor.learn.violin.model.state.interfaces.StateRepository;

import analytics.VideoEventListener;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoSequenceViewModelFactory implements Factory<VideoSequenceViewModel> {
  private final Provider<ContentManager> contentManagerProvider;

  private final Provider<StateRepository> stateRepositoryProvider;

  private final Provider<VideoEventListener> videoEventListenerProvider;

  public VideoSequenceViewModelFactory(Provider<ContentManager> contentManagerProvider,
      Provider<StateRepository> stateRepositoryProvider,
      Provider<VideoEventListener> videoEventListenerProvider) {
    this.contentManagerProvider = contentManagerProvider;
    this.stateRepositoryProvider = stateRepositoryProvider;
    this.videoEventListenerProvider = videoEventListenerProvider;
  }

  public static VideoSequenceViewModelFactory create(
      Provider<ContentManager> contentManagerProvider,
      Provider<StateRepository> stateRepositoryProvider,
      Provider<VideoEventListener> videoEventListenerProvider) {
    return new VideoSequenceViewModelFactory(contentManagerProvider, stateRepositoryProvider, videoEventListenerProvider);
  }

  /**
   * Static, so callers holding the three dependencies can skip the providers.
   */
  public static VideoSequenceViewModel newInstance(ContentManager contentManager,
      StateRepository stateRepository, VideoEventListener videoEventListener) {
    return new VideoSequenceViewModel(contentManager, stateRepository, videoEventListener);
  }

  @Override
  public VideoSequenceViewModel get() {
    // Each call resolves all three providers again and returns a new view model. The listener it
    // receives is whatever videoEventListenerProvider returns at that moment.
    return newInstance(contentManagerProvider.get(), stateRepositoryProvider.get(), videoEventListenerProvider.get());
  }
}
