package navigation

/**
 * The same kind of action under the name the profile directions implement.
 */
interface NavigationDirections : NavigationAction
