/*
 * Exposes a ContentDownloaderImpl under the ContentDownloader type. get() obtains an
 * implementation from implProvider, passes it through the component's bindContentDownloader and
 * returns that result once it is known not to be null. No instance is held here, so whether
 * callers share one downloader is decided by implProvider.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.quaritor.learn.violin.model.repository.ContentDownloaderImpl;
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentDownloader;

public final class ContentDownloaderFactory implements Factory<ContentDownloader> {
  private final ApplicationComponent component;

  private final javax.inject.Provider<ContentDownloaderImpl> implProvider;

  public ContentDownloaderFactory(ApplicationComponent component, javax.inject.Provider<ContentDownloaderImpl> implProvider) {
    this.component = component;
    this.implProvider = implProvider;
  }

  public static ContentDownloaderFactory create(ApplicationComponent component, javax.inject.Provider<ContentDownloaderImpl> implProvider) {
    return new ContentDownloaderFactory(component, implProvider);
  }

  public static ContentDownloader provideContentDownloader(ApplicationComponent instance,
      ContentDownloaderImpl impl) {
    // A null from bindContentDownloader becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.bindContentDownloader(impl));
  }

  @Override
  public ContentDownloader get() {
    return provideContentDownloader(component, implProvider.get());
  }
}
