/*
 * A ValueBase case with nullable float and integer pairs, initialised to null.
 */
package app.state2

class MappedValues protected constructor() : ValueBase() {
    val floatPairs: Pair<Float, Float>? = null
    val intPairs: Pair<Int, Int>? = null
}
