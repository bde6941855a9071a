package text

/**
 * A place in a source text: the source's name (a file name, or null when unnamed) and the line,
 * counted from 0.
 */
data class SourceLocation(val source: String?, val lineNumber: Int)
