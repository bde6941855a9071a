package app.dialog

/** Receives the button pressed in a popup shown by DialogUtils.showDialog. */
interface DialogCallback {
    fun onPositive()

    fun onNegative() {}
}
