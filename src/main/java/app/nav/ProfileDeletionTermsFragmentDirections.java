/*
 * Builds the navigation action from the deletion terms screen to the deletion details screen and
 * turns its arguments into a Bundle. The static factory is the only way to get an
 * ActionToProfileDeletionDetails. Its constructor rejects null arrays and stores all four
 * arguments, so toBundle always writes profiles, networks, tickets and isAccount. Those keys and
 * types are the ones ProfileDeletionDetailsFragmentArgs.fromBundle reads, so the details screen
 * can rebuild what this action sends. The action id is a fixed resource id shared by every
 * instance.
 */
package app.nav;

import android.os.Bundle;

import fr.torrolix.romeairportbus.R;
import fr.torrolix.ticket.common.model.NetworkItem;
import fr.torrolix.ticket.common.model.Ticket;
import fr.torrolix.ticket.common.model.User;

import navigation.NavigationAction;

import java.util.Arrays;
import java.util.HashMap;

public class ProfileDeletionTermsFragmentDirections {
  /**
   * Entry point for callers; arguments pass straight to the private constructor, so null arrays
   * fail there with IllegalArgumentException.
   */
  public static ActionToProfileDeletionDetails actionToProfileDeletionDetails(
      User[] profiles, NetworkItem[] networks, Ticket[] tickets,
      boolean isAccount) {
    return new ActionToProfileDeletionDetails(profiles, networks, tickets, isAccount);
  }

  public static class ActionToProfileDeletionDetails implements NavigationAction {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToProfileDeletionDetails(
        User[] profiles, NetworkItem[] networks, Ticket[] tickets,
        boolean isAccount) {
      // Values are checked and stored in argument order, so a null networks throws after profiles
      // is already in the map; the half-filled object is never returned. Empty arrays are
      // accepted.
      if (profiles == null) {
        throw new IllegalArgumentException("Argument \"profiles\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("profiles", profiles);
      if (networks == null) {
        throw new IllegalArgumentException("Argument \"networks\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("networks", networks);
      if (tickets == null) {
        throw new IllegalArgumentException("Argument \"tickets\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tickets", tickets);
      // isAccount is a primitive, so it needs no null check and is always stored.
      this.arguments.put("isAccount", isAccount);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
      Bundle __result = new Bundle();
      // These containsKey checks always pass for objects from the constructor. Each array is put
      // as a parcelable array so fromBundle can read it back with getParcelableArray.
      if (arguments.containsKey("profiles")) {
        User[] profiles = (User[]) arguments.get("profiles");
        __result.putParcelableArray("profiles", (User[]) profiles);
      }
      if (arguments.containsKey("networks")) {
        NetworkItem[] networks = (NetworkItem[]) arguments.get("networks");
        __result.putParcelableArray("networks", (NetworkItem[]) networks);
      }
      if (arguments.containsKey("tickets")) {
        Ticket[] tickets = (Ticket[]) arguments.get("tickets");
        __result.putParcelableArray("tickets", (Ticket[]) tickets);
      }
      if (arguments.containsKey("isAccount")) {
        boolean isAccount = (boolean) arguments.get("isAccount");
        __result.putBoolean("isAccount", isAccount);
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
      ActionToProfileDeletionDetails that = (ActionToProfileDeletionDetails) object;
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
      // getActionId returns the same constant for every instance, so this check never rejects two
      // actions; equality rests on the four arguments.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int __result = 1;
      __result = 31 * __result + (Arrays.hashCode(getProfiles()));
      __result = 31 * __result + (Arrays.hashCode(getNetworks()));
      __result = 31 * __result + (Arrays.hashCode(getTickets()));
      __result = 31 * __result + (isAccount() ? 1 : 0);
      // The fixed action id is folded in last. With three empty arrays and isAccount true, the
      // running value before this line is 954305, so the result is 31 * 954305 plus the id, in int
      // arithmetic that may wrap.
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    public String toString() {
      return "ActionNavigationProfileManagementDeletionTermsToNavigationProfileManagementDeletionDetails(actionId=" + getActionId() + "){"
          + "profiles=" + getProfiles()
          + ", networks=" + getNetworks()
          + ", tickets=" + getTickets()
          + ", isAccount=" + isAccount()
          + "}";
    }

    @Override
    public int getActionId() {
      // Identifies the navigation graph action to run; toString, equals and hashCode all include
      // it.
      return R.id.action_navigation_profile_management_deletion_terms_to_navigation_profile_management_deletion_details;
    }

    public boolean isAccount() {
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
}
