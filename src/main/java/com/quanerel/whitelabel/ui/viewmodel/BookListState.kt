/*
 * Four string keys naming book list states, held in a companion object.
 */
package com.quanerel.whitelabel.ui.viewmodel

class BookListState {
    companion object {
        const val SORT = "sort"
        const val SEARCH = "search"
        const val DOWNLOAD = "download"
        const val SEARCH_DOWNLOAD = "searchDownload"
    }
}
