package app.di;

import com.quaritor.learn.violin.model.repository.ContentRepositoryImpl;
import com.quaritor.learn.violin.model.repository.interfaces.content.CourseContentRepository;

/**
 * Exposes ContentRepositoryImpl as CourseContentRepository through bindCourseContentRepository, so
 * callers depend on the interface.
 */
public final class CourseContentRepositoryFactory implements g7.d<CourseContentRepository> {
  private final ApplicationComponent component;

  private final n9.a_2<ContentRepositoryImpl> implProvider;

  public CourseContentRepositoryFactory(ApplicationComponent component, n9.a_2<ContentRepositoryImpl> implProvider) {
    this.component = component;
    this.implProvider = implProvider;
  }

  public static CourseContentRepositoryFactory create(ApplicationComponent component, n9.a_2<ContentRepositoryImpl> implProvider) {
    return new CourseContentRepositoryFactory(component, implProvider);
  }

  public static CourseContentRepository provideCourseContentRepository(
      ApplicationComponent instance, ContentRepositoryImpl impl) {
    return g7.g_2.d(instance.bindCourseContentRepository(impl));
  }

  @Override
  public CourseContentRepository get() {
    // Each call goes back to implProvider. This class never holds an instance of the repository.
    return provideCourseContentRepository(component, implProvider.get());
  }
}
