package app.di.viewmodel;

import android.content.Context;

import com.squareup.picasso.q_2;
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager;
import com.quaritor.learn.violin.model.repository.interfaces.content.CourseContentRepository;
import com.quaritor.learn.violin.model.repository.interfaces.content.UserSelectionManager;
import com.quaritor.learn.violin.viewmodel.content.PlayLessonViewModel;

import g7.d;

import n9.a_2;

import app.network.UrlProvider;

/**
 * Builds PlayLessonViewModel directly with new rather than through AppModule, so every get()
 * yields a fresh view model.
 */
public final class PlayLessonViewModelFactory implements d<PlayLessonViewModel> {
  private final a_2<Context> contextProvider;

  private final a_2<q_2> picassoProvider;

  private final a_2<UserSelectionManager> selectionManagerProvider;

  private final a_2<ContentManager> contentManagerProvider;

  private final a_2<CourseContentRepository> repositoryProvider;

  /**
   * routerProvider supplies the UrlProvider argument, which is the last constructor parameter.
   */
  private final a_2<UrlProvider> routerProvider;

  public PlayLessonViewModelFactory(a_2<Context> contextProvider,
      a_2<q_2> picassoProvider,
      a_2<UserSelectionManager> selectionManagerProvider,
      a_2<ContentManager> contentManagerProvider,
      a_2<CourseContentRepository> repositoryProvider, a_2<UrlProvider> routerProvider) {
    this.contextProvider = contextProvider;
    this.picassoProvider = picassoProvider;
    this.selectionManagerProvider = selectionManagerProvider;
    this.contentManagerProvider = contentManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.routerProvider = routerProvider;
  }

  public static PlayLessonViewModelFactory newFactory(a_2<Context> contextProvider,
      a_2<q_2> picassoProvider, a_2<UserSelectionManager> selectionManagerProvider,
      a_2<ContentManager> contentManagerProvider,
      a_2<CourseContentRepository> repositoryProvider, a_2<UrlProvider> routerProvider) {
    return new PlayLessonViewModelFactory(contextProvider, picassoProvider, selectionManagerProvider, contentManagerProvider, repositoryProvider, routerProvider);
  }

  /**
   * Parameter order tracks the PlayLessonViewModel constructor. get() passes the provider results
   * positionally in this same order.
   */
  public static PlayLessonViewModel createPlayLessonViewModel(Context context, q_2 picasso,
      UserSelectionManager userSelectionManager, ContentManager contentManager,
      CourseContentRepository courseContentRepository, UrlProvider urlProvider) {
    return new PlayLessonViewModel(context, picasso, userSelectionManager, contentManager, courseContentRepository, urlProvider);
  }

  @Override
  public PlayLessonViewModel get() {
    // Six providers are read per call, in constructor order. None of them are cached here.
    return createPlayLessonViewModel(contextProvider.get(), picassoProvider.get(), selectionManagerProvider.get(), contentManagerProvider.get(), repositoryProvider.get(), routerProvider.get());
  }
}
