/*
 * Exposes an AssetDownloaderImp under the AssetDownloader type. get() pulls an implementation from
 * implProvider and passes it through the component's bindAssetDownloader, returning its result
 * once it is known not to be null. This class holds no instance of its own, so whether repeated
 * calls share an implementation depends entirely on implProvider.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.quaritor.learn.violin.model.audio.AssetDownloader;
import com.quaritor.learn.violin.model.audio.AssetDownloaderImp;

public final class AssetDownloaderFactory implements Factory<AssetDownloader> {
  private final ApplicationComponent component;

  private final javax.inject.Provider<AssetDownloaderImp> implProvider;

  public AssetDownloaderFactory(ApplicationComponent component, javax.inject.Provider<AssetDownloaderImp> implProvider) {
    this.component = component;
    this.implProvider = implProvider;
  }

  public static AssetDownloaderFactory create(ApplicationComponent component, javax.inject.Provider<AssetDownloaderImp> implProvider) {
    return new AssetDownloaderFactory(component, implProvider);
  }

  public static AssetDownloader provideAssetDownloader(ApplicationComponent instance,
      AssetDownloaderImp impl) {
    // A null from bindAssetDownloader fails here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.bindAssetDownloader(impl));
  }

  @Override
  public AssetDownloader get() {
    return provideAssetDownloader(component, implProvider.get());
  }
}
