/*
 * Lowercases text, then capitalizes each space-separated word, e.g. "hELLO wORLD" gives "Hello
 * World".
 */
package com.quanerel.whitelabel

@Suppress("NOTHING_TO_INLINE")
inline val String.capitalizeWords: String
    get() {
        return lowercase().split(" ").joinToString(separator = " ") {
            it.replaceFirstChar { c -> c.titlecase() }
        }
    }
