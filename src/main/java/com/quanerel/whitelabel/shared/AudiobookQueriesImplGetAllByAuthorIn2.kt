/*
 * Creates an Audiobook from twenty-one values by passing them positionally to its constructor,
 * without conversion or validation. Because its Function21 shape has the same parameter types in
 * the same order as the mapper expected by the cursor readers in this package, it can serve as
 * that mapper and turn rows into Audiobooks.
 */
package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.Audiobook

internal object AudiobookQueriesImplGetAllByAuthorIn2 : Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, Audiobook> {
    /**
     * Two adjacent String parameters could be swapped without a compile error, so the order here
     * must stay aligned with the constructor.
     */
    override fun invoke(
    contentID_: String,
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
        contentID_,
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
