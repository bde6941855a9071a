/*
 * Provides the two navigation actions leaving the profile-management screen: one with no arguments
 * toward creation and one toward deletion carrying a non-null User array as "profiles". The
 * deletion action keeps the array in a map and writes it with putParcelableArray, the same key and
 * type ProfileManagementDeletionFragmentArgs.fromBundle reads back. Its equals, hashCode and
 * toString combine the array with the fixed action id.
 */
package profile;

import android.os.Bundle;

import fr.torrolix.romeairportbus.R;
import fr.torrolix.ticket.common.model.User;

import navigation.ActionOnlyDirections;
import navigation.NavigationDirections;

import java.util.Arrays;
import java.util.HashMap;

public class ProfileManagementDirections {
    public static NavigationDirections actionProfileManagementToCreation() {
        // Only the action id is passed, so the creation destination receives no arguments from
        // here.
        return new ActionOnlyDirections(R.id.action_navigation_profile_management_to_navigation_profile_management_creation);
    }

    public static ActionProfileManagementToDeletion actionProfileManagementToDeletion(User[] userArr) {
        return new ActionProfileManagementToDeletion(userArr);
    }

    public static class ActionProfileManagementToDeletion implements NavigationDirections {
        private final HashMap values;

        @Override
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            if (this.values.containsKey("profiles")) {
                // putParcelableArray takes Parcelable[], and User[] is accepted directly because
                // User is a Parcelable subtype.
                bundle.putParcelableArray("profiles", (User[]) this.values.get("profiles"));
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_navigation_profile_management_to_navigation_profile_management_deletion;
        }

        @Override
        public boolean equals(Object otherObject) {
            if (this == otherObject) {
                return true;
            }
            if (otherObject == null || getClass() != otherObject.getClass()) {
                return false;
            }
            ActionProfileManagementToDeletion actionNavigationProfileManagementToNavigationProfileManagementDeletion = (ActionProfileManagementToDeletion) otherObject;
            if (this.values.containsKey("profiles") != actionNavigationProfileManagementToNavigationProfileManagementDeletion.values.containsKey("profiles")) {
                return false;
            }
            // Profiles are compared by array equals first; only then must the action ids agree.
            if (getProfiles() == null ? actionNavigationProfileManagementToNavigationProfileManagementDeletion.getProfiles() == null : getProfiles().equals(actionNavigationProfileManagementToNavigationProfileManagementDeletion.getProfiles())) {
                return getActionId() == actionNavigationProfileManagementToNavigationProfileManagementDeletion.getActionId();
            }
            return false;
        }

        public User[] getProfiles() {
            return (User[]) this.values.get("profiles");
        }

        public int hashCode() {
            // E.g. an empty array (content hash 1) with action id 5 gives (1 + 31) * 31 + 5 = 997.
            return ((Arrays.hashCode(getProfiles()) + 31) * 31) + getActionId();
        }

        public String toString() {
            return "ActionNavigationProfileManagementToNavigationProfileManagementDeletion(actionId=" + getActionId() + "){profiles=" + getProfiles() + "}";
        }

        /**
         * Rejecting null means toBundle and getProfiles always find the "profiles" key.
         */
        private ActionProfileManagementToDeletion(User[] userArr) {
            this.values = new HashMap();
            if (userArr != null) {
                this.values.put("profiles", userArr);
                return;
            }
            throw new IllegalArgumentException("Argument \"profiles\" is marked as non-null but was passed a null value.");
        }
    }
}
