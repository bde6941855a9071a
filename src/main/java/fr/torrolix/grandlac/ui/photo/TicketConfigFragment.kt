/*
 * Lets the user configure one ticket item before it goes into the basket: it may ask for a profile
 * photo, missing personal details (email, names, birth date) and, for dematerialized items, extra
 * order fields. Text watchers and photo results feed validateInputs, which sets submitEnabled,
 * while the extra-field adapter writes into fieldValues through selectValueForField, which sets
 * formValid. A MediatorLiveData combines both flags to enable the validate button. A click
 * dispatches PhotoAction.UpdateProfile to the shared ProfilePhotoViewModel. When render later
 * receives PhotoState.Idle, the item is added to the basket and the screen navigates up. shopItem
 * must be read from the arguments in onCreate before any view code runs.
 */
package fr.torrolix.grandlac.ui.photo

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.config.AppConfig
import app.config.OrderConfigHolder
import app.config.OrderFieldHelper
import app.config.isDematerialized
import app.config.requiresBirthday
import app.config.requiresPhoto
import app.error.ClearTextOnClickListener
import app.error.DialogStyle
import app.error.DialogUtils
import app.error.DateUtils
import app.error.FileHelper
import app.error.StringValidator
import app.error.TextChangeWatcher
import app.error.addRequiredMarker
import app.error.colorAllOccurrences
import app.error.getAppContext
import app.error.getNameErrorMessage
import app.error.isUserInfoMissing
import app.error.isValidName
import app.error.loadProfileImage
import app.error.setDateOfBirthFromString
import app.error.setDatePicker
import app.error.setGone
import app.error.setUnderline
import app.error.setVisible
import app.error.toLatinDigitsIfRtl
import app.login.LoginValidator
import app.profile.photo.PhotoAction
import app.profile.photo.PhotoState
import app.profile.photo.ProfilePhotoViewModel
import app.profile.photo.TicketConfigArgs
import app.ticket.adapters.ShopItemFieldsAdapter
import torrolix.auth.AccountApi
import analytics.Analytics
import camera.capture.ImageCaptureHelper
import dialog.DialogCallback
import app.binding.TicketConfigBinding as FragmentTicketConfigBinding
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import fr.torrolix.ticket.common.model.payment.BasketItem
import fr.torrolix.ticket.common.model.products.OrderField
import fr.torrolix.ticket.common.model.products.ShopItem
import fr.torrolix.grandlac.views.setAccessibilityDescription
import app.basket.BasketStore
import ticketui.FormValueStore
import timber.log.Timber
import java.io.File
import java.util.HashMap

class TicketConfigFragment :
    MviFragment<FragmentTicketConfigBinding, PhotoAction, PhotoState, ProfilePhotoViewModel>(), FormValueStore {

    /**
     * Reading the arguments throws while the fragment has no arguments bundle, so args must not be
     * touched before the arguments are attached.
     */
    private val argsLazy: NavArgsLazy<TicketConfigArgs> =
        NavArgsLazy(TicketConfigArgs::class) {
            arguments ?: error("Fragment $this has null arguments")
        }
    private val args: TicketConfigArgs get() = argsLazy.value
    private lateinit var imageCaptureHelper: ImageCaptureHelper
    private var pictureUrl: String? = null
    /**
     * Set once in onViewCreated for dematerialized items. It decides both whether formValid gates
     * the button and which basket path render takes on Idle.
     */
    private var hasAdditionalFields = false
    private lateinit var shopItem: ShopItem
    /**
     * True when the button must wait for submitEnabled and the user object must be sent with the
     * profile update. This happens when a photo is still missing, a birthday is needed or the
     * user's info is incomplete.
     */
    private var pictureRequired: Boolean = false
    /**
     * Extra-field answers keyed first by shop item id, then by field id. A field whose selection
     * is cleared is removed rather than stored as null.
     */
    private val fieldValues = HashMap<String, HashMap<String, String>>()
    /**
     * Reports false until shopItem exists, then checks only fields whose mandatory flag is "1" in
     * any case. A value fails when it is empty or its length lies outside minLength..maxLength.
     * For example, minLength 3 with "ab" fails, and so does maxLength 5 with "abcdef". An
     * exception during the loop is logged and the method goes on to report the form valid.
     */
    private fun validateFields(): Boolean {
        if (!::shopItem.isInitialized) {
            formValid.value = false
            return false
        }
        // Mandatory fields - check if filled
        try {
            shopItem.fields?.forEach { field ->
                if (field.mandatory.equals("1", true)) {
                    val currentVal = fieldValues[shopItem.shopItemId]?.get(field.id)
                    val mandatedFieldNotFilledKO =
                        currentVal.isNullOrEmpty() || (field.minLength != null && (currentVal.length < field.minLength!!)) || (field.maxLength != null && (currentVal.length > field.maxLength!!))
                    if (mandatedFieldNotFilledKO) {
                        formValid.value = false
                        return false
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        formValid.value = true
        return true
    }
    /**
     * Extra-field validity, initially true. It is read by the button observer only when
     * hasAdditionalFields is set.
     */
    private val formValid = MutableLiveData(true)
    /**
     * Personal-info and photo validity, initially false. It is read by the button observer only
     * when pictureRequired is set.
     */
    private val submitEnabled = MutableLiveData(false)

    /**
     * Shared by every visible personal-info field, so any keystroke revalidates all of them
     * together.
     */
    private val textWatcher = TextChangeWatcher { validateInputs() }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTicketConfigBinding get() {
        return FragmentTicketConfigBinding::inflate
    }

    /**
     * Copies the picked image into a cache file. A null uri shows the generic error and yields
     * null.
     */
    private fun getImageFile(uri: Uri?): File? {
        uri ?: run {
            showMessage(getString(R.string.common_alert_error))
            Timber.w("invalid image file")
            return null
        }

        val imageFile = FileHelper.copyUriToCacheFile(requireContext(), uri, true)

        // require's lambda is inlined, so its return null leaves this method with null before
        // require could throw when the copy is not a regular file.
        require(imageFile.isFile) {
            showMessage(getString(R.string.common_alert_error))
            Timber.w("invalid image file")
            return null
        }

        return imageFile
    }

    /**
     * Used when there are no extra fields: adds one unit of the item, then leaves the screen.
     */
    private fun addSingleItemToBasket() {
        val item = BasketItem(shopItem.uniqueId, 1, shopItem)
        BasketStore.basketFor(requireContext()).add(item)
        findNavController().navigateUp()
    }

    /**
     * Wraps every field of the item with its shop item id for the adapter. Null or empty fields
     * give an empty list.
     */
    private fun buildFieldItems(shopItem: ShopItem): List<OrderFieldHelper> {
        val items = mutableListOf<OrderFieldHelper>()
        if (!shopItem.fields.isNullOrEmpty()) {
            for (field in shopItem.fields!!) {
                items.add(
                    OrderFieldHelper(
                        shopItem.shopItemId, field
                    )
                )
            }
        }
        return items
    }

    /**
     * Null when either the item's map or the field entry is absent. The adapter reads current
     * values through this.
     */
    override fun getFieldValue(shopItemId: String, fieldId: String): String? {
        return try {
            fieldValues[shopItemId]?.get(fieldId)
        } catch (_: NullPointerException) {
            null
        }
    }

    /**
     * Creates the item's inner map on first use. A null selection removes the field's entry.
     * Validation reruns after every change so the button state follows each edit.
     */
    override fun selectValueForField(shopItemId: String, fieldId: String, selectedVal: String?) {
        Timber.d("selectValueForField($shopItemId, $fieldId, $selectedVal)")
        if (!fieldValues.containsKey(shopItemId)) {
            fieldValues[shopItemId] = HashMap()
        }

        try {
            if (selectedVal != null) {
                fieldValues[shopItemId]!![fieldId] = selectedVal
            } else {
                fieldValues[shopItemId]!!.remove(fieldId)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        validateFields()
    }

    private fun readArguments() {
        pictureUrl = args.pictureUrl
        shopItem = args.shopItem
    }

    /**
     * Turns each shop item's answers into an OrderField and copies the values onto articles of the
     * default order request whose productId string matches. The basket item then carries the
     * values of the list's first entry.
     */
    private fun addBasketWithFields() {
        val list: MutableList<OrderField> = arrayListOf()
        for (key in fieldValues.keys) {
            list.add(
                OrderField(
                    key, fieldValues[key]
                )
            )
        }
        for (article in OrderConfigHolder.defaultOrderRequest.articles) {
            for (orderField in list) {
                if (orderField.shopItemId == article.productId.toString()) {
                    article.fields = orderField.values
                }
            }
        }
        val item = BasketItem(shopItem.uniqueId, 1, shopItem, list[0].values)
        BasketStore.basketFor(requireContext()).add(item)
        findNavController().navigateUp()
    }

    /**
     * Revalidates every visible personal-info field and publishes the result in submitEnabled.
     * Hidden fields count as valid. An empty field counts as invalid but shows no error, so a
     * blank form is not painted red. An invalid value shows its error text and the c805 box
     * colour.
     */
    private fun validateInputs() {
        val email = binding.etEmail.text.toString()
        val firstname = binding.etFirstName.text.toString()
        val surname = binding.etName.text.toString()
        val birthDate = binding.etBirthdate.text.toString()

        val isEmailValid = if (binding.inputEmail.visibility == View.VISIBLE) {
            val emailErrorResId = LoginValidator.emailError(email)
            binding.inputEmail.setErrorIconOnClickListener(ClearTextOnClickListener(binding.inputEmail))
            if (email.isEmpty()) {
                binding.inputEmail.boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.background)
                binding.inputEmail.setError(null)
                binding.inputEmail.isErrorEnabled = false
                false
            } else if (LoginValidator.isEmailValid(email)) {
                binding.inputEmail.boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.background)
                binding.inputEmail.setError(null)
                binding.inputEmail.isErrorEnabled = false
                true
            } else {
                emailErrorResId?.let {
                    binding.inputEmail.setError(getAppContext().getString(it))
                }
                binding.inputEmail.boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.c805)
                binding.inputEmail.isHelperTextEnabled = false
                false
            }
        } else true

        val isFirstNameValid = if (binding.inputFirstName.visibility == View.VISIBLE) {
            val nameErrorResId = firstname.getNameErrorMessage(true)
            binding.inputFirstName.setErrorIconOnClickListener(ClearTextOnClickListener(binding.inputFirstName))
            if (firstname.isEmpty()) {
                binding.inputFirstName.boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.background)
                binding.inputFirstName.setError(null)
                binding.inputFirstName.isErrorEnabled = false
                false
            } else if (firstname.isValidName()) {
                binding.inputFirstName.boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.background)
                binding.inputFirstName.setError(null)
                binding.inputFirstName.isErrorEnabled = false
                true
            } else {
                binding.inputFirstName.setError(getAppContext().getString(nameErrorResId))
                binding.inputFirstName.boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.c805)
                binding.inputFirstName.isHelperTextEnabled = false
                false
            }
        } else true

        val isLastNameValid = if (binding.inputName.visibility == View.VISIBLE) {
            val nameErrorResId = surname.getNameErrorMessage(false)
            binding.inputName.setErrorIconOnClickListener(ClearTextOnClickListener(binding.inputName))
            if (surname.isEmpty()) {
                binding.inputName.boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.background)
                binding.inputName.setError(null)
                binding.inputName.isErrorEnabled = false
                false
            } else if (surname.isValidName()) {
                binding.inputName.boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.background)
                binding.inputName.setError(null)
                binding.inputName.isErrorEnabled = false
                true
            } else {
                binding.inputName.setError(getAppContext().getString(nameErrorResId))
                binding.inputName.boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.c805)
                binding.inputName.isHelperTextEnabled = false
                false
            }
        } else true

        val isBirthdateValid = if (binding.inputBirthdate.visibility == View.VISIBLE) {
            binding.inputBirthdate.setErrorIconOnClickListener(ClearTextOnClickListener(binding.inputBirthdate))
            if (birthDate.isEmpty()) {
                binding.inputBirthdate.boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.background)
                binding.inputBirthdate.setError(null)
                binding.inputBirthdate.isErrorEnabled = false
                false
            } else if (StringValidator.isValidBirthdate(birthDate)) {
                binding.inputBirthdate.boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.background)
                binding.inputBirthdate.setError(null)
                binding.inputBirthdate.isErrorEnabled = false
                true
            } else {
                binding.inputBirthdate.setError(getAppContext().getString(R.string.common_alert_generic_error))
                binding.inputBirthdate.boxBackgroundColor = ContextCompat.getColor(getAppContext(), R.color.c805)
                binding.inputBirthdate.isHelperTextEnabled = false
                false
            }
        } else true

        // The photo condition fails only when the item needs a photo and none has been uploaded.
        // For example, a photo-only item with all text fields hidden keeps submitEnabled false
        // until a picture loads.
        val pictureOk = !(shopItem.requiresPhoto() && pictureUrl.isNullOrEmpty())
        submitEnabled.value = isEmailValid && isFirstNameValid && isLastNameValid && isBirthdateValid && pictureOk
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first: validateInputs and onViewCreated read shopItem and pictureUrl.
        readArguments()
        // A null result is ignored, and only the first returned path is used. If the copy fails,
        // UpdateProfile is still dispatched with a null file.
        imageCaptureHelper = ImageCaptureHelper { imagePaths ->
            imagePaths?.let {
                val filePath = imagePaths.firstOrNull()
                dispatchAction(PhotoAction.UpdateProfile(getImageFile(filePath)))
            }
        }
        imageCaptureHelper.register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.annoucementContenuText.colorAllOccurrences("-", R.drawable.ic_radio_checked)
        val user = AccountApi.currentUser
        // Photo section: an existing picture is shown with change wording, otherwise a photo
        // becomes mandatory. Items without photos hide the photo card.
        if (shopItem.requiresPhoto()) {
            binding.takePhotoText.setUnderline()
            if (!pictureUrl.isNullOrEmpty()) {
                binding.userPhoto.loadProfileImage(pictureUrl)
                binding.takePhotoText.text = getString(R.string.ticket_configuration_button_change_picture)
            }else {
                // No picture yet, so one has to be provided.
                pictureRequired = true
            }
            binding.takePhotoText.setOnClickListener {
                // Replacing an existing picture asks for confirmation first. A first picture opens
                // the image source sheet directly.
                if (!pictureUrl.isNullOrEmpty()) {
                    DialogUtils.showDialog(requireContext(),
                        DialogStyle.CLASSIC,
                        getString(R.string.ticket_configuration_alert_update_picture_confirmation),
                        getString(R.string.common_button_update),
                        getString(R.string.common_button_cancel),
                        object : DialogCallback {
                            override fun onPositiveClick() {
                                imageCaptureHelper.showImageSourceSheet(this@TicketConfigFragment, true)
                            }
                        })
                } else {
                    imageCaptureHelper.showImageSourceSheet(this@TicketConfigFragment, true)
                }
            }
        } else {
            binding.userPhoto.setGone()
            binding.takePhotoText.setGone()
            binding.cardDetails.setGone()
        }

        // Birthday and missing-info cases force pictureRequired even when a photo already exists,
        // so the user object is sent and submitEnabled gates the button.
        if (shopItem.requiresBirthday() || (user?.isUserInfoMissing() == true)) {
            // Missing personal information is sent along with the profile update
            pictureRequired = true
            if (shopItem.requiresBirthday()) {
                binding.inputBirthdate.addRequiredMarker()
                binding.etBirthdate.setDatePicker(parentFragmentManager)
                // Prefills the birth date from the account, formatted with Latin digits in RTL
                // locales, so validateInputs can accept it without typing.
                if (user?.birthDate != null) {
                    val birthDateText = user.getDateOfBirth()?.let { DateUtils.formatDate(it) }
                    binding.etBirthdate.setText(birthDateText?.toLatinDigitsIfRtl())
                }
                binding.etBirthdate.addTextChangedListener(textWatcher)
            } else {
                binding.inputBirthdate.setGone()
            }
            // Only fields the account lacks are shown and watched. Filled ones are hidden, which
            // makes validateInputs treat them as valid.
            if (user?.isUserInfoMissing() == true) {
                if (user.userMail.isNullOrEmpty()) {

                    binding.etEmail.setAccessibilityDescription("${getString(
                        R.string.common_placeholder_email)}. ${getString(R.string.common_label_required_item_accessibility_hint)}")
                    binding.inputEmail.addRequiredMarker()
                    binding.etEmail.addTextChangedListener(textWatcher)
                } else {
                    binding.inputEmail.setGone()
                }
                if (user.firstName.isNullOrEmpty()) {
                    binding.etFirstName.setAccessibilityDescription("${getString(
                        R.string.common_placeholder_firstname)}. ${getString(R.string.common_label_required_item_accessibility_hint)}")
                    binding.inputFirstName.addRequiredMarker()
                    binding.etFirstName.addTextChangedListener(textWatcher)
                } else {
                    binding.inputFirstName.setGone()
                }
                if (user.lastName.isNullOrEmpty()) {
                    binding.etName.setAccessibilityDescription("${getString(
                        R.string.common_placeholder_lastname)}. ${getString(R.string.common_label_required_item_accessibility_hint)}")
                    binding.inputName.addRequiredMarker()
                    binding.etName.addTextChangedListener(textWatcher)
                } else {
                    binding.inputName.setGone()
                }
            } else {
                binding.inputEmail.setGone()
                binding.inputFirstName.setGone()
                binding.inputName.setGone()
            }
            binding.cardInfo.setVisible()
        } else {
            binding.inputEmail.setGone()
            binding.inputFirstName.setGone()
            binding.inputName.setGone()
            binding.inputBirthdate.setGone()
            binding.cardInfo.setGone()
        }

        // Dematerialized items get the extra-fields list. validateFields runs before the adapter
        // is attached so formValid starts from the stored values rather than its default true.
        if (shopItem.isDematerialized()) {
            hasAdditionalFields = true
            // Initialize Form status from the fields' current values.
            validateFields()
            val shopItemFields = buildFieldItems(shopItem)
            binding.additionalFieldsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            binding.additionalFieldsList.adapter = ShopItemFieldsAdapter(shopItemFields, this)
            binding.cardAdditionalFields.setVisible()
        }

        // Non-empty account values are kept, and only empty ones take the typed text. The user is
        // attached to the action only when pictureRequired is set.
        binding.validateButton.setOnClickListener {
            if (pictureRequired) {
                user?.userPictureUrl = pictureUrl
                user?.firstName = user?.firstName?.takeIf { it.isNotEmpty() }?:binding.etFirstName.text.toString()
                user?.lastName = user?.lastName?.takeIf { it.isNotEmpty() }?:binding.etName.text.toString()
                user?.userMail = user?.userMail?.takeIf { it.isNotEmpty() }?:binding.etEmail.text.toString()
                setDateOfBirthFromString(user, binding.etBirthdate.text.toString())
            }
            dispatchAction(PhotoAction.UpdateProfile(null, if(pictureRequired) user else null))
        }
        
        // We enable this button depending on possible conditions and configurations.
        MediatorLiveData<Pair<Boolean?, Boolean?>>().apply {
            addSource(formValid) { b -> value = Pair(b, value?.second) }
            addSource(submitEnabled) { b -> value = Pair(value?.first, b) }
        }.observe(viewLifecycleOwner) { m ->
            // Each flag controls its own flow. If a flow is not required, custom flag is ignored.
            val hasCustomFieldsDataOK = if (hasAdditionalFields) m.first == true else true
            val requestedDataOk = if (pictureRequired) m.second == true else true
            // Submit button will be enabled if both conditions are met, and ignored if is not required.
            binding.validateButton.isEnabled = hasCustomFieldsDataOK && requestedDataOk
        }
        
        // Records that this screen was shown, tagged with the network id.
        Analytics.logEvent("PassPicture", mapOf("NetworkId" to AppConfig.getNetworkIdString()))
        // Computes the initial submitEnabled from prefilled values and the current picture.
        validateInputs()
    }

    /**
     * Idle is taken as the end of the profile update: the item is added to the basket and the
     * screen closes.
     */
    override fun render(ui: PhotoState) {
        when (ui) {
            is PhotoState.Idle -> {
                if (hasAdditionalFields) addBasketWithFields()
                else addSingleItemToBasket()
            }

            is PhotoState.Loaded -> {
                // A newly uploaded picture replaces pictureUrl, and revalidation lets the photo
                // condition pass. The hosting activity's profile image is refreshed too.
                pictureUrl = ui.user.userPictureUrl
                binding.userPhoto.loadProfileImage(pictureUrl)
                binding.takePhotoText.text = getString(R.string.ticket_configuration_button_change_picture)
                validateInputs()

                (activity as? PrincipalActivity)?.updateProfileImage(ui.user.userPictureUrl, ui.user.isParent ?: false)
            }

            is PhotoState.Failed -> showMessage(resources.getString(R.string.common_alert_error))

            is PhotoState.OnLoading -> setNavigationBarVisible(ui.isLoading)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the capture helper created and registered in onCreate.
        imageCaptureHelper.dispose()
    }

    /**
     * Scoped to the activity, so the view model and its state are shared with other users of the
     * same provider in that activity rather than owned by this fragment.
     */
    override fun createTranslator(): ProfilePhotoViewModel =
        ViewModelProvider(requireActivity(), BaseViewModel.Factory)[ProfilePhotoViewModel::class.java]
}
