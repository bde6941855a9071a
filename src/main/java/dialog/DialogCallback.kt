package dialog

/** The dialog button callbacks, under the package name some screens import them from. */
typealias DialogCallback = app.dialog.DialogCallback
