/*
 * Reads typed values from an Android Cursor row, either by column name or by column index, through
 * static helpers on a class that cannot be instantiated. Booleans are stored as integers and dates
 * as epoch-millisecond longs.
 */
package io.audioengine.mobile

import android.database.Cursor
import java.util.Date

/**
 * Contract definition for database values
 */
class Db private constructor() {

    /**
     * Throwing here blocks instances even when the private constructor is reached by reflection.
     */
    init {
        throw AssertionError("No instances.")
    }

    companion object {
        val BOOLEAN_FALSE = 0
        val BOOLEAN_TRUE = 1

        @JvmStatic
        fun getBoolean(cursor: Cursor, columnName: String): Boolean {
            // Only exactly 1 reads as true, so 0, 2 or -1 all give false.
            return getInt(cursor, columnName) == BOOLEAN_TRUE
        }

        @JvmStatic
        fun getDate(cursor: Cursor, columnName: String): Date {
            return Date(getLong(cursor, columnName))
        }

        @JvmStatic
        fun getInt(cursor: Cursor, columnName: String): Int {
            // An unknown column name makes getColumnIndexOrThrow throw IllegalArgumentException,
            // which this method does not catch.
            return cursor.getInt(cursor.getColumnIndexOrThrow(columnName))
        }

        @JvmStatic
        fun getLong(cursor: Cursor, columnName: String): Long {
            return cursor.getLong(cursor.getColumnIndexOrThrow(columnName))
        }

        @JvmStatic
        fun getString(cursor: Cursor, column: Int): String? {
            return try {
                cursor.getString(column)
            } catch (ex: IllegalArgumentException) {
                null
            }
        }

        @JvmStatic
        fun getString(cursor: Cursor, columnName: String): String? {
            // The catch covers a missing column name, which returns null instead of an exception.
            try {
                return cursor.getString(cursor.getColumnIndexOrThrow(columnName))
            } catch (ex: IllegalArgumentException) {
                return null
            }
        }
    }
}
