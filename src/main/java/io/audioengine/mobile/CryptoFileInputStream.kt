package io.audioengine.mobile

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

import timber.log.Timber

/**
 * Gives byte-by-byte, seekable access to a file that MrCrypto stored as encrypted chunks of
 * chunkOnDiskSize bytes, each decrypting to chunkSize bytes.
 */
class CryptoFileInputStream
@Throws(FileNotFoundException::class, AudioEngineException::class)
constructor(f: File, protected var crypto: MrCrypto,
        skey: String) : InputStream(), SeekableInputStream {

    private val fileInputStream: FileInputStream = FileInputStream(f)
    private val dataStart: Long


    private val decryptedBuf: ByteArray
    private var decryptedIndex: Int
    private var endOfChunk: Int
    private var remainingSeekOffset: Int

    init {
        // Runs before the buffer is sized. This assumes chunkSize is available once decryptFrom
        // has been set up with the key.
        try {
            crypto.decryptFrom(fileInputStream, skey)
        } catch (e: Throwable) {
            fileInputStream.close()
            throw e
        }
        dataStart = fileInputStream.channel.position()
        decryptedBuf = ByteArray(crypto.chunkSize)
        // Setting the index to the buffer size makes the first read() fetch a chunk.
        decryptedIndex = decryptedBuf.size
        endOfChunk = decryptedBuf.size // we didn't copy into it yet

        remainingSeekOffset = 0
    }

    @Throws(IOException::class)
    override fun read(): Int {

        if (decryptedIndex >= decryptedBuf.size) {
            // need a new block of data (MrCrypto returns blocks of "chunkSize" length)
            decryptedIndex = 0

            // if we've got remainingSeekOffset from a pending seek, fast forward now.
            if (remainingSeekOffset != 0) {
                // A pending in-chunk seek offset is applied by starting the index past those bytes
                // of the freshly decrypted chunk.
                decryptedIndex = remainingSeekOffset
                remainingSeekOffset = 0
            }
            try {
                val actualRead = crypto.read(decryptedBuf, 0)
                if (actualRead == -1) {
                    // end of crypto stream
                    Timber.d("got -1 from crypto. returning -1")
                    return -1
                }
                // if read a partial chunk, fixup endOfChunk so it doesn't spin past the end
                // endOfChunk follows the length of the chunk just read.
                endOfChunk = actualRead
            } catch (e: AudioEngineException) {
                throw IOException(e)
            }
        } else if (decryptedIndex >= endOfChunk) {
            // end of the last chunk we read, report end of stream
            Timber.d("endOflastChunk returning -1")
            return -1
        }

        // Masking keeps the byte value in 0..255, so -1 stays free to signal end of stream.
        return decryptedBuf[decryptedIndex++].toInt() and 0xff
    }

    // defer the in-chunk part of the seek to read(); the file position is moved to the start
    // of the containing chunk

    @Throws(IOException::class)
    override fun seekTo(position: Long) {

        // get the number of bytes to skip at the end of each chunk and
        // 1 chunk with its end offset in bytes
        val chunkSize = crypto.chunkSize
        // The difference is the extra bytes each chunk takes on disk, beyond its decrypted size.
        val paddingSize = crypto.chunkOnDiskSize - chunkSize
        // Example: with chunkSize 4096, chunkOnDiskSize 4112 and position 10000, this gives 2 *
        // 4112 = 8224 on disk, and the remainder is 10000 - 8192 = 1808.
        val offsetBytes = position / chunkSize * (chunkSize + paddingSize)
        remainingSeekOffset = (position - position / chunkSize * chunkSize).toInt()

        Timber.d("Seeking to position: %s actual position: %s remaining: %s", position, offsetBytes,
            remainingSeekOffset)

        // The position is set from the start of the chunk data. The buffered chunk is discarded
        // so the next read fetches the containing chunk and applies the in-chunk offset.
        fileInputStream.channel.position(dataStart + offsetBytes)
        decryptedIndex = decryptedBuf.size
    }

    @Throws(IOException::class)
    override fun close() {
        fileInputStream.close()
    }
}
