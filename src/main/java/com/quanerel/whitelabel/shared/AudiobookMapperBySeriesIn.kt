/*
 * Turns the 21 values a cursor mapper reads from one row into an Audiobook. Its signature is
 * identical to the mapper lambda type those classes accept, so the object itself can serve as that
 * argument.
 */
package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.Audiobook

internal object AudiobookMapperBySeriesIn :
	(String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String) -> Audiobook {

	override fun invoke(
		contentID_: String,
		ownerId: Long,
		licenseID: String,
		dateAdded: String,
		genre: String,
		series: String?,
		seriesIndex: Long,
		seriesTitle: String?,
		abridgement: String,
		isAvailable: Boolean,
		duration: Long,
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
	): Audiobook {
		// Arguments go to the constructor positionally, so reordering same-typed parameters
		// compiles cleanly but silently puts values into the wrong Audiobook fields.
		return Audiobook(
			contentID_,
			ownerId,
			licenseID,
			dateAdded,
			genre,
			series,
			seriesIndex,
			seriesTitle,
			abridgement,
			isAvailable,
			duration,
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
}
