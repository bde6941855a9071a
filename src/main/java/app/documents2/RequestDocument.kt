/*
 * Holds one requested document and lets it pass between Android components as a Parcel. The
 * secondary constructor reads the fields in exactly the order writeToParcel writes them, so a
 * change to one needs the same change to the other. filePath and uuid sit outside the primary
 * constructor and are never written, so a copy rebuilt from a Parcel has no path and a newly
 * generated uuid.
 */
package app.documents2

import android.os.Parcel
import android.os.Parcelable
import fr.torrolix.ticket.common.model.DocumentSubmissionType
import java.io.File
import java.util.Date
import java.util.UUID

data class RequestDocument(
  val id: String?,
  val status: DocumentStatus2?,
  val comment: String?,
  val name: String?,
  val url: String?,
  val type: DocumentSubmissionType?,
  val expiresAt: Date?,
  private val createdAt: Date?
): Parcelable {

  /**
   * Declared in the class body, so it takes no part in data-class equals, hashCode or copy.
   */
  var filePath: String? = null

  val uuid: String = UUID.randomUUID().toString()

  // Name of the local file, if the path points to an existing file.
  val fileName
    get() = filePath?.let { if (File(it).isFile) File(it).name else null }

  constructor(parcel: Parcel) : this(
    parcel.readString(),
    if (parcel.readInt() == 0) null else DocumentStatus2.valueOf(checkNotNull(parcel.readString())),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readParcelable(RequestDocument::class.java.classLoader),
    parcel.readSerializable() as Date?,
    parcel.readSerializable() as Date?
  )

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(id)
    if (status == null) out.writeInt(0)
    else {
      out.writeInt(1)
      out.writeString(status.name)
    }
    out.writeString(comment)
    out.writeString(name)
    out.writeString(url)
    out.writeParcelable(type, flags)
    out.writeSerializable(expiresAt)
    out.writeSerializable(createdAt)
  }

  override fun describeContents() = 0

  companion object CREATOR : Parcelable.Creator<RequestDocument> {
    override fun createFromParcel(parcel: Parcel): RequestDocument = RequestDocument(parcel)
    override fun newArray(size: Int): Array<RequestDocument?> = arrayOfNulls(size)
  }

}
