/*
 * Dagger members injector that sets ListeningTracker's package-private db field, taking a fresh
 * value from the BriteDatabase provider on each injectMembers call.
 */
package io.audioengine.mobile;

import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListeningTracker_MembersInjector implements MembersInjector<ListeningTracker> {
  private final Provider<BriteDatabase> dbProvider;

  public ListeningTracker_MembersInjector(Provider<BriteDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<ListeningTracker> create(
      Provider<BriteDatabase> dbProvider) {
    return new ListeningTracker_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(ListeningTracker instance) {
    injectDb(instance, dbProvider.get());
  }

  /**
   * Static, so the field can be set without building an injector instance.
   */
  public static void injectDb(ListeningTracker instance, BriteDatabase db) {
    instance.db = db;
  }
}
