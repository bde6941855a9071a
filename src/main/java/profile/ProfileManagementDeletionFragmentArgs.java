/*
 * Rebuilds the required User array "profiles" from a navigation Bundle. fromBundle is the only
 * factory and throws IllegalArgumentException both when the key is missing and when it maps to a
 * null array, so every instance holds a non-null array.
 */
package profile;

import android.os.Bundle;
import android.os.Parcelable;

import fr.torrolix.ticket.common.model.User;

import navigation.NavigationArgs;

import java.util.Arrays;
import java.util.HashMap;

public class ProfileManagementDeletionFragmentArgs implements NavigationArgs {
    private final HashMap values = new HashMap();

    private ProfileManagementDeletionFragmentArgs() {
    }

    public static ProfileManagementDeletionFragmentArgs fromBundle(Bundle bundle) {
        ProfileManagementDeletionFragmentArgs profileManagementDeletionFragmentArgs = new ProfileManagementDeletionFragmentArgs();
        // Setting this class's loader lets the Bundle unparcel User objects from the app's own
        // classes.
        bundle.setClassLoader(ProfileManagementDeletionFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("profiles")) {
            User[] userArr;
            Parcelable[] parcelableArr = bundle.getParcelableArray("profiles");
            if (parcelableArr != null) {
                userArr = new User[parcelableArr.length];
                // getParcelableArray yields a Parcelable[], so elements are copied into a new
                // User[]; System.arraycopy throws ArrayStoreException if any element is not a
                // User.
                System.arraycopy(parcelableArr, 0, userArr, 0, parcelableArr.length);
            } else {
                userArr = null;
            }
            if (userArr != null) {
                profileManagementDeletionFragmentArgs.values.put("profiles", userArr);
                return profileManagementDeletionFragmentArgs;
            }
            // Reached when the key exists but its array is null.
            throw new IllegalArgumentException("Argument \"profiles\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"profiles\" is missing and does not have an android:defaultValue");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ProfileManagementDeletionFragmentArgs profileManagementDeletionFragmentArgs = (ProfileManagementDeletionFragmentArgs) obj;
        if (this.values.containsKey("profiles") != profileManagementDeletionFragmentArgs.values.containsKey("profiles")) {
            return false;
        }
        // Arrays use Object.equals, so two args match only when they hold the same array instance.
        if (getProfiles() == null ? profileManagementDeletionFragmentArgs.getProfiles() == null : getProfiles().equals(profileManagementDeletionFragmentArgs.getProfiles())) {
            return true;
        }
        return false;
    }

    public User[] getProfiles() {
        return (User[]) this.values.get("profiles");
    }

    public int hashCode() {
        // Content hash of the array plus 31; an empty array hashes to 1 and gives 32.
        return Arrays.hashCode(getProfiles()) + 31;
    }

    public String toString() {
        return "ProfileManagementDeletionFragmentArgs{profiles=" + getProfiles() + "}";
    }
}
