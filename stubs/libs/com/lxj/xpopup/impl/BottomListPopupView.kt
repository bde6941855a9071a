// Stand-in for com.lxj.xpopup.impl.BottomListPopupView (XPopup), which is not served here: a list
// of texts shown at the bottom of the screen in a plain Dialog; a tap reports the position and text.
package com.lxj.xpopup.impl

import android.content.Context
import android.view.Gravity
import android.widget.ArrayAdapter
import android.widget.ListView
import com.lxj.xpopup.core.BasePopupView

open class BottomListPopupView(context: Context) : BasePopupView(context) {

    private var items: Array<String> = emptyArray()
    private var onSelect: ((Int, String) -> Unit)? = null

    fun setStringData(title: CharSequence?, data: Array<String>, iconIds: IntArray? = null): BottomListPopupView {
        items = data
        return this
    }

    fun setOnSelectListener(listener: (Int, String) -> Unit): BottomListPopupView {
        onSelect = listener
        return this
    }

    override fun getPopupGravity(): Int = Gravity.BOTTOM

    override fun onCreate() {
        val list = ListView(context)
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, items)
        list.setOnItemClickListener { _, _, position, _ ->
            onSelect?.invoke(position, items[position])
            dismiss()
        }
        addView(list)
    }
}
