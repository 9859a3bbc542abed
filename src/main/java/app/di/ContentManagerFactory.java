package app.di;

import com.quaritor.learn.violin.model.repository.UserContentSelectionManager;
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager;

/**
 * Exposes UserContentSelectionManager as ContentManager through bindContentManager, so callers
 * depend only on the interface.
 */
public final class ContentManagerFactory implements g7.d<ContentManager> {
  private final ApplicationComponent component;

  private final n9.a_2<UserContentSelectionManager> managerProvider;

  public ContentManagerFactory(ApplicationComponent component, n9.a_2<UserContentSelectionManager> managerProvider) {
    this.component = component;
    this.managerProvider = managerProvider;
  }

  public static ContentManagerFactory create(ApplicationComponent component, n9.a_2<UserContentSelectionManager> managerProvider) {
    return new ContentManagerFactory(component, managerProvider);
  }

  public static ContentManager provideContentManager(ApplicationComponent instance,
      UserContentSelectionManager manager) {
    return g7.g_2.d(instance.bindContentManager(manager));
  }

  @Override
  public ContentManager get() {
    // The manager is fetched on each call. Whether it is shared between calls depends on
    // managerProvider.
    return provideContentManager(component, managerProvider.get());
  }
}
