/*
 * Builds an Audiobook from 21 row values. Its function type matches the mapper parameter of the
 * Audiobook cursor mapper classes, so it can be passed to them as that lambda and receive their
 * columns in order.
 */
package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.Audiobook

internal object AudiobookMapperBySeries :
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
		// Values reach the Audiobook constructor only by position, so swapping two String
		// parameters still compiles but stores data in the wrong fields.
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
