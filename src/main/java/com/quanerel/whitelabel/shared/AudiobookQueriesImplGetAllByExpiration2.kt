/*
 * Produces an Audiobook from twenty-one values, forwarding each one unchanged to the constructor
 * in the order received. Its Function21 type has the same parameter types and order as the mapper
 * that the cursor readers here take, so it can be supplied to one of them so that each row becomes
 * an Audiobook.
 */
package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.Audiobook

internal object AudiobookQueriesImplGetAllByExpiration2 : Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, Audiobook> {
    /**
     * Only series and language may be null; this object adds no checks, so every value reaches the
     * Audiobook as given.
     */
    override fun invoke(
    contentID: String,
    id: Long,
    licenseID: String,
    dateAdded: String,
    genre: String,
    series: String?,
    duration: Long,
    language: String?,
    abridgement: String,
    available: Boolean,
    updatedAt: Long,
    streetDate: String,
    copyright: String,
    bisacCodes: String,
    narrators: String,
    contentDescription: String,
    authors: String,
    imageURL: String,
    publisher: String,
    subTitle: String,
    title: String
    ): Audiobook = Audiobook(
        contentID,
        id,
        licenseID,
        dateAdded,
        genre,
        series,
        duration,
        language,
        abridgement,
        available,
        updatedAt,
        streetDate,
        copyright,
        bisacCodes,
        narrators,
        contentDescription,
        authors,
        imageURL,
        publisher,
        subTitle,
        title
    )
}
