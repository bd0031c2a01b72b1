/*
 * Builds an Audiobook from twenty-one column values, passing each argument straight to the
 * constructor in the same position with no conversion or checks. Its Function21 type lists the
 * same parameter types, in the same order, as the mapper taken by the cursor readers in this
 * package, so it can be passed to them as that mapper.
 */
package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.Audiobook

internal object AudiobookQueriesImplGetAllByAddedIn2 : Function21<String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String, Audiobook> {
    /**
     * Arguments go to the constructor by position, and many neighbours are both String, so
     * swapping two would still compile but fill the wrong fields.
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
