package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.QuanerelDb
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

/**
 * Lets callers reach the schema through QuanerelDb::class without naming the internal
 * implementation.
 */
internal val KClass<QuanerelDb>.schema: SqlDriver.Schema
  get() = QuanerelDbImpl.Schema

internal fun KClass<QuanerelDb>.newInstance(driver: SqlDriver): QuanerelDb =
    QuanerelDbImpl(driver)
