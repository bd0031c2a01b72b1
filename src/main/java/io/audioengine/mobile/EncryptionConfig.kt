package io.audioengine.mobile

import javax.crypto.Cipher

/**
 * Chunk size and cipher used by [MrCrypto].
 */
interface EncryptionConfig {
    fun chunckSize(): Int
    /**
     * May return null, so callers have to handle a missing cipher.
     */
    fun cipher(): Cipher?
}
