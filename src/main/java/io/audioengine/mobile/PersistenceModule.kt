/*
 * Registers the persistence layer's singletons with Koin. DatabaseHelper.getInstance is bound both
 * as itself and as SQLiteOpenHelper, and the SqlBrite wrapper resolves the latter.
 */
package io.audioengine.mobile

import android.database.sqlite.SQLiteOpenHelper
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val persistenceModule = module {

    single { DatabaseHelper.getInstance(androidContext()) }
    single { DatabaseHelper.getInstance(androidContext()) as SQLiteOpenHelper }
    // Database wrapper built on the shared SQLiteOpenHelper
    single {
        com.squareup.sqlbrite.SqlBrite.Builder().build().wrapDatabaseHelper(get<SQLiteOpenHelper>(), rx.schedulers.Schedulers.io())
    }
    single { DownloadEventBus() }
    single { PersistenceEngine() }
    single { StorageManager(androidContext(), get(), get()) }
    // Because this is a single, the AudioEngineConfig parameter from the first resolution is used,
    // and parameters passed in later lookups are ignored.
    single { params -> DownloadRequestManager(androidContext(), params.get<AudioEngineConfig>(), get(), get(), get()) }
    single { params -> DownloadEngine(params.get<AudioEngineConfig>()) }
}
