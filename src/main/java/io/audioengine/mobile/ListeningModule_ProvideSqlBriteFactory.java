/*
 * Supplies the SqlBrite that the database factory uses to wrap the helper.
 */
package io.audioengine.mobile;

import com.squareup.sqlbrite.SqlBrite;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ListeningModule_ProvideSqlBriteFactory implements Provider<SqlBrite> {
  private final ListeningModule module;

  public ListeningModule_ProvideSqlBriteFactory(ListeningModule module) {
    this.module = module;
  }

  public static ListeningModule_ProvideSqlBriteFactory create(ListeningModule module) {
    return new ListeningModule_ProvideSqlBriteFactory(module);
  }

  public static SqlBrite provideSqlBrite(ListeningModule module) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(module.provideSqlBrite(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SqlBrite get() {
    // Gives a fresh SqlBrite each time, because the module builds a new one on every call.
    return provideSqlBrite(module);
  }
}
