package app.config

/** Lower-case hexadecimal text of the bytes, two digits each (e.g. {0x0a, 0xff} gives "0aff"). */
internal fun toHex(bytes: ByteArray): String {
    val text = StringBuilder(bytes.size * 2)
    for (b in bytes) {
        text.append(String.format("%02x", b.toInt() and 0xff))
    }
    return text.toString()
}
