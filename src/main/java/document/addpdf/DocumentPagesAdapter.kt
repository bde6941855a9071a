/*
 * Backs the page grid with a list of image URIs. Once any page exists, the last entry is
 * Uri.EMPTY. That final position renders as an add tile, and every other position loads its image
 * with Glide. Callers clear and refill the list through clearImages and addImage, then read the
 * real pages back through getPageUris.
 */
package document.addpdf

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import app.binding.AddDocumentItemBinding
import app.binding.DocumentItemBinding

class DocumentPagesAdapter(
    private val onItemClick: (String.() -> Unit)? = null
) : RecyclerView.Adapter<DocumentPagesAdapter.PageViewHolder>() {

    companion object {
        private const val TYPE_ITEM = 2
        private const val TYPE_ADD_BTN = 1
    }

    private var imageUris = arrayListOf<Uri>()

    /**
     * Rebuilds the list so the placeholder stays last: [a, EMPTY] plus b becomes [a, b, EMPTY]. A
     * null URI changes nothing.
     */
    fun addImage(imageUri: Uri?) {
        if (imageUri != null) {
            val newList = arrayListOf<Uri>()

            // the last entry is a placeholder for the add button
            if (imageUris.isNotEmpty()) {
                newList.addAll(imageUris)
                newList.removeAt(imageUris.size - 1)
            }

            newList.add(imageUri)

            newList.add(Uri.EMPTY)

            imageUris.clear()
            imageUris.addAll(newList)
        }
    }

    /**
     * Returns a copy without the trailing placeholder, so [a, b, EMPTY] yields [a, b].
     */
    fun getPageUris(): List<Uri> {
        val list = arrayListOf<Uri>()
        list.addAll(imageUris)
        list.removeAt(list.size - 1)
        return list
    }

    private fun isAddButtonPosition(position: Int): Boolean {
        return position == imageUris.size
    }

    fun clearImages() {
        imageUris.clear()
    }

    override fun getItemCount(): Int {
        return imageUris.size
    }

    override fun getItemViewType(position: Int): Int {
        // Passing position + 1 marks the last index as the add tile: with three entries, position
        // 2 gives 3 == size.
        return if (!isAddButtonPosition(position + 1)) TYPE_ITEM else TYPE_ADD_BTN
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        // Only image tiles need data for each position. The add tile's listener is set once, when
        // its holder is created.
        when (holder) {
            is ImageViewHolder -> holder.bind(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_ADD_BTN -> {
                AddButtonViewHolder(AddDocumentItemBinding.inflate(inflater, parent, false))
            }
            else -> {
                ImageViewHolder(DocumentItemBinding.inflate(inflater, parent, false))
            }
        }
    }

    open inner class PageViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
        open fun bind(position: Int) = Unit
    }

    inner class ImageViewHolder(private val binding: DocumentItemBinding) :
        PageViewHolder(binding) {

        override fun bind(position: Int) {
            val imageUri = imageUris[position]
            Glide.with(itemView.context)
                .load(imageUri)
                .into(binding.ivDocument)
        }

    }

    inner class AddButtonViewHolder(binding: AddDocumentItemBinding) : PageViewHolder(binding) {

        init {
            binding.layoutAddDocument.setOnClickListener {
                onItemClick?.invoke("")
            }
        }
    }
}
