package com.quanerel.whitelabel.sqldelight

import com.squareup.sqldelight.e_2
import com.squareup.sqldelight.h_2
import com.squareup.sqldelight.i_2
import kotlinx.coroutines.withContext
import l9.g_2

/**
 * Wraps [body] in a transaction on a separate coroutine context. [body] is
 * executed immediately.
 *
 * @see [e_2.transaction]
 */
suspend fun e_2.transactionWithContext(
  coroutineContext: g_2,
  noEnclosing: Boolean = false,
  body: i_2.() -> Unit
) {
  // The transaction runs entirely on the given context, and the caller suspends until it finishes.
  withContext(coroutineContext) {
    transaction(noEnclosing) { body() }
  }
}

/**
 * Wraps [body] in a transaction on a separate coroutine context. [body] is
 * executed immediately.
 *
 * @see [e_2.transactionWithResult]
 */
suspend fun e_2.transactionWithResultWithContext(
  coroutineContext: g_2,
  noEnclosing: Boolean = false,
  body: h_2<Long>.() -> Long
): Long {
  // The Long returned by body becomes the function's result once the context switch returns.
  return withContext(coroutineContext) {
    transactionWithResult(noEnclosing) { body() }
  }
}
