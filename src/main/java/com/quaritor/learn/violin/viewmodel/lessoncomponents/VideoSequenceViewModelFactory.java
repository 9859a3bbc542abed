package com.quaritor.learn.violin.viewmodel.lessoncomponents;

import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager;
import com.quaritor.learn.violin.model.state.interfaces.StateRepository;

import analytics.VideoEventListener;

import g7.d;

import n9.a_2;

/**
 * Builds a VideoSequenceViewModel from three providers; unlike most factories here, it takes no
 * Context or SchedulerProvider.
 */
public final class VideoSequenceViewModelFactory implements d<VideoSequenceViewModel> {
  private final a_2<ContentManager> contentManagerProvider;

  private final a_2<StateRepository> stateRepositoryProvider;

  private final a_2<VideoEventListener> videoEventListenerProvider;

  public VideoSequenceViewModelFactory(a_2<ContentManager> contentManagerProvider,
      a_2<StateRepository> stateRepositoryProvider,
      a_2<VideoEventListener> videoEventListenerProvider) {
    this.contentManagerProvider = contentManagerProvider;
    this.stateRepositoryProvider = stateRepositoryProvider;
    this.videoEventListenerProvider = videoEventListenerProvider;
  }

  public static VideoSequenceViewModelFactory create(
      a_2<ContentManager> contentManagerProvider,
      a_2<StateRepository> stateRepositoryProvider,
      a_2<VideoEventListener> videoEventListenerProvider) {
    return new VideoSequenceViewModelFactory(contentManagerProvider, stateRepositoryProvider, videoEventListenerProvider);
  }

  public static VideoSequenceViewModel newInstance(ContentManager contentManager,
      StateRepository stateRepository, VideoEventListener videoEventListener) {
    return new VideoSequenceViewModel(contentManager, stateRepository, videoEventListener);
  }

  @Override
  public VideoSequenceViewModel get() {
    // Each call yields a new view model, and all three providers are read before the constructor
    // runs.
    return newInstance(contentManagerProvider.get(), stateRepositoryProvider.get(), videoEventListenerProvider.get());
  }
}
