/*
 * Exposes an AudioLogUploaderImp under the AudioLogUploader type. get() takes an implementation
 * from implProvider and passes it through the component's bindAudioLogUploader. No instance is
 * kept here, so sharing between calls is decided by implProvider alone.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.quaritor.learn.violin.model.audio.AudioLogUploader;
import com.quaritor.learn.violin.model.audio.AudioLogUploaderImp;

public final class AudioLogUploaderFactory implements Factory<AudioLogUploader> {
  private final ApplicationComponent component;

  private final javax.inject.Provider<AudioLogUploaderImp> implProvider;

  public AudioLogUploaderFactory(ApplicationComponent component, javax.inject.Provider<AudioLogUploaderImp> implProvider) {
    this.component = component;
    this.implProvider = implProvider;
  }

  public static AudioLogUploaderFactory create(ApplicationComponent component, javax.inject.Provider<AudioLogUploaderImp> implProvider) {
    return new AudioLogUploaderFactory(component, implProvider);
  }

  public static AudioLogUploader provideAudioLogUploader(ApplicationComponent instance,
      AudioLogUploaderImp impl) {
    // A null from bindAudioLogUploader becomes a NullPointerException instead of a returned value.
    return Preconditions.checkNotNullFromProvides(instance.bindAudioLogUploader(impl));
  }

  @Override
  public AudioLogUploader get() {
    return provideAudioLogUploader(component, implProvider.get());
  }
}
