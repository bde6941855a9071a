package upload

/**
 * One step of an upload with progress: any number of UploadProgress (fraction 0.0 to 1.0 of the
 * bytes sent), then one UploadComplete with the server's answer.
 */
sealed class UploadEvent<out T> {
    class UploadProgress(val progress: Double) : UploadEvent<Nothing>()
    class UploadComplete<T>(val result: T) : UploadEvent<T>()
}
