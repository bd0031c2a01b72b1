/*
 * Supplies the default SharedPreferences for the Context that its provider returns, delegating to
 * the module.
 */
package io.audioengine.mobile;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ListeningModule_ProvidesSharedPreferencesFactory implements Provider<SharedPreferences> {
  private final ListeningModule module;

  private final Provider<Context> contextProvider;

  public ListeningModule_ProvidesSharedPreferencesFactory(
      ListeningModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ListeningModule_ProvidesSharedPreferencesFactory create(
      ListeningModule module, Provider<Context> contextProvider) {
    return new ListeningModule_ProvidesSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences providesSharedPreferences(
      ListeningModule module, Context context) {
    // checkNotNull throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(module.providesSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SharedPreferences get() {
    // Looks up the Context on every call and keeps no preferences instance of its own.
    return providesSharedPreferences(module, contextProvider.get());
  }
}
