package app.dialog

/**
 * Receives the button pressed in a popup shown by DialogUtils.showDialog. Screens override the
 * positive button under several names (onPositive, onPositiveClick, onPositiveButtonClick,
 * onConfirm) and the negative one under onNegative, onNegativeClick or onCancel; the popup calls
 * onPositive or onNegative, which reach every name, then onDismiss as the popup closes.
 */
interface DialogCallback {
    fun onPositive() {
        onPositiveClick()
        onPositiveButtonClick()
        onConfirm()
        onDismiss()
    }

    fun onNegative() {
        onNegativeClick()
        onCancel()
        onDismiss()
    }

    fun onPositiveClick() {}

    fun onPositiveButtonClick() {}

    fun onConfirm() {}

    fun onNegativeClick() {}

    fun onCancel() {}

    fun onDismiss() {}
}
