// A CPU stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage). That version is not served,
// and 2.x needs OpenGL ES, which Robolectric lacks, so filters here work on pixel arrays instead of
// shaders.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/** Holds an image and a filter and renders the one through the other. */
public class GPUImage {

    private static final GPUImageFilter PASS_THROUGH = new GPUImageFilter();

    private GPUImageFilter filter = PASS_THROUGH;
    private Bitmap image;

    /**
     * The context is ignored, while the real constructor throws when the device lacks OpenGL ES
     * 2.0.
     */
    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    /** A null filter passes the picture through. */
    public void setFilter(GPUImageFilter filter) {
        this.filter = filter != null ? filter : PASS_THROUGH;
    }

    /** A new bitmap: the current filter applied to the image set, or null when none is set. */
    public Bitmap getBitmapWithFilterApplied() {
        return image == null ? null : filter.apply(image);
    }
}
