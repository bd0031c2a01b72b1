package com.quanerel.whitelabel.sqldelight

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.TransactionWithReturn
import com.squareup.sqldelight.TransactionWithoutReturn
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Wraps [body] in a transaction on a separate coroutine context. [body] is
 * executed immediately.
 *
 * @see [Transacter.transaction]
 */
suspend fun Transacter.transactionWithContext(
  coroutineContext: CoroutineContext,
  noEnclosing: Boolean = false,
  body: TransactionWithoutReturn.() -> Unit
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
 * @see [Transacter.transactionWithResult]
 */
suspend fun Transacter.transactionWithResultWithContext(
  coroutineContext: CoroutineContext,
  noEnclosing: Boolean = false,
  body: TransactionWithReturn<Long>.() -> Long
): Long {
  // The Long returned by body becomes the function's result once the context switch returns.
  return withContext(coroutineContext) {
    transactionWithResult(noEnclosing) { body() }
  }
}
