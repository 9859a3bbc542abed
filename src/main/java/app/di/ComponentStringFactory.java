package app.di;

public final class ComponentStringFactory implements g7.d<String> {
  private final NetworkModule component;

  public ComponentStringFactory(NetworkModule component) {
    this.component = component;
  }

  public static ComponentStringFactory create(NetworkModule component) {
    return new ComponentStringFactory(component);
  }

  /**
   * Supplies getBaseUrl from the NetworkModule with no arguments. The field named component holds
   * that module.
   */
  public static String provideString(NetworkModule instance) {
    return g7.g_2.d(instance.getBaseUrl());
  }

  @Override
  public String get() {
    return provideString(component);
  }
}
