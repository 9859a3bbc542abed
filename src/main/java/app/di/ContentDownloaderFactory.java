package app.di;

import com.quaritor.learn.violin.model.repository.ContentDownloaderImpl;
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentDownloader;

/**
 * Exposes ContentDownloaderImpl as ContentDownloader through bindContentDownloader, so callers use
 * only the interface.
 */
public final class ContentDownloaderFactory implements g7.d<ContentDownloader> {
  private final ApplicationComponent component;

  private final n9.a_2<ContentDownloaderImpl> implProvider;

  public ContentDownloaderFactory(ApplicationComponent component, n9.a_2<ContentDownloaderImpl> implProvider) {
    this.component = component;
    this.implProvider = implProvider;
  }

  public static ContentDownloaderFactory create(ApplicationComponent component, n9.a_2<ContentDownloaderImpl> implProvider) {
    return new ContentDownloaderFactory(component, implProvider);
  }

  public static ContentDownloader provideContentDownloader(ApplicationComponent instance,
      ContentDownloaderImpl impl) {
    return g7.g_2.d(instance.bindContentDownloader(impl));
  }

  @Override
  public ContentDownloader get() {
    // Each call goes back to implProvider. This class keeps no instance of the downloader.
    return provideContentDownloader(component, implProvider.get());
  }
}
