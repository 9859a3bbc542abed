/*
 * Builds UserStateManager from a ComponentStateStore reached through a Provider. get() resolves
 * the store on each call and hands it to newInstance, which calls the constructor, giving a new
 * manager per call.
 */
package com.quaritor.learn.violin.model.state;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserStateManager_Factory implements Factory<UserStateManager> {
  /**
   * The store is requested by its ComponentStateStore type, not by a concrete class.
   */
  private final Provider<ComponentStateStore> componentStateStoreProvider;

  public UserStateManager_Factory(Provider<ComponentStateStore> componentStateStoreProvider) {
    this.componentStateStoreProvider = componentStateStoreProvider;
  }

  @Override
  public UserStateManager get() {
    return newInstance(componentStateStoreProvider.get());
  }

  public static UserStateManager_Factory create(
      Provider<ComponentStateStore> componentStateStoreProvider) {
    return new UserStateManager_Factory(componentStateStoreProvider);
  }

  public static UserStateManager newInstance(ComponentStateStore componentStateStore) {
    return new UserStateManager(componentStateStore);
  }
}
