/*
 * Generic data holder with an optional onClose value that defaults to null.
 */
package app.di.keys

import h9.f0_2
import s9.l_2

internal data class Callbacks<T>(internal val onClose: l_2<T, f0_2>? = null)
