/*
 * Wraps the payment fragment binding's static inflate in a singleton function object, which
 * PaymentFragment returns as its bindingInflater.
 */
package fr.torrolix.grandlac.ui.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.PaymentFragmentBinding as FragmentPaymentBinding

object PaymentBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentPaymentBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentPaymentBinding.inflate(inflater, parent, attachToParent)
}
