/*
 * Android definitions for Koin: a tagged Kermit Logger, a SQLDelight driver over the app database,
 * and the default SharedPreferences, each a single created on first request.
 */
package com.quanerel.whitelabel

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import androidx.sqlite.db.SupportSQLiteDatabase
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver
import co.touchlab.kermit.Logger
import co.touchlab.kermit.LoggerConfig
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val platformModule = module {
    // Declared single, so the tag passed with the first request fixes the tag for every later
    // request as well.
    single<Logger> { params ->
        println("Test!! 1")
        getKoin().logger.debug("Kermit!!")
        Logger(LoggerConfig.default).withTag(params.get<String>())
    }
    single<SqlDriver> {
        println("Test!! 2")
        getKoin().logger.debug("SqlDriver")
        // Opens or creates the database file "QuanerelDb" from QuanerelDb.Schema, with foreign
        // keys on so that deleting a book cascades to its chapters.
        AndroidSqliteDriver(
            schema = QuanerelDb.Schema,
            context = get<Context>(),
            name = "QuanerelDb",
            callback = object : AndroidSqliteDriver.Callback(QuanerelDb.Schema) {
                // Runs on each connection open, before schema creation or migration, so the
                // setting covers every statement.
                override fun onConfigure(db: SupportSQLiteDatabase) = db.setForeignKeyConstraintsEnabled(true)
            }
        )

    }

    single<SharedPreferences> {
        println("Test!! 3")
        getKoin().logger.debug("SharedPreferences")
        // Needs the Android context to be registered with Koin.
        PreferenceManager.getDefaultSharedPreferences(androidContext())
    }

}
