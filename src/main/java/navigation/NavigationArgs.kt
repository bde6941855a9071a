package navigation

import androidx.navigation.NavArgs

/**
 * The arguments of a destination, as Safe Args generates them: built from the destination's
 * Bundle by a static fromBundle.
 */
interface NavigationArgs : NavArgs
