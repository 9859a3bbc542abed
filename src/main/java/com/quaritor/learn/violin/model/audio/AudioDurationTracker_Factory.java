/*
 * Dagger factory for AudioDurationTracker, which has no dependencies; each get() builds a new
 * tracker.
 */
package com.quaritor.learn.violin.model.audio;

import dagger.internal.Factory;

public final class AudioDurationTracker_Factory implements Factory<AudioDurationTracker> {
  @Override
  public AudioDurationTracker get() {
    return newInstance();
  }

  public static AudioDurationTracker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AudioDurationTracker newInstance() {
    return new AudioDurationTracker();
  }

  /**
   * The shared factory is created only when create() first touches this holder class, and Java
   * class initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final AudioDurationTracker_Factory INSTANCE = new AudioDurationTracker_Factory();
  }
}
