/*
 * Decides whether more of a product may be owned, treating a missing limit or count, or a
 * NumberFormatException, as allowed and reporting that error.
 */
package app.error

import com.google.firebase.crashlytics.FirebaseCrashlytics
import fr.torrolix.ticket.common.model.products.Product

fun Product.canOwnMore(): Boolean {
    return try {
        if (maxOwned == null || qtyOwned == null) return true
        // For example, maxOwned 3 and qtyOwned 3 give false.
        return maxOwned!! > qtyOwned!!
    } catch (e: java.lang.NumberFormatException) {
        logProductError(e)
        true
    }
}

fun Product.logProductError(e: Exception) {
    timber.log.Timber.e(e)
    FirebaseCrashlytics.getInstance().log(
        "productId = $productId | maxOwned = $maxOwned | qtyOwned = $qtyOwned"
    )
    FirebaseCrashlytics.getInstance().recordException(e)
}
