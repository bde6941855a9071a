/*
 * Returns Graph POST requests that upload an image to me/staging_resources as a PNG attachment.
 * uploadImage sends file Uris through uploadFile, which opens the file read-only, and attaches
 * content Uris directly. Both methods put the attachment under the "file" parameter and pass the
 * callback to the request.
 */
package photo

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.internal.Utility
import java.io.File
import java.io.FileNotFoundException

object StagingUploader {
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun uploadImage(
        accessToken: AccessToken?,
        imageUri: Uri,
        callback: GraphRequest.Callback?
    ): GraphRequest {
        val path = imageUri.path
        // A Uri that passes Utility.isFileUri and has a non-null path is read from disk. Any other Uri must
        // pass Utility.isContentUri or is rejected.
        if (Utility.isFileUri(imageUri) && path != null) {
            return uploadFile(accessToken, File(path), callback)
        }
        if (!Utility.isContentUri(imageUri)) {
            throw FacebookException("The image Uri must be either a file:// or content:// Uri")
        }
        // The MIME type is always image/png, whatever the content Uri actually holds.
        val attachment = GraphRequest.ParcelableResourceWithMimeType(imageUri, "image/png")
        val parameters = Bundle(1)
        parameters.putParcelable("file", attachment)

        return GraphRequest(
            accessToken,
            "me/staging_resources",
            parameters,
            HttpMethod.POST,
            callback
        )
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun uploadFile(accessToken: AccessToken?, file: File?, callback: GraphRequest.Callback?): GraphRequest {
        // ParcelFileDescriptor.open throws FileNotFoundException when the file cannot be opened,
        // which is why both methods declare it.
        val attachment =
            GraphRequest.ParcelableResourceWithMimeType(
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY),
                "image/png"
            )
        val parameters = Bundle(1)
        parameters.putParcelable("file", attachment)

        return GraphRequest(
            accessToken,
            "me/staging_resources",
            parameters,
            HttpMethod.POST,
            callback
        )
    }
}
