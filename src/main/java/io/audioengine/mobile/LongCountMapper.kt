package io.audioengine.mobile

import android.database.Cursor
import rx.functions.Func1

/**
 * [Func1] implementation which reads a [Cursor] and sums the first column of the returned rows
 * into a running total.
 */
class LongCountMapper : Func1<Cursor, Long> {

    private var total = 0L

    /**
     * The total is a field, so calls accumulate: a second call adds to the sum of earlier cursors.
     * An empty cursor returns 0 without resetting it.
     */
    override fun call(cursor: Cursor): Long? = when {
        cursor.moveToFirst() -> {
            while (!cursor.isAfterLast) {
                total += cursor.getLong(0)
                cursor.moveToNext()
            }
            total
        }
        else -> 0L
    }
}
