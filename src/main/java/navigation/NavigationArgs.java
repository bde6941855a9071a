package navigation;

import androidx.navigation.NavArgs;

/**
 * The Safe Args arguments interface the hand-written *FragmentArgs classes implement, so that
 * navArgs() can build them from the destination's bundle.
 */
public interface NavigationArgs extends NavArgs {
}
