/*
 * Builds FAQsRepositoryImpl objects for Dagger from a FaqsService and a SchedulerProvider, each
 * reached through its own Provider. The static create method wraps both providers in a new
 * factory. Each later get() call asks the two providers for values and hands them to newInstance,
 * which calls the repository constructor.
 */
package com.quaritor.learn.violin.model.repository.faqs;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

import service.FaqsService;

public final class FAQsRepositoryImpl_Factory implements Factory<FAQsRepositoryImpl> {
  private final Provider<FaqsService> faqsServiceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public FAQsRepositoryImpl_Factory(Provider<FaqsService> faqsServiceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.faqsServiceProvider = faqsServiceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the service provider is asked first. If it
   * throws, the scheduler provider is never called and no repository is built.
   */
  @Override
  public FAQsRepositoryImpl get() {
    return newInstance(faqsServiceProvider.get(), schedulerProvider.get());
  }

  public static FAQsRepositoryImpl_Factory create(Provider<FaqsService> faqsServiceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new FAQsRepositoryImpl_Factory(faqsServiceProvider, schedulerProvider);
  }

  public static FAQsRepositoryImpl newInstance(FaqsService faqsService,
      SchedulerProvider schedulerProvider) {
    return new FAQsRepositoryImpl(faqsService, schedulerProvider);
  }
}
