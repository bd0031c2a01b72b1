/*
 * Supplies the helper typed as SQLiteOpenHelper, which is what the database factory's helper
 * provider expects. It gets there through the same getInstance call as the helper factory.
 */
package io.audioengine.mobile;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ListeningModule_ProvideSQLiteOpenHelperFactory implements Provider<SQLiteOpenHelper> {
  private final ListeningModule module;

  private final Provider<Context> contextProvider;

  public ListeningModule_ProvideSQLiteOpenHelperFactory(
      ListeningModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ListeningModule_ProvideSQLiteOpenHelperFactory create(
      ListeningModule module, Provider<Context> contextProvider) {
    return new ListeningModule_ProvideSQLiteOpenHelperFactory(module, contextProvider);
  }

  public static SQLiteOpenHelper provideSQLiteOpenHelper(
      ListeningModule module, Context context) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(module.provideSQLiteOpenHelper(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SQLiteOpenHelper get() {
    // Resolves the Context anew on each call; this factory keeps no instance of its own.
    return provideSQLiteOpenHelper(module, contextProvider.get());
  }
}
