// The host's part (README "Start"): the device GPU's answer to the image cropper (CanHub cropper, BitmapUtils), which
// asks it for the largest texture size through EGL before sampling a picture. Robolectric has no graphics driver
// (EGL's native methods are missing), so this shadow answers as a device's GPU: textures up to 4096 pixels a side.
// Registered for the start host and every test in src/test/resources/robolectric.properties.
package stubs.start;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.canhub.cropper.BitmapUtils", isInAndroidSdk = false)
public class ShadowCropBitmapUtils {

    /** The largest texture the device's GPU draws, in pixels a side. */
    static final int MAX_TEXTURE_SIZE = 4096;

    @Implementation
    protected int getMaxTextureSize() {
        return MAX_TEXTURE_SIZE;
    }
}
