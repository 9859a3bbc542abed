package app.di.viewmodel;

import com.quaritor.learn.violin.model.content.ComparatorCompositionLessonCategory;
import com.quaritor.learn.violin.model.repository.interfaces.content.CourseContentRepository;
import com.quaritor.learn.violin.model.repository.interfaces.content.UserSelectionManager;
import com.quaritor.learn.violin.model.state.interfaces.StateRepository;
import com.quaritor.learn.violin.viewmodel.content.CourseViewModel;

import g7.d;

import n9.a_2;

import app.navigation.NavigationCommandSink;

import scheduling.SchedulerProvider;

/**
 * Builds a new CourseViewModel with new on every get(). No AppModule is involved.
 */
public final class CourseViewModelFactory implements d<CourseViewModel> {
  private final a_2<CourseContentRepository> repositoryProvider;

  private final a_2<StateRepository> stateRepositoryProvider;

  private final a_2<UserSelectionManager> selectionManagerProvider;

  /**
   * categoryProvider supplies the ComparatorCompositionLessonCategory argument.
   */
  private final a_2<ComparatorCompositionLessonCategory> categoryProvider;

  /**
   * routerProvider supplies a SchedulerProvider, which is passed on as router.
   */
  private final a_2<SchedulerProvider> routerProvider;

  /**
   * levelProvider supplies the NavigationCommandSink, which is passed last.
   */
  private final a_2<NavigationCommandSink> levelProvider;

  public CourseViewModelFactory(a_2<CourseContentRepository> repositoryProvider,
      a_2<StateRepository> stateRepositoryProvider,
      a_2<UserSelectionManager> selectionManagerProvider,
      a_2<ComparatorCompositionLessonCategory> categoryProvider,
      a_2<SchedulerProvider> routerProvider,
      a_2<NavigationCommandSink> levelProvider) {
    this.repositoryProvider = repositoryProvider;
    this.stateRepositoryProvider = stateRepositoryProvider;
    this.selectionManagerProvider = selectionManagerProvider;
    this.categoryProvider = categoryProvider;
    this.routerProvider = routerProvider;
    this.levelProvider = levelProvider;
  }

  public static CourseViewModelFactory newFactory(
      a_2<CourseContentRepository> repositoryProvider,
      a_2<StateRepository> stateRepositoryProvider,
      a_2<UserSelectionManager> selectionManagerProvider,
      a_2<ComparatorCompositionLessonCategory> categoryProvider,
      a_2<SchedulerProvider> routerProvider,
      a_2<NavigationCommandSink> levelProvider) {
    return new CourseViewModelFactory(repositoryProvider, stateRepositoryProvider, selectionManagerProvider, categoryProvider, routerProvider, levelProvider);
  }

  /**
   * Parameter order follows the CourseViewModel constructor, and get() relies on it positionally.
   */
  public static CourseViewModel createCourseViewModel(CourseContentRepository courseContentRepository,
      StateRepository stateRepository, UserSelectionManager userSelectionManager,
      ComparatorCompositionLessonCategory comparatorCompositionLessonCategory,
      SchedulerProvider router, NavigationCommandSink levelNavigationCommandSink) {
    return new CourseViewModel(courseContentRepository, stateRepository, userSelectionManager, comparatorCompositionLessonCategory, router, levelNavigationCommandSink);
  }

  @Override
  public CourseViewModel get() {
    // All six providers are read on each call. Nothing is held between calls.
    return createCourseViewModel(repositoryProvider.get(), stateRepositoryProvider.get(), selectionManagerProvider.get(), categoryProvider.get(), routerProvider.get(), levelProvider.get());
  }
}
