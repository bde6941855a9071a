package files

import com.anggrayudi.storage.media.MediaFile

/**
 * A file saved in the device's downloads (an invoice). uri is its path, as the document viewer
 * reads it.
 */
class DownloadedFile(private val file: MediaFile) {

    val uri: String?
        get() = file.absolutePath

    fun exists(): Boolean = !file.isEmpty
}
