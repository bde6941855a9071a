/*
 * Rebuilds the four arguments of the profile deletion details screen from a Bundle and exposes
 * them through typed getters. fromBundle is the only way to get an instance, and it either fills
 * the map with profiles, networks, tickets and isAccount or throws, so every getter on a built
 * object finds its key. The keys and value kinds match what
 * ProfileDeletionTermsFragmentDirections.ActionToProfileDeletionDetails.toBundle writes, so a
 * bundle from that action reads back here. equals, hashCode and toString all go through the
 * getters.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcelable;

import fr.torrolix.ticket.common.model.NetworkItem;
import fr.torrolix.ticket.common.model.Ticket;
import fr.torrolix.ticket.common.model.User;

import navigation.NavigationArgs;

import java.util.Arrays;
import java.util.HashMap;

public class ProfileDeletionDetailsFragmentArgs implements NavigationArgs {
  /**
   * Raw map keyed by argument name. Its values are a User[], a NetworkItem[], a Ticket[] and a
   * boxed Boolean, which the getters cast back.
   */
  private final HashMap arguments = new HashMap();

  private ProfileDeletionDetailsFragmentArgs() {
  }

  public static ProfileDeletionDetailsFragmentArgs fromBundle(Bundle bundle) {
    ProfileDeletionDetailsFragmentArgs __result = new ProfileDeletionDetailsFragmentArgs();
    // Set before any read so the bundle can unparcel User, NetworkItem and Ticket objects with the
    // app's class loader. Without it, reading the arrays can fail to find those classes.
    bundle.setClassLoader(ProfileDeletionDetailsFragmentArgs.class.getClassLoader());
    // Keys are checked in the order profiles, networks, tickets, isAccount, and the first one that
    // is missing or null throws IllegalArgumentException. A bundle with no keys therefore reports
    // profiles.
    if (bundle.containsKey("profiles")) {
      User[] profiles;
      // getParcelableArray returns a Parcelable[], which cannot be cast to User[]. Copying into a
      // new User[] checks each element, so an element that is not a User throws
      // ArrayStoreException.
      Parcelable[] __array = bundle.getParcelableArray("profiles");
      if (__array != null) {
        profiles = new User[__array.length];
        System.arraycopy(__array, 0, profiles, 0, __array.length);

      } else {
        profiles = null;
      }
      // An empty array passes; only a null value stored under the key is rejected.
      if (profiles == null) {
        throw new IllegalArgumentException("Argument \"profiles\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("profiles", profiles);
    } else {
      throw new IllegalArgumentException("Required argument \"profiles\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("networks")) {
      NetworkItem[] networks;
      Parcelable[] __array = bundle.getParcelableArray("networks");
      if (__array != null) {
        networks = new NetworkItem[__array.length];
        System.arraycopy(__array, 0, networks, 0, __array.length);

      } else {
        networks = null;
      }
      if (networks == null) {
        throw new IllegalArgumentException("Argument \"networks\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("networks", networks);
    } else {
      throw new IllegalArgumentException("Required argument \"networks\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("tickets")) {
      Ticket[] tickets;
      Parcelable[] __array = bundle.getParcelableArray("tickets");
      if (__array != null) {
        tickets = new Ticket[__array.length];
        System.arraycopy(__array, 0, tickets, 0, __array.length);

      } else {
        tickets = null;
      }
      if (tickets == null) {
        throw new IllegalArgumentException("Argument \"tickets\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("tickets", tickets);
    } else {
      throw new IllegalArgumentException("Required argument \"tickets\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("isAccount")) {
      boolean isAccount;
      // The key was confirmed above, so getBoolean's false default never stands in for a missing
      // key.
      isAccount = bundle.getBoolean("isAccount");
      __result.arguments.put("isAccount", isAccount);
    } else {
      throw new IllegalArgumentException("Required argument \"isAccount\" is missing and does not have an android:defaultValue");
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
    ProfileDeletionDetailsFragmentArgs that = (ProfileDeletionDetailsFragmentArgs) object;
    // Both objects come from fromBundle, so these key-presence checks agree and each field is
    // decided by the value test after it. Fields are compared in declaration order, and the first
    // mismatch returns false.
    if (arguments.containsKey("profiles") != that.arguments.containsKey("profiles")) {
      return false;
    }
    if (getProfiles() != null ? !getProfiles().equals(that.getProfiles()) : that.getProfiles() != null) {
      return false;
    }
    if (arguments.containsKey("networks") != that.arguments.containsKey("networks")) {
      return false;
    }
    if (getNetworks() != null ? !getNetworks().equals(that.getNetworks()) : that.getNetworks() != null) {
      return false;
    }
    if (arguments.containsKey("tickets") != that.arguments.containsKey("tickets")) {
      return false;
    }
    if (getTickets() != null ? !getTickets().equals(that.getTickets()) : that.getTickets() != null) {
      return false;
    }
    if (arguments.containsKey("isAccount") != that.arguments.containsKey("isAccount")) {
      return false;
    }
    if (isAccount() != that.isAccount()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int __result = 1;
    // Arrays.hashCode hashes contents. With three empty arrays (hash 1 each) and isAccount true,
    // the result steps 1, 32, 993, 30784 and ends at 954305.
    __result = 31 * __result + (Arrays.hashCode(getProfiles()));
    __result = 31 * __result + (Arrays.hashCode(getNetworks()));
    __result = 31 * __result + (Arrays.hashCode(getTickets()));
    __result = 31 * __result + (isAccount() ? 1 : 0);
    return __result;
  }

  @Override
  public String toString() {
    return "ProfileDeletionDetailsFragmentArgs{"
        + "profiles=" + getProfiles()
        + ", networks=" + getNetworks()
        + ", tickets=" + getTickets()
        + ", isAccount=" + isAccount()
        + "}";
  }

  public boolean isAccount() {
    // Unboxes the stored Boolean; fromBundle always stores one, so this never meets null.
    return (boolean) arguments.get("isAccount");
  }

  @SuppressWarnings("unchecked")
  public NetworkItem[] getNetworks() {
    return (NetworkItem[]) arguments.get("networks");
  }

  @SuppressWarnings("unchecked")
  public User[] getProfiles() {
    return (User[]) arguments.get("profiles");
  }

  @SuppressWarnings("unchecked")
  public Ticket[] getTickets() {
    return (Ticket[]) arguments.get("tickets");
  }
}
