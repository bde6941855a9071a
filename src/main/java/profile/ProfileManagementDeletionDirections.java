/*
 * Builds a navigation action that passes one non-null User to the deletion-terms destination under
 * the Bundle key "profile". The factory method is the only way in; the nested class keeps the user
 * in a map, supplies the fixed action id and serializes the user into a Bundle in toBundle.
 * equals, hashCode and toString are derived from the stored user and the action id, so two actions
 * built with equal users compare equal.
 */
package profile;

import android.os.Bundle;
import android.os.Parcelable;

import fr.torrolix.romeairportbus.R;
import fr.torrolix.ticket.common.model.User;

import navigation.NavigationDirections;

import java.io.Serializable;
import java.util.HashMap;

public class ProfileManagementDeletionDirections {
    public static ActionProfileManagementDeletionToTerms actionProfileManagementDeletionToTerms(User user) {
        return new ActionProfileManagementDeletionToTerms(user);
    }

    public static class ActionProfileManagementDeletionToTerms implements NavigationDirections {
        private final HashMap values;

        @Override
        public int getActionId() {
            return R.id.action_navigation_profile_management_deletion_to_navigation_profile_management_deletion_terms;
        }

        @Override
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            // The key is always present for instances built by the constructor, so this check only
            // guards the map lookup.
            if (this.values.containsKey("profile")) {
                User userObject = (User) this.values.get("profile");
                // Parcelable is preferred whenever the User class implements it; the test is on
                // the class, so every instance takes the same branch.
                if (Parcelable.class.isAssignableFrom(User.class) || userObject == null) {
                    bundle.putParcelable("profile", (Parcelable) Parcelable.class.cast(userObject));
                } else if (Serializable.class.isAssignableFrom(User.class)) {
                    bundle.putSerializable("profile", (Serializable) Serializable.class.cast(userObject));
                } else {
                    // Thrown only if User implements neither Parcelable nor Serializable, and only
                    // once toBundle is called.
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
            ActionProfileManagementDeletionToTerms actionNavigationProfileManagementDeletionToNavigationProfileManagementDeletionTerms = (ActionProfileManagementDeletionToTerms) otherObject;
            if (this.values.containsKey("profile") != actionNavigationProfileManagementDeletionToNavigationProfileManagementDeletionTerms.values.containsKey("profile")) {
                return false;
            }
            // Compares profiles with User.equals and treats two null profiles as equal before
            // checking the action ids.
            if (getProfile() != null) {
                if (!getProfile().equals(actionNavigationProfileManagementDeletionToNavigationProfileManagementDeletionTerms.getProfile())) {
                    return false;
                }
            } else if (actionNavigationProfileManagementDeletionToNavigationProfileManagementDeletionTerms.getProfile() != null) {
                return false;
            }
            if (getActionId() == actionNavigationProfileManagementDeletionToNavigationProfileManagementDeletionTerms.getActionId()) {
                return true;
            }
            return false;
        }

        public User getProfile() {
            return (User) this.values.get("profile");
        }

        public int hashCode() {
            int hashCode = 0;
            if (getProfile() != null) {
                hashCode = getProfile().hashCode();
            }
            // Hash is (profileHash + 31) * 31 + actionId, e.g. profile hash 0 and action id 4 give
            // 31 * 31 + 4 = 965.
            return ((hashCode + 31) * 31) + getActionId();
        }

        public String toString() {
            return "ActionNavigationProfileManagementDeletionToNavigationProfileManagementDeletionTerms(actionId=" + getActionId() + "){profile=" + getProfile() + "}";
        }

        /**
         * The argument is stored under "profile", the same key toBundle writes and getProfile
         * reads; null is rejected so that key is never missing.
         */
        private ActionProfileManagementDeletionToTerms(User user) {
            this.values = new HashMap();
            if (user != null) {
                this.values.put("profile", user);
                return;
            }
            throw new IllegalArgumentException("Argument \"profile\" is marked as non-null but was passed a null value.");
        }
    }
}
