package app.io

/**
 * With no slash in the string, the whole string is returned.
 */
fun String.lastSegment(): String = substringAfterLast('/')

// Repeats the replacement until the result no longer contains the match.
fun String.replaceRecursively(match: String, replaceWith: String): String {
  var value: String = this
  do {
    value = value.replace(match, replaceWith)
  } while (value.isNotEmpty() && value.contains(match))
  return value
}
