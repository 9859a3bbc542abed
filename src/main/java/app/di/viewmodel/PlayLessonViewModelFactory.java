/*
 * Assembles a PlayLessonViewModel from a Context, a Picasso image loader, a UserSelectionManager,
 * a ContentManager, a CourseContentRepository and a UrlProvider. Construction only stores the six
 * providers. get() resolves each one in that order and calls createPlayLessonViewModel, which
 * invokes the view model constructor with no module or null check in between.
 */
package app.di.viewmodel;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager;
import com.quaritor.learn.violin.model.repository.interfaces.content.CourseContentRepository;
import com.quaritor.learn.violin.model.repository.interfaces.content.UserSelectionManager;
import com.quaritor.learn.violin.viewmodel.content.PlayLessonViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.network.UrlProvider;

public final class PlayLessonViewModelFactory implements Factory<PlayLessonViewModel> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the Picasso instance the view model receives; whether it is shared across view models
   * depends on how this provider is bound.
   */
  private final Provider<Picasso> picassoProvider;

  private final Provider<UserSelectionManager> selectionManagerProvider;

  private final Provider<ContentManager> contentManagerProvider;

  private final Provider<CourseContentRepository> repositoryProvider;

  /**
   * Yields the UrlProvider that is passed as the urlProvider argument.
   */
  private final Provider<UrlProvider> routerProvider;

  public PlayLessonViewModelFactory(Provider<Context> contextProvider,
      Provider<Picasso> picassoProvider,
      Provider<UserSelectionManager> selectionManagerProvider,
      Provider<ContentManager> contentManagerProvider,
      Provider<CourseContentRepository> repositoryProvider, Provider<UrlProvider> routerProvider) {
    this.contextProvider = contextProvider;
    this.picassoProvider = picassoProvider;
    this.selectionManagerProvider = selectionManagerProvider;
    this.contentManagerProvider = contentManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.routerProvider = routerProvider;
  }

  public static PlayLessonViewModelFactory newFactory(Provider<Context> contextProvider,
      Provider<Picasso> picassoProvider, Provider<UserSelectionManager> selectionManagerProvider,
      Provider<ContentManager> contentManagerProvider,
      Provider<CourseContentRepository> repositoryProvider, Provider<UrlProvider> routerProvider) {
    return new PlayLessonViewModelFactory(contextProvider, picassoProvider, selectionManagerProvider, contentManagerProvider, repositoryProvider, routerProvider);
  }

  public static PlayLessonViewModel createPlayLessonViewModel(Context context, Picasso picasso,
      UserSelectionManager userSelectionManager, ContentManager contentManager,
      CourseContentRepository courseContentRepository, UrlProvider urlProvider) {
    // Each call builds a new PlayLessonViewModel; a null argument is not caught here and reaches
    // the constructor unchanged.
    return new PlayLessonViewModel(context, picasso, userSelectionManager, contentManager, courseContentRepository, urlProvider);
  }

  @Override
  public PlayLessonViewModel get() {
    // Resolution order matches the parameter list, and all six types differ, so reordering them
    // would be a compile error rather than a silent swap.
    return createPlayLessonViewModel(contextProvider.get(), picassoProvider.get(), selectionManagerProvider.get(), contentManagerProvider.get(), repositoryProvider.get(), routerProvider.get());
  }
}
