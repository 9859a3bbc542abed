/*
 * Exposes a UserContentSelectionManager under the ContentManager type. get() takes a manager from
 * managerProvider and passes it through the component's bindContentManager, returning the result
 * after a null check. This class stores no manager, so whether callers share one instance is
 * decided by managerProvider.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.quaritor.learn.violin.model.repository.UserContentSelectionManager;
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager;

public final class ContentManagerFactory implements Factory<ContentManager> {
  private final ApplicationComponent component;

  private final javax.inject.Provider<UserContentSelectionManager> managerProvider;

  public ContentManagerFactory(ApplicationComponent component, javax.inject.Provider<UserContentSelectionManager> managerProvider) {
    this.component = component;
    this.managerProvider = managerProvider;
  }

  public static ContentManagerFactory create(ApplicationComponent component, javax.inject.Provider<UserContentSelectionManager> managerProvider) {
    return new ContentManagerFactory(component, managerProvider);
  }

  public static ContentManager provideContentManager(ApplicationComponent instance,
      UserContentSelectionManager manager) {
    // If bindContentManager returns null, a NullPointerException is thrown here.
    return Preconditions.checkNotNullFromProvides(instance.bindContentManager(manager));
  }

  @Override
  public ContentManager get() {
    return provideContentManager(component, managerProvider.get());
  }
}
