// Stand-in for the two functions of navigation-fragment-ktx that the app calls (that artifact is not served):
// a fragment's NavController, and its navigation arguments read lazily from its arguments bundle.
@file:JvmName("FragmentKt")

package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavArgs
import androidx.navigation.NavArgsLazy
import androidx.navigation.NavController

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)

inline fun <reified Args : NavArgs> Fragment.navArgs(): NavArgsLazy<Args> = NavArgsLazy(Args::class) {
    arguments ?: throw IllegalStateException("Fragment $this has null arguments")
}
