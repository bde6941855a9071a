package fr.torrolix.grandlac.views

import android.content.Context
import kotlin.math.roundToInt
import com.lxj.xpopup.impl.BottomListPopupView
import fr.torrolix.romeairportbus.R

class CustomPopup(context: Context) : BottomListPopupView(context) {
    /**
     * getDimension gives a Float in pixels; roundToInt turns it into the Int this override returns.
     */
    protected override fun getPopupHeight(): Int {
        return context.resources.getDimension(R.dimen.dimen_custom_popup_height).roundToInt()
    }
}
