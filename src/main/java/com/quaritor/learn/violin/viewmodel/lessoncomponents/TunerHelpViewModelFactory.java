package com.quaritor.learn.violin.viewmodel.lessoncomponents;

import analytics.TunerLogger;

import g7.d;

import n9.a_2;

/**
 * Builds a TunerHelpViewModel from a single TunerLogger provider; each get() reads the provider
 * once and creates a new instance.
 */
public final class TunerHelpViewModelFactory implements d<TunerHelpViewModel> {
  private final a_2<TunerLogger> tunerLoggerProvider;

  public TunerHelpViewModelFactory(a_2<TunerLogger> tunerLoggerProvider) {
    this.tunerLoggerProvider = tunerLoggerProvider;
  }

  public static TunerHelpViewModelFactory create(a_2<TunerLogger> tunerLoggerProvider) {
    return new TunerHelpViewModelFactory(tunerLoggerProvider);
  }

  public static TunerHelpViewModel newInstance(TunerLogger tunerLogger) {
    return new TunerHelpViewModel(tunerLogger);
  }

  @Override
  public TunerHelpViewModel get() {
    return newInstance(tunerLoggerProvider.get());
  }
}
