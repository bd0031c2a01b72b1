/*
 * Declares the database entry point: a Transacter that exposes one query object each for chapters,
 * audiobooks, authentication, remote keys and searchable audiobooks. Its companion supplies the
 * schema and builds instances over a SqlDriver.
 */
package com.quanerel.whitelabel

import com.quanerel.whitelabel.model.AudiobookChapterQueries
import com.quanerel.whitelabel.model.AudiobookQueries
import com.quanerel.whitelabel.model.AuthenticationQueries
import com.quanerel.whitelabel.model.RemoteKeyQueries
import com.quanerel.whitelabel.model.SearchableAudiobookQueries
import com.quanerel.whitelabel.shared.newInstance
import com.quanerel.whitelabel.shared.schema
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.TransactionWithReturn
import com.squareup.sqldelight.db.SqlDriver

interface QuanerelDb : Transacter {
    val audiobookChapterQueries: AudiobookChapterQueries

    val audiobookQueries: AudiobookQueries

    val authenticationQueries: AuthenticationQueries

    val remoteKeyQueries: RemoteKeyQueries

    val searchableAudiobookQueries: SearchableAudiobookQueries

    /**
     * Runs the body in a transaction and returns its value. When noEnclosing is true, a call made
     * inside an existing transaction is rejected.
     */
    override fun <R> transactionWithResult(noEnclosing: Boolean, bodyWithReturn: TransactionWithReturn<R>.() -> R): R

    companion object {
        /**
         * The schema is fetched through the class-based helper each time this property is read.
         */
        val Schema: SqlDriver.Schema
            get() = QuanerelDb::class.schema

        /**
         * Allows QuanerelDb(driver) to be called like a constructor; it builds a new database
         * instance on the given driver.
         */
        operator fun invoke(driver: SqlDriver): QuanerelDb {
            return QuanerelDb::class.newInstance(driver)
        }
    }
}
