/*
 * Carries the source choice and display options into ImagePickerContract's intent extras.
 */
package camera.capture

data class GetImageData(
    val fromCamera: Boolean,
    val showFaceGuidelines: Boolean = false,
    val isMultipleImage: Boolean = false
)
