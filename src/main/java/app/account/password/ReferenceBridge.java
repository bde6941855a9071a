/*
 * Assigns the given AccountApi to the userRepository field of a CreatePasswordViewModel, from
 * outside that class.
 */
package app.account.password;

import app.api.AccountApi;

public final class ReferenceBridge {

    public static void setPayload(CreatePasswordViewModel target, AccountApi repository) {
        target.userRepository = repository;
    }
}
