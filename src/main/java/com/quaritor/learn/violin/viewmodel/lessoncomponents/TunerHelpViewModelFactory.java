/*
 * Creates a TunerHelpViewModel from a single TunerLogger provider. get() resolves the logger and
 * newInstance passes it to the constructor, building a new view model on each call.
 */
package com.quaritor.learn.violin.viewmodel.lessoncomponents;

import analytics.TunerLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TunerHelpViewModelFactory implements Factory<TunerHelpViewModel> {
  private final Provider<TunerLogger> tunerLoggerProvider;

  public TunerHelpViewModelFactory(Provider<TunerLogger> tunerLoggerProvider) {
    this.tunerLoggerProvider = tunerLoggerProvider;
  }

  public static TunerHelpViewModelFactory create(Provider<TunerLogger> tunerLoggerProvider) {
    return new TunerHelpViewModelFactory(tunerLoggerProvider);
  }

  /**
   * Usable without the factory when a logger is already at hand.
   */
  public static TunerHelpViewModel newInstance(TunerLogger tunerLogger) {
    return new TunerHelpViewModel(tunerLogger);
  }

  @Override
  public TunerHelpViewModel get() {
    return newInstance(tunerLoggerProvider.get());
  }
}
