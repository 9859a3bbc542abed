package app.di;

import android.content.Context;

import com.quaritor.learn.violin.model.audio.AudioLogMetadata;

/**
 * Builds AudioLogMetadata from two strings and a context through createAudioLogMetadata.
 */
public final class AudioLogMetadataFactory implements g7.d<AudioLogMetadata> {
  private final ApplicationComponent component;

  /**
   * The two string fields share one type. Swapping their providers at construction still compiles
   * and silently reverses firstString and secondString.
   */
  private final n9.a_2<String> firstStringProvider;

  private final n9.a_2<String> secondStringProvider;

  private final n9.a_2<Context> contextProvider;

  public AudioLogMetadataFactory(ApplicationComponent component, n9.a_2<String> firstStringProvider, n9.a_2<String> secondStringProvider, n9.a_2<Context> contextProvider) {
    this.component = component;
    this.firstStringProvider = firstStringProvider;
    this.secondStringProvider = secondStringProvider;
    this.contextProvider = contextProvider;
  }

  public static AudioLogMetadataFactory create(ApplicationComponent component, n9.a_2<String> firstStringProvider, n9.a_2<String> secondStringProvider, n9.a_2<Context> contextProvider) {
    return new AudioLogMetadataFactory(component, firstStringProvider, secondStringProvider, contextProvider);
  }

  public static AudioLogMetadata provideAudioLogMetadata(ApplicationComponent instance,
      String firstString, String secondString, Context context) {
    return g7.g_2.d(instance.createAudioLogMetadata(firstString, secondString, context));
  }

  @Override
  public AudioLogMetadata get() {
    // Arguments are read in order (first string, second string, context) and passed by position.
    // The constructor's order must therefore match createAudioLogMetadata's.
    return provideAudioLogMetadata(component, firstStringProvider.get(), secondStringProvider.get(), contextProvider.get());
  }
}
