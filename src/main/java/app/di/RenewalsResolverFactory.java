/*
 * Produces a RenewalsResolver by handing both a StudentRenewalsResolver and a
 * TesterRenewalsResolver to the component's createRenewalsResolver. get() always obtains both
 * candidates from their providers first, regardless of how createRenewalsResolver then uses them.
 * A null result is rejected with NullPointerException.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.quaritor.learn.violin.model.subscription.RenewalsResolver;
import com.quaritor.learn.violin.model.subscription.StudentRenewalsResolver;
import com.quaritor.learn.violin.model.subscription.TesterRenewalsResolver;

public final class RenewalsResolverFactory implements Factory<RenewalsResolver> {
  private final ApplicationComponent component;

  /**
   * Supplies the first argument of createRenewalsResolver, so the student and tester providers
   * must not be swapped in the constructor.
   */
  private final javax.inject.Provider<StudentRenewalsResolver> studentResolverProvider;

  private final javax.inject.Provider<TesterRenewalsResolver> testerResolverProvider;

  public RenewalsResolverFactory(ApplicationComponent component, javax.inject.Provider<StudentRenewalsResolver> studentResolverProvider, javax.inject.Provider<TesterRenewalsResolver> testerResolverProvider) {
    this.component = component;
    this.studentResolverProvider = studentResolverProvider;
    this.testerResolverProvider = testerResolverProvider;
  }

  public static RenewalsResolverFactory create(ApplicationComponent component, javax.inject.Provider<StudentRenewalsResolver> studentResolverProvider, javax.inject.Provider<TesterRenewalsResolver> testerResolverProvider) {
    return new RenewalsResolverFactory(component, studentResolverProvider, testerResolverProvider);
  }

  public static RenewalsResolver provideRenewalsResolver(ApplicationComponent instance,
      StudentRenewalsResolver studentResolver, TesterRenewalsResolver testerResolver) {
    return Preconditions.checkNotNullFromProvides(instance.createRenewalsResolver(studentResolver, testerResolver));
  }

  @Override
  public RenewalsResolver get() {
    // Arguments are evaluated left to right, so the student resolver is built before the tester
    // one. If the student provider throws, the tester provider is never called.
    return provideRenewalsResolver(component, studentResolverProvider.get(), testerResolverProvider.get());
  }
}
