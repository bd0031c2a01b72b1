/*
 * Holds a paging position as a page number and a page size.
 */
package com.quanerel.whitelabel.model

data class RemoteKey(
    val page: Long,
    val pageSize: Long
)
