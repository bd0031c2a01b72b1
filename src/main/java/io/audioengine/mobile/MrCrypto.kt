/*
 * MrCrypto encrypts or decrypts a stream in fixed-size chunks, where each chunk on disk is a
 * 16-byte random IV followed by the ciphertext. An instance is set up once, with either
 * decryptFrom or encryptTo, which store the stream and a key built by stringToKey. After that,
 * read decrypts one chunk per call and write encrypts one chunk per call. encryptedSize and
 * originalSize convert between plain sizes and on-disk sizes using the same 16-bytes-per-chunk
 * layout.
 */
package io.audioengine.mobile

import android.content.Context
import java.io.InputStream
import java.io.OutputStream
import java.security.SecureRandom
import java.util.regex.Pattern
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import timber.log.Timber

class MrCrypto constructor(
        private val context: Context,
        private val encryptionConfig: EncryptionConfig
) {

    /**
     * The Chunk Size.
     */
    val chunkSize: Int = encryptionConfig.chunckSize()

    /**
     * The Input stream.
     */
    private var inputStream: InputStream? = null

    /**
     * The Output stream.
     */
    private var os: OutputStream? = null

    /**
     * The Key.
     */
    private var key: SecretKey? = null

    /**
     * The Buffer.
     */
    private val buf: ByteArray = ByteArray(encryptionConfig.chunckSize() + 16)

    /**
     * The Out.
     */
    private val out: ByteArray = ByteArray(encryptionConfig.chunckSize())

    /**
     * The Done.
     */
    var done: Boolean = false

    /**
     * The Cipher.
     */
    private val cipher: Cipher? = encryptionConfig.cipher()

    /**
     * The M iv.
     */
    private var mIv: IvParameterSpec? = null

    /**
     * Both decryptFrom and encryptTo throw if this is already set, so an instance works in only
     * one direction.
     */
    private var mode: Short = MODE_UNSET

    /**
     * The size of one full chunk on disk: the plain chunk plus its 16-byte IV header.
     */
    val chunkOnDiskSize: Int
        get() = chunkSize + 16

    /**
     * Matches padded base64, whose length must be a multiple of four characters.
     */
    private fun base64Encoded(key: String): Boolean {
        return Pattern.compile("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$").matcher(key).matches()
    }

    fun close() {
        // Nothing to clean up.
    }

    fun decryptFrom(inputStream: InputStream, skey: String) {
        key = stringToKey(skey)
        if (mode != MODE_UNSET) throw AudioEngineException("Encryption or decryption mode as already been selected for this instance.")
        this.inputStream = inputStream
        mode = DECRYPT_MODE
    }

    fun encryptTo(os: OutputStream, skey: String) {
        key = stringToKey(skey)
        if (mode != MODE_UNSET) throw AudioEngineException("Encryption or decryption mode as already been selected for this instance.")
        this.os = os
        mode = ENCRYPT_MODE
    }

    /**
     * Every chunk, full or partial, gains 16 bytes. Example with chunkSize 1000 and fileSize 2500:
     * ideal is 2 * 1016 = 2032, the remainder 500 adds 516, and the result is 2548.
     */
    fun encryptedSize(fileSize: Long): Long {
        val ideal = fileSize / chunkSize * (chunkSize + 16)
        val remainder = (fileSize % chunkSize)
        if (remainder > 0) {
            val r = remainder + 16
            return ideal + r
        } else return ideal
    }

    /**
     * The ceiling counts the trailing partial chunk as one chunk. Example: 2548 / 1016 rounds up
     * to 3 chunks, and 2548 - 48 = 2500.
     */
    fun originalSize(encryptedSize: Long): Long {
        val realTotal = encryptedSize
        val completeChunks = Math.ceil(realTotal.toDouble() / chunkOnDiskSize).toLong()
        val ivSize = completeChunks * 16

        return realTotal - ivSize
    }

    /**
     * write asks for a fresh IV on every call, so no two chunks share one.
     */
    fun randomIVBytes(): ByteArray {
        val buf = ByteArray(16)
        val rand = SecureRandom()
        rand.nextBytes(buf)
        return buf
    }

    /**
     * The header is read one byte at a time. The body then fills buf from index 16 up to chunkSize
     * + 16, and doFinal writes the decrypted bytes into bytes at off and returns their count.
     */
    fun read(bytes: ByteArray, off: Int): Int {
        if (mode != DECRYPT_MODE) throw AudioEngineException("This MrCrypto instance is not in decrypt mode. Did you rememeber to call decryptFrom ()?")
        if (done) return -1
        try {
            val header = ByteArray(16)
            // Each chunk on disk is a 16 byte IV header followed by the encrypted data
            val end = this.chunkSize + 16
            var pos = 0
            var len: Int

            while (pos < 16) {
                len = inputStream!!.read()
                // A stream that ends inside the header is an error, not a normal end of data.
                if (len == -1) {
                    throw AudioEngineException("end of file during header")
                }
                header[pos] = len.toByte()
                pos++
            }

            while (pos < end) {
                len = inputStream!!.read(buf, pos, end - pos)
                // Ending inside the body sets done, so the partial chunk is still decrypted now
                // and the next call returns -1.
                if (len == -1) {
                    println("received -1 from underlying input stream")
                    done = true
                    break
                }
                pos += len
            }
            mIv = IvParameterSpec(header)
            if (cipher == null) throw AudioEngineException("Cipher not initialized.")
            cipher.init(Cipher.DECRYPT_MODE, key, mIv)
            // A full chunk decrypts chunkSize bytes; a short last chunk decrypts pos - 16 bytes.
            if (pos == end) {
                return cipher.doFinal(buf, 16, chunkSize, bytes, off)
            } else {
                return cipher.doFinal(buf, 16, pos - 16, bytes, off)
            }
        } catch (ioe: Exception) {
            throw AudioEngineException(ioe.toString())
        }

    }

    /**
     * Keys whose length is not 32 go through keyToBytes. A 32-character base64 key also goes
     * through keyToBytes unless its "-playback-error" flag in PLAYBACK_ERROR preferences is true;
     * any other key goes through keyStringToBytes.
     */
    fun stringToKey(key: String): SecretKeySpec {
        var skey: SecretKeySpec
        try {
            if (key.length != 32) {
                skey = SecretKeySpec(KeyMangler.keyToBytes(key), "AES")
            } else
                if (base64Encoded(key) && !context.getSharedPreferences("PLAYBACK_ERROR", Context.MODE_PRIVATE).getBoolean(key + "-playback-error", false)) {
                    skey = SecretKeySpec(KeyMangler.keyToBytes(key), "AES")
                } else {
                    skey = SecretKeySpec(KeyMangler.keyStringToBytes(key), "AES")
                }
        } catch (e: Exception) {
            Timber.e(e, "Exception: %s", e.message)

            throw AudioEngineException(e.message)
        }

        return skey
    }

    /**
     * Each call writes one on-disk chunk: the new IV first, then length bytes from out, which is
     * the layout read expects.
     */
    fun write(buf: ByteArray, offset: Int, length: Int) {
        val chunkLength = length

        try {
            val iv = randomIVBytes()
            mIv = IvParameterSpec(iv)
            if (cipher == null) throw AudioEngineException("Cipher not initialized.")
            cipher.init(Cipher.ENCRYPT_MODE, key, mIv)
            cipher.doFinal(buf, offset, length, out)
            os!!.write(iv, 0, iv.size)
            os!!.write(out, 0, chunkLength)
        } catch (ioe: Exception) {
            println("EXCEPTION writing to output: " + ioe.message)
            throw AudioEngineException(ioe.toString())
        }

    }

    companion object {

        /**
         * The constant ENCRYPT_MODE.
         */
        private val ENCRYPT_MODE: Short = 1
        /**
         * The constant DECRYPT_MODE.
         */
        private val DECRYPT_MODE: Short = 2
        /**
         * The constant MODE_UNSET.
         */
        private val MODE_UNSET: Short = 3

        /**
         * Random key string.
         *
         * @return the string
         */
        @JvmStatic
        fun randomKey(): String {
            // A new key is 16 random bytes turned into a string by KeyMangler.bytesToKeyString.
            val buf = ByteArray(16)
            val rand = SecureRandom()
            rand.nextBytes(buf)
            return KeyMangler.bytesToKeyString(buf)
        }
    }
}
