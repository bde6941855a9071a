/*
 * Builds a navigation action that carries one non-null User under the Bundle key "user". The
 * static factory is the only entry point; the nested class keeps the user in a map, reports a
 * fixed action id and writes the user into a Bundle for the destination. equals, hashCode and
 * toString combine the user with the action id.
 */
package profile;

import android.os.Bundle;
import android.os.Parcelable;

import fr.torrolix.romeairportbus.R;
import fr.torrolix.ticket.common.model.User;

import navigation.NavigationDirections;

import java.io.Serializable;
import java.util.HashMap;

public class AccountDeletionDirections {
    public static ActionPlusToAccountDeletionTerms actionPlusToAccountDeletionTerms(User user) {
        return new ActionPlusToAccountDeletionTerms(user);
    }

    public static class ActionPlusToAccountDeletionTerms implements NavigationDirections {
        private final HashMap values;

        @Override
        public int getActionId() {
            return R.id.action_navigation_plus_to_navigation_account_deletion_terms;
        }

        @Override
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            if (this.values.containsKey("user")) {
                User userObject = (User) this.values.get("user");
                // The choice is made from the User class, not the instance; a null user would also
                // take the Parcelable branch, though the constructor never stores null.
                if (Parcelable.class.isAssignableFrom(User.class) || userObject == null) {
                    bundle.putParcelable("user", (Parcelable) Parcelable.class.cast(userObject));
                } else if (Serializable.class.isAssignableFrom(User.class)) {
                    bundle.putSerializable("user", (Serializable) Serializable.class.cast(userObject));
                } else {
                    // Reached only if User implements neither interface, which surfaces at the
                    // first toBundle call rather than at compile time.
                    throw new UnsupportedOperationException(User.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        @Override
        public boolean equals(Object otherObject) {
            if (this == otherObject) {
                return true;
            }
            if (otherObject == null || getClass() != otherObject.getClass()) {
                return false;
            }
            ActionPlusToAccountDeletionTerms actionNavigationPlusToNavigationAccountDeletionTerms = (ActionPlusToAccountDeletionTerms) otherObject;
            if (this.values.containsKey("user") != actionNavigationPlusToNavigationAccountDeletionTerms.values.containsKey("user")) {
                return false;
            }
            // Users are compared with User.equals; the action ids compared afterwards come from
            // the same constant resource id.
            if (getUser() != null) {
                if (!getUser().equals(actionNavigationPlusToNavigationAccountDeletionTerms.getUser())) {
                    return false;
                }
            } else if (actionNavigationPlusToNavigationAccountDeletionTerms.getUser() != null) {
                return false;
            }
            if (getActionId() == actionNavigationPlusToNavigationAccountDeletionTerms.getActionId()) {
                return true;
            }
            return false;
        }

        public User getUser() {
            return (User) this.values.get("user");
        }

        public int hashCode() {
            int hashCode = 0;
            if (getUser() != null) {
                hashCode = getUser().hashCode();
            }
            // E.g. a user hash of 2 and an action id of 10 give (2 + 31) * 31 + 10 = 1033.
            return ((hashCode + 31) * 31) + getActionId();
        }

        public String toString() {
            return "ActionNavigationPlusToNavigationAccountDeletionTerms(actionId=" + getActionId() + "){user=" + getUser() + "}";
        }

        /**
         * Private, so instances come only from the factory; rejecting null guarantees the map
         * always holds "user" and getUser never returns null.
         */
        private ActionPlusToAccountDeletionTerms(User user) {
            this.values = new HashMap();
            if (user != null) {
                this.values.put("user", user);
                return;
            }
            throw new IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.");
        }
    }
}
