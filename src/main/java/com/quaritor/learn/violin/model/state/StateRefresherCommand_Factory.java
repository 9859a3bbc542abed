/*
 * Builds StateRefresherCommand objects from a StateRepository and a SchedulerProvider. The
 * repository dependency is typed by the StateRepository interface, so the command receives
 * whatever implementation is bound to that type. get() resolves both providers, the repository
 * first, and passes them to newInstance, giving a fresh command on each call.
 */
package com.quaritor.learn.violin.model.state;

import com.quaritor.learn.violin.model.state.interfaces.StateRepository;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class StateRefresherCommand_Factory implements Factory<StateRefresherCommand> {
  private final Provider<StateRepository> stateRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public StateRefresherCommand_Factory(Provider<StateRepository> stateRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.stateRepositoryProvider = stateRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public StateRefresherCommand get() {
    return newInstance(stateRepositoryProvider.get(), schedulerProvider.get());
  }

  /**
   * Only wraps the two providers; nothing is resolved until get() runs.
   */
  public static StateRefresherCommand_Factory create(
      Provider<StateRepository> stateRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new StateRefresherCommand_Factory(stateRepositoryProvider, schedulerProvider);
  }

  public static StateRefresherCommand newInstance(StateRepository stateRepository,
      SchedulerProvider schedulerProvider) {
    return new StateRefresherCommand(stateRepository, schedulerProvider);
  }
}
