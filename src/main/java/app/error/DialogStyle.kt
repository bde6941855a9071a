/*
 * Visual variants that showDialog maps to colours, icon and text alignment.
 */
package app.error

enum class DialogStyle {
    WARNING_LOW,
    WARNING_HIGH,
    CONFIRMATION,
    CLASSIC
}
