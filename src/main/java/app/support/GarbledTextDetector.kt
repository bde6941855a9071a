package app.support

/**
 * Utility object for detecting garbled text containing Unicode replacement characters.
 */
object GarbledTextDetector {
    /**
     * Checks if the first 10 characters of a string contain a Unicode replacement character.
     *
     * @param text The string to check
     * @return true if a replacement character is found in the first 10 characters
     */
    @JvmStatic
    fun containsReplacementChar(text: String): Boolean {
        // At most the first 10 characters are scanned, so an empty string returns false without
        // looping.
        val charsToCheck = text.length.coerceAtMost(10)
        for (i in 0 until charsToCheck) {
            if (text[i] == '\uFFFD') {
                return true
            }
        }
        return false
    }
}
fun String.containsReplacementChar() = GarbledTextDetector.containsReplacementChar(this)
