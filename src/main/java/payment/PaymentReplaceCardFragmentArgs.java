/*
 * Reads the required integer cardId from a navigation Bundle into a typed argument object.
 * fromBundle is the only way to create one, and it throws IllegalArgumentException when the key is
 * absent, so every instance holds cardId.
 */
package payment;

import android.os.Bundle;

import navigation.NavigationArgs;

import java.util.HashMap;

public class PaymentReplaceCardFragmentArgs implements NavigationArgs {
    private final HashMap values = new HashMap();

    private PaymentReplaceCardFragmentArgs() {
    }

    public static PaymentReplaceCardFragmentArgs fromBundle(Bundle bundle) {
        PaymentReplaceCardFragmentArgs paymentReplaceCardFragmentArgs = new PaymentReplaceCardFragmentArgs();
        bundle.setClassLoader(PaymentReplaceCardFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("cardId")) {
            paymentReplaceCardFragmentArgs.values.put("cardId", Integer.valueOf(bundle.getInt("cardId")));
            return paymentReplaceCardFragmentArgs;
        }
        throw new IllegalArgumentException("Required argument \"cardId\" is missing and does not have an android:defaultValue");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PaymentReplaceCardFragmentArgs paymentReplaceCardFragmentArgs = (PaymentReplaceCardFragmentArgs) obj;
        if (this.values.containsKey("cardId") != paymentReplaceCardFragmentArgs.values.containsKey("cardId")) {
            return false;
        }
        // Because every instance holds the key, equality comes down to comparing the two cardId
        // values.
        if (getCardId() == paymentReplaceCardFragmentArgs.getCardId()) {
            return true;
        }
        return false;
    }

    public int getCardId() {
        // Unboxing is safe here only because the private constructor is reached solely through
        // fromBundle, which always stores the key.
        return ((Integer) this.values.get("cardId")).intValue();
    }

    public int hashCode() {
        // E.g. cardId 7 hashes to 38, so equal args share a hash.
        return getCardId() + 31;
    }

    public String toString() {
        return "PaymentReplaceCardFragmentArgs{cardId=" + getCardId() + "}";
    }
}
