// A CPU stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage). That version is not served,
// and 2.x needs OpenGL ES, which Robolectric lacks, so filters here work on pixel arrays instead of
// shaders.
package jp.co.cyberagent.android.gpuimage;

/**
 * Applies a 4x4 colour matrix, mixed with the original by intensity, as the 1.x shader does with
 * {@code textureColor * colorMatrix}: the four floats at 4*j..4*j+3 give output channel j (R, G,
 * B, A) from the input (r, g, b, a). For an opaque pixel the fourth column acts as an offset.
 */
public class GPUImageColorMatrixFilter extends GPUImageFilter {

    private final float intensity;
    private final float[] colorMatrix;

    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        this.intensity = intensity;
        this.colorMatrix = colorMatrix.clone();
    }

    @Override
    protected void applyToPixels(int[] pixels) {
        // intensity * M + (1 - intensity) * I gives the shader's mix in a single matrix.
        float[] m = new float[16];
        for (int i = 0; i < 16; i++) {
            m[i] = intensity * colorMatrix[i] + (i % 5 == 0 ? 1f - intensity : 0f);
        }
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float a = c >>> 24;
            float r = (c >> 16) & 0xff;
            float g = (c >> 8) & 0xff;
            float b = c & 0xff;
            pixels[i] = clamp(m[12] * r + m[13] * g + m[14] * b + m[15] * a) << 24
                    | clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a) << 16
                    | clamp(m[4] * r + m[5] * g + m[6] * b + m[7] * a) << 8
                    | clamp(m[8] * r + m[9] * g + m[10] * b + m[11] * a);
        }
    }

    private static int clamp(float value) {
        int v = (int) (value + 0.5f);
        return v < 0 ? 0 : Math.min(v, 255);
    }
}
