/*
 * Carries one request record through an Android Parcel so it can be passed between components.
 * writeToParcel writes the fields in a fixed order, and RequestCreator reads them back in exactly
 * that order. A nullable status or document list is preceded by an int flag (1 present, 0 null),
 * so both sides must change together or every later field is misread.
 */
package fr.torrolix.grandlac.ui.document.requests

import android.os.Parcel
import android.os.Parcelable
import app.documents2.RequestDocument
import app.documents2.ShopItemStatus
import java.util.Date

data class Request(val id: String?, val status: ShopItemStatus?, val userId: String?, val itemId: String?, var shopItemName: String?, val createdAt: Date?, val documents: List<RequestDocument>?): Parcelable{

   companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Request> = RequestCreator()
   }

   override fun describeContents() = 0

   override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(id)
      // Status is stored as flag 1 plus the enum constant's name, or just flag 0 when null.
      status?.let {
         dest.writeInt(1)
         dest.writeString(it.name)
      } ?: dest.writeInt(0)
      dest.writeString(userId)
      dest.writeString(itemId)
      dest.writeString(shopItemName)
      dest.writeSerializable(createdAt)
      documents?.let {
         dest.writeInt(1)
         // A list of two documents writes 1, 2, then each document in turn, while a null list
         // writes only 0 and an empty list writes 1, 0.
         dest.writeInt(it.size)
         it.forEach { doc -> doc.writeToParcel(dest, flags) }
      } ?: dest.writeInt(0)
   }

   class RequestCreator : Parcelable.Creator<Request> {
      override fun createFromParcel(source: Parcel): Request {
         val id = source.readString()
         // valueOf throws IllegalArgumentException if the stored name is not a current
         // ShopItemStatus constant.
         val status = if (source.readInt() == 0) null else ShopItemStatus.valueOf(source.readString()!!)
         val userId = source.readString()
         val itemId = source.readString()
         val shopItemName = source.readString()
         val createdAt: Date? = source.readSerializable() as Date?
         val documents = if (source.readInt() == 0) null else mutableListOf<RequestDocument>().apply {
            // Reads back the stored count, handing the parcel to RequestDocument.CREATOR once per
            // document at the position where the writer left it.
            repeat(source.readInt()) {
               add(RequestDocument.CREATOR.createFromParcel(source))
            }
         }

         return Request(id, status, userId, itemId, shopItemName, createdAt, documents)
      }

      override fun newArray(size: Int): Array<Request?> = arrayOfNulls(size)

   }
}
