// Stand-in for com.lxj.xpopup.core.BasePopupView (XPopup), which is not served here: a popup shown
// in a plain Dialog, sized by getPopupHeight (0 = wrap content).
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

open class BasePopupView(context: Context) : FrameLayout(context) {

    private var dialog: Dialog? = null

    protected open fun getPopupHeight(): Int = 0

    protected open fun getPopupGravity(): Int = Gravity.CENTER

    protected open fun onCreate() {}

    val isShow: Boolean get() = dialog?.isShowing == true

    open fun show(): BasePopupView {
        if (dialog == null) {
            onCreate()
            dialog = Dialog(context).apply {
                setContentView(this@BasePopupView)
                window?.setGravity(getPopupGravity())
                val height = getPopupHeight()
                window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    if (height > 0) height else ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
        dialog?.show()
        return this
    }

    open fun dismiss() {
        dialog?.dismiss()
    }
}
