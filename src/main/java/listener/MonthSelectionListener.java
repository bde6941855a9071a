package listener;

/**
 * The month chosen in the month picker: its number, the weekday it starts on, its length, the year
 * and the label shown (for example "March 2024").
 */
public interface MonthSelectionListener {
    void onMonthSelected(int month, int startDay, int daysInMonth, int year, String monthLabel);
}
