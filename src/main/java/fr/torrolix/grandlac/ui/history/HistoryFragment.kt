/*
 * Shows the user's purchase history one month at a time and lets them download invoices.
 * onViewCreated asks the view model to load history when online, and render reacts to each state:
 * Loaded stores the list in history and builds the month filter, which shows the current month at
 * once. A row's download icon asks for storage permissions, then tries a local invoice and opens
 * it, or else dispatches PrintInvoice. The view model answers with InvoiceReady, whose stream is
 * saved on an IO thread and opened in the document viewer. Rx subscriptions are tracked in
 * disposables.
 */
package fr.torrolix.grandlac.ui.history

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import auth.PassAuthProvider
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.config.AppConfig as ConfigValue
import app.config.CurrencyFormatter
import app.config.AccessibilityUtils.isNetworkAvailable
import app.error.DialogUtils
import app.error.downloadInvoice
import app.error.fadeIn
import app.error.saveInvoiceToDownloads
import files.DownloadedFile
import fr.torrolix.grandlac.App
import app.binding.FragmentHistoryBinding
import app.binding.ItemHistoryBinding
import fr.torrolix.grandlac.ui.document.viewer.DocumentViewerActivity
import fr.torrolix.grandlac.views.setAccessibilityDescription
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.service.model.History
import java.io.InputStream
import java.util.Locale
import androidx.navigation.fragment.NavHostFragment
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import monthpicker.MonthPickerDialog
import app.history.HistoryAction
import app.history.HistoryState
import app.history.HistoryViewModel
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import recycler.BindingAdapter

class HistoryFragment :
    MviFragment<FragmentHistoryBinding, HistoryAction, HistoryState, HistoryViewModel>() {
    /**
     * Set only when a Loaded state arrives; filterByMonth reads it, so nothing may filter before
     * that assignment or the lateinit access throws.
     */
    private lateinit var history: List<History>
    private fun showEmptyState() {
        // Switcher child 1 is the empty layout and child 0 is the list; its shop button leads back
        // to the main screen.
        binding.switcher.displayedChild = 1
        binding.switcher.fadeIn()
        binding.emptyLayout.btnShop.setOnClickListener { navigateToHome() }
    }

    private fun filterByMonth(date: DateTime, monthPicker: String) {
        val inputFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
        // Keeps entries whose parsed date has the same month and year as date; an entry date not
        // in the yyyy-MM-dd HH:mm:ss pattern makes parsing throw.
        val filteredList = history.filter { entry ->
            val entryDate =
                DateTime.parse(entry.date, inputFormatter)
            entryDate.monthOfYear() == date.monthOfYear() && entryDate.year() == date.year()
        }
        // The field shows the picker's label text, not the DateTime itself.
        binding.etDate.setText(monthPicker)
        showHistoryList(filteredList)
    }

    private fun downloadDocument(history: History) {
        // True only when guest mode is enabled and the current pass auth is anonymous; it is
        // passed on to the download helper.
        val guestAllowed = ConfigValue.isGuestModeEnabled && PassAuthProvider.getPassAuth().isAnonymous()
        // On Android 13 and later, media image access is requested; older versions ask for
        // external storage read and write.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        // RxPermissions emits one boolean, true only if every requested permission is granted.
        val disposable = RxPermissions(requireActivity()).request(*permissions)
            .subscribe { isGranted ->
                if (isGranted) {
                    val outputStream: DownloadedFile? =
                        downloadInvoice(history, requireContext(), guestAllowed)?.let { DownloadedFile(it) }

                    // A local file that exists is opened directly; otherwise the view model prints
                    // the invoice and its stream comes back as InvoiceReady in render.
                    if (outputStream != null && outputStream.exists()) {
                        openDocumentViewer(outputStream, history.orderId)
                    } else {
                        dispatchAction(HistoryAction.PrintInvoice(history))

                    }
                } else {
                    showMessage(getString(R.string.history_alert_download_failed))
                }
            }
        disposable.addTo(disposables)
    }

    /**
     * Parses the stored timestamp with the fixed input pattern and reprints it with outputFormat,
     * such as the localized date_format_datetime used for rows.
     */
    private fun formatDateString(dateString: String, outputFormat: String): String {
        val inputFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
        val outputFormatter = DateTimeFormat.forPattern(outputFormat)
        return outputFormatter.print(inputFormatter.parseDateTime(dateString))
    }

    private fun setupDateFilter() {
        // These three vars are captured by the click listener, so reopening the picker starts on
        // the last chosen month and year.
        var pickedDate = DateTime.now()
        var pickedMonth = pickedDate.monthOfYear
        var pickedYear = pickedDate.year
        // This picker is never shown; it only supplies the label text for the current month, which
        // filters the list on first load.
        filterByMonth(pickedDate, MonthPickerDialog(requireActivity()).apply {
            setLocale(Locale.getDefault())
            // The picker takes a zero-based month while Joda months run 1 to 12, so March (3) is
            // passed as 2.
            setMonth(pickedMonth - 1)
            setYear(pickedYear)
        }.selectedText)

        binding.etDate.setOnClickListener {
            MonthPickerDialog(requireActivity()).apply {
                setLocale(Locale.getDefault())
                setColor(ContextCompat.getColor(requireContext(), R.color.tint))
                setMonth(pickedMonth - 1)
                setYear(pickedYear)
                // The chosen month is applied in the negative-button listener; the positive button
                // only dismisses the dialog.
                setNegativeListener { month, _, _, year, dateText ->
                    pickedMonth = month
                    pickedYear = year
                    // Starts from now and replaces month and year; Joda clamps the day if it does
                    // not exist in that month, which does not matter since filtering compares only
                    // month and year.
                    pickedDate = DateTime().withMonthOfYear(pickedMonth).withYear(year)
                    filterByMonth(pickedDate, dateText)
                }
                setPositiveListener(DialogInterface::dismiss)
                show()
            }
        }
        // The description takes the field text as it is when setupDateFilter runs, filling the
        // $(PARAM_1) placeholder.
        binding.etDate.setAccessibilityDescription(
            getString(R.string.history_button_date_accessibility)
                .replace(
                    "$(PARAM_1)",
                    binding.etDate.text.toString()
                )
        )
    }

    /**
     * An empty list, such as a month with no purchases, shows the empty state and leaves the
     * previous adapter in place.
     */
    private fun showHistoryList(list: List<History>) {
        if (list.isEmpty()) {
            showEmptyState()
            return
        }

        binding.switcher.displayedChild = 0
        binding.switcher.fadeIn()

        val formatOutput = getString(R.string.date_format_datetime)

        // A new adapter is built on every call, replacing the one shown for the previously picked
        // month.
        binding.historyLayout.recyclerView.adapter = BindingAdapter(
            bindingInflater = ItemHistoryBinding::inflate,
            list = list,
            bind = { v, item, _ ->
                v.binding.dateText.text = item.date?.let { dateTime -> formatDateString(dateTime, formatOutput) }
                v.binding.priceText.text = item.total?.let(CurrencyFormatter::formatParsedNumber)
                v.binding.downloadIcon.setOnClickListener {
                    // Each row downloads its own history item.
                    downloadDocument(item)
                }
                // Mettre à jour la description de l'élément complet
                v.binding.root.setContentDescription(
                    getString(R.string.history_label_purchase_accessibility)
                        .replace("$(PARAM_1)", v.binding.dateText.text.toString())
                        .replace("$(PARAM_2)", v.binding.priceText.text.toString())
                )
            }
        )
    }
    /**
     * Saving runs on the IO scheduler; if saveInvoiceToDownloads returns null, no viewer opens.
     * Exceptions thrown inside the callback, including requireContext on a detached fragment, go
     * to the error callback, which prints the stack trace.
     */
    private fun openDocumentStream(inputStream: InputStream, selectedHistory: History?) {
        
        Observable.just(inputStream)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({
                val guestAllowed =
                    ConfigValue.isGuestModeEnabled && PassAuthProvider.getPassAuth().isAnonymous()
                saveInvoiceToDownloads(inputStream,
                    selectedHistory,
                    requireContext(), guestAllowed
                )?.let { file ->
                    openDocumentViewer(DownloadedFile(file), selectedHistory?.orderId)
                }
            }, { error -> error.printStackTrace() })
            .also { disposables.add(it) }
    }

    /**
     * The order id is sent under type_Key, and open_with is always true.
     */
    private fun openDocumentViewer(file: DownloadedFile, type: String?) {
        val intent = Intent(requireContext(), DocumentViewerActivity::class.java)
        val bundle = Bundle()
        bundle.putString("uri_Key", file.uri)
        bundle.putString("type_Key", type)
        bundle.putBoolean("open_with", true)
        intent.putExtras(bundle)
        startActivity(intent)

    }
    /**
     * The layout manager is set before any adapter can arrive from render.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.historyLayout.recyclerView.layoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )
        // When offline, only a message is shown and no load is dispatched, so history stays unset
        // and no filter is built.
        if (!isNetworkAvailable(requireContext())) {
            showMessage(App.instance.getString(R.string.common_alert_internet_not_connected))
        } else {
            dispatchAction(HistoryAction.LoadHistory)
        }
        ViewCompat.setAccessibilityDelegate(
            binding.tfDate,
            object : AccessibilityDelegateCompat() {
                // Adds an action labelled with the date-picker hint to the date field's node, so
                // accessibility services can announce what activating it does.
                override fun onInitializeAccessibilityNodeInfo(h: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(h, info)
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            16, getString(R.string.history_button_date_accessibility_hint)
                        )
                    )
                }
            }
        )
    }

    override fun render(ui: HistoryState) {
        if (ui is HistoryState.OnLoading) {
            // The navigation bar visibility follows isLoading.
            setNavigationBarVisible(ui.isLoading)
        } else if (ui is HistoryState.ErrorMessage) {
            setNavigationBarVisible(false)
            showMessage(ui.message)
            showEmptyState()
        } else if (ui is HistoryState.NetworkError) {
            setNavigationBarVisible(false)
            showInvalidTokenError(ui.message)
        } else if (ui is HistoryState.InvoiceReady) {
            openDocumentStream(ui.input, ui.history)
        } else if (ui is HistoryState.Loaded) {
            // Assignment must precede setupDateFilter; each Loaded state also re-registers the
            // click listener and resets the view to the current month.
            history = ui.history
            setupDateFilter()
        }
    }

    /**
     * The bar is hidden before the base class tears down the view, so it does not stay visible
     * after the screen is left.
     */
    override fun onDestroyView() {
        setNavigationBarVisible(false)
        super.onDestroyView()
    }

    /**
     * The view model is scoped to the activity, with BaseViewModel as factory, so its state
     * outlives this fragment's view.
     */
    override fun createTranslator(): HistoryViewModel {
        return ViewModelProvider(requireActivity(), BaseViewModel).get(HistoryViewModel::class.java)

    }

    /**
     * Always shows the same invalid-token message in a dialog.
     */
    private fun showInvalidTokenError(error: String?) {
        DialogUtils.showErrorDialog(
            requireContext(),
            getString(R.string.common_error_token_invalide)
        )
    }

    private fun navigateToHome() {
        DialogUtils.openMainScreen(NavHostFragment.findNavController(this))
    }

    companion object {

    }

    /**
     * The base fragment uses this to inflate the screen layout.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHistoryBinding
        get() = FragmentHistoryBinding::inflate
}
