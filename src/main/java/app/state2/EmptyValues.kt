/*
 * The one ValueBase case that carries no values.
 */
package app.state2

object EmptyValues : ValueBase()
