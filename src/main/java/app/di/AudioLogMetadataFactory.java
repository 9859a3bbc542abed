/*
 * Builds an AudioLogMetadata from two injected Strings and a Context by delegating to the
 * component's createAudioLogMetadata. The factory stores only providers, so every get() reads both
 * strings and the context again and builds a new value through the component, rejecting a null
 * result.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import android.content.Context;

import com.quaritor.learn.violin.model.audio.AudioLogMetadata;

public final class AudioLogMetadataFactory implements Factory<AudioLogMetadata> {
  private final ApplicationComponent component;

  /**
   * The two string providers have the same type, so only their position tells them apart. This one
   * supplies the first argument of createAudioLogMetadata, and swapping the two providers in the
   * constructor would silently swap the values.
   */
  private final javax.inject.Provider<String> firstStringProvider;

  private final javax.inject.Provider<String> secondStringProvider;

  private final javax.inject.Provider<Context> contextProvider;

  public AudioLogMetadataFactory(ApplicationComponent component, javax.inject.Provider<String> firstStringProvider, javax.inject.Provider<String> secondStringProvider, javax.inject.Provider<Context> contextProvider) {
    this.component = component;
    this.firstStringProvider = firstStringProvider;
    this.secondStringProvider = secondStringProvider;
    this.contextProvider = contextProvider;
  }

  public static AudioLogMetadataFactory create(ApplicationComponent component, javax.inject.Provider<String> firstStringProvider, javax.inject.Provider<String> secondStringProvider, javax.inject.Provider<Context> contextProvider) {
    return new AudioLogMetadataFactory(component, firstStringProvider, secondStringProvider, contextProvider);
  }

  public static AudioLogMetadata provideAudioLogMetadata(ApplicationComponent instance,
      String firstString, String secondString, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createAudioLogMetadata(firstString, secondString, context));
  }

  @Override
  public AudioLogMetadata get() {
    // Java evaluates arguments left to right, so the first string, the second string and then the
    // context are fetched in that order. If one provider throws, the later ones are not called.
    return provideAudioLogMetadata(component, firstStringProvider.get(), secondStringProvider.get(), contextProvider.get());
  }
}
