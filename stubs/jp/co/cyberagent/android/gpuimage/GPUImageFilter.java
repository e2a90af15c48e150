// A CPU stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage). That version is not served,
// and 2.x needs OpenGL ES, which Robolectric lacks, so filters here work on pixel arrays instead of
// shaders.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** The base filter: it passes the picture through unchanged. */
public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /** Returns a new ARGB_8888 bitmap with this filter applied to src; src is left as it is. */
    public Bitmap apply(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        applyToPixels(pixels);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /** Changes ARGB colour ints (not premultiplied) in place; the base leaves them alone. */
    protected void applyToPixels(int[] pixels) {
    }
}
