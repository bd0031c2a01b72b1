package com.quanerel.whitelabel.api.model

import kotlinx.serialization.Serializable

/**
 * One item of the account's audiobook list: the book and the licenses the account holds for it.
 */
@Serializable
data class AudiobookResponse(
    val audiobook: Audiobook,
    val licenses: List<License> = emptyList()
) {
    /**
     * Each license is decoded as its id alone; a reply without licenses gives an empty list.
     */
    @Serializable
    data class License(val id: String)
}
