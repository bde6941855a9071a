package fr.torrolix.signedticket.helper

import android.util.Base64
import app.support.Base64Utils

/**
 * Decodes one part of a JWT: base64url without padding or line breaks.
 */
fun Base64Utils.Base64Decoder.decodeUrlSafe(value: String): ByteArray =
    Base64.decode(value, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
