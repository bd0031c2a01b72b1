/*
 * A hand-written kotlinx.serialization serializer that converts Authentication to and from a
 * four-element structure. The descriptor fixes the element order as session key, account ID,
 * display name and consumer key. Both deserialize and serialize address those elements by the
 * indices 0 to 3, so reordering the descriptor breaks both methods. Decoding loops until
 * DECODE_DONE and fills local variables that start with default values. Encoding always writes the
 * first two elements and writes the nullable pair only when they are non-null.
 */
package com.quanerel.whitelabel.api.model

import com.quanerel.whitelabel.model.Authentication
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class AuthenticationSerializer : KSerializer<Authentication> {

    override fun deserialize(decoder: Decoder): Authentication {
        // An element that is absent keeps its default here: an empty string for the required pair,
        // or null for the optional pair.
        var sessionKey: String = ""
        var accountID: String = ""
        var displayName: String? = null
        var consumerKey: String? = null

        val dec = decoder.beginStructure(descriptor)
        while (true) {
            when (val i = dec.decodeElementIndex(descriptor)) {
                0 -> sessionKey = dec.decodeStringElement(descriptor, 0)
                1 -> accountID = dec.decodeStringElement(descriptor, 1)
                2 -> displayName = dec.decodeStringElement(descriptor, 2)
                3 -> consumerKey = dec.decodeStringElement(descriptor, 3)
                CompositeDecoder.DECODE_DONE -> break
                else -> error("Not supported $i")

            }
        }
        dec.endStructure(descriptor)

        return Authentication(sessionKey = sessionKey, accountID = accountID, displayName = displayName, consumerKey = consumerKey)
    }


    /**
     * This is a getter, so the descriptor is rebuilt on every access rather than stored once.
     */
    override val descriptor: SerialDescriptor
        get() = buildClassSerialDescriptor("Authentication") {
            element<String>("sessionKey")
            element<String>("accountID")
            element<String?>("displayName")
            element<String?>("consumerKey")
        }

    override fun serialize(encoder: Encoder, auth: Authentication) {
        val enc = encoder.beginStructure(descriptor)
        enc.encodeStringElement(descriptor, 0, auth.sessionKey)
        enc.encodeStringElement(descriptor, 1, auth.accountID)
        auth.displayName?.also {
            enc.encodeStringElement(descriptor, 2, it)
        }
        auth.consumerKey?.also {
            enc.encodeStringElement(descriptor, 3, it)
        }
        enc.endStructure(descriptor)
    }
}
