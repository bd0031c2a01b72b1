/*
 * Hands out the module's stored Context through the Provider interface.
 */
package io.audioengine.mobile;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ListeningModule_ProvideContextFactory implements Provider<Context> {
  private final ListeningModule module;

  public ListeningModule_ProvideContextFactory(ListeningModule module) {
    this.module = module;
  }

  public static ListeningModule_ProvideContextFactory create(ListeningModule module) {
    return new ListeningModule_ProvideContextFactory(module);
  }

  public static Context provideContext(ListeningModule module) {
    // checkNotNull throws NullPointerException with this message if the module holds a null
    // Context.
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Context get() {
    return provideContext(module);
  }
}
