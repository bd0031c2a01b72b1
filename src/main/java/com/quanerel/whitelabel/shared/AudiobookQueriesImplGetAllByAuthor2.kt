/*
 * Maps twenty-one values to an Audiobook, forwarding every argument unchanged to the constructor
 * in the order received. The parameter types and their order match the mapper that the cursor
 * readers here accept, so this object can be handed to one of them to turn each cursor row into an
 * Audiobook.
 */
package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.Audiobook

internal object AudiobookQueriesImplGetAllByAuthor2 : Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, Audiobook> {
    /**
     * Nullable series and language pass through as null; no argument is checked, trimmed or
     * converted here.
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
