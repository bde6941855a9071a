/*
 * Fixes all three Outcome type parameters to Any for untyped results.
 */
package core.result

abstract class ObjectOutcome : Outcome<Any, Any, Any>()
