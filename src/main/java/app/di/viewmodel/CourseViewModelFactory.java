/*
 * Creates a CourseViewModel from six providers, calling the constructor directly without any
 * module. The constructor only stores the providers. get() resolves them in the order repository,
 * state repository, selection manager, category, scheduler, navigation sink, and passes them to
 * createCourseViewModel, which simply invokes new. Each get() therefore yields a separate view
 * model, while sharing of the dependencies depends on how their own providers are bound.
 */
package app.di.viewmodel;

import com.quaritor.learn.violin.model.content.ComparatorCompositionLessonCategory;
import com.quaritor.learn.violin.model.repository.interfaces.content.CourseContentRepository;
import com.quaritor.learn.violin.model.repository.interfaces.content.UserSelectionManager;
import com.quaritor.learn.violin.model.state.interfaces.StateRepository;
import com.quaritor.learn.violin.viewmodel.content.CourseViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.navigation.NavigationCommandSink;

import schedulers.SchedulerProvider;

public final class CourseViewModelFactory implements Factory<CourseViewModel> {
  private final Provider<CourseContentRepository> repositoryProvider;

  private final Provider<StateRepository> stateRepositoryProvider;

  private final Provider<UserSelectionManager> selectionManagerProvider;

  /**
   * Supplies the ComparatorCompositionLessonCategory given to the view model as its fourth
   * constructor argument.
   */
  private final Provider<ComparatorCompositionLessonCategory> categoryProvider;

  /**
   * Yields the SchedulerProvider passed as the router argument.
   */
  private final Provider<SchedulerProvider> routerProvider;

  /**
   * Yields the NavigationCommandSink passed as levelNavigationCommandSink.
   */
  private final Provider<NavigationCommandSink> levelProvider;

  public CourseViewModelFactory(Provider<CourseContentRepository> repositoryProvider,
      Provider<StateRepository> stateRepositoryProvider,
      Provider<UserSelectionManager> selectionManagerProvider,
      Provider<ComparatorCompositionLessonCategory> categoryProvider,
      Provider<SchedulerProvider> routerProvider,
      Provider<NavigationCommandSink> levelProvider) {
    this.repositoryProvider = repositoryProvider;
    this.stateRepositoryProvider = stateRepositoryProvider;
    this.selectionManagerProvider = selectionManagerProvider;
    this.categoryProvider = categoryProvider;
    this.routerProvider = routerProvider;
    this.levelProvider = levelProvider;
  }

  public static CourseViewModelFactory newFactory(
      Provider<CourseContentRepository> repositoryProvider,
      Provider<StateRepository> stateRepositoryProvider,
      Provider<UserSelectionManager> selectionManagerProvider,
      Provider<ComparatorCompositionLessonCategory> categoryProvider,
      Provider<SchedulerProvider> routerProvider,
      Provider<NavigationCommandSink> levelProvider) {
    return new CourseViewModelFactory(repositoryProvider, stateRepositoryProvider, selectionManagerProvider, categoryProvider, routerProvider, levelProvider);
  }

  /**
   * Static entry point for callers that already hold the dependencies. It performs no null checks,
   * so null arguments go straight to the CourseViewModel constructor.
   */
  public static CourseViewModel createCourseViewModel(CourseContentRepository courseContentRepository,
      StateRepository stateRepository, UserSelectionManager userSelectionManager,
      ComparatorCompositionLessonCategory comparatorCompositionLessonCategory,
      SchedulerProvider router, NavigationCommandSink levelNavigationCommandSink) {
    return new CourseViewModel(courseContentRepository, stateRepository, userSelectionManager, comparatorCompositionLessonCategory, router, levelNavigationCommandSink);
  }

  @Override
  public CourseViewModel get() {
    // Providers are resolved left to right just before construction. If any provider throws, get()
    // throws and no view model is created.
    return createCourseViewModel(repositoryProvider.get(), stateRepositoryProvider.get(), selectionManagerProvider.get(), categoryProvider.get(), routerProvider.get(), levelProvider.get());
  }
}
