/*
 * Assembles an Audiobook from one row's 21 column values. It implements the same function type as
 * the cursor mappers' lambda parameter, so it can be passed directly to them and gets the columns
 * in index order.
 */
package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.Audiobook

internal object AudiobookMapperByTitle :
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
		// The constructor call relies on argument order alone, so any reordering among the many
		// String parameters still compiles but misplaces values.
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
