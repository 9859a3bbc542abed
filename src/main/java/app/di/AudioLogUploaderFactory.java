package app.di;

import com.quaritor.learn.violin.model.audio.AudioLogUploader;
import com.quaritor.learn.violin.model.audio.AudioLogUploaderImp;

/**
 * Binds AudioLogUploaderImp to the AudioLogUploader interface through bindAudioLogUploader, so
 * callers see only the interface.
 */
public final class AudioLogUploaderFactory implements g7.d<AudioLogUploader> {
  private final ApplicationComponent component;

  private final n9.a_2<AudioLogUploaderImp> implProvider;

  public AudioLogUploaderFactory(ApplicationComponent component, n9.a_2<AudioLogUploaderImp> implProvider) {
    this.component = component;
    this.implProvider = implProvider;
  }

  public static AudioLogUploaderFactory create(ApplicationComponent component, n9.a_2<AudioLogUploaderImp> implProvider) {
    return new AudioLogUploaderFactory(component, implProvider);
  }

  public static AudioLogUploader provideAudioLogUploader(ApplicationComponent instance,
      AudioLogUploaderImp impl) {
    return g7.g_2.d(instance.bindAudioLogUploader(impl));
  }

  @Override
  public AudioLogUploader get() {
    // The implementation is fetched on each call. Any sharing between calls depends on
    // implProvider.
    return provideAudioLogUploader(component, implProvider.get());
  }
}
