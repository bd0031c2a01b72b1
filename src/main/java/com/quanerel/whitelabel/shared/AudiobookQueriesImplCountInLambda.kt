package com.quanerel.whitelabel.shared

import i8.b_2

/**
 * Reads the single count value from the first column; a null there throws rather than returning
 * zero.
 */
internal object AudiobookQueriesImplCountInLambda : (b_2) -> Long {
  override fun invoke(cursor: b_2): Long =
      cursor.H(0)!!
}
