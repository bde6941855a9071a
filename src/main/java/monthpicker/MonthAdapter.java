/*
 * Feeds a RecyclerView grid of twelve month cells and keeps the selected month as a zero-based
 * index. Month names come from DateFormatSymbols for English or a chosen locale. Cells show short
 * names, while the selected label uses a capitalized full name or the 1-based number. A tap in a
 * MonthViewHolder updates the shared selection, rebinds every cell so only one is drawn selected,
 * and then tells the SelectionListener, which reads the new label back through getSelectedLabel.
 */
package monthpicker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import fr.torrolix.romeairportbus.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder> {
    /**
     * -1 means nothing is selected. Valid selections run from 0 to 11, with January first,
     * matching Calendar.MONTH.
     */
    private int selectedMonth = -1;
    /**
     * 0 means no custom color. The value is read only when a view holder is created.
     */
    private int highlightColor = 0;
    private String[] fullMonthNames;
    private String[] shortMonthNames;
    private SelectionListener listener;
    private DisplayMode mode;
    private Context context;

    public MonthAdapter(Context context, SelectionListener listener) {
        this.context = context;
        this.listener = listener;
        fullMonthNames = new DateFormatSymbols(Locale.ENGLISH).getMonths();
        // Stops at 12 because getMonths returns a 13th, empty entry, and substring(0, 1) on an
        // empty string throws. toUpperCase with no argument uses the default locale, not English.
        for (int i = 0; i < 12; i++) {
            fullMonthNames[i] = fullMonthNames[i].substring(0, 1).toUpperCase() + fullMonthNames[i].substring(1);
        }
        shortMonthNames = new DateFormatSymbols(Locale.ENGLISH).getShortMonths();

        mode = DisplayMode.TEXT;
    }

    /**
     * Uses the current year, so a selectedMonth of 1 (February) gives 29 in a leap year and 28
     * otherwise.
     */
    public int getDaysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, selectedMonth);
        calendar.set(Calendar.DAY_OF_MONTH, selectedMonth + 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public MonthAdapter.MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonthViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_month, parent, false));
    }

    /**
     * Example: a selectedMonth of 2 gives "3" in NUMBER mode and "March" in TEXT mode with English
     * names. TEXT mode needs a selection, since index -1 throws ArrayIndexOutOfBoundsException.
     */
    public String getSelectedLabel() {
        if (mode == DisplayMode.NUMBER) {
            return "" + (selectedMonth + 1);
        } else {
            return fullMonthNames[selectedMonth];
        }
    }

    @Override
    public void onBindViewHolder(MonthAdapter.MonthViewHolder holder, int position) {
        if (mode == DisplayMode.NUMBER) {
            // position is 0-based, so the first cell reads "1".
            holder.monthText.setText(position + 1 + "");
        } else {
            holder.monthText.setText(shortMonthNames[position]);
            holder.monthText.setContentDescription(fullMonthNames[position]);
        }

        // The selected state drives the StateListDrawable built in applySelectedColor.
        holder.itemView.setSelected(selectedMonth == position);
    }

    /**
     * Rebuilds both name arrays the same way the constructor does and rebinds all cells. Labels
     * already copied elsewhere, such as a dialog title, are not updated by this call.
     */
    public void setLocale(Locale locale) {
        fullMonthNames = new DateFormatSymbols(locale).getMonths();
        for (int i = 0; i < 12; i++) {
            fullMonthNames[i] = fullMonthNames[i].substring(0, 1).toUpperCase() + fullMonthNames[i].substring(1);
        }
        shortMonthNames = new DateFormatSymbols(locale).getShortMonths();

        notifyDataSetChanged();
    }

    public void setSelectedMonth(int month) {
        // Indices outside 0 to 11 are ignored and keep the previous selection.
        if (month >= 12 || month <= -1) {
            // do nothing
        } else {
            selectedMonth = month;
            notifyItemChanged(month);
        }
    }

    /**
     * Returns a 1-based number, so the result is 0 when nothing is selected.
     */
    public int getSelectedMonthNumber() {
        return selectedMonth + 1;
    }

    public int getStartDay() {
        return 1;
    }

    @Override
    public int getItemCount() {
        // DateFormatSymbols adds a thirteenth, empty month name, which the grid leaves out.
        return 12;
    }

    /**
     * Changes only holders created afterwards, since the color is applied in the MonthViewHolder
     * constructor. Existing cells keep their background.
     */
    public void setHighlightColor(int color) {
        this.highlightColor = color;
    }

    class MonthViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout mainLayout;
        TextView monthText;

        public MonthViewHolder(View view) {
            super(view);
            mainLayout = view.findViewById(R.id.main_layout);
            monthText = view.findViewById(R.id.text_month);


            if (highlightColor != 0) applySelectedColor(highlightColor);
            view.setOnClickListener(this);
        }

        /**
         * Recolors layer 1 of the month_selected layer list and uses it for the selected and
         * pressed states, with month_default for every other state.
         */
        private void applySelectedColor(int color) {
            LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.month_selected);
            GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.getDrawable(1);
            gradientDrawable.setColor(color);
            layerDrawable.setDrawableByLayerId(1, gradientDrawable);

            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, gradientDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);
            // The empty state set matches any state, and a StateListDrawable uses the first match.
            // It must therefore be added last, or it would hide the selected and pressed looks.
            stateListDrawable.addState(new int[0], ContextCompat.getDrawable(context, R.drawable.month_default));
            mainLayout.setBackground(stateListDrawable);
        }

        @Override
        public void onClick(View v) {
            // The selection is stored before notifying, so the listener's getSelectedLabel call
            // already sees the new month. The full rebind clears the old cell's selected state.
            selectedMonth = getAdapterPosition();
            notifyDataSetChanged();
            listener.onSelected();
        }
    }

    interface SelectionListener {
        void onSelected();
    }
}
