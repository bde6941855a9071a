/*
 * Shows a reusable month-and-year picker in an AlertDialog whose content is a custom layout with a
 * year stepper, a four-column month grid and two buttons. The inner PickerView builds that layout
 * once, owns the MonthAdapter and the shown year, and keeps the title equal to the selected label
 * plus the year after each change. The outer class forwards its setters to PickerView and creates
 * the dialog on the first show(). Later show() calls reuse that dialog and reset the picker to the
 * current month and year.
 */
package monthpicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.torrolix.romeairportbus.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import listener.ButtonClickListener;
import listener.MonthSelectionListener;

public class MonthPickerDialog {
    private PickerView pickerView;
    private ButtonClickListener confirmListener;
    private MonthSelectionListener positiveCallback;
    private AlertDialog dialog;
    private Context context;
    /**
     * Stays false until the first show() has created the dialog, and later calls reuse it.
     */
    private boolean shown = false;
    private Button positiveButton;
    private Button negativeButton;

    public MonthPickerDialog(Activity activity) {
        this.context = activity;
        pickerView = new PickerView();
    }

    /**
     * Wires the btn_n view to call the given listener with this dialog. The click handler reads
     * the dialog field at click time, so it works even though the dialog is only created in
     * show().
     */
    public MonthPickerDialog setPositiveListener(ButtonClickListener callback) {
        this.confirmListener = callback;
        negativeButton.setOnClickListener(pickerView.createPositiveListener());
        return this;
    }

    /**
     * Wires the btn_p view to report the selection to the given MonthSelectionListener and then
     * dismiss the dialog.
     */
    public MonthPickerDialog setNegativeListener(MonthSelectionListener callback) {
        this.positiveCallback = callback;
        positiveButton.setOnClickListener(pickerView.createConfirmListener());
        return this;
    }

    public void show() {
        if (shown) {
            dialog.show();
            // Runs after show and resets the year and selection to today, so setMonth or setYear
            // calls made before a repeat show() are overwritten.
            pickerView.refresh();
        } else {
            pickerView.show3();
            shown = true;
        }
    }

    public String getSelectedText() {
        return pickerView.getSelectedText();
    }

    /**
     * Calls made after the first show leave existing month cells with the earlier highlight, as
     * MonthAdapter applies the color only to newly created holders.
     */
    public MonthPickerDialog setColor(int color) {
        pickerView.applyColor(color);
        return this;
    }

    public MonthPickerDialog setLocale(Locale locale) {
        pickerView.setLocale(locale);
        return this;
    }

    /**
     * Takes a 0-based index, where 0 is January. Values outside 0 to 11 keep the current
     * selection.
     */
    public MonthPickerDialog setMonth(int month) {
        pickerView.setMonth(month);
        return this;
    }

    public MonthPickerDialog setYear(int year) {
        pickerView.setYear(year);
        return this;
    }

    /**
     * Acts as the adapter's SelectionListener, so a tap on a month updates the title.
     */
    private class PickerView implements MonthAdapter.SelectionListener {

        private AlertDialog.Builder dialogBuilder;
        private View contentView;
        private TextView titleView;
        private TextView yearView;
        private MonthAdapter adapter;

        /**
         * year and month default to today's date, and the adapter selection starts at that month.
         */
        private int year, month;


        private PickerView() {
            dialogBuilder = new AlertDialog.Builder(context);
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_month_picker, null);
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);


            titleView = contentView.findViewById(R.id.title);
            yearView = contentView.findViewById(R.id.text_year);

            ImageView nextView, previousView;
            nextView = contentView.findViewById(R.id.btn_next);
            nextView.setOnClickListener(createNextListener());
            previousView = contentView.findViewById(R.id.btn_previous);
            previousView.setOnClickListener(createPreviousListener());

            // These lines assign the outer class's button fields, which the outer listener setters
            // and applyColor need.
            positiveButton = contentView.findViewById(R.id.btn_p);
            negativeButton = contentView.findViewById(R.id.btn_n);


            RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
            adapter = new MonthAdapter(context, this);
            // Four columns lay the 12 months out in three rows.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);

            Date currentDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);

            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based, the same indexing the adapter uses, so a month is
            // selected from the start.
            month = calendar.get(Calendar.MONTH);
            adapter.setSelectedMonth(month);

            // Runs last because applyColor touches the adapter and both buttons, which must
            // already exist.
            applyColor(ContextCompat.getColor(context, R.color.tint));
        }


        /**
         * Sets the same starting state as the constructor, plus the title and year text that the
         * constructor leaves to show3.
         */
        private void refresh() {
            Date currentDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);

            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);

            adapter.setSelectedMonth(month);
            titleView.setText(adapter.getSelectedLabel() + " " + String.valueOf(year));
            adapter.notifyDataSetChanged();
            yearView.setText(String.valueOf(year));
            titleView.setContentDescription(titleView.getText());

        }

        /**
         * Reads the adapter label for the title.
         */
        public void show3() {
            titleView.setText(adapter.getSelectedLabel() + " " + String.valueOf(year));
            yearView.setText(String.valueOf(year));
            dialog = dialogBuilder.create();
            dialog.show();
            // Clearing these window flags lets the dialog take focus and use the soft keyboard.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.material_dialog_window);
            // The content view is set after show(), so it replaces the layout the AlertDialog
            // installs when it is first shown.
            dialog.getWindow().setContentView(contentView);
        }

        /**
         * Colors the toolbar and the button text at once. Month cells get the color only when
         * their holders are created.
         */
        public void applyColor(int color) {
            LinearLayout linearLayout = contentView.findViewById(R.id.linear_toolbar);
            linearLayout.setBackgroundColor(color);
            adapter.setHighlightColor(color);

            positiveButton.setTextColor(color);
            negativeButton.setTextColor(color);
        }

        /**
         * The title is rewritten even when the adapter ignores the index, in which case it keeps
         * the previous label.
         */
        public void setMonth(int month) {
            adapter.setSelectedMonth(month);
            titleView.setText(adapter.getSelectedLabel() + " " + String.valueOf(year));
        }

        public void setYear(int year) {
            this.year = year;
            yearView.setText(String.valueOf(year));
            titleView.setText(adapter.getSelectedLabel() + " " + String.valueOf(year));
        }

        @Override
        public void onSelected() {
            titleView.setText(adapter.getSelectedLabel() + " " + String.valueOf(year));
        }

        public String getSelectedText() {
            return titleView.getText().toString();
        }


        /**
         * Hands over the dialog so the ButtonClickListener can dismiss it or keep it open. This
         * handler does not dismiss the dialog by itself.
         */
        public View.OnClickListener createPositiveListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmListener.onButtonClick(dialog);
                }
            };
        }

        public View.OnClickListener createNextListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the year moves, with no bounds, and the selected month stays the same.
                    year += 1;
                    yearView.setText(String.valueOf(year));
                    titleView.setText(adapter.getSelectedLabel() + " " + String.valueOf(year));
                }
            };
        }

        public View.OnClickListener createConfirmListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: with March selected and the picker showing a leap year, this passes
                    // 3, start day 1, 31 days, that year and the title text. February in that year
                    // would pass 29 days.
                    positiveCallback.onMonthSelected(adapter.getSelectedMonthNumber(),
                            adapter.getStartDay(),
                            daysInSelectedMonth(),
                            year,
                            titleView.getText().toString());
                    // The dialog is dismissed rather than discarded, so show() can display it
                    // again.
                    dialog.dismiss();
                }
            };
        }

        public View.OnClickListener createPreviousListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    year -= 1;
                    yearView.setText(String.valueOf(year));
                    titleView.setText(adapter.getSelectedLabel() + " " + String.valueOf(year));
                }
            };
        }

        public void setLocale(Locale locale) {
            adapter.setLocale(locale);
        }

        /**
         * Counts days for the year shown in the picker, not for the current year as
         * MonthAdapter.getDaysInMonth does.
         */
        private int daysInSelectedMonth() {
            Calendar calendar = Calendar.getInstance();
            // clear() drops the current date and time fields, so only the year, month and day set
            // next are used. Setting day 1 keeps a short month from rolling over into the next
            // one.
            calendar.clear();
            calendar.set(year, adapter.getSelectedMonthNumber() - 1, 1);
            return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
    }
}
