/*
 * Creates an Audiobook from 21 values supplied in cursor column order. Because its function type
 * equals the cursor mappers' lambda type, this object can be given to them as the row mapper.
 */
package com.quanerel.whitelabel.shared

import com.quanerel.whitelabel.model.Audiobook

internal object AudiobookMapperByTitleIn :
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
		// Every argument is positional, so the parameter order here must match the Audiobook
		// constructor, or same-typed values land in the wrong fields.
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
