/*
 * Immutable description of one mirror layout. MirrorAdapter reads only the name and image for its
 * list. The dimen, orientation and position values are stored as given and returned unchanged.
 */
package com.qualavan.mirrorlab.creationmodel;

/**
 * A mirror layout: label, number of views (2 or 4), LinearLayout orientation, layout code and
 * thumbnail drawable.
 */
public class Mirror {
    private final String name;
    private final int dimen;
    /**
     * Kept as passed in; nothing here checks that it is a valid LinearLayout orientation constant.
     */
    private final int orientation;
    private final int position;
    private final int image;

    public Mirror(String name, int dimen, int orientation, int position, int image) {
        this.name = name;
        this.dimen = dimen;
        this.orientation = orientation;
        this.position = position;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getDimen() {
        return dimen;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getPosition() {
        return position;
    }

    public int getImage() {
        return image;
    }
}
