// A CPU stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage). That version is not served,
// and 2.x needs OpenGL ES, which Robolectric lacks, so filters here work on pixel arrays instead of
// shaders.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Maps each colour through a lookup table laid out like the 1.x shader expects: 512x512, an 8x8
 * grid of 64x64 tiles, blue picking the tile, red and green the place in it. Like the shader it
 * mixes the two tiles around the blue value and samples bilinearly with clamped edges, using
 * normalized coordinates scaled to the table's real size, so a table of another size also works.
 * With no table set the picture passes through.
 */
public class GPUImageLookupFilter extends GPUImageFilter {

    private int[] table;
    private int tableWidth;
    private int tableHeight;

    public GPUImageLookupFilter() {
    }

    public void setBitmap(Bitmap lookupTable) {
        tableWidth = lookupTable.getWidth();
        tableHeight = lookupTable.getHeight();
        table = new int[tableWidth * tableHeight];
        lookupTable.getPixels(table, 0, tableWidth, 0, 0, tableWidth, tableHeight);
    }

    @Override
    protected void applyToPixels(int[] pixels) {
        if (table == null) {
            return;
        }
        float[] first = new float[3];
        float[] second = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float r = ((c >> 16) & 0xff) / 255f;
            float g = ((c >> 8) & 0xff) / 255f;
            float blue = (c & 0xff) / 255f * 63f;
            int tile1 = (int) blue;
            int tile2 = (int) Math.ceil(blue);
            sampleTile(tile1, r, g, first);
            sampleTile(tile2, r, g, second);
            float f = blue - tile1;
            pixels[i] = (c & 0xff000000)
                    | toByte(first[0] + (second[0] - first[0]) * f) << 16
                    | toByte(first[1] + (second[1] - first[1]) * f) << 8
                    | toByte(first[2] + (second[2] - first[2]) * f);
        }
    }

    /** The shader's position inside a tile, then a bilinear sample of the table (0..255). */
    private void sampleTile(int tile, float r, float g, float[] out) {
        float u = (tile % 8) * 0.125f + 0.5f / 512f + (0.125f - 1f / 512f) * r;
        float v = (tile / 8) * 0.125f + 0.5f / 512f + (0.125f - 1f / 512f) * g;
        float x = u * tableWidth - 0.5f;
        float y = v * tableHeight - 0.5f;
        int x0 = (int) Math.floor(x);
        int y0 = (int) Math.floor(y);
        float fx = x - x0;
        float fy = y - y0;
        int x1 = clampIndex(x0 + 1, tableWidth);
        int y1 = clampIndex(y0 + 1, tableHeight);
        x0 = clampIndex(x0, tableWidth);
        y0 = clampIndex(y0, tableHeight);
        int c00 = table[y0 * tableWidth + x0];
        int c10 = table[y0 * tableWidth + x1];
        int c01 = table[y1 * tableWidth + x0];
        int c11 = table[y1 * tableWidth + x1];
        for (int k = 0, shift = 16; k < 3; k++, shift -= 8) {
            float top = lerp((c00 >> shift) & 0xff, (c10 >> shift) & 0xff, fx);
            float bottom = lerp((c01 >> shift) & 0xff, (c11 >> shift) & 0xff, fx);
            out[k] = lerp(top, bottom, fy);
        }
    }

    private static float lerp(float a, float b, float f) {
        return a + (b - a) * f;
    }

    private static int clampIndex(int i, int size) {
        return i < 0 ? 0 : Math.min(i, size - 1);
    }

    private static int toByte(float value) {
        int v = (int) (value + 0.5f);
        return v < 0 ? 0 : Math.min(v, 255);
    }
}
