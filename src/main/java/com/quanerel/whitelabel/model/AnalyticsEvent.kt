/*
 * Pairs an event type with an attribute map and maps each type to a display name, which is worked
 * out once, on the first read of name.
 */
package com.quanerel.whitelabel.model

data class AnalyticsEvent(val eventType: Type,
                          val attributes: Map<String, Any>) {

    enum class Type {
        duoSwitch,
        startReading,
        startListening,
        resumeReading,
        resumeListening,
        percentCrossed,
        addedToLibrary,
        purchase
    }

    /**
     * Declared in the body, so it stays out of equals, hashCode, copy and toString; lazy computes
     * it once per instance.
     */
    val name: String by lazy {
        when (eventType) {
            Type.duoSwitch -> {
                "DuoSwitch"
            }

            Type.startReading -> {
                "StartReading"
            }
            Type.startListening -> {
                "StartListening"
            }

            Type.resumeReading -> {
                "ResumeReading"
            }

            Type.resumeListening -> {
                "ResumeListening"
            }
            Type.percentCrossed -> {
                // Only an Int under percent_crossed, such as 25, is appended to the name; a
                // missing key or a String "25" gives PercentCrossedUnknown.
                if (attributes["percent_crossed"] is Int) {
                    "PercentCrossed" + attributes["percent_crossed"] + ")"
                } else {
                    "PercentCrossedUnknown"
                }
            }

            Type.addedToLibrary -> {
                "AddedToLibrary"
            }

            Type.purchase -> {
                "Purchase"
            }

        }

    }
}
