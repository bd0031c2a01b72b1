/*
 * Constructs an Audiobook from twenty-one values by handing each argument to the constructor in
 * the same position, without conversion or validation. Because its Function21 shape has the same
 * parameter types and order as the mapper that the cursor readers in this package take, it can be
 * given to one of them to turn every row they read into an Audiobook.
 */
package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.Audiobook

internal object AudiobookQueriesImplGetAllByExpirationIn2 : Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, Audiobook> {
    /**
     * Many adjacent parameters are Strings, so the order must stay aligned with the constructor,
     * since a swap would still compile.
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
