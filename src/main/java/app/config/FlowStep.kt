/*
 * Declares six named steps as an enum with no properties or behaviour.
 */
package app.config

enum class FlowStep {
    DIRECT, MANDATORY, UPDATE, PROGRESS, VALID, FUTURE_USE
}
