/*
 * Converts keys between Base64 text, lowercase hex text and raw bytes. bytesToKeyString and
 * keyStringToBytes reverse each other: the bytes 0x0A and 0xFF (-1) give "0aff", and "0aff" gives
 * those two bytes back.
 */
package io.audioengine.mobile

import android.util.Base64
import java.io.IOException
import java.util.Formatter
import kotlin.experimental.and

object KeyMangler {

    @JvmStatic
    @Throws(IOException::class)
    fun keyToBytes(key: String): ByteArray {
        return Base64.decode(key.toByteArray(), 0)
    }

    @JvmStatic
    fun bytesToKeyString(ba: ByteArray): String {
        val sb = StringBuilder()
        val formatter = Formatter(sb)
        for (b in ba) formatter.format("%02x", b and 0xff.toByte())
        formatter.flush()
        formatter.close()
        return sb.toString()
    }

    @JvmStatic
    fun keyStringToBytes(keyString: String): ByteArray {
        // Expects a hex string of even length; each pair of characters fills one byte.
        val ba = ByteArray(keyString.length / 2)
        var i = 0
        var j = 0
        while (i < keyString.length) {
            val hex = keyString.substring(i, (i + 2))
            ba[j++] = Integer.parseInt(hex, 16).toByte()
            i += 2
        }
        return ba
    }
}
