/*
 * Exposes a ContentRepositoryImpl under the CourseContentRepository type. get() obtains an
 * implementation from implProvider and routes it through the component's
 * bindCourseContentRepository, returning the result after a null check. No repository is kept
 * between calls, so sharing one instance depends on implProvider alone.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.quaritor.learn.violin.model.repository.ContentRepositoryImpl;
import com.quaritor.learn.violin.model.repository.interfaces.content.CourseContentRepository;

public final class CourseContentRepositoryFactory implements Factory<CourseContentRepository> {
  private final ApplicationComponent component;

  private final javax.inject.Provider<ContentRepositoryImpl> implProvider;

  public CourseContentRepositoryFactory(ApplicationComponent component, javax.inject.Provider<ContentRepositoryImpl> implProvider) {
    this.component = component;
    this.implProvider = implProvider;
  }

  public static CourseContentRepositoryFactory create(ApplicationComponent component, javax.inject.Provider<ContentRepositoryImpl> implProvider) {
    return new CourseContentRepositoryFactory(component, implProvider);
  }

  public static CourseContentRepository provideCourseContentRepository(
      ApplicationComponent instance, ContentRepositoryImpl impl) {
    // A null from bindCourseContentRepository is turned into a NullPointerException instead of
    // being returned.
    return Preconditions.checkNotNullFromProvides(instance.bindCourseContentRepository(impl));
  }

  @Override
  public CourseContentRepository get() {
    return provideCourseContentRepository(component, implProvider.get());
  }
}
