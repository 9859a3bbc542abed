/*
 * Supplies ContentRepositoryImpl objects. It reads a content manager, a selection manager, a
 * scheduler provider and a context from four providers and passes them through newInstance to the
 * ContentRepositoryImpl constructor. create wraps the public constructor, and the factory's only
 * state is its four final provider fields.
 */
package com.quaritor.learn.violin.model.repository;

import android.content.Context;

import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager;
import com.quaritor.learn.violin.model.repository.interfaces.content.UserSelectionManager;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class ContentRepositoryImpl_Factory implements Factory<ContentRepositoryImpl> {
  private final Provider<ContentManager> contentManagerProvider;

  private final Provider<UserSelectionManager> selectionManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Context> contextProvider;

  public ContentRepositoryImpl_Factory(Provider<ContentManager> contentManagerProvider,
      Provider<UserSelectionManager> selectionManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> contextProvider) {
    this.contentManagerProvider = contentManagerProvider;
    this.selectionManagerProvider = selectionManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Every get builds a new repository, and each of the four providers is asked once per call, in
   * field order.
   */
  @Override
  public ContentRepositoryImpl get() {
    return newInstance(
        contentManagerProvider.get(),
        selectionManagerProvider.get(),
        schedulerProvider.get(),
        contextProvider.get());
  }

  /**
   * Same as calling the constructor; it only adds a static entry point.
   */
  public static ContentRepositoryImpl_Factory create(
      Provider<ContentManager> contentManagerProvider,
      Provider<UserSelectionManager> selectionManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> contextProvider) {
    return new ContentRepositoryImpl_Factory(
        contentManagerProvider,
        selectionManagerProvider,
        schedulerProvider,
        contextProvider);
  }

  /**
   * Lets callers that already hold the four dependencies skip the providers; the arguments go to
   * the constructor unchanged.
   */
  public static ContentRepositoryImpl newInstance(ContentManager contentManager,
      UserSelectionManager selectionManager, SchedulerProvider schedulerProvider,
      Context context) {
    return new ContentRepositoryImpl(
        contentManager, selectionManager, schedulerProvider, context);
  }
}
