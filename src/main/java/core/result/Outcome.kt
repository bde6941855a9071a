/*
 * Empty covariant base typed by error code, report and result.
 */
package core.result

abstract class Outcome<out ErrorCode, out Report, out Result>
