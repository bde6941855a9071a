/*
 * Wraps the card item binding's static inflate in a function object, so it can be passed to
 * BindingAdapter as the item inflater.
 */
package fr.torrolix.grandlac.ui.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.CardLayoutBinding as LayoutCardBinding

object CardItemBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> LayoutCardBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ) = LayoutCardBinding.inflate(inflater, parent, attachToParent)
}
