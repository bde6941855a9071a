/*
 * A ValueBase case with nullable float and integer fields, initialised to null.
 */
package app.state2

class FloatIntValues protected constructor() : ValueBase() {
    val floatValue: Float? = null
    val intValue: Int? = null
}
