/*
 * Produces a LessonEndViewModel by resolving a UserSelectionManager, StateRepository,
 * CourseContentRepository and Context from their providers. get() passes them, in that order,
 * straight to the view model constructor. No module sits in between, and each get() constructs a
 * new instance.
 */
package app.di.viewmodel;

import android.content.Context;

import com.quaritor.learn.violin.model.repository.interfaces.content.CourseContentRepository;
import com.quaritor.learn.violin.model.repository.interfaces.content.UserSelectionManager;
import com.quaritor.learn.violin.model.state.interfaces.StateRepository;
import com.quaritor.learn.violin.viewmodel.content.LessonEndViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LessonEndViewModelFactory implements Factory<LessonEndViewModel> {
  private final Provider<UserSelectionManager> selectionManagerProvider;

  private final Provider<StateRepository> stateRepositoryProvider;

  private final Provider<CourseContentRepository> repositoryProvider;

  private final Provider<Context> contextProvider;

  public LessonEndViewModelFactory(Provider<UserSelectionManager> selectionManagerProvider,
      Provider<StateRepository> stateRepositoryProvider,
      Provider<CourseContentRepository> repositoryProvider, Provider<Context> contextProvider) {
    this.selectionManagerProvider = selectionManagerProvider;
    this.stateRepositoryProvider = stateRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  public static LessonEndViewModelFactory newFactory(
      Provider<UserSelectionManager> selectionManagerProvider,
      Provider<StateRepository> stateRepositoryProvider,
      Provider<CourseContentRepository> repositoryProvider, Provider<Context> contextProvider) {
    return new LessonEndViewModelFactory(selectionManagerProvider, stateRepositoryProvider, repositoryProvider, contextProvider);
  }

  /**
   * Context comes last here, unlike ContentLevelsViewModelFactory and PlayLessonViewModelFactory
   * where it comes first. Callers of this static method must follow this order, though the
   * distinct types mean a mix-up fails to compile. No null checks are applied.
   */
  public static LessonEndViewModel createLessonEndViewModel(UserSelectionManager userSelectionManager,
      StateRepository stateRepository, CourseContentRepository courseContentRepository, Context context) {
    return new LessonEndViewModel(userSelectionManager, stateRepository, courseContentRepository, context);
  }

  @Override
  public LessonEndViewModel get() {
    // Each dependency is fetched right before construction, so a provider that throws makes get()
    // throw and no view model is created.
    return createLessonEndViewModel(selectionManagerProvider.get(), stateRepositoryProvider.get(), repositoryProvider.get(), contextProvider.get());
  }
}
