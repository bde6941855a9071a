/*
 * Renders one order form field in a recycler row as a free-text input, a dropdown of choices or a
 * date picker, and keeps its value in the shared FormValueStore keyed by shop item id and field
 * id. bind picks the kind from the field's type string, shows the matching layout, hides the
 * others, then restores any stored value into the view. User edits flow back through listeners
 * that write to the store: raw text for inputs, the chosen value's id for selects, and a
 * yyyy-MM-dd string for dates. Text inputs are also checked against the field's minimum and
 * maximum length after each change, and mandatory fields get a marker and a spoken hint.
 */
package app.ticket.cart

import android.app.DatePickerDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.config.OrderFieldHelper
import app.error.addRequiredMarker
import logging.Logger

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import fr.torrolix.grandlac.views.setAccessibilityDescription
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.products.Field

import ticketui.FormValueStore

import walletui.utils.ViewVisibility
import walletui.utils.formatDate

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Instances are recycled between rows, so bind must overwrite whatever view state and listeners an
 * earlier field left behind.
 */
class FieldViewHolder(
    view: View,
    private val listener: FormValueStore
) : RecyclerView.ViewHolder(view) {

    private var choicesLayout: TextInputLayout? = null
    private var choicesView: AutoCompleteTextView? = null

    private var textLayout: TextInputLayout? = null
    private var textInput: TextInputEditText? = null

    private var dateView: View? = null

    /**
     * Helper of the currently bound field; listeners read its shopItemId when they fire and
     * dereference it with !!, so they must not fire before bind has run.
     */
    private var field: OrderFieldHelper? = null

    /**
     * Watcher added by the last input bind, kept so the next bind can remove it before attaching a
     * new one.
     */
    private var textWatcher: TextWatcher? = null

    private val context = itemView.context

    /**
     * Names are matched against the trimmed, uppercased type string of the field, so "date" or "
     * Date " both select DATE.
     */
    enum class FieldType {
        INPUT,
        DATE,
        SELECT
    }

    /**
     * A field counts as mandatory only when its flag is exactly "1"; null or any other value
     * leaves the layout without marker or hint.
     */
    private fun applyMandatory(layout: TextInputLayout, field: Field){
        //Detect if the field is mandatory
        if (field.mandatory != null && "1".equals(field.mandatory, ignoreCase = true)) {
            //Add an accessibility rule to describe the field requirement
            layout.setAccessibilityDescription(
                "${field.label}. ${layout.resources.getString(R.string.common_label_required_item_accessibility_hint)}"
            )
            addRequiredMarker(layout)
        }
    }

    /**
     * Looks up the row views again on each bind; the date layout and its input are looked up
     * separately in bindDateField.
     */
    private fun bindViews() {
        choicesLayout = itemView.findViewById(R.id.til_choices)
        choicesView = itemView.findViewById(R.id.field_choices)

        textLayout = itemView.findViewById(R.id.til_text)
        textInput = itemView.findViewById(R.id.field_text)

        dateView = itemView.findViewById(R.id.field_date)
    }

    /**
     * Picks one error: the range message when both limits exist and either fails, else the failing
     * limit's own message, else none. With min 3 and max 10, "ab" shows the range message; with
     * only min 3, it shows the min message.
     */
    private fun validateTextLength(field: Field) {
        val text = textInput?.text?.toString()
        val minCharacters = field.minLength
        val maxCharacters = field.maxLength

        // A null limit always passes; when a limit is set the text must be non-null, because !!
        // throws otherwise.
        var isMinValid = minCharacters == null || text!!.length >= minCharacters
        var isMaxValid = maxCharacters == null || text!!.length <= maxCharacters

        val rangeError = (minCharacters != null) && (maxCharacters != null)


        // All three messages are built on every call with $(PARAM_1) and $(PARAM_2) replaced by
        // the limits; a null limit would be written as "null", but a message containing it is
        // never the one shown.
        val errorRangeMessage = context.getString(R.string.ticket_configuration_error_range_chars_required)
            .replace("\$(PARAM_1)", minCharacters.toString())
            .replace("\$(PARAM_2)", maxCharacters.toString())

        val errorMinMessage = context.getString(R.string.ticket_configuration_error_min_chars_required)
            .replace("\$(PARAM_1)", minCharacters.toString())

        val errorMaxMessage = context.getString(R.string.ticket_configuration_error_max_chars_required)
            .replace("\$(PARAM_1)", maxCharacters.toString())

        if(rangeError && (!isMinValid || !isMaxValid)){
            this.textLayout?.error = errorRangeMessage
        } else if(!isMinValid){
            this.textLayout?.error = errorMinMessage
        } else if(!isMaxValid){
            this.textLayout?.error = errorMaxMessage
        } else{
            // An empty string removes the shown error.
            this.textLayout?.error = ""
        }

    }

    /**
     * Returns the stored date only for DATE fields with a parsable value; an unparsable value is
     * logged and erased from the store so later binds find nothing.
     */
    private fun loadSavedDate(field: Field): Date? {
        val fieldType = field.type?.trim()?.uppercase(Locale.getDefault())
        return if (fieldType == FieldType.DATE.name) {
            val savedDateValue = listener.getValue(this.field!!.shopItemId, field.id)
            if (savedDateValue != null) {
                val parsedDate = try {
                    // parse expects yyyy-MM-dd text at the start and throws ParseException instead
                    // of returning null when it cannot read it.
                    DATE_FORMAT.parse(savedDateValue)
                } catch (e: ParseException) {
                    null
                }
                if (parsedDate != null) {
                    parsedDate
                } else {
                    Logger.instance.warn("saved date value can not be parsed: saved date = $savedDateValue")
                    listener.setValue(this.field!!.shopItemId, field.id, null)
                    null
                }
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * Opens a picker starting on the stored date or today; choosing a day shows it formatted in
     * textInput and stores it as yyyy-MM-dd.
     */
    private fun showDatePicker(
        field: Field,
        textInput: TextView?,
    ) {
        val calendar = Calendar.getInstance()
        val saveDate = loadSavedDate(field)
        //Start the picker on the saved date if there is one
        saveDate?.let {
            calendar.time = it
        } ?: run {
            //set at today
            calendar.time = Date()
        }

        val dateListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            val date = Date(GregorianCalendar(year, month, day).timeInMillis)
            textInput?.text = date.formatDate()

            listener.setValue(this.field!!.shopItemId, field.id, DATE_FORMAT.format(date))
        }

        val dialog = DatePickerDialog(
            context,
            R.style.DatePickerDialogTheme,
            dateListener,
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        // Back presses and outside taps do not dismiss the dialog.
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun bindDateField(field: Field) {
        ViewVisibility.show(this.dateView)
        ViewVisibility.hide(this.choicesLayout)
        ViewVisibility.hide(this.textLayout)

        val layoutDate = itemView.findViewById<TextInputLayout>(R.id.til_date)
        val dateInput = itemView.findViewById<TextInputEditText>(R.id.field_date_input)
        // Keeps the soft keyboard hidden so the input acts only as a picker trigger.
        dateInput.showSoftInputOnFocus = false

        // The text is reset on every bind so a recycled row never shows another field's date.
        val saveDate = loadSavedDate(field)
        saveDate?.let {
            dateInput.setText(it.formatDate())
        } ?: dateInput.setText("")

        layoutDate?.hint = field.label
        layoutDate?.let {
            applyMandatory(it, field)
        }

        // Gaining focus, for example through keyboard navigation, runs the same click handler and
        // so opens the picker.
        dateInput.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.performClick()
            }
        }

        dateInput.setOnClickListener {
            showDatePicker(field, dateInput)
        }

        // The end icon clears both the shown date and the stored value.
        layoutDate.setEndIconOnClickListener {
            dateInput.setText("")
            listener.setValue(this.field!!.shopItemId, field.id, null)
        }
    }

    /**
     * Shows a dropdown of the field's value labels and stores the id of the chosen value, not its
     * label.
     */
    private fun bindSelectField(field: Field) {

        ViewVisibility.hide(this.dateView)
        ViewVisibility.hide(this.textLayout)

        field.values.let {
            // Without values the method stops here, leaving the choices layout in whatever
            // visibility it had before.
            if (it.isNullOrEmpty()) {
                return
            }

            choicesLayout?.hint = field.label
            choicesLayout?.let { layout ->
                applyMandatory(layout, field)
            }

            // Labels are copied in the same order as field.values, so a click position indexes
            // straight back into field.values; a null label throws.
            val values = mutableListOf<String>()
            field.values!!.forEach { value ->
                values.add(value.value!!)
            }

            val adapter = ArrayAdapter(
                context,
                android.R.layout.simple_list_item_1,
                values
            )

            choicesView?.setAdapter(adapter)
            choicesView?.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    listener.setValue(
                        this.field!!.shopItemId,
                        field.id,
                        field.values!!.get(position).id
                    )
                }

            // Restores the stored id by showing the label of the first value whose id matches.
            val selectedItemId = listener.getValue(this.field!!.shopItemId, field.id)

            selectedItemId?.let { itemId ->
                for (i in 0..<field.values!!.size) {
                    val value = field.values!!.get(i)
                    if (value.id == itemId) {
                        // Passing false keeps setText from filtering the dropdown list.
                        choicesView!!.setText(value.value, false)
                        break
                    }
                }
            }
            ViewVisibility.show(this.choicesLayout)

        }

    }

    private fun bindInputField(field: Field) {
        ViewVisibility.show(this.textLayout)
        ViewVisibility.hide(this.choicesLayout)
        ViewVisibility.hide(this.dateView)

        // The previous watcher is removed first so that setting the saved text below neither
        // writes it back to the store nor fires a watcher tied to another field.
        textWatcher?.let { textInput?.removeTextChangedListener(it) }

        val saveText = listener.getValue(this.field!!.shopItemId, field.id)
        saveText?.let {
            textInput?.setText(it)
        } ?: textInput?.setText("")

        textLayout?.hint = field.label
        textLayout?.let {
            applyMandatory(it, field)
        }

        // Attached after the text is restored, so only later edits are saved and validated; the
        // watcher is remembered for removal on the next bind.
        textInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                val text = textInput?.text?.toString()
                listener.setValue(this@FieldViewHolder.field!!.shopItemId, field.id, text)
                validateTextLength(field)
            }
        }.also { textWatcher = it })
    }

    /**
     * Null helpers are ignored. The type string must be non-null, as !! throws otherwise; an
     * unknown type is only logged and leaves the row's views as they were.
     */
    fun bind(fieldHelper: OrderFieldHelper?) {
        if (fieldHelper == null) {
            return
        }

        bindViews()
        // Stored before the type-specific bind because those methods and their listeners read
        // shopItemId from it.
        this.field = fieldHelper

        when(this.field!!.field.type!!.trim().uppercase(Locale.FRANCE)){
            FieldType.SELECT.name -> {
                bindSelectField(fieldHelper.field)
            }
            FieldType.INPUT.name -> {
                bindInputField(fieldHelper.field)
            }
            FieldType.DATE.name -> {
                bindDateField(fieldHelper.field)
            }
            else -> {
                Logger.instance.warn("Field type is not recognized: ${this.field!!.field.type}")
            }
        }

    }

    /**
     * Exposes the store this holder reads from and writes to.
     */
    fun getListener() : FormValueStore{
        return listener
    }

    companion object {
        /**
         * Storage format for date values, shared by all holders; a fixed locale keeps the stored
         * text independent of the device locale.
         */
        private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE)
    }
}
