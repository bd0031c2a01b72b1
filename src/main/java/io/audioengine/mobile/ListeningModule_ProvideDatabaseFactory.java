/*
 * Builds a BriteDatabase on demand from the module plus two dependency providers, one for SqlBrite
 * and one for the SQLiteOpenHelper. Each get asks both providers for an instance, then passes them
 * to the module's provideDatabase.
 */
package io.audioengine.mobile;

import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ListeningModule_ProvideDatabaseFactory implements Provider<BriteDatabase> {
  private final ListeningModule module;

  private final Provider<SqlBrite> sqlBriteProvider;

  private final Provider<SQLiteOpenHelper> helperProvider;

  public ListeningModule_ProvideDatabaseFactory(
      ListeningModule module,
      Provider<SqlBrite> sqlBriteProvider,
      Provider<SQLiteOpenHelper> helperProvider) {
    this.module = module;
    this.sqlBriteProvider = sqlBriteProvider;
    this.helperProvider = helperProvider;
  }

  public static ListeningModule_ProvideDatabaseFactory create(
      ListeningModule module,
      Provider<SqlBrite> sqlBriteProvider,
      Provider<SQLiteOpenHelper> helperProvider) {
    return new ListeningModule_ProvideDatabaseFactory(module, sqlBriteProvider, helperProvider);
  }

  public static BriteDatabase provideDatabase(
      ListeningModule module, SqlBrite sqlBrite, SQLiteOpenHelper helper) {
    // Throws NullPointerException with this message if provideDatabase returns null.
    return Preconditions.checkNotNull(module.provideDatabase(sqlBrite, helper), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BriteDatabase get() {
    // Arguments are evaluated left to right, so SqlBrite is obtained before the helper. Nothing is
    // cached here, so each call wraps again unless the providers or the caller hold on to the
    // result.
    return provideDatabase(module, sqlBriteProvider.get(), helperProvider.get());
  }
}
