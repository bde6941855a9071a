/*
 * Assigns the given AccountApi to the userRepository field of an EmailModificationViewModel, from
 * outside that class.
 */
package app.account.email;

import app.api.AccountApi;

public final class ReferenceShim {

    public static void setPayload(EmailModificationViewModel target, AccountApi repository) {
        target.userRepository = repository;
    }
}
