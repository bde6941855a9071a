package app.payment

import app.config.PaymentProvider

/**
 * Cards and SEPA mandates are registered on the provider's web page (the Redirect link of the
 * payment view models), so every configured provider works through it; UNDEFINE means no provider.
 */
fun PaymentProvider.isWebPayment(): Boolean = this != PaymentProvider.UNDEFINE

/** A card can be added only through a configured provider's web page. */
fun PaymentProvider.isCardAdditionEnabled(): Boolean = isWebPayment()
