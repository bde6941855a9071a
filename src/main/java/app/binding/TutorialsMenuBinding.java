/*
 * Binds the tutorials menu, a NestedScrollView containing a start button, a ConstraintLayout card,
 * a RecyclerView list and four text views, two with tv_tutorial_app_evolve IDs and two titles.
 * inflate turns R.layout.fragment_tutorials_menu into a view tree and passes it to bind. bind
 * resolves the seven children in ID order and returns a binding whose fields are all non-null, or
 * throws a NullPointerException with the first missing ID's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

public final class TutorialsMenuBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button startButton;

  /**
   * The view with ID cv_tutorial_new is held as a ConstraintLayout, so that element must be a
   * ConstraintLayout or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout tutorialNewCard;

  @NonNull
  public final RecyclerView tutorialList;

  @NonNull
  public final TextView appEvolveDescription;

  @NonNull
  public final TextView appEvolveTitle;

  /**
   * tutorialTitle (tv_tutorial_title) and tutorialsTitle (tv_tutorials) differ by one letter;
   * check the ID before editing either.
   */
  @NonNull
  public final TextView tutorialTitle;

  @NonNull
  public final TextView tutorialsTitle;

  private TutorialsMenuBinding(@NonNull NestedScrollView rootView, @NonNull Button startButton,
      @NonNull ConstraintLayout tutorialNewCard, @NonNull RecyclerView tutorialList,
      @NonNull TextView appEvolveDescription, @NonNull TextView appEvolveTitle,
      @NonNull TextView tutorialTitle, @NonNull TextView tutorialsTitle) {
    this.rootView = rootView;
    this.startButton = startButton;
    this.tutorialNewCard = tutorialNewCard;
    this.tutorialList = tutorialList;
    this.appEvolveDescription = appEvolveDescription;
    this.appEvolveTitle = appEvolveTitle;
    this.tutorialTitle = tutorialTitle;
    this.tutorialsTitle = tutorialsTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload; with no single-argument form, callers always supply parent
   * and attachToParent.
   */
  @NonNull
  public static TutorialsMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tutorials_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialsMenuBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error code with break,
    // without nesting seven ifs or repeating the throw.
    missingId: {
      id = R.id.btn_start_tutorial;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.cv_tutorial_new;
      ConstraintLayout tutorialNewCard = ViewBindings.findChildViewById(rootView, id);
      if (tutorialNewCard == null) {
        break missingId;
      }

      id = R.id.rv_tutorial_list;
      RecyclerView tutorialList = ViewBindings.findChildViewById(rootView, id);
      if (tutorialList == null) {
        break missingId;
      }

      id = R.id.tv_tutorial_app_evolve_description;
      TextView appEvolveDescription = ViewBindings.findChildViewById(rootView, id);
      if (appEvolveDescription == null) {
        break missingId;
      }

      id = R.id.tv_tutorial_app_evolve_title;
      TextView appEvolveTitle = ViewBindings.findChildViewById(rootView, id);
      if (appEvolveTitle == null) {
        break missingId;
      }

      id = R.id.tv_tutorial_title;
      TextView tutorialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTitle == null) {
        break missingId;
      }

      id = R.id.tv_tutorials;
      TextView tutorialsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialsTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups have returned views; the cast requires the root to be
      // a NestedScrollView.
      return new TutorialsMenuBinding((NestedScrollView) rootView, startButton, tutorialNewCard,
          tutorialList, appEvolveDescription, appEvolveTitle, tutorialTitle, tutorialsTitle);
    }
    // For example, if rv_tutorial_list is absent, id still holds R.id.rv_tutorial_list here and
    // the message ends with that ID's package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
