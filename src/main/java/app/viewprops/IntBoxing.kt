package app.viewprops

/** Returns this value, or null if it is [Int.MIN_VALUE]. */
fun Int.orNullIfMinValue(): Int? = if (this != Int.MIN_VALUE) this else null
