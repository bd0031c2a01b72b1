/*
 * Wires a ListeningModule into a component whose one job is to give ListeningTracker instances a
 * BriteDatabase. The Builder must receive a module before build, and initialize then chains four
 * DoubleCheck providers: context feeds the SQLiteOpenHelper, and that helper plus SqlBrite feed
 * the database. DoubleCheck memoizes each provision, so every tracker injected through one
 * component gets the same database object.
 */
package io.audioengine.mobile;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerListeningComponent implements ListeningComponent {

    private Provider<Context> provideContextProvider;

    private Provider<SQLiteOpenHelper> provideSQLiteOpenHelperProvider;

    private Provider<SqlBrite> provideSqlBriteProvider;

    private Provider<BriteDatabase> provideDatabaseProvider;

    private DaggerListeningComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Order matters: the context and SqlBrite providers must be assigned before the helper and
        // database providers that capture them, or those factories would receive null.
        this.provideSqlBriteProvider = DoubleCheck.provider(ListeningModule_ProvideSqlBriteFactory.create(builder.listeningModule));
        this.provideContextProvider = DoubleCheck.provider(ListeningModule_ProvideContextFactory.create(builder.listeningModule));
        this.provideSQLiteOpenHelperProvider = DoubleCheck.provider(ListeningModule_ProvideSQLiteOpenHelperFactory.create(builder.listeningModule, provideContextProvider));
        this.provideDatabaseProvider = DoubleCheck.provider(ListeningModule_ProvideDatabaseFactory.create(builder.listeningModule, provideSqlBriteProvider, provideSQLiteOpenHelperProvider));
    }

    @Override
    public void inject(ListeningTracker mListeningTracker) {
        injectListeningTracker(mListeningTracker);
    }

    /**
     * Calling get() here opens or returns the memoized database on first injection; the returned
     * instance is ignored by inject.
     */
    private ListeningTracker injectListeningTracker(ListeningTracker instance) {
        ListeningTracker_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
        return instance;
    }

    public static final class Builder {

        private ListeningModule listeningModule;

        private Builder() {
        }

        public ListeningComponent build() {
            // Throws if listeningModule(...) was never called, so a component cannot be built
            // without a module.
            Preconditions.checkBuilderRequirement(listeningModule, ListeningModule.class);
            return new DaggerListeningComponent(this);
        }

        public Builder listeningModule(ListeningModule listeningModule) {
            this.listeningModule = Preconditions.checkNotNull(listeningModule);
            return this;
        }
    }
}
