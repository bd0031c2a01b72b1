package io.audioengine.mobile;

import l8.a_2;

/**
 * Sets the db field of a ListeningTracker from the provider given at creation.
 */
public final class ListeningTracker_MembersInjector implements a_2<ListeningTracker> {
  private final g9.a_2<g8.a_2> dbProvider;

  public ListeningTracker_MembersInjector(g9.a_2<g8.a_2> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static a_2<ListeningTracker> create(
      g9.a_2<g8.a_2> dbProvider) {
    return new ListeningTracker_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(ListeningTracker instance) {
    // Takes a value from the provider on each injection.
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(ListeningTracker instance, g8.a_2 db) {
    instance.db = db;
  }
}
