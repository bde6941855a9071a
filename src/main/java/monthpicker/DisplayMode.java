/*
 * Chooses whether MonthAdapter shows month names or the numbers 1 to 12.
 */
package monthpicker;

public enum DisplayMode {
    TEXT,
    NUMBER
}
