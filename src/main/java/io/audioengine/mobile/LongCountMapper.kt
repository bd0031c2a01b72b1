package io.audioengine.mobile

import android.database.Cursor
import rx.functions.Func1

/**
 * [Func1] implementation which reads a [Cursor] and sums the first column of the returned rows
 * into a total.
 */
class LongCountMapper : Func1<Cursor, Long> {

    private var total = 0L

    /**
     * The total is recomputed on each call, so it reflects only the rows of the given cursor.
     * An empty cursor returns 0.
     */
    override fun call(cursor: Cursor): Long? = when {
        cursor.moveToFirst() -> {
            total = 0L
            while (!cursor.isAfterLast) {
                total += cursor.getLong(0)
                cursor.moveToNext()
            }
            total
        }
        else -> 0L
    }
}
