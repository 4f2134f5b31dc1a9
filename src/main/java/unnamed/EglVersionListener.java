/*
 * Reads the EGL version string once the TextureView's surface is ready and writes it into slot 0
 * of an array the caller shares. The other callbacks do nothing.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public final class EglVersionListener implements TextureView.SurfaceTextureListener {
    /**
     * This array must have at least one slot. Slot 0 stays as the caller left it until the surface
     * becomes available.
     */
    public final String[] result;

    public EglVersionListener(String[] result) {
        this.result = result;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        EGLDisplay eglDisplay = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // The display must be initialized before it is queried, and it is terminated right after
        // so no EGL connection stays open.
        egl10.eglInitialize(eglDisplay, null);
        this.result[0] = egl10.eglQueryString(eglDisplay, EGL10.EGL_VERSION);
        egl10.eglTerminate(eglDisplay);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
