package io.audioengine.mobile;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import g8.e_2;

import g9.a_2;

import m8.b_2;

public final class DaggerListeningComponent implements ListeningComponent {

    private a_2<Context> provideContextProvider;

    private a_2<SQLiteOpenHelper> provideSQLiteOpenHelperProvider;

    private a_2<e_2> provideSqlBriteProvider;

    private a_2<g8.a_2> provideDatabaseProvider;

    private DaggerListeningComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Provider creation order follows dependencies: context before the open helper, and both
     * SqlBrite and the open helper before the database. Each is wrapped so it yields one shared
     * instance for the component.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.provideSqlBriteProvider = m8.a_2.a(ListeningModule_ProvideSqlBriteFactory.create(builder.listeningModule));
        this.provideContextProvider = m8.a_2.a(ListeningModule_ProvideContextFactory.create(builder.listeningModule));
        this.provideSQLiteOpenHelperProvider = m8.a_2.a(ListeningModule_ProvideSQLiteOpenHelperFactory.create(builder.listeningModule, provideContextProvider));
        this.provideDatabaseProvider = m8.a_2.a(ListeningModule_ProvideDatabaseFactory.create(builder.listeningModule, provideSqlBriteProvider, provideSQLiteOpenHelperProvider));
    }

    @Override
    public void inject(ListeningTracker mListeningTracker) {
        injectListeningTracker(mListeningTracker);
    }

    private ListeningTracker injectListeningTracker(ListeningTracker instance) {
        // Every injected tracker receives the same database instance.
        ListeningTracker_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
        return instance;
    }

    public static final class Builder {

        private ListeningModule listeningModule;

        private Builder() {
        }

        public ListeningComponent build() {
            // build refuses to run without a ListeningModule, since every provider is built from
            // it.
            b_2.a(listeningModule, ListeningModule.class);
            return new DaggerListeningComponent(this);
        }

        public Builder listeningModule(ListeningModule listeningModule) {
            // A null module is rejected here instead of at build time.
            this.listeningModule = b_2.b(listeningModule);
            return this;
        }
    }
}
