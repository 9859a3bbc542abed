package app.di;

import android.content.Context;

/**
 * Supplies the string from ApplicationComponent.getAppName, which needs a context.
 */
public final class AppStringFactory implements g7.d<String> {
  private final ApplicationComponent component;

  private final n9.a_2<Context> contextProvider;

  public AppStringFactory(ApplicationComponent component, n9.a_2<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static AppStringFactory create(ApplicationComponent component, n9.a_2<Context> contextProvider) {
    return new AppStringFactory(component, contextProvider);
  }

  public static String provideString(ApplicationComponent instance, Context context) {
    return g7.g_2.d(instance.getAppName(context));
  }

  @Override
  public String get() {
    // The context is fetched on each call and handed to getAppName, so the result follows whatever
    // context the provider returns at that time.
    return provideString(component, contextProvider.get());
  }
}
