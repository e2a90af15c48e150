/*
 * Immutable pair of drawable ids. FrameAdapter shows only the thumb in its list, while image is
 * the border drawable itself.
 */
package com.qualavan.mirrorlab.creationmodel;

/**
 * A frame entry: the border drawable set as background and the thumbnail shown in the list.
 */
public class Frame {
    private final int image;
    private final int thumb;

    public Frame(int image, int thumb) {
        this.image = image;
        this.thumb = thumb;
    }

    /** The border drawable. */
    public int getImage() {
        return image;
    }

    /** The list thumbnail drawable. */
    public int getThumb() {
        return thumb;
    }
}
