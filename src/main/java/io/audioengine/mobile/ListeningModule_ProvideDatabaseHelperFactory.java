/*
 * Supplies a ListeningDatabaseHelper by taking a Context from its provider and passing it to the
 * module. That path leads to ListeningDatabaseHelper.getInstance.
 */
package io.audioengine.mobile;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ListeningModule_ProvideDatabaseHelperFactory implements Provider<ListeningDatabaseHelper> {
  private final ListeningModule module;

  private final Provider<Context> contextProvider;

  public ListeningModule_ProvideDatabaseHelperFactory(
      ListeningModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ListeningModule_ProvideDatabaseHelperFactory create(
      ListeningModule module, Provider<Context> contextProvider) {
    return new ListeningModule_ProvideDatabaseHelperFactory(module, contextProvider);
  }

  public static ListeningDatabaseHelper provideDatabaseHelper(
      ListeningModule module, Context context) {
    // checkNotNull turns a null helper into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideDatabaseHelper(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ListeningDatabaseHelper get() {
    // Fetches the Context on every call, since nothing is cached in this factory.
    return provideDatabaseHelper(module, contextProvider.get());
  }
}
