package app.di;

import com.quaritor.learn.violin.model.audio.AssetDownloader;
import com.quaritor.learn.violin.model.audio.AssetDownloaderImp;

/**
 * Exposes AssetDownloaderImp as the AssetDownloader interface through bindAssetDownloader, so
 * callers depend only on the interface type.
 */
public final class AssetDownloaderFactory implements g7.d<AssetDownloader> {
  private final ApplicationComponent component;

  private final n9.a_2<AssetDownloaderImp> implProvider;

  public AssetDownloaderFactory(ApplicationComponent component, n9.a_2<AssetDownloaderImp> implProvider) {
    this.component = component;
    this.implProvider = implProvider;
  }

  public static AssetDownloaderFactory create(ApplicationComponent component, n9.a_2<AssetDownloaderImp> implProvider) {
    return new AssetDownloaderFactory(component, implProvider);
  }

  public static AssetDownloader provideAssetDownloader(ApplicationComponent instance,
      AssetDownloaderImp impl) {
    return g7.g_2.d(instance.bindAssetDownloader(impl));
  }

  @Override
  public AssetDownloader get() {
    // The implementation is fetched on each call. Whether it is shared between calls depends on
    // implProvider.
    return provideAssetDownloader(component, implProvider.get());
  }
}
