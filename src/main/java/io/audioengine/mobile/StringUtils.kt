package io.audioengine.mobile

/**
 * Utility for handling functionality that should be static.
 */
object StringUtils {
    /**
     * Joins a list of strings, separated by ", ".
     *
     * @param list The attribute list to convert to a string.
     *
     * @return String representation of the concatenated list.
     */
    @JvmStatic
    fun concatAttributeList(list: List<String>): String {
        // Every element is prefixed with ", ", and the first two characters are removed
        // afterwards. For example, ["a","b"] becomes ", a, b" and then "a, b".
        val concatAppBuffer = StringBuffer()
        for (appNameString in list) {
            concatAppBuffer.append(", $appNameString")
        }
        // An empty list gives an empty string, while an empty element still adds a separator.
        return when (concatAppBuffer.length > 0) {
            true -> concatAppBuffer.substring(2)
            false -> concatAppBuffer.toString()
        }
    }

    /**
     * Converts a time in milliseconds to formatted string.
     *
     * @param time The number time in milliseconds to convert to a formatted string.
     *
     * @return Formatted string representation of the number.
     */
    @JvmStatic
    fun getTimeString(time: Long) = StringBuffer().apply {
        // Split the time into hours, minutes and seconds
        val hours = (time / (1000 * 60 * 60)).toInt()
        // The hours are removed before dividing into minutes. For example, 3,723,000 ms gives 1 h,
        // 2 min, 3 s and formats as "01:02:03".
        val minutes = (time % (1000 * 60 * 60) / (1000 * 60)).toInt()
        val seconds = (time % (1000 * 60 * 60) % (1000 * 60) / 1000).toInt()

        // The hours field appears only when it is nonzero, so 125,000 ms formats as "02:05".
        if (hours != 0) {
            // Append the hours to the trackDuration string builder
            append(String.format("%02d", hours))
            append(":")
        }

        // Append the minutes and seconds to the trackDuration string builder
        append(String.format("%02d", minutes)).append(":")
        append(String.format("%02d", seconds))
    }.toString()
}
