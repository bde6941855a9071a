// Stand-in for androidx.camera.view.PreviewView (CameraX camera-view), whose AAR needs a newer
// androidx.core (lStar) than the one built here. An empty view: the stand-in camera shows nothing.
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val surfaceProvider: Preview.SurfaceProvider = object : Preview.SurfaceProvider {}
}
