/*
 * Reads the single required profile argument of the profile deletion terms screen from a Bundle.
 * fromBundle is the only way to build an instance and either stores a non-null User under
 * "profile" or throws, so getProfile on a built object never returns null. equals, hashCode and
 * toString work on that User alone.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcelable;

import fr.torrolix.ticket.common.model.User;

import navigation.NavigationArgs;

import java.io.Serializable;
import java.util.HashMap;

public class ProfileDeletionTermsFragmentArgs implements NavigationArgs {
  private final HashMap arguments = new HashMap();

  private ProfileDeletionTermsFragmentArgs() {
  }

  public static ProfileDeletionTermsFragmentArgs fromBundle(Bundle bundle) {
    ProfileDeletionTermsFragmentArgs __result = new ProfileDeletionTermsFragmentArgs();
    // Class loader set first so a parcelled User can be rebuilt.
    bundle.setClassLoader(ProfileDeletionTermsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("profile")) {
      User profile;
      // The User type must implement Parcelable or Serializable. If it implements neither, this
      // branch throws UnsupportedOperationException even when the key is present.
      if (Parcelable.class.isAssignableFrom(User.class) || Serializable.class.isAssignableFrom(User.class)) {
        // bundle.get returns whatever object is stored, so a value of another type makes this cast
        // throw ClassCastException.
        profile = (User) bundle.get("profile");
      } else {
        throw new UnsupportedOperationException(User.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (profile == null) {
        throw new IllegalArgumentException("Argument \"profile\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("profile", profile);
    } else {
      throw new IllegalArgumentException("Required argument \"profile\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ProfileDeletionTermsFragmentArgs that = (ProfileDeletionTermsFragmentArgs) object;
    if (arguments.containsKey("profile") != that.arguments.containsKey("profile")) {
      return false;
    }
    if (getProfile() != null ? !getProfile().equals(that.getProfile()) : that.getProfile() != null) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return "ProfileDeletionTermsFragmentArgs{"
        + "profile=" + getProfile()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public User getProfile() {
    return (User) arguments.get("profile");
  }

  @Override
  public int hashCode() {
    int __result = 1;
    // For a profile whose hashCode is 5, this gives 31 * 1 + 5 = 36.
    __result = 31 * __result + (getProfile() != null ? getProfile().hashCode() : 0);
    return __result;
  }
}
