package app.di.viewmodel;

import android.content.Context;

import app.misc.CacheCleaner;

import com.quaritor.learn.violin.model.privatelessons.PrivateLessonsStateManager;
import com.quaritor.learn.violin.model.repository.interfaces.content.LevelsContentRepository;
import com.quaritor.learn.violin.model.repository.interfaces.content.UserSelectionManager;
import com.quaritor.learn.violin.model.state.interfaces.StateRepository;
import com.quaritor.learn.violin.viewmodel.content.ContentLevelsViewModel;

import g7.d;

import n9.a_2;

import app.navigation.NavigationCommandSink;

import scheduling.SchedulerProvider;

/**
 * Builds a new ContentLevelsViewModel on every get(). All nine providers are read per call, and
 * AppModule is not involved.
 */
public final class ContentLevelsViewModelFactory implements d<ContentLevelsViewModel> {
  private final a_2<Context> contextProvider;

  private final a_2<LevelsContentRepository> repositoryProvider;

  private final a_2<UserSelectionManager> selectionManagerProvider;

  private final a_2<StateRepository> stateRepositoryProvider;

  /**
   * routerProvider supplies the SchedulerProvider argument, which is passed on as router.
   */
  private final a_2<SchedulerProvider> routerProvider;

  /**
   * levelProvider supplies the NavigationCommandSink argument.
   */
  private final a_2<NavigationCommandSink> levelProvider;

  private final a_2<PrivateLessonsStateManager> lessonManagerProvider;

  /**
   * listenerProvider supplies the CacheCleaner argument, which is passed on as contentCenterCache.
   */
  private final a_2<CacheCleaner> listenerProvider;

  /**
   * A plain String is injected as well, and its value is passed last as title.
   */
  private final a_2<String> titleProvider;

  public ContentLevelsViewModelFactory(a_2<Context> contextProvider,
      a_2<LevelsContentRepository> repositoryProvider,
      a_2<UserSelectionManager> selectionManagerProvider,
      a_2<StateRepository> stateRepositoryProvider,
      a_2<SchedulerProvider> routerProvider,
      a_2<NavigationCommandSink> levelProvider,
      a_2<PrivateLessonsStateManager> lessonManagerProvider,
      a_2<CacheCleaner> listenerProvider,
      a_2<String> titleProvider) {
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

  public static ContentLevelsViewModelFactory newFactory(a_2<Context> contextProvider,
      a_2<LevelsContentRepository> repositoryProvider,
      a_2<UserSelectionManager> selectionManagerProvider,
      a_2<StateRepository> stateRepositoryProvider,
      a_2<SchedulerProvider> routerProvider,
      a_2<NavigationCommandSink> levelProvider,
      a_2<PrivateLessonsStateManager> lessonManagerProvider,
      a_2<CacheCleaner> listenerProvider,
      a_2<String> titleProvider) {
    return new ContentLevelsViewModelFactory(contextProvider, repositoryProvider, selectionManagerProvider, stateRepositoryProvider, routerProvider, levelProvider, lessonManagerProvider, listenerProvider, titleProvider);
  }

  /**
   * Arguments go positionally to the ContentLevelsViewModel constructor in this order. Any
   * reordering here must be matched in get().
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
    // All nine providers are read on each call in parameter order. Because their types are
    // distinct, a misordering fails to compile.
    return createContentLevelsViewModel(contextProvider.get(), repositoryProvider.get(), selectionManagerProvider.get(), stateRepositoryProvider.get(), routerProvider.get(), levelProvider.get(), lessonManagerProvider.get(), listenerProvider.get(), titleProvider.get());
  }
}
