package com.quanerel.whitelabel.shared

import i8.e_2

/**
 * Binds the key of the row to delete as the statement's only parameter.
 */
public class AudiobookQueriesImplDeleteLambda(
  public val contentID: String,
) : (e_2) -> Unit {
  override fun invoke(execute: e_2) {
    execute.a(1, contentID)
  }
}
