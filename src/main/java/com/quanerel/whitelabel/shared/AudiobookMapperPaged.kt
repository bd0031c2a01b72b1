/*
 * Produces an Audiobook from the 21 values read from one cursor row. Sharing the cursor mappers'
 * lambda function type, it can be passed straight to them as their mapper.
 */
package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.Audiobook

internal object AudiobookMapperPaged :
	(String, Long, String, String, String, String?, Long, String?, String, Boolean, Long, String, String, String, String, String, String, String, String, String, String) -> Audiobook {

	override fun invoke(
		contentID: String,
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
		// Only argument position links each value to its Audiobook field, so swapping two Strings
		// or two Longs compiles but corrupts the result.
		return Audiobook(
			contentID,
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
