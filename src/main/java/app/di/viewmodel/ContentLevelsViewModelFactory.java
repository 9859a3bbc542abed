/*
 * Builds a ContentLevelsViewModel by calling its constructor directly, with no module in between.
 * The constructor only stores the nine providers and resolves none of them. get() resolves them in
 * field order and passes the results positionally to createContentLevelsViewModel, so each call
 * yields a new view model. Whether the dependencies themselves are shared between view models
 * depends on how each provider is bound.
 */
package app.di.viewmodel;

import android.content.Context;

import app.misc.CacheCleaner;

import com.quaritor.learn.violin.model.privatelessons.PrivateLessonsStateManager;
import com.quaritor.learn.violin.model.repository.interfaces.content.LevelsContentRepository;
import com.quaritor.learn.violin.model.repository.interfaces.content.UserSelectionManager;
import com.quaritor.learn.violin.model.state.interfaces.StateRepository;
import com.quaritor.learn.violin.viewmodel.content.ContentLevelsViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.navigation.NavigationCommandSink;

import schedulers.SchedulerProvider;

public final class ContentLevelsViewModelFactory implements Factory<ContentLevelsViewModel> {
  /**
   * Supplies the Context passed as the first constructor argument.
   */
  private final Provider<Context> contextProvider;

  private final Provider<LevelsContentRepository> repositoryProvider;

  private final Provider<UserSelectionManager> selectionManagerProvider;

  private final Provider<StateRepository> stateRepositoryProvider;

  /**
   * Yields the SchedulerProvider that the view model receives as its router argument.
   */
  private final Provider<SchedulerProvider> routerProvider;

  /**
   * Yields the NavigationCommandSink handed to the view model as levelNavigationCommandSink.
   */
  private final Provider<NavigationCommandSink> levelProvider;

  /**
   * Supplies the PrivateLessonsStateManager given to the view model as lessonsStateManager.
   */
  private final Provider<PrivateLessonsStateManager> lessonManagerProvider;

  /**
   * Yields the CacheCleaner that becomes the contentCenterCache argument.
   */
  private final Provider<CacheCleaner> listenerProvider;

  /**
   * Supplies the title string passed last to the view model constructor.
   */
  private final Provider<String> titleProvider;

  public ContentLevelsViewModelFactory(Provider<Context> contextProvider,
      Provider<LevelsContentRepository> repositoryProvider,
      Provider<UserSelectionManager> selectionManagerProvider,
      Provider<StateRepository> stateRepositoryProvider,
      Provider<SchedulerProvider> routerProvider,
      Provider<NavigationCommandSink> levelProvider,
      Provider<PrivateLessonsStateManager> lessonManagerProvider,
      Provider<CacheCleaner> listenerProvider,
      Provider<String> titleProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.selectionManagerProvider = selectionManagerProvider;
    this.stateRepositoryProvider = stateRepositoryProvider;
    this.routerProvider = routerProvider;
    this.levelProvider = levelProvider;
    this.lessonManagerProvider = lessonManagerProvider;
    this.listenerProvider = listenerProvider;
    this.titleProvider = titleProvider;
  }

  public static ContentLevelsViewModelFactory newFactory(Provider<Context> contextProvider,
      Provider<LevelsContentRepository> repositoryProvider,
      Provider<UserSelectionManager> selectionManagerProvider,
      Provider<StateRepository> stateRepositoryProvider,
      Provider<SchedulerProvider> routerProvider,
      Provider<NavigationCommandSink> levelProvider,
      Provider<PrivateLessonsStateManager> lessonManagerProvider,
      Provider<CacheCleaner> listenerProvider,
      Provider<String> titleProvider) {
    return new ContentLevelsViewModelFactory(contextProvider, repositoryProvider, selectionManagerProvider, stateRepositoryProvider, routerProvider, levelProvider, lessonManagerProvider, listenerProvider, titleProvider);
  }

  /**
   * Usable without a factory instance when a caller already holds all nine dependencies. Unlike
   * the module-backed factories it applies no null check, and none is needed for the result
   * because new never yields null. Null arguments are passed on unchanged.
   */
  public static ContentLevelsViewModel createContentLevelsViewModel(Context context,
      LevelsContentRepository levelsContentRepository, UserSelectionManager userSelectionManager,
      StateRepository stateRepository, SchedulerProvider router,
      NavigationCommandSink levelNavigationCommandSink,
      PrivateLessonsStateManager lessonsStateManager, CacheCleaner contentCenterCache, String title) {
    return new ContentLevelsViewModel(context, levelsContentRepository, userSelectionManager, stateRepository, router, levelNavigationCommandSink, lessonsStateManager, contentCenterCache, title);
  }

  @Override
  public ContentLevelsViewModel get() {
    // The order of the get() calls must match the create parameter list. Because every type is
    // distinct, a swapped pair fails to compile instead of silently passing a value to the wrong
    // parameter.
    return createContentLevelsViewModel(contextProvider.get(), repositoryProvider.get(), selectionManagerProvider.get(), stateRepositoryProvider.get(), routerProvider.get(), levelProvider.get(), lessonManagerProvider.get(), listenerProvider.get(), titleProvider.get());
  }
}
