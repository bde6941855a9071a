/*
 * Builds the navigation action that leads from the tutorial menu to the tutorial page screen.
 * tutorialPageAction returns a fresh action whose page argument sits in a map until getArguments
 * writes it into a Bundle under "page". An action whose page was never set writes GENERAL, so the
 * destination always receives a page. getActionId gives the resource id the NavController resolves
 * to the destination.
 */
package tutorial;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import fr.torrolix.grandlac.ui.tutorial.model.TutorialPage;
import fr.torrolix.romeairportbus.R;

/**
 * Actions of navigation_tutorial_menu (as Safe Args generates them).
 */
public class TutorialMenuDirections {
    private TutorialMenuDirections() {
    }

    @NonNull
    public static TutorialPageAction tutorialPageAction() {
        return new TutorialPageAction();
    }

    /** To navigation_tutorial_page; its page argument defaults to GENERAL. */
    public static class TutorialPageAction implements NavDirections {
        /**
         * Holds the "page" key only after setPage was called; without that key, getPage falls back
         * to GENERAL.
         */
        private final HashMap<String, Object> arguments = new HashMap<>();

        private TutorialPageAction() {
        }

        @NonNull
        public TutorialPageAction setPage(@NonNull TutorialPage page) {
            // Java callers can still pass null despite @NonNull, so null is rejected here.
            if (page == null) {
                throw new IllegalArgumentException("Argument \"page\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("page", page);
            return this;
        }

        @NonNull
        public TutorialPage getPage() {
            return arguments.containsKey("page") ? (TutorialPage) arguments.get("page") : TutorialPage.GENERAL;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            bundle.putSerializable("page", getPage());
            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.tutorial_page_action;
        }
    }
}
