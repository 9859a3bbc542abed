/*
 * Constructs a LevelViewModel from a LevelContentRepository, UserSelectionManager, StateRepository
 * and NavigationCommandSink. The four providers are stored at construction and resolved only
 * inside get(). get() delegates to the static createLevelViewModel, so code outside the graph can
 * build the same object from instances it already has. No module or null check is involved.
 */
package app.di.viewmodel;

import com.quaritor.learn.violin.model.repository.interfaces.content.LevelContentRepository;
import com.quaritor.learn.violin.model.repository.interfaces.content.UserSelectionManager;
import com.quaritor.learn.violin.model.state.interfaces.StateRepository;
import com.quaritor.learn.violin.viewmodel.content.LevelViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.navigation.NavigationCommandSink;

public final class LevelViewModelFactory implements Factory<LevelViewModel> {
  /**
   * Supplies the LevelContentRepository, a different type from the LevelsContentRepository used by
   * ContentLevelsViewModelFactory.
   */
  private final Provider<LevelContentRepository> repositoryProvider;

  private final Provider<UserSelectionManager> selectionManagerProvider;

  private final Provider<StateRepository> stateRepositoryProvider;

  /**
   * Yields the NavigationCommandSink handed to the view model as levelNavigationCommandSink.
   */
  private final Provider<NavigationCommandSink> levelProvider;

  public LevelViewModelFactory(Provider<LevelContentRepository> repositoryProvider,
      Provider<UserSelectionManager> selectionManagerProvider,
      Provider<StateRepository> stateRepositoryProvider,
      Provider<NavigationCommandSink> levelProvider) {
    this.repositoryProvider = repositoryProvider;
    this.selectionManagerProvider = selectionManagerProvider;
    this.stateRepositoryProvider = stateRepositoryProvider;
    this.levelProvider = levelProvider;
  }

  public static LevelViewModelFactory newFactory(
      Provider<LevelContentRepository> repositoryProvider,
      Provider<UserSelectionManager> selectionManagerProvider,
      Provider<StateRepository> stateRepositoryProvider,
      Provider<NavigationCommandSink> levelProvider) {
    return new LevelViewModelFactory(repositoryProvider, selectionManagerProvider, stateRepositoryProvider, levelProvider);
  }

  public static LevelViewModel createLevelViewModel(LevelContentRepository levelRepository,
      UserSelectionManager userSelectionManager, StateRepository stateRepository,
      NavigationCommandSink levelNavigationCommandSink) {
    // Arguments are passed through unchanged, nulls included.
    return new LevelViewModel(levelRepository, userSelectionManager, stateRepository, levelNavigationCommandSink);
  }

  @Override
  public LevelViewModel get() {
    // Arguments follow createLevelViewModel's order, and a new LevelViewModel results on every
    // call.
    return createLevelViewModel(repositoryProvider.get(), selectionManagerProvider.get(), stateRepositoryProvider.get(), levelProvider.get());
  }
}
