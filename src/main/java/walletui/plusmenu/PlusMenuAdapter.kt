/*
 * Shows a list of menu entries as card views in a RecyclerView and turns taps into navigation. If
 * an entry has a link, a valid URL opens the in-app web view destination. Any other link string is
 * treated as a package name, which is launched or looked up in the store. Entries without a link
 * go to a screen chosen by their icon resource, and the back stack is popped back to the Plus
 * screen first. The fragment passed in supplies both the NavController and the activity used to
 * start external intents.
 */
package walletui.plusmenu

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import fr.torrolix.romeairportbus.R

class PlusMenuAdapter(
    private val menuList: List<PlusMenu>,
    private val fragment: Fragment)
    : RecyclerView.Adapter<PlusMenuAdapter.PlusMenuViewHolder>() {

    private fun onItemClick(position: Int, view: View) {

        val externalLink = menuList[position].externalLink

        if (externalLink != null) {

            // Only strings that URLUtil accepts as URLs go to the web view, passed under the "url"
            // argument; anything else, such as "com.example.app", is used as a package name.
            if (URLUtil.isValidUrl(externalLink)) {
                fragment.findNavController().navigate(
                    R.id.navigation_webview, bundleOf("url" to externalLink)
                )
            } else {
                launchExternalApp(externalLink)
            }

            return
        }

        // Popping up to navigation_plus without including it keeps Plus on the back stack, so Back
        // from the target screen returns to the menu.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(R.id.navigation_plus, false)
            .build()

        // An entry with no icon resource passes navigation_plus itself, which matches no case
        // below and so resolves back to navigation_plus; an entry with ic_plus_map goes to
        // navigation_map.
        fragment.findNavController().navigate(
            getNavigationActionId(menuList[position].drawableRes ?: R.id.navigation_plus), null, navOptions)
    }

    @Suppress("SpellCheckingInspection")
    private fun launchExternalApp(packageName: String) {

        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, which sends the user to the store page instead.
        val launch = fragment.requireActivity().packageManager.getLaunchIntentForPackage(packageName)

        if (launch != null) {
            fragment.requireActivity().startActivity(launch)
        } else {
            // The market: scheme needs a store app to handle it; if none exists,
            // ActivityNotFoundException is thrown and the web store page opens instead.
            try {
                fragment.requireActivity().startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                )
            } catch (e: ActivityNotFoundException) {
                fragment.requireActivity().startActivity(Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                )
            }
        }
    }

    class PlusMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleView: TextView = itemView.findViewById(R.id.title)
        val pictureView: ImageView = itemView.findViewById(R.id.picture)
        val rootView: CardView = itemView.findViewById(R.id.root)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlusMenuViewHolder {

        val v: View =
            LayoutInflater.from(parent.context).inflate(R.layout.rv_plus_item, parent, false)

        return PlusMenuViewHolder(v)
    }

    override fun onBindViewHolder(holder: PlusMenuViewHolder, position: Int) {

        holder.titleView.text = menuList[position].title
        menuList[position].drawableRes?.let { holder.pictureView.setImageResource(it) }
        // If an entry sets both the resource and the drawable, the drawable is shown because it is
        // applied second.
        menuList[position].drawable?.let { holder.pictureView.setImageDrawable(it) }

        // Icons of link entries are shown with their own colors, with no tint.
        if (menuList[position].externalLink != null) {
            holder.pictureView.imageTintList = null
        }

        holder.rootView.setOnClickListener {
            onItemClick(position, it)
        }
    }

    override fun getItemCount(): Int = menuList.size

    /**
     * Uses the icon resource as the menu key and maps it to a destination id; any value not listed
     * yields navigation_plus.
     */
    private fun getNavigationActionId(id: Int): Int {

        return when (id) {
            R.drawable.ic_plus_contact -> R.id.navigation_contact
            R.drawable.ic_plus_documents -> R.id.navigation_my_documents
            R.drawable.ic_plus_factures -> R.id.navigation_history
            R.drawable.ic_plus_fingerprint -> R.id.navigation_biometric
            R.drawable.ic_plus_map -> R.id.navigation_map
            R.drawable.ic_plus_payments -> R.id.navigation_payment_methods
            R.drawable.ic_plus_privacy_policy -> R.id.navigation_privacy
            R.drawable.ic_plus_submissions -> R.id.navigation_my_requests
            R.drawable.ic_plus_terms -> R.id.navigation_terms
            R.drawable.ic_plus_transfers -> R.id.navigation_transfer_history
            R.drawable.ic_plus_tutorials -> R.id.navigation_tutorial_menu
            else -> R.id.navigation_plus
        }
    }
}
