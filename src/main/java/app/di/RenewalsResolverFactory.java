package app.di;

import com.quaritor.learn.violin.model.subscription.RenewalsResolver;
import com.quaritor.learn.violin.model.subscription.StudentRenewalsResolver;
import com.quaritor.learn.violin.model.subscription.TesterRenewalsResolver;

/**
 * Supplies the RenewalsResolver that ApplicationComponent.createRenewalsResolver picks or builds
 * from a student and a tester resolver. This class holds no state beyond its three constructor
 * arguments.
 */
public final class RenewalsResolverFactory implements g7.d<RenewalsResolver> {
  private final ApplicationComponent component;

  private final n9.a_2<StudentRenewalsResolver> studentResolverProvider;

  private final n9.a_2<TesterRenewalsResolver> testerResolverProvider;

  public RenewalsResolverFactory(ApplicationComponent component, n9.a_2<StudentRenewalsResolver> studentResolverProvider, n9.a_2<TesterRenewalsResolver> testerResolverProvider) {
    this.component = component;
    this.studentResolverProvider = studentResolverProvider;
    this.testerResolverProvider = testerResolverProvider;
  }

  public static RenewalsResolverFactory create(ApplicationComponent component, n9.a_2<StudentRenewalsResolver> studentResolverProvider, n9.a_2<TesterRenewalsResolver> testerResolverProvider) {
    return new RenewalsResolverFactory(component, studentResolverProvider, testerResolverProvider);
  }

  public static RenewalsResolver provideRenewalsResolver(ApplicationComponent instance,
      StudentRenewalsResolver studentResolver, TesterRenewalsResolver testerResolver) {
    return g7.g_2.d(instance.createRenewalsResolver(studentResolver, testerResolver));
  }

  @Override
  public RenewalsResolver get() {
    // Both resolvers are fetched on every call, student first, before createRenewalsResolver runs.
    // Nothing is cached here.
    return provideRenewalsResolver(component, studentResolverProvider.get(), testerResolverProvider.get());
  }
}
