// A CPU stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage). That version is not served,
// and 2.x needs OpenGL ES, which Robolectric lacks, so filters here work on pixel arrays instead of
// shaders.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds the GPUImage that filters its image; the app reads the result and draws nothing here. */
public class GPUImageView extends FrameLayout {

    private final GPUImage gpuImage;

    /**
     * No GLSurfaceView child is added, unlike the real view, so nothing needs OpenGL.
     */
    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gpuImage = new GPUImage(context);
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImage.setFilter(filter);
    }
}
